/*
 * Drives SAP HANA metadata import: it turns bridge parameters into ImportOptions and a JDBC
 * connection, picks on-premise or cloud implementations by database major version, and serves
 * schema browsing. createOptions must run first, since it sets the shared options field and the
 * flag saying every requested database was named in full; that flag later decides whether
 * validateCatalogs skips the inherited validation. The version comes from the backup stream reader
 * when a backup is being read, else from the database importer built on the first
 * getDatabaseImporter call, so choosing a processor or directory importer depends on one of those
 * having happened.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityBridgeOptions;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.DualModelImport;
import MITI.bridges.jdbc4.Import.DataQuality.DatabaseDataProfiler;
import MITI.bridges.jdbc4.Import.DataQuality.IQuerySyntaxAdapter;
import MITI.bridges.jdbc4.Import.backup.BackupStreamReader;
import MITI.bridges.jdbc4.Import.backup.BackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.backup.SapHanaBackupStreamReader;
import MITI.bridges.jdbc4.Import.database.backup.SapHanaBackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.DirectoryImporterAbstract;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SAPHanaDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SapHanaCloudDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.saphana.mir.SapHanaCloudModelProcessor;
import MITI.bridges.jdbc4.Import.database.saphana.mir.SapHanaModelProcessor;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreModel;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Data import bridge for SAP HANA.
 *
 */
public class SAPHanaImportBridge extends ImportBridge implements DualModelImport
{
	/** Driver options. */
	private static final String DRIVER_OPTION_NAME = "databaseName";

	/** System catalog name. */
	private static final String SYSTEM_DATABASE = "SYSTEMDB";

	/** Instance of DatabaseImporter. */
	private SAPHanaDatabaseImporter dbImporter = null;

	/** Multi-database backup stream read. */
	private SapHanaBackupStreamReader streamReader = null;

	/**
	 * Has all the database names specified - "DB1, DB2...", not like
	 * "%DB%"
	 */
	private boolean isAllFullDatabaseNames = false;

	/**
	 * Constructor.
	 */
	public SAPHanaImportBridge()
	{
		// The flag is static, so setting it here changes behavior for every DbObject in the
		// process, not only for objects built by this bridge.
		DbObject.isTruncateMode = true;
	}

	/**
	 * Gets backup stream writer.
	 */
	@Override
	protected BackupStreamWriter getBackupStreamWriter(final File file, final StreamingLoader loader)
	{
		return new SapHanaBackupStreamWriter(options, file, loader);
	}

	/**
	 * Gets backup stream reader.
	 */
	@Override
	protected BackupStreamReader getBackupStreamReader(final File file)
	{
		// Kept so that later processor and directory importer choices use the version recorded in
		// the backup rather than a live database.
		streamReader = new SapHanaBackupStreamReader(options, file);
		return streamReader;
	}

	/**
	 * Gets single model processor.
	 */
	@Override
	protected ModelProcessor getSingleModelProcessor(final ImportOptions options)
	{
		// A backup reader takes precedence over the live importer; with no reader, dbImporter must
		// already exist from getDatabaseImporter. Major version 2 or lower gets the on-premise
		// processor, anything higher (for example 4) the cloud one.
		if (streamReader != null)
		{
			if (streamReader.getMajorVersion() <= 2)
			{
				return new SapHanaModelProcessor(options);
			}
			else
			{
				return new SapHanaCloudModelProcessor(options);
			}
		}
		else
		{
			if (dbImporter.getMajorVersion() <= 2)
			{
				return new SapHanaModelProcessor(options);
			}
			else
			{
				return new SapHanaCloudModelProcessor(options);
			}
		}
	}

	/**
	 * Gets database data profiler.
	 */
	@Override
	protected DatabaseDataProfiler getDatabaseDataProfiler(final DatabaseEnvironmentImporter importer, final MIRStoreModel model, final int samplePercentage, final IQuerySyntaxAdapter queryAdapter, final DataQualityBridgeOptions options, final boolean computeSamplePercentageFromdAtabaseSize)
	{
		return new SapHanaDatabaseDataProfiler(importer, model, samplePercentage, queryAdapter, options, computeSamplePercentageFromdAtabaseSize);
	}

