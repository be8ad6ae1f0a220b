package MITI.bridges.jdbc4.Import.database.sqlserver;

import MITI.MIRException;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.DualModelImport;
import MITI.bridges.javabridge.SocksProxyUtil;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.DirectoryImporterAbstract;
import MITI.bridges.jdbc4.Import.database.sqlserver.metadata.SqlServer2005DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.metadata.SqlServer2008DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.metadata.SqlServerDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.metadata.SqlServerOldDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.mimb.SqlServerImportOptions;
import MITI.bridges.jdbc4.Import.database.sqlserver.mir.SqlServerModelProcessor;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRJdbcSqlServer.MBI_JDBCMSQL;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDirectoryStructureModel;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A common SQL Server database import. 
 * 
 */
public class SqlServerImportBridge extends ImportBridge implements DualModelImport {

	protected static final String DRIVER_OPTION_NAME = "database";
	
    /** Database importer */
	protected DatabaseImporter dbImporter = null;

	/**
	 * @see ImportBridge#createOptions(BridgeOptions)
	 */
	@Override	
	protected ImportOptions createOptions(BridgeOptions bo) throws MIRException {
		// get connection parameters
		String host = bo.getValue(MBI_JDBCMSQL.BP_MSSQL_HOST, false);
		String port = bo.getValue(MBI_JDBCMSQL.BP_MSSQL_PORT, false);
		// An empty port falls back to 1433.
		if (port.isEmpty()) {
			port = "1433";
		}
		String instance = bo.getValue(MBI_JDBCMSQL.BP_MSSQL_SERVICE, false);
		String user = bo.getValue(MBI_JDBCMSQL.BP_MSSQL_USER, false);
		String pass = bo.getValue(MBI_JDBC4.BP_PASSWORD, false);
		String databases = bo.getValue(MBI_JDBCMSQL.BP_MSSQL_DATABASES, false);
		String schemas = bo.getValue(MBI_JDBCMSQL.BP_MSSQL_SCHEMAS, false);
		String tables = bo.getValue(MBI_JDBC4.BP_TABLES, false);
		String miscellaneous = bo.getValue(MBI_JDBCMSQL.BP_MISCELLANEOUS, false);
		// build a JDBC URL
		String url = buildJdbcUrl("jdbc:sqlserver://", host, ":",
						instance.isEmpty() ? port : null, null, null);
		// Including the encrypt option with the value false (encrypt=false), will not require validation of the SQL Server's TLS certificate
		// in case of url is not included by user
		if (!isProvidedFullQualifiedURL) {
			// A user-supplied full URL keeps its own encrypt setting; only generated URLs get
			// encrypt=false, which skips server certificate validation.
			url += ";encrypt=false";
		}
		// Set connection parameters + miscellaneous + SOCKS proxy, if defined
		SqlServerImportOptions anOptions = new SqlServerImportOptions("com.microsoft.sqlserver.jdbc.SQLServerDriver", url);
		initCommonOptions(anOptions, bo);
		// The miscellaneous parameter is passed as the source of SOCKS proxy settings.
		SocksProxyUtil.configureSocksProxy(bo, MBI_JDBCMSQL.BP_MISCELLANEOUS);
		
		// A named instance is passed as a driver option; in that case buildJdbcUrl was given no
		// port.
		if (!instance.isEmpty()) {
			anOptions.addDriverOption("instanceName", instance);
		}
		// define user and password, or log message about using integrated security
		if (!user.isEmpty()) {
            anOptions.setUser(user);        
            anOptions.setPassword(pass);
		} else if (!url.contains("integratedSecurity")) {
            BLIB.DBG_DEBUG.log("Detected Integrated security mode. Set integratedSecurity=true.");
            anOptions.addDriverOption("integratedSecurity", "true");
		}
		anOptions.setCatalogsText(databases);
        anOptions.setSchemasText(schemas);
        anOptions.setDriverOptionDbName(DRIVER_OPTION_NAME);
        FilterParameterParser aFilterParameters = createFilter(databases, schemas, tables);
        anOptions.setFilterParameterParser(aFilterParameters);
        // Subclasses may return null here to skip setting an initial database.
        String databaseName = getFirstFullDatabaseName(aFilterParameters);
        if (databaseName != null && !databaseName.isEmpty()) {
            anOptions.addDriverOption(DRIVER_OPTION_NAME, databaseName);
        }

        anOptions.setMiscellaneous(miscellaneous);
		
		printJdbcUrlConstructedLogMessage(anOptions);
		return anOptions;
	}

	/**
	 * @see ImportBridge#isSchemaParameter(String)
	 */
	@Override
	protected boolean isSchemaParameter(String aParameter) {
        return aParameter.equals(MBI_JDBCMSQL.BP_MSSQL_SCHEMAS.getParameterId());
	}
	
