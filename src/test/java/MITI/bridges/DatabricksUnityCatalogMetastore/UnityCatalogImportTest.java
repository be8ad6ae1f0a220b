/*
 * Runs a catalog import bridge end to end against a local HTTP server that each test gets freshly
 * started. Each test builds its options through options(): server URL and access token, with extra
 * key, value pairs appended. It then calls run, which executes the bridge and reloads every
 * written schema model under a "catalog.schema" key. tables() flattens a schema model into sorted
 * table names with their feature names, so most checks compare a single string. Later tests cover
 * name patterns, backup and restore, browsing, refused runs and column profiling through the
 * generic profile operation.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.unitycatalog.UnityCatalogStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The Unity Catalog import against the stand-in server holding two catalogs: "main" with the
 * schemas "sales" (two tables, a view over them, an external table and a function) and "finance",
 * and "hr" with one schema (src/test/resources/unitycatalog); it serves tables two to a page.
 */
class UnityCatalogImportTest
{
	/**
	 * Passed by name to every BridgeRunner.execute call in this class.
	 */
	private static final String INTERFACE = "MITI.bridges.DatabricksUnityCatalogMetastore.Import.MIRUnityCatalogImportInterface";

	/**
	 * JUnit gives each test a fresh temporary directory. That lets tests reuse subfolder names
	 * such as "models".
	 */
	@TempDir
	File dir;

	private UnityCatalogStandInServer server;

	@BeforeEach
	void startServer() throws Exception
	{
		// Each test starts a new server from the same JSON resource, so no test sees changes left
		// by another.
		server = new UnityCatalogStandInServer(resource("unitycatalog/unity-catalog.json"), 0).start();
	}

	@AfterEach
	void stopServer()
	{
		// In the backup test this is the second stop on the same server, because that test stops
		// it itself first.
		server.stop();
	}

	/**
	 * The more array is read as key, value pairs. An odd count makes more[i + 1] throw
	 * ArrayIndexOutOfBoundsException. A later pair overwrites a default: options("Personal access
	 * token", "wrong") replaces the token.
	 */
	private Map<String, String> options(String... more)
	{
		// Map.of returns an immutable map, so it is copied into a HashMap before the puts below.
		Map<String, String> values = new HashMap<>(Map.of("Server URL", server.getUrl(), "Personal access token", "dapi-test-token"));
		for (int i = 0; i < more.length; i += 2)
			values.put(more[i], more[i + 1]);
		return values;
	}

	/** Runs the import into the folder and reads each schema's model by "catalog.schema". */
	private Map<String, MIRModel> run(String models, Map<String, String> options) throws MIRException
	{
		// Each run writes into its own subfolder of dir, so the backup test can keep "live" and
		// "restored" side by side.
		File out = new File(dir, models);
		// A false result fails the test here, before any model is read.
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", out, options));
		MIRMixManager manager = new MIRMixManager(out);
		MIRDirectoryStructureModel structure = manager.loadDirectoryStructure();
		Map<String, MIRModel> schemas = new TreeMap<>();
		// Each MIRStoreContent holds one schema, and its parent folder's name is taken as the
		// catalog, giving keys like "main.sales". The TreeMap keeps keys sorted, which the keySet
		// string checks rely on.
		for (MIRStoreContent content : all(structure, MIRStoreContent.class))
			schemas.put(content.getParent().getName() + "." + content.getName(), manager.loadModel(content));
		return schemas;
	}

	/** Each table's name with its column names, of the schema model. */
	private static Map<String, List<String>> tables(MIRModel schema)
	{
		Map<String, List<String>> tables = new TreeMap<>();
		// Tables, views and functions all count. A function with no features maps to an empty
		// list, as in mask_email=[].
		for (MIRModelObject table : all(schema, MIRModelObject.class))
			if (table instanceof MIRClass || table instanceof MIRSQLViewEntity || table instanceof MIRStoredProcedure)
				tables.put(table.getName(), names(all(table, MIRFeature.class)));
		// Names are sorted by the TreeMap, while each column list keeps model order, e.g.
		// orders=[order_id, customer_id, amount].
		return tables;
	}