	/**
	 * Initializes import options.
	 * 
	 * @param options bridge options
	 * @return import options
	 * @throws MIRException
	 */
	@Override
	protected ImportOptions createOptions(final BridgeOptions options) throws MIRException
	{
		// import parameters
		final String host = options.getValue(MBI_JDBC4HANA.BP_HOST, false);
		final String port = options.getValue(MBI_JDBC4HANA.BP_PORT, false);
		final String dbNames = options.getValue(MBI_JDBC4HANA.BP_DATABASES_NAME, false);
		final String user = options.getValue(MBI_JDBC4HANA.BP_USER, false);
		final String password = options.getValue(MBI_JDBC4.BP_PASSWORD, false);

		final String schemaNames = options.getValue(MBI_JDBC4HANA.BP_SAP_HANA_SCHEMAS, false);
		final String tableNames = options.getValue(MBI_JDBC4.BP_TABLES, false);
		final String miscelaneous = options.getValue(MBI_JDBC4.BP_MISCELLANEOUS, false);

		final String shortUrl = "jdbc:sap://";
		// Only host and port go into the URL; the database itself is chosen through the
		// databaseName driver option set below.
		final String connectionString = buildJdbcUrl(shortUrl, host, ":", port, null, null);

		final ImportOptions importOptions = new ImportOptions("com.sap.db.jdbc.Driver", connectionString);
		this.options = importOptions;
		super.initCommonOptions(importOptions, options);

		importOptions.setUser(user);
		importOptions.setPassword(password);
		importOptions.setDriverOptionDbName(DRIVER_OPTION_NAME);
		// Names are split on commas or semicolons and are not trimmed before the checks that
		// follow. An empty parameter yields no catalogs, so the loop never runs and the flag stays
		// false.
		final String[] catalogs = dbNames.isEmpty() ? new String[0] : dbNames.split("[,;]");

		final int size = catalogs.length;
		// The flag is set only when the last name is reached without a break, that is, when no
		// name is bracketed or holds a % wildcard. Example: "DB1, DB2" sets it, while "DB1;%X%"
		// breaks at the second name and "[DB1]" breaks at the first, both leaving it false.
		for (int i = 0; i < size; i++)
		{
			String dbName = catalogs[i];

			if ((dbName.startsWith("[") & dbName.endsWith("]")) || dbName.contains("%"))
			{
				break;
			}
			else if (i == size - 1)
			{
				// meaning all the db names are full names

				this.isAllFullDatabaseNames = true;
			}
		}

		if (this.isAllFullDatabaseNames)
		{
			// Trimming turns " DB2" into "DB2", and the LinkedHashSet keeps the given order while
			// dropping repeated names.
			importOptions.setCatalogs(Arrays.stream(catalogs).map(x -> x.trim()).collect(Collectors.toCollection(LinkedHashSet::new)));
		}
		else
		{
			// With patterns, bracketed names or no names at all, the connection opens against
			// SYSTEMDB instead of one named database.
			importOptions.addDriverOption(DRIVER_OPTION_NAME, SYSTEM_DATABASE);
		}

		importOptions.setCatalogsText(dbNames);
		importOptions.setSchemasText(schemaNames);
		importOptions.setMiscellaneous(miscelaneous);

		printJdbcUrlConstructedLogMessage(importOptions);

		// Catalog text goes to the filter as typed. A non-empty schema list gains PUBLIC when the
		// catalog-based flag is on, so "S1" becomes "S1;PUBLIC"; an empty list stays empty.
		String parsedSchemas = "";
		String parsedCats = dbNames;
		if (!schemaNames.isEmpty())
		{
			parsedSchemas = schemaNames + (importOptions.isCatalogBasedFlag() ? ";" + "PUBLIC" : "");
		}

		importOptions.setFilterParameterParser(createFilter(parsedCats, parsedSchemas, tableNames));
		return importOptions;
	}

	/**
	 * Whether specifed schema parameter is a schema browsing parameter.
	 * 
	 * @param parameterID parameter id
	 * @return if schema browsing parameter
	 */
	@Override
	protected boolean isSchemaParameter(final String parameterID)
	{
		return parameterID.equals(MBI_JDBC4HANA.BP_SAP_HANA_SCHEMAS.getParameterId());
	}

	/**
	 * Gets an appropriate database importer.
	 * 
	 * @param catalog catalog (database) name
	 * @return an appropriate database importer
	 * @throws MIRException - an import error
	 */
	@Override
	public DatabaseImporter getDatabaseImporter(String catalog) throws MIRException
	{
		// get a database importer object.
		if (dbImporter == null)
		{
			// The first call fixes the driver's databaseName to this catalog before connecting, so
			// the version read below belongs to that database.
			this.options.addDriverOption(DRIVER_OPTION_NAME, catalog);
			DatabaseEnvironmentImporter environmentImporter = null;
			try
			{
				// A SQLException while opening the environment is rethrown as a MIRException
				// naming the connection string and the driver's message.
				environmentImporter = new DatabaseEnvironmentImporter(this.options, DatabaseImporter.isRequireDatabaseConnection);
			}
			catch (SQLException e)
			{
				BLIB.DBG_DEBUG.log("Can not load database verion.");
				throw new MIRException(MBI_JDBC4.MSG_CONNECTION_FAILED.getMessage(this.options.getConnectionString(), e.getMessage()));
			}

			// Major version 2 or lower selects the on-premise importer and version 4 the cloud
			// importer; later calls reuse whichever was built and only switch its catalog.
			if (environmentImporter.getDatabaseMajorVersion() <= 2)
			{
				dbImporter = new SAPHanaDatabaseImporter(this, this.options);
			}
			else if (environmentImporter.getDatabaseMajorVersion() == 4)
			{
				dbImporter = new SapHanaCloudDatabaseImporter(this, this.options);
			}

		}
		else
		{
			// it's important to set the name so that import of various
			// components would be aware of which database is processed at the
			// time
			dbImporter.setCatalog(catalog, DRIVER_OPTION_NAME);
		}

		return dbImporter;
	}

