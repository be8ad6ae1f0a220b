package MITI.bridges.DatabricksUnityCatalogMetastore.Import;

import MITI.MIRException;
import MITI.bridges.DatabricksUnityCatalogMetastore.backup.UnityCatalogBackupReader;
import MITI.bridges.DatabricksUnityCatalogMetastore.backup.UnityCatalogBackupWriter;
import MITI.bridges.DatabricksUnityCatalogMetastore.common.IItemFilter;
import MITI.bridges.DatabricksUnityCatalogMetastore.metadata.rest.RestClient;
import MITI.bridges.DatabricksUnityCatalogMetastore.mir.SchemaModelImport;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Catalog;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Schema;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.GenericOperation;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.bridges.sql.JdbcSqlFilterPrinter;
import MITI.bridges.sql.SqlFilterParser;
import MITI.bridges.sql.SqlFilterPrinter;
import MITI.dataquality.MIRDataQualityManager;
import MITI.messages.MIRDatabricksUnityCatalogMetastore.MBI_UCMETA;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;

import java.io.File;
import java.util.Map;

/**
 * Imports the Databricks Unity Catalog metastore: one folder per catalog, holding one store model
 * per schema with its tables, views (with their lineage) and functions. The catalogs, schemas and
 * tables are selected by the SQL LIKE pattern lists of the options. With "-backup DIR" every REST
 * response is also written to DIR; with "-restore DIR" they are read from there instead of the
 * server.
 */
public class MIRUnityCatalogImport extends JavaBridge implements MultiModelImport, ModelTest, Browse, GenericOperation {
	/** The class of the Databricks JDBC driver that the generic operation's class path adds. */
	private static final String JDBC_DRIVER = "com.databricks.client.jdbc.Driver";

	private String serverUrl;
	private String token;
	private String azureToken;
	private String httpPath;
	private File backupDirectory;
	private File restoreDirectory;
	private IItemFilter itemFilter;

	/**
	 * Every entry point runs this first, since all the fields below come from the options. A blank
	 * -backup or -restore counts as not given. The restore folder must already exist; the backup
	 * folder is created along with the client.
	 */
	private void decodeOptions(BridgeOptions options) throws MIRException {
		serverUrl = options.getValue(MBI_UCMETA.BP_SERVER_URL, true);
		token = options.getValue(MBI_UCMETA.BP_PERSONAL_ACCESS_TOKEN);
		azureToken = options.getValue(MBI_UCMETA.BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS);

		MiscParams params = MiscParams.parse(options.getValue(MBI_UCMETA.BP_MISCELLANEOUS));
		httpPath = params.getValue("-http.path");
		String backup = params.getValue("-backup");
		String restore = params.getValue("-restore");
		backupDirectory = backup == null || backup.trim().isEmpty() ? null : new File(backup.trim());
		restoreDirectory = restore == null || restore.trim().isEmpty() ? null : new File(restore.trim());
		if (restoreDirectory != null && !restoreDirectory.isDirectory())
			throw new MIRException(MBI_UCMETA.ERROR_RECEIVED_FROM_URL.getMessage(restoreDirectory.getPath(), "not a directory"));

		itemFilter = new NameFilter(options.getValue(MBI_UCMETA.BP_CATALOG), options.getValue(MBI_UCMETA.BP_SCHEMA), options.getValue(MBI_UCMETA.BP_TABLE));
	}

	/**
	 * The client reading the server, or the backup to restore; on backup, every response it reads is
	 * also written to the backup directory.
	 */
	private RestClient createClient() {
		// Restore wins: with both options set, the backup is read and nothing is written.
		if (restoreDirectory != null)
			return new UnityCatalogBackupReader(serverUrl, token, azureToken, itemFilter, restoreDirectory);
		RestClient client = new RestClient(serverUrl, token, azureToken, itemFilter);
		if (backupDirectory != null) {
			backupDirectory.mkdirs();
			client.addEventSubscriber(new UnityCatalogBackupWriter(backupDirectory));
		}
		return client;
	}

	@Override
	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException {
		decodeOptions(options);
		// One converter is shared by all schemas of the run.
		MIRDataTypeConverter dataTypeConverter = new MIRDataTypeConverter(new MIRDataStoreVersion("DATABRICKS", 0, 0, 0), "MIRGENERIC");
		RestClient client = createClient();

		MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
		directory.setName(serverUrl);
		directory.addMetadataOrigin(generateMetadataOrigin());

		MBI_UCMETA.CONNECTING.log();
		for (Catalog catalog : client.listCatalogs().values()) {
			MIRFolder catalogFolder = new MIRFolder();
			catalogFolder.setName(catalog.getName());
			catalogFolder.setDescription(catalog.getComment());
			catalogFolder.setNativeType("Catalog");
			directory.addFolderContentUniqueName(catalogFolder);

			for (Schema schema : client.listSchemas(catalog.getName()).values()) {
				SchemaModelImport schemaImport = new SchemaModelImport(dataTypeConverter);
				MIRStoreModel model = schemaImport.importModel(schema, serverUrl, catalog.getName());
				model.setDescription(schema.getComment());
				model.addMetadataOrigin(generateMetadataOrigin());

				// The schema import builds its model from the tables and functions as they are parsed.
				client.addEventSubscriber(schemaImport);
				// The subscriber is removed in finally, so each schema's import hears only its own
				// tables and functions. None is left on the client when a listing fails.
				try {
					client.listTables(catalog.getName(), schema.getName());
					client.listFunctions(catalog.getName(), schema.getName());
				} finally {
					client.removeEventSubscriber(schemaImport);
				}
				// Runs only once both listings are done and the model holds all of the schema's
				// tables and functions.
				schemaImport.postProcess();

				MIRStoreContent content = new MIRStoreContent();
				content.setName(schema.getName());
				content.setDescription(schema.getComment());
				content.setNativeType("Schema");
				catalogFolder.addFolderContentUniqueName(content);
				content.addModel(model);
				// Each schema model is saved as soon as it is built and then detached from its
				// content, so the returned directory carries the folders without the models.
				mixManager.saveModel(content);
				content.removeModel();
			}
		}
		return directory;
	}

