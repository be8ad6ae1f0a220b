/*
 * Checks the Denodo import bridge against a local server that serves the sales and finance
 * databases from a SQL script. The server is started once for the class and closed after all
 * tests. Most tests build their options through options(), which points the URL at the sales
 * database and then adds name/value pairs. They read results back either with the ModelFiles
 * helpers or by loading the multi-model directory that BridgeRunner writes. The tests cover
 * lineage, connection closing, backup and restore, view and database filters, the test and browse
 * commands, refused input and profiling.
 */
package MITI.bridges.Denodo;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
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
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.denodo.DenodoStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The Denodo import against the stand-in server holding databases sales and finance
 * (src/test/resources/Denodo/vdp.sql).
 */
class DenodoImportTest
{
	/**
	 * Fully qualified name of the bridge's Interface class, passed as a string to each importModel
	 * and BridgeRunner call in this class.
	 */
	private static final String INTERFACE = "MITI.bridges.Denodo.Import.MIRDenodoImportInterface";

	/**
	 * Shared by all tests: it is created in start() before any test runs and closed in stop()
	 * after the last, so every test reads the same databases.
	 */
	private static DenodoStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		// Port 0 lets the server choose a free port, which is why tests always ask getUrl for the
		// address instead of using a fixed one.
		server = new DenodoStandInServer(resource("Denodo/vdp.sql"), 0);
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.close();
	}

	/**
	 * Returns a mutable map whose URL entry points at the sales database, then reads the arguments
	 * pairwise as name and value. For example, options("Databases", "sales", "Views", "x") yields
	 * URL plus two entries. A pair named URL overrides the default. Callers must pass an even
	 * count, since an odd one makes nameValues[i + 1] throw ArrayIndexOutOfBoundsException.
	 * Because a HashMap is returned, callers may also put or remove entries afterwards.
	 */
	private static Map<String, String> options(String... nameValues)
	{
		Map<String, String> options = new HashMap<>();
		options.put("URL", server.getUrl("sales"));
		for (int i = 0; i < nameValues.length; i += 2)
			options.put(nameValues[i], nameValues[i + 1]);
		return options;
	}

	/** The names of the features a view's column is mapped from, as "class.feature". */
	private static List<String> sources(MIRSQLViewAttribute column)
	{
		// Follows every feature map whose destination is this column to its source features and
		// formats each one with its parent's name. Sorting keeps the assertions independent of map
		// order; a column fed by two features yields two entries.
		return column.getDestinationOfFeatureMaps().stream()
				.flatMap(m -> m.getSourceFeatures().stream()).map(f -> f.getParent().getName() + "." + f.getName()).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void importBuildsEveryDatabaseWithItsViewsSourcesAndLineage() throws Exception
	{
		// With only the URL option, objects of both sales and finance end up in the one store
		// model, which the later assertions on finance views rely on.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), options());
		assertEquals(List.of("big_orders", "customer", "customer_orders", "fr_customers", "orders"),
				names(all(named(model, MITI.sdk.MIRDatabaseSchema.class, "sales"), MIRSQLViewEntity.class)).stream().sorted().collect(Collectors.toList()));
		MIRSQLViewEntity customerOrders = named(model, MIRSQLViewEntity.class, "customer_orders");
		// The country column of customer_orders comes from the customer view's country, which
		// shows lineage between two views of the same database.
		assertEquals(List.of("customer.country"), sources(named(customerOrders, MIRSQLViewAttribute.class, "country")));
		// a base view reads the table of its JDBC data source, in the connection named after the source database
		MIRStoreConnection shop = named(model, MIRStoreConnection.class, "SHOP");
		// The connection's Connection property carries the JDBC URL of the base views' data
		// source, and its classes are the two source tables.
		assertEquals("jdbc:postgresql://shop-db:5432/shop", property(shop, "Connection"));
		assertEquals(List.of("customer", "orders"), names(all(shop, MIRClass.class)).stream().sorted().collect(Collectors.toList()));
		assertEquals(List.of("customer.id"), sources(named(named(model, MIRSQLViewEntity.class, "customer"), MIRSQLViewAttribute.class, "id")));
		// a base view built from a query reads the tables of its query, in its data source's connection
		assertEquals(List.of("customer.name"), sources(named(named(model, MIRSQLViewEntity.class, "fr_customers"), MIRSQLViewAttribute.class, "name")));
		// a view of another database imported in the same model reads that database's view
		MIRSQLViewEntity revenue = named(model, MIRSQLViewEntity.class, "revenue_by_country");
		// The finance view's revenue column is fed by amount in the sales view customer_orders, so
		// the source column's name differs from the target's.
		assertEquals(List.of("customer_orders.amount"), sources(named(revenue, MIRSQLViewAttribute.class, "revenue")));
		// a delimited file data source
		assertEquals(List.of("rates.csv.currency"), sources(named(named(model, MIRSQLViewEntity.class, "fx_rates"), MIRSQLViewAttribute.class, "currency")));
		// Only the join's role children are kept; their names must be customer and orders in the
		// order the model returns them, since this list is not sorted.
		assertEquals(List.of("customer", "orders"), names(all(named(model, MIRJoin.class, "customer_has_orders"), MIRObject.class).stream()
				.filter(o -> o instanceof MITI.sdk.MIRJoinRole).collect(Collectors.toList())));
	}

	/** The number of sessions open on the stand-in server's database, this one's included. */
	private static int sessions() throws Exception
	{
		// Opens a separate session on the server's database, which is why the count includes it;
		// try-with-resources closes the result set and the connection before returning, so the
		// next call starts from the same base count.
		try (Connection c = DriverManager.getConnection(server.getUrl(), "sa", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
			// COUNT(*) always yields exactly one row, so the result of next() needs no check.
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void importClosesTheConnectionsItOpens() throws Exception
	{
		int before = sessions();
		importModel(INTERFACE, new File(dir, "models"), options());
		// A connection left open by the import would make this count one higher than the count
		// taken before the import.
		assertEquals(before, sessions());
	}

	/**
	 * Reads a multi-model directory back as a map from each store content's name to its sorted
	 * view names. The structure file lists the contents, and each content's model is loaded from
	 * content plus its id plus .xml in the same folder. The TreeMap keeps the database names in
	 * sorted order.
	 */
	private static Map<String, List<String>> contents(File models) throws MIRException
	{
		Map<String, List<String>> views = new TreeMap<>();
		MIRDirectoryStructureModel main = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
		for (MIRStoreContent content : all(main, MIRStoreContent.class)) {
			File file = new File(models, "content" + content.getId() + ".xml");
			MIRStoreModel model = (MIRStoreModel) MIRMIXImport.load(file);
			views.put(content.getName(), names(all(model, MIRSQLViewEntity.class)).stream().sorted().collect(Collectors.toList()));
		}
		return views;
	}

	@Test
	void multiModelBackupRestoresToTheSameModelsWithoutTheServer() throws Exception
	{
		File backup = new File(dir, "backup");
		File live = new File(dir, "live");
		// -multiModel writes one model per database into live, and -backup also saves what was
		// read into the backup folder; execute must report success by returning true.
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", live, options("Miscellaneous", "-multiModel -backup " + backup)));
		Map<String, List<String>> liveViews = contents(live);
		// finance gets exactly its two views, and sales gets the five views the first test lists,
		// each database in its own content.
		assertEquals(List.of("fx_rates", "revenue_by_country"), liveViews.get("finance"));
		assertEquals(5, liveViews.get("sales").size());

		File restored = new File(dir, "restored");
		Map<String, String> restore = options("Miscellaneous", "-restore " + backup);
		// The URL is switched away from the test server, so the restored models can come only from
		// the backup folder, and they must still equal the live ones database by database.
		restore.put("URL", "jdbc:vdb://127.0.0.1:1/gone");
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", restored, restore));
		assertEquals(liveViews, contents(restored));
		// in its own model, finance reaches the sales view through a connection to the sales database
		MIRDirectoryStructureModel main = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(restored));
		MIRStoreContent finance = named(main, MIRStoreContent.class, "finance");
		assertTrue(names(all(main, MITI.sdk.MIRConnection.class)).contains("SALES"));
		// The anyMatch requires one connection that is both named SALES and has finance as its
		// client content; == compares against the very object loaded at the line above.
		assertTrue(all(main, MITI.sdk.MIRConnection.class).stream().anyMatch(c -> c.getName().equals("SALES") && c.getClientContent() == finance));
	}

	@Test
	void backupRefusesAFolderThatIsNotEmpty() throws Exception
	{
		File backup = new File(dir, "used");
		backup.mkdirs();
		new File(backup, "old.csv").createNewFile();
		// The backup folder already holds a file, so this run must throw.
		assertThrows(Exception.class, () -> BridgeRunner.execute(INTERFACE, "run", "", new File(dir, "m"), options("Miscellaneous", "-backup " + backup)));
	}

	@Test
	void viewFilterAndDatabaseListRestrictTheImport() throws Exception
	{
		// Databases keeps only sales. Views is a semicolon list of patterns in which % matches any
		// text and NOT excludes a match. customer% takes customer and customer_orders, and NOT
		// %orders then removes customer_orders, leaving only customer.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), options("Databases", "sales", "Views", "customer%; NOT %orders"));
		assertEquals(List.of("customer"), names(all(model, MIRSQLViewEntity.class)));
		// The delimited file read by the finance view fx_rates is absent as well, since finance
		// was not imported.
		assertTrue(all(model, MIRFlatTextFile.class).isEmpty());
	}

	@Test
	void testChecksTheDatabasesAndBrowseListsThem() throws Exception
	{
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", dir, options("Databases", "sales;finance")));
		// The test command succeeds when every listed database exists, and it throws MIRException
		// as soon as one of them, hr, is unknown.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", dir, options("Databases", "sales;hr")));
		File browse = new File(dir, "browse");
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "", browse, options()));
		MIRDirectoryStructureModel databases = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(browse));
		// browse writes one store content per database on the server into its directory; here
		// these are finance and sales.
		assertEquals(List.of("finance", "sales"), names(all(databases, MIRStoreContent.class)).stream().sorted().collect(Collectors.toList()));
	}

	@Test
	void aMissingUrlOrUnknownDatabaseIsRefused()
	{
		Map<String, String> noUrl = options();
		noUrl.remove("URL");
		// With the URL removed, the run throws instead of returning false.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "run", "", dir, noUrl));
		Map<String, String> wrong = options();
		wrong.put("URL", server.getUrl("hr"));
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "run", "", dir, wrong));
		// The message must name the unknown database hr; passing the message as the assertion text
		// shows it when the check fails.
		assertTrue(e.getMessage().contains("hr"), e.getMessage());
	}

	/** The generic operation profiles views from their rows, which the data script holds as H2 tables. */
	@Test
	void profileComputesEveryColumnOfTwoViewsFromTheirRows() throws Exception
	{
		// profile takes a semicolon list of database.view names and writes profile.csv into dir.
		assertTrue(BridgeRunner.execute(INTERFACE, "profile", "sales.customer;sales.orders", 0, dir, options()));
		// Per column, the file lists rows, nulls, distinct values, min and max. For example,
		// sales.customer.country has 4 rows with 1 null, so its 3 non-null values hold 2 distinct
		// countries, FR and US.
		assertEquals(List.of("object,column,rows,nulls,distinct,min,max",
				"sales.customer,id,4,0,4,1,4",
				"sales.customer,name,4,0,4,Ada,Dan",
				"sales.customer,country,4,1,2,FR,US",
				"sales.orders,order_id,5,0,5,10,14",
				"sales.orders,customer_id,5,0,3,1,3",
				// numbers compare as numbers (as text 99.90 would be the largest)
				"sales.orders,amount,5,0,5,80.50,1000.00",
				"sales.orders,order_date,5,1,4,2024-01-05,2024-02-03"), Files.readAllLines(new File(dir, "profile.csv").toPath()));
	}

	@Test
	void profileOfAViewThatDoesNotExistFailsAndWritesNoProfile()
	{
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "profile", "sales.customer;sales.nosuch", 0, dir, options()));
		assertTrue(e.getMessage().contains("nosuch"), e.getMessage());
		// One unknown view fails the whole run with a message naming it, and no partial
		// profile.csv is left behind even though sales.customer exists.
		assertFalse(new File(dir, "profile.csv").exists());
	}
}