	/**
	 * Validate catalog names.
	 * 
	 * @param options - the Bridge options
	 * @param importer - the database importer
	 * @return the set of catalogs
	 * @throws MIRException - a MetaIntegration error
	 */
	@Override
	public Set<String> validateCatalogs(final ImportOptions options, final DatabaseImporter importer) throws MIRException
	{
		// Warn when several databases are specified outside of multi-model import.
		if (options.getCatalogs().size() > 1 && !options.isMultiModel())
		{
			// The names are joined with "; " for the warning, which also reports
			// options.getCatalog().
			final String validCatalogs = options.getCatalogs().stream().map(x -> x).collect(Collectors.joining("; "));
			MBI_JDBC4HANA.WRN_SEVERAL_DB_SPECIFIED.log(validCatalogs, options.getCatalog());
		}
		// When every name was given in full, the parsed set from createOptions is returned as is,
		// bypassing the inherited validation; patterns and SYSTEMDB connections go through it.
		if (this.isAllFullDatabaseNames)
		{
			return options.getCatalogs();
		}
		return super.validateCatalogs(options, importer);
	}

	/**
	 * Returns directory content for MITI.
	 * 
	 * @param nameFilter the browsed parameter id
	 * @param options bridge import/export options
	 * @return model's directory content object for MITI
	 * @throws MIRException - error during browsing
	 */
	public MIRDirectoryStructureModel browse(final String nameFilter, final BridgeOptions options) throws MIRException
	{
		// Set before init(options), so initialization already runs with browse mode on.
		this.IsBrowseMode = true;
		init(options);
		final Set<String> schemas = new LinkedHashSet<>();
		Schema sch = null;
		final MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		model.setImportDate(MIRDate.getCurrentDate());
		final MIRMetadataOrigin jm = generateMetadataOrigin();
		jm.setProfileId(getDirectoryProfileId());
		model.addMetadataOrigin(jm);

		// Only the schema parameter is browsed here; any other filter returns a model holding just
		// the metadata origin.
		if (isSchemaParameter(nameFilter))
		{
			// Uses the catalog from the options; on the first call this also creates and caches
			// the dbImporter field that this local variable shadows.
			final DatabaseImporter dbImporter = getDatabaseImporter(this.options.getCatalog());
			dbImporter.loadProperties();
			final Set<String> schemaList = dbImporter.getAllSchemaNames();
			if (schemaList != null && !schemaList.isEmpty())
			{
				// The name is host, a backslash, then the database when a host name is known, else
				// the bare database name; host "h1" and database "DB1" give "h1\DB1".
				model.setName((dbImporter.getHostName() == null || dbImporter.getHostName().isEmpty() ? "" : dbImporter.getHostName() + "\\") + dbImporter.getDbName());
				// Each schema becomes one folder entry keyed and labelled by its name, typed
				// either as a system schema or a regular schema.
				for (final Schema schema : (Collection<Schema>) (Collection) dbImporter.getSchemas())
				{
					final String key = schema.getName();
					final String schemaName = schema.getName();
					if (!schema.isSystem())
					{
						// Schemas folder
						createContent(key, schemaName, "Schema", model);
					}
					else
					{
						// System schemas folder
						createContent(key, schemaName, "System schema", model);
					}
				}

				// System schemas folder - _SYS_BIC
				if (model.getFolderContent("_SYS_BIC") == null && !(dbImporter instanceof SapHanaCloudDatabaseImporter))
				{
					// _SYS_BIC is added as a system schema when the listing lacked it, except with
					// the cloud importer; SapHanaDatabaseDataProfiler looks for calculation views
					// in that schema.
					createContent("_SYS_BIC", "_SYS_BIC", "System schema", model);
				}
			}
			else
			{
				MBI_JDBC4.MSG_SCHEMAS_LIST_LOAD_FAILED.log();
			}
		}

		return model;
	}

	/**
	 * Gets multi-model profile id.
	 */
	@Override
	protected int getDirectoryProfileId()
	{
		return ProfileIds.RDBMS_RELATIONAL_DATABASE__BROWSING;
	}

	/**
	 * Gets single model profile id.
	 */
	@Override
	public int getModelProfileId()
	{
		return ProfileIds.RDBMS_RELATIONAL_DATABASE__DATABASE;
	}

	/**
	 * Gets directory importer.
	 */
	@Override
	protected DirectoryImporterAbstract getDirectoryImporter(final BridgeOptions options, final StreamingLoader loader)
	{
		// Same version rule as getSingleModelProcessor: the backup reader decides when present,
		// else the live importer, and above 2 gets the cloud directory importer.
		if (streamReader != null)
		{
			if (streamReader.getMajorVersion() <= 2)
			{
				return new SapHanaDirectoryImporter();
			}
			else
			{
				return new SapHanaCloudDirectoryImporter();
			}
		}
		else
		{
			if (dbImporter.getMajorVersion() <= 2)
			{
				return new SapHanaDirectoryImporter();
			}
			else
			{
				return new SapHanaCloudDirectoryImporter();
			}
		}
	}
}