	@Test
	void eachSchemaBecomesAModelOfItsTablesViewsAndFunctions() throws Exception
	{
		// No extra pairs means no filters, so every catalog and schema is imported.
		Map<String, MIRModel> schemas = run("models", options());
		assertEquals("[hr.people, main.finance, main.sales]", schemas.keySet().toString());

		MIRModel sales = schemas.get("main.sales");
		assertEquals("{customers=[id, name], mask_email=[], order_totals=[customer, total], orders=[order_id, customer_id, amount], raw_events=[payload]}",
				tables(sales).toString());
		MIRClass orders = named(sales, MIRClass.class, "orders");
		// ModelFiles.property returns the property's toString value, so numbers and booleans are
		// compared as strings too.
		assertEquals("One row per order", property(orders, "Description"));
		assertEquals("t-orders", property(orders, "NativeId"));
		MIRAttribute amount = named(orders, MIRAttribute.class, "amount");
		assertEquals("3", property(amount, "Position"));
		assertEquals("true", property(amount, "Optional"));
		// Only order_id is expected to be non-optional in orders, while amount is optional.
		assertEquals("false", property(named(orders, MIRAttribute.class, "order_id"), "Optional"));

		MIRSQLViewEntity view = named(sales, MIRSQLViewEntity.class, "order_totals");
		// The view column total is traced through its feature map back to orders.amount. A single
		// name in the result means exactly one source column.
		assertEquals("orders.amount", source(named(view, MIRSQLViewAttribute.class, "total")));
		assertEquals("customers.name", source(named(view, MIRSQLViewAttribute.class, "customer")));

		// The function's SQL text is kept whole in its Semantics property.
		assertEquals("CREATE FUNCTION main.sales.mask_email(?) RETURNS STRING RETURN regexp_replace(email, '^[^@]+', '***')",
				property(named(sales, MIRStoredProcedure.class, "mask_email"), "Semantics"));
		assertEquals("{ledger=[entry_id]}", tables(schemas.get("main.finance")).toString());
	}

	private static String source(MIRFeature feature)
	{
		// Each source feature is formatted as classifier.feature, and several sources are joined
		// with commas, e.g. "orders.amount,customers.name".
		return feature.getDestinationOfFeatureMap().getSourceFeatures().stream().map(f -> f.getClassifier().getName() + "." + f.getName())
				.collect(Collectors.joining(","));
	}

	/** A column whose metadata leaves out type_scale is imported with its table. */
	@Test
	void aColumnWithoutATypeScaleIsImported() throws Exception
	{
		File data = new File(dir, "no-scale.json");
		// Minimal server data: one catalog, one schema and one table whose single column omits
		// type_scale. Its token list holds the same token the run below sends.
		Files.writeString(data.toPath(), "{\"tokens\": [\"dapi-test-token\"], \"catalogs\": [{\"name\": \"main\", \"schemas\": [{\"name\": \"notes\", \"tables\": ["
				+ "{\"name\": \"note\", \"table_type\": \"MANAGED\", \"columns\": [{\"name\": \"body\", \"type_text\": \"string\", \"type_name\": \"STRING\", \"position\": 0, \"nullable\": true}]}]}]}]}");
		// This needs a second server because the data differs; the shared server from startServer
		// keeps running alongside.
		UnityCatalogStandInServer noScale = new UnityCatalogStandInServer(data, 0).start();
		try
		{
			Map<String, MIRModel> schemas = run("models", Map.of("Server URL", noScale.getUrl(), "Personal access token", "dapi-test-token"));
			assertEquals("{note=[body]}", tables(schemas.get("main.notes")).toString());
		}
		finally
		{
			// Runs in finally so this server stops even when the assertion fails.
			noScale.stop();
		}
	}

	@Test
	void catalogSchemaAndTablePatternsSelectWhatIsImported() throws Exception
	{
		// "ma%" selects main and not hr, and "ord%;customers" keeps orders, order_totals and
		// customers. The expected list still holds mask_email, which matches neither table
		// pattern, while raw_events is dropped.
		Map<String, MIRModel> schemas = run("models", options("Catalogs", "ma%", "Schemas", "sales", "Tables", "ord%;customers"));
		assertEquals("[main.sales]", schemas.keySet().toString());
		assertEquals("[customers, mask_email, order_totals, orders]", tables(schemas.get("main.sales")).keySet().toString());
	}