	/**
	 * dbImporter, if it is not null only database name change otherwise creates dbImporter
	 */
	@Override
	public DatabaseImporter getDatabaseImporter(String database) throws MIRException {
		// The importer is built once; its version class is chosen from the first connection and
		// then reused for every catalog.
		if (dbImporter == null) {
			options.addDriverOption(DRIVER_OPTION_NAME, database);
			DatabaseEnvironmentImporter dbEnv = null;
			try {
			    // A temporary environment is opened only to read the server's major version.
			    dbEnv = new DatabaseEnvironmentImporter(options, DatabaseImporter.isRequireDatabaseConnection);
			} catch (SQLException e) {
				BLIB.DBG_DEBUG.log("Can not load database verion.");
                throw new MIRException(MBI_JDBC4.MSG_CONNECTION_FAILED.getMessage(options.getConnectionString(),
                	e.getMessage()));
			}
			// Major version thresholds choose the importer: 11 or higher the current one, 10 the
			// 2008 one, 9 the 2005 one, lower the oldest.
			if (dbEnv.getDatabaseMajorVersion() >= 11) {
				dbImporter = new SqlServerDatabaseImporter(this, options);
				BLIB.DBG_DEBUG.log("Created 201x compatible instance.");
			} else if (dbEnv.getDatabaseMajorVersion() >= 10) {
				dbImporter = new SqlServer2008DatabaseImporter(this, options, dbEnv);
				BLIB.DBG_DEBUG.log("Created 2008 compatible instance.");
			} else if (dbEnv.getDatabaseMajorVersion() >= 9) {
                dbImporter = new SqlServer2005DatabaseImporter(this, options, dbEnv);
				BLIB.DBG_DEBUG.log("Created 2005 compatible instance.");
			} else {
				dbImporter = new SqlServerOldDatabaseImporter(this, options, dbEnv);
				BLIB.DBG_DEBUG.log("Created 2000 compatible instance.");
			}
		} else {
			dbImporter.setCatalog(database, DRIVER_OPTION_NAME);
		}
		return dbImporter;
	}
	
	/**
	 * Extension point to get valid names for catalogs.
	 * 
	 * @param anOptions the import options
	 * @param aDbImporter the importer 
	 * @return all available catalog names if all parameter is set, otherwise all valid names
	 * @throws MIRException
	 */
	@Override
	public Set<String> validateCatalogs(ImportOptions anOptions, DatabaseImporter aDbImporter)
			throws MIRException
	{
		// In single-model mode more than one database only logs a message; validation still goes
		// on through the parent.
		if (anOptions.getCatalogs().size() > 1 && !anOptions.isMultiModel()) {
			/* MSSQL Server database import does not support multiple databases in case of single model import.
			 * Use Directory import instead.
			 */
			String databases = anOptions.getCatalogs().stream()
					.map(catalog -> catalog)
					.findFirst().orElse("");
			MBI_JDBCMSQL.MSG_SEVERAL_DB_SPECIFIED.log(databases);
		}
		return super.validateCatalogs(anOptions, aDbImporter);
	}
	
	/**
	 * Provides default implementation to buid a scheams level browse model.
	 * The model creates only the first found catalog.
	 * 
	 * @see MITI.bridges.jdbc4.Import.database.ImportBridge#buildSchemaBrowse(BridgeOptions, DatabaseImporter, MIRDirectoryStructureModel)
	 */
	protected void buildSchemaBrowse(BridgeOptions aBo, DatabaseImporter aDatabaseImporter, MIRDirectoryStructureModel dirModel)
			throws MIRException
	{	
		Set<String> filters = options.getCatalogs();
		// Catalog names go into an insertion-ordered set so lookups are fast and the order is
		// kept.
		Set<String> originalKeys = aDatabaseImporter.getCatalogs().stream().map(c -> c.getName()).collect(Collectors.toCollection(LinkedHashSet::new));
		// With no catalogs on the server nothing is built and the directory name stays unset.
		if (originalKeys == null || originalKeys.isEmpty()) {
			return;
		}
		dirModel.setName(aDatabaseImporter.getHostName() == null || aDatabaseImporter.getHostName().isEmpty() ? "Database" : aDatabaseImporter.getHostName());
		Map<String, String> schemaCatalogs = new LinkedHashMap<>();
		// Only the first filter entry that exists on the server is used, because of the break
		// below; for filters {"a","b"} with both present, only "a" is browsed.
		for (String name : filters) {
			if (!originalKeys.contains(name)) { 
				BLIB.DBG_DEBUG.log("Filtered Catalog '" + name + "'");
				continue;
			}
			// Switching the catalog here clears the importer's loaded metadata and reconnects.
			aDatabaseImporter.setCatalog(name, DRIVER_OPTION_NAME);
			Set<String> schemaNames = aDatabaseImporter.getAllSchemaNames();
			for (String sch : schemaNames) {
				// Schemas seen in several catalogs would accumulate a comma-separated catalog
				// list; with one catalog each value is just that name.
				String catalog = schemaCatalogs.get(sch);
				if (catalog != null) {
					schemaCatalogs.put(sch, catalog + ", " + name);
				} else {
					schemaCatalogs.put(sch, name);
				}
			}
			// The directory name becomes host\catalog, or Database\catalog when the host name is
			// empty.
			dirModel.setName(dirModel.getName() + "\\" + name);
			// build a model from the first catalog
			break;
		}	
		schemaCatalogs.entrySet().forEach(k -> createContent(buildSchemaDisplayName(k), k.getKey(), "Schema", dirModel));
	}

    private String buildSchemaDisplayName(Map.Entry<String, String> k) {
        return k.getKey();
    }

	/*
	 * (non-Javadoc)
	 * @see MITI.bridges.jdbc4.Import.database.ImportBridge#getSingleModelProcessor(ImportOptions)
	 */
	@Override
	protected ModelProcessor getSingleModelProcessor(ImportOptions options) {
		return new SqlServerModelProcessor(options);
	}

	/**
	 * 
	 * Provides the SQL Server directory importer for DualModelImport
	 * @param aOptions
	 * @param aLoader 
	 * @return a new SQL Server directory importer
	 */
	@Override
	protected DirectoryImporterAbstract getDirectoryImporter(BridgeOptions aOptions, StreamingLoader aLoader) {
		return  new SqlServerDirectoryImporter();
	}
	
	/*
	 * @see SQLServer specific pattern for SSL option
	 */
	private final static Pattern patternSSL = Pattern.compile(".*encrypt\\s*=\\s*true.*", Pattern.MULTILINE);
	
	protected boolean getSSLOption(String url) {
		return patternSSL.matcher(url).matches();
	}
}