	/** Reads the catalogs: the server answers with the given token (or the backup is readable). */
	@Override
	public boolean test(BridgeOptions options) throws MIRException {
		decodeOptions(options);
		MBI_UCMETA.CONNECTING.log();
		// A failure to list comes out as an exception, so true is the only value returned.
		createClient().listCatalogs();
		MBI_UCMETA.CONNECTED.log();
		return true;
	}

	/**
	 * Lists the catalogs the catalog filter selects as folders; for the schema filter's parameter id,
	 * each with a folder per schema.
	 */
	@Override
	public MIRDirectoryStructureModel browse(String browseId, BridgeOptions options) throws MIRException {
		decodeOptions(options);
		RestClient client = createClient();
		MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
		directory.setName(serverUrl);
		directory.addMetadataOrigin(generateMetadataOrigin());
		for (Catalog catalog : client.listCatalogs().values()) {
			MIRFolder catalogFolder = new MIRFolder();
			catalogFolder.setName(catalog.getName());
			catalogFolder.setNativeId(catalog.getName());
			catalogFolder.setNativeType("Catalog");
			directory.addFolderContentUniqueName(catalogFolder);
			// Schemas are listed only when the schema option is browsed. Any other id gives the
			// catalogs alone, saving one call per catalog.
			if (MBI_UCMETA.BP_SCHEMA.getParameterId().equals(browseId))
				for (Schema schema : client.listSchemas(catalog.getName()).values()) {
					MIRFolder schemaFolder = new MIRFolder();
					schemaFolder.setName(schema.getName());
					schemaFolder.setNativeId(schema.getName());
					schemaFolder.setNativeType("Schema");
					catalogFolder.addFolderContentUniqueName(schemaFolder);
				}
		}
		return directory;
	}

	/**
	 * Data sampling and profiling reads the tables through the Databricks JDBC driver of the SQL
	 * warehouse that "-http.path" names.
	 */
	@Override
	public void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operationOptions) throws MIRException {
		decodeOptions(options);
		// Other operations are ignored without a message.
		if (!(operationOptions instanceof DataQualityOptions))
			return;
		// Without an HTTP path there is no warehouse to query, so profiling is skipped with a
		// logged message rather than failing.
		if (httpPath == null || httpPath.trim().isEmpty()) {
			MBI_UCMETA.EMPTY_HTTP_PATH.log();
			return;
		}
		try {
			// Loading the class registers the driver with DriverManager, which
			// DataQualityUnityCatalogImport.connect relies on. A missing driver fails the
			// operation.
			Class.forName(JDBC_DRIVER);
			MBI_UCMETA.DRIVERLOADED.log();
		} catch (ClassNotFoundException e) {
			MBI_UCMETA.DRIVERLOAD_FAILED.log();
			throw new MIRException(MBI_UCMETA.DRIVERLOAD_FAILED.getMessage(), e);
		}
		// Each call of the supplier builds a new import from the decoded options, with the path
		// trimmed.
		MIRDataQualityManager.profile((DataQualityOptions) operationOptions, 1,
				() -> new DataQualityUnityCatalogImport(serverUrl, httpPath.trim(), token));
	}

	/**
	 * Keeps the catalogs, schemas and tables whose names the LIKE pattern lists select; other objects
	 * (functions) are all kept.
	 */
	private static class NameFilter implements IItemFilter {
		private final Map<String, SqlFilterPrinter> filters;

		NameFilter(String catalogs, String schemas, String tables) {
			// The keys are the item types the client passes to match: the class names Catalog and
			// Schema, and "Table".
			filters = Map.of(Catalog.class.getSimpleName(), printer(catalogs), Schema.class.getSimpleName(), printer(schemas),
					"Table", printer(tables));
		}

		private static SqlFilterPrinter printer(String patterns) {
			return new JdbcSqlFilterPrinter(new SqlFilterParser(patterns), SqlFilterPrinter.TargetType.Table);
		}

		@Override
		public <T extends BaseObject> boolean match(String itemName, String itemType) {
			// A type with no pattern list, such as a function, is always kept.
			SqlFilterPrinter filter = filters.get(itemType);
			return filter == null || filter.isPrinted(itemName);
		}
	}
}