	@Test
	void aBackupOfEverySchemaRestoresTheSameModelsWithoutTheServer() throws Exception
	{
		File backup = new File(dir, "backup");
		// The live run also writes a backup of what it read into the backup folder.
		Map<String, MIRModel> live = run("live", options("Miscellaneous", "-backup " + backup.getPath()));
		// The server is stopped so the restore run cannot read from it.
		server.stop();
		// This run has an address no server answers, only the restore flag and no token. Matching
		// models can therefore only come from the backup.
		Map<String, MIRModel> restored = run("restored", Map.of("Server URL", "http://127.0.0.1:1/", "Miscellaneous", "-restore " + backup.getPath()));
		assertEquals(live.keySet(), restored.keySet());
		// Each schema is compared separately, with its key as the failure message.
		for (String schema : live.keySet())
			assertEquals(tables(live.get(schema)), tables(restored.get(schema)), schema);
	}

	@Test
	void browsingTheSchemasListsThemUnderTheirCatalogs() throws Exception
	{
		File out = new File(dir, "browse");
		// The browse operation names the Schemas parameter, and the Catalogs pattern limits it to
		// main.
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "Schemas", out, options("Catalogs", "main")));
		MIRFolder main = named(new MIRMixManager(out).loadDirectoryStructure(), MIRFolder.class, "main");
		// all() starts with its root, so main itself is filtered out before the child names are
		// sorted.
		assertEquals("[finance, sales]", names(all(main, MIRFolder.class)).stream().filter(n -> !n.equals("main")).sorted().collect(Collectors.toList()).toString());
	}

	@Test
	void aWrongTokenOrAMissingBackupIsRefused()
	{
		// The test operation with a bad token must fail. Its message is expected to carry the
		// catalogs URL and the 401 status.
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", dir, options("Personal access token", "wrong")));
		assertTrue(e.getMessage().contains(server.getUrl() + "api/2.1/unity-catalog/catalogs . 401"), e.getMessage());
		MIRException missing = assertThrows(MIRException.class,
				() -> BridgeRunner.execute(INTERFACE, "run", "", dir, options("Miscellaneous", "-restore " + new File(dir, "none").getPath())));
		assertTrue(missing.getMessage().contains("not a directory"), missing.getMessage());
	}

	/**
	 * The generic operation profiles tables from the rows the SQL warehouse returns (the stand-in
	 * driver over the server's statement API; the driver's download folder under stubs/home holds
	 * the driver jar, so nothing is downloaded).
	 */
	@Test
	void profileComputesEveryColumnOfTwoTablesFromTheirRows() throws Exception
	{
		// The two objects are separated by ";" in one string. The -http.path option gives the
		// warehouse path the rows are read through.
		assertTrue(BridgeRunner.execute(INTERFACE, "profile", "main.sales.orders;main.sales.customers", 0, dir,
				options("Miscellaneous", "-http.path /sql/1.0/warehouses/wh1")));
		// The CSV has a header, then one row per column of each object in the given order. For
		// example, orders has 4 rows, and amount has 1 null, 3 distinct values, min 5.50 and max
		// 250.00.
		assertEquals(List.of("object,column,rows,nulls,distinct,min,max",
				"main.sales.orders,order_id,4,0,4,1,4",
				"main.sales.orders,customer_id,4,0,3,7,9",
				"main.sales.orders,amount,4,1,3,5.50,250.00",
				"main.sales.customers,id,3,0,3,7,9",
				"main.sales.customers,name,3,0,2,Ada,Bob"), Files.readAllLines(new File(dir, "profile.csv").toPath()));
	}

	@Test
	void profileWithoutAnHttpPathSamplesNothing() throws Exception
	{
		// The run still succeeds without -http.path, but no profile.csv is written.
		assertTrue(BridgeRunner.execute(INTERFACE, "profile", "main.sales.orders", 0, dir, options()));
		assertFalse(new File(dir, "profile.csv").exists());
	}
}
