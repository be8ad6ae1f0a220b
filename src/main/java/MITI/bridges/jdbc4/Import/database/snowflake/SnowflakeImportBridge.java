/*
 * Turns the Snowflake bridge parameters into import options and supplies the Snowflake-specific
 * pieces the inherited import flow asks for: model processor, database importer, backup writer and
 * reader, and directory importer. createOptions builds the JDBC URL from the account, pairs it
 * with the Snowflake driver and warehouse, and copies the database, schema and table filters into
 * the options. getDatabaseImporter keeps a single importer and retargets it for each database, so
 * callers share that instance.
 */
package MITI.bridges.jdbc4.Import.database.snowflake;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.DualModelImport;
import MITI.bridges.jdbc4.Import.backup.BackupStreamReader;
import MITI.bridges.jdbc4.Import.backup.BackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.DirectoryImporterAbstract;
import MITI.bridges.jdbc4.Import.database.snowflake.backup.SnowflakeBackupStreamReader;
import MITI.bridges.jdbc4.Import.database.snowflake.backup.SnowflakeBackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.snowflake.metadata.SnowflakeDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.snowflake.mimb.SnowflakeImportOptions;
import MITI.bridges.jdbc4.Import.database.snowflake.mir.SnowflakeModelProcessor;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRJdbcSnowflake.MBI_SNWFLK;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;

public class SnowflakeImportBridge extends ImportBridge implements DualModelImport {

	public static final String JDBC_SNOWFLAKE_PREFIX = "jdbc:snowflake://";
	/**
	 * Driver option key under which the current database name is handed to the connection.
	 */
	public static final String DRIVER_OPTION_DB_NAME = "db";
	/**
	 * Stays null until the first getDatabaseImporter call, then is reused.
	 */
	protected SnowflakeDatabaseImporter dbImporter = null;

	   // Create the Snowflake specific single model processor.
	@Override
	protected ModelProcessor getSingleModelProcessor(ImportOptions ops) {
		return new SnowflakeModelProcessor(ops);
	}
	
	/**
	 * Creates options class from the bridge parameters.
	 */
	@Override
	protected ImportOptions createOptions(BridgeOptions options) throws MIRException {
		
		String account = options.getValue(MBI_SNWFLK.BP_ACCOUNT, true);
		String warehouse = options.getValue(MBI_SNWFLK.BP_WAREHOUSE,true); //Snowflake specific.
		String databases = options.getValue(MBI_SNWFLK.BP_DATABASES,false); // as catalogs
		String user = options.getValue(MBI_SNWFLK.BP_USER, false); 
		String password = options.getValue(MBI_JDBC4.BP_PASSWORD, false); //HIDDEN
		String schemas = options.getValue(MBI_SNWFLK.BP_SCHEMAS,false);
		String tables = options.getValue(MBI_JDBC4.BP_TABLES,false);
		String miscellaneous = options.getValue(MBI_SNWFLK.BP_MISCELLANEOUS,false);
		
		// Only the account reaches the URL builder; databases, schemas and tables go into the
		// options below.
		String url = buildJdbcUrl(JDBC_SNOWFLAKE_PREFIX, account, null, null, "", "");//param name is Account
		
		SnowflakeImportOptions ops = new SnowflakeImportOptions("net.snowflake.client.jdbc.SnowflakeDriver",url, warehouse);
		initCommonOptions(ops, options);
		ops.setCatalogsText(databases);
		ops.setSchemasText(schemas);
		ops.setUser(user);
		ops.setPassword(password);
		ops.setDriverOptionDbName(DRIVER_OPTION_DB_NAME);
		ops.setFilterParameterParser(createFilter(databases, schemas, tables));
		ops.setMiscellaneous(miscellaneous);


		if (!isRestore && !isProvidedFullQualifiedURL && !IsBrowseMode &&
				ops.isPurviewCompatibleOriginal()) {
			String jdbcCSConnet = ops.getConnectionString();
			// modify url
			// check if jdbc url already contains params
			String paramOpening = jdbcCSConnet.indexOf('?') != -1 ? "&" : "?"; //$NON-NLS-1$ //$NON-NLS-2$
			String applicationParam = "application=Microsoft_Purview";
			jdbcCSConnet += paramOpening + applicationParam;
			ops.resetConnectionString(jdbcCSConnet);
			BLIB.DBG_DEBUG.log("Constructed URL: " + ops.getConnectionString()); //$NON-NLS-1$
		}
		
		printJdbcUrlConstructedLogMessage(ops);
		return ops;
	}

    /**
	 * Override the base class method, does this import parameter define a list of schemas?
	 * @return true if this parameter defines a list of schemas
	 */
	@Override
	protected boolean isSchemaParameter(String id) {
		// The base class check is not consulted, so only the Snowflake schemas parameter counts.
		return id.equals(MBI_SNWFLK.BP_SCHEMAS.getParameterId());
	}

	public DatabaseImporter getDatabaseImporter(String database) throws MIRException {
		
		// The first call passes the database as the db driver option before creating the importer;
		// later calls only switch the catalog on that same importer, so an earlier returned
		// reference is retargeted too.
		if(dbImporter == null) {
			options.addDriverOption(SnowflakeImportBridge.DRIVER_OPTION_DB_NAME, database);
			dbImporter = new SnowflakeDatabaseImporter(this, options);
		}
		else {
			dbImporter.setCatalog(database, SnowflakeImportBridge.DRIVER_OPTION_DB_NAME);
		}

		return dbImporter;
	}

	/**
	 * Backup Stream Writer section
	 */
	@Override
	protected BackupStreamWriter getBackupStreamWriter(File dir, StreamingLoader loader) {
		return new SnowflakeBackupStreamWriter(options, dir, loader);
	}
	   
	@Override
	protected BackupStreamReader getBackupStreamReader(File dir) {
		return new SnowflakeBackupStreamReader(options, dir);
	}

	@Override
	protected DirectoryImporterAbstract getDirectoryImporter(BridgeOptions options, StreamingLoader loader) {
		// The options and loader arguments are not passed on to the directory importer.
		return new SnowflakeDirectoryImporter();
	}
	
}
