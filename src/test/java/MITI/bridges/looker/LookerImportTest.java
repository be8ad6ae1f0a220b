/*
 * JUnit tests that run the Looker import interface against a LookerStandInServer serving JSON
 * data, then check the directory structure and per-content models it writes. A fresh server is
 * started before each test and stopped after it, because several tests stop it and restart it with
 * edited data or without it. options() supplies the URL and credentials, and run() executes the
 * bridge and loads main.xml. path(), connections() and sources() turn folders, content links and
 * feature maps into sortable strings for assertions. The tests cover lineage, dashboard layout,
 * project filters, the 3.1 API, four-part table names, backup and restore, browse, and refused
 * credentials.
 */
package MITI.bridges.looker;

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
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.looker.LookerStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Looker import through its Interface, against the stand-in server serving looker-data.json:
 * two projects' models, two looks and a dashboard in two folders.
 */
class LookerImportTest
{
	/**
	 * Interface class name that BridgeRunner loads to run the Looker import.
	 */
	private static final String INTERFACE = "MITI.bridges.looker.Import.MIRLookerImportInterface";

	@TempDir
	File dir;

	private LookerStandInServer server;

	@BeforeEach
	void startServer() throws Exception
	{
		server = new LookerStandInServer(resource("looker/looker-data.json"), 0).start();
	}

	@AfterEach
	void stopServer()
	{
		server.stop();
	}

	private Map<String, String> options(String... more)
	{
		// Base entries go in first, so a pair in "more" with the same name replaces them; for
		// example, "Client secret" becomes "wrong" in the refusal test.
		Map<String, String> options = new HashMap<>();
		options.put("Server URL", server.getUrl());
		options.put("Client id", "ada-key");
		options.put("Client secret", "ada-secret");
		// Pairs are read two at a time, so "more" must have an even length.
		for (int i = 0; i < more.length; i += 2)
			options.put(more[i], more[i + 1]);
		return options;
	}

	private MIRDirectoryStructureModel run(File models, Map<String, String> options) throws MIRException
	{
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", models, options));
		// The bridge must return true before the main multi-model file is loaded as the root of
		// the structure.
		return (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
	}

	private static MIRModel model(File models, MIRStoreContent content) throws MIRException
	{
		// Loads the model that the run wrote for that content, through a manager opened on the
		// same models folder.
		return new MIRMixManager(models).loadModel(content);
	}

	private static String path(MIRObject content)
	{
		StringBuilder path = new StringBuilder(content.getName());
		// Walks up parent folders until there are none or the root structure is reached, putting
		// each name in front. For example, Sales overview in folder Sales inside Shared becomes
		// "Shared/Sales/Sales overview"; the root's own name is left out. The cast requires a
		// store content.
		for (MIRFolder f = ((MIRStoreContent) content).getFolder(); f != null && !(f instanceof MIRDirectoryStructureModel); f = f.getFolder())
			path.insert(0, f.getName() + "/");
		return path.toString();
	}

	/** "client -> supplier" for each connection between contents. */
	private static List<String> connections(MIRDirectoryStructureModel root)
	{
		// Sorting makes the comparison independent of the order in which connections are listed.
		return all(root, MIRConnection.class).stream().map(c -> c.getClientContent().getName() + " -> " + c.getSupplierStoreContent().getName())
				.sorted().collect(Collectors.toList());
	}

	private static List<String> sources(MIRFeature feature)
	{
		// Names of the source features of the one feature map whose destination is this feature.
		return names(List.copyOf(feature.getDestinationOfFeatureMap().getSourceFeatures()));
	}

	@Test
	void runImportsModelsLooksAndDashboardsWithTheirLineage() throws Exception
	{
		File models = new File(dir, "models");
		MIRDirectoryStructureModel root = run(models, options());

		// Five contents across the Projects and Shared trees; paths rather than bare names show
		// which folder each content was placed in.
		assertEquals(List.of("Projects/ecommerce/The Look", "Projects/finance/Ledger", "Shared/Open invoices", "Shared/Sales/Revenue by buyer",
				"Shared/Sales/Sales overview"), all(root, MIRStoreContent.class).stream().map(LookerImportTest::path).sorted().collect(Collectors.toList()));
		// Each look or dashboard is linked as a client to the LookML model it reads, which is the
		// supplier.
		assertEquals(List.of("Open invoices -> Ledger", "Revenue by buyer -> The Look", "Sales overview -> The Look"), connections(root));

		// The LookML model: each view field reads a column of the table its explore names.
		MIRModel theLook = model(models, named(root, MIRStoreContent.class, "The Look"));
		MIRMeasure total = named(theLook, MIRMeasure.class, "Orders Total Amount");
		assertEquals(List.of("amount"), sources(total));
		// The source column must belong to table orders, the table the explore names.
		assertEquals("orders", ((MIRAttribute) total.getDestinationOfFeatureMap().getSourceFeatures().first()).getClassifier().getName());
		assertEquals(List.of("country"), sources(named(theLook, MIRFeature.class, "Users Country")));
		// A field defined on another field reads that field.
		assertEquals(List.of("Orders ID"), sources(named(theLook, MIRMeasure.class, "Orders Count")));

		// The look: its query's fields, read from the model's view fields, with the query's SQL.
		MIRModel look = model(models, named(root, MIRStoreContent.class, "Revenue by buyer"));
		MIRDataSet query = named(look, MIRDataSet.class, "Query #101");
		// Compared unsorted: the query's fields must keep their position order.
		assertEquals(List.of("orders.status", "users.email", "orders.total_amount"), names(query.getFeatureByPosition()));
		assertEquals(List.of("orders.total_amount"), sources(named(query, MIRFeature.class, "orders.total_amount")));
		// The query's SQL is the Operation of the first classifier map whose Operation starts with
		// SELECT. Falling back to "" makes the next assertion fail and print the empty SQL instead
		// of throwing.
		String sql = all(look, MIRClassifierMap.class).stream().map(m -> property(m, "Operation")).filter(o -> o != null && o.startsWith("SELECT")).findFirst().orElse("");
		assertTrue(sql.contains("SUM(orders.amount)") && sql.contains("LEFT OUTER JOIN public.users"), sql);
		// The look's modifier is imported from the server data.
		assertEquals("Bob Analyst", property(look, "Modifier"));
	}

	@Test
	void dashboardPlacesItsElementsByRowThenColumnAndHidesTheHiddenFields() throws Exception
	{
		File models = new File(dir, "models");
		MIRDirectoryStructureModel root = run(models, options());
		MIRModel dashboard = model(models, named(root, MIRStoreContent.class, "Sales overview"));

		MIRReportPage page = named(dashboard, MIRReportPage.class, "Newspaper 301");
		// Report fields are excluded, keeping the page's own elements. The Position property is
		// parsed as an integer so that, for example, 10 sorts after 9, which string order would
		// not do.
		List<String> placed = all(dashboard, MIRReportItem.class).stream().filter(i -> i.getParent() == page || page.getOwnedObjects().contains(i))
				.filter(i -> !(i instanceof MIRReportField)).sorted(Comparator.comparing(i -> Integer.valueOf(property(i, "Position"))))
				.map(MIRObject::getName).collect(Collectors.toList());
		assertEquals(List.of("About", "Buyers by country", "Revenue by buyer"), placed);
		// The bar chart hides users.count; the look shown through an element keeps all its fields.
		assertEquals(List.of("users.country"), names(named(dashboard, MIRReportItem.class, "Buyers by country").getOwnedObjects()));
		// All three fields of the embedded look are kept, in contrast with the chart above, which
		// drops the hidden one.
		assertEquals(3, named(dashboard, MIRReportItem.class, "Revenue by buyer").getOwnedObjects().size());
	}

	@Test
	void projectSubsetKeepsItsModelsAndTheReportsThatReadThem() throws Exception
	{
		// Filtering to project finance keeps its model Ledger and the look that reads it; contents
		// of ecommerce go.
		MIRDirectoryStructureModel root = run(new File(dir, "models"), options("Projects", "finance"));
		assertEquals(List.of("Ledger", "Open invoices"), names(all(root, MIRStoreContent.class)).stream().sorted().collect(Collectors.toList()));
		assertEquals(List.of("Open invoices -> Ledger"), connections(root));
	}

	@Test
	void aServerWithoutApi40IsReadThroughApi31AndItsSpaces() throws Exception
	{
		File data = new File(dir, "looker-31.json");
		String text = Files.readString(resource("looker/looker-data.json").toPath());
		// The edited list advertises only 3.1, so the import must fall back to that API and still
		// find the same five contents.
		Files.writeString(data.toPath(), text.replace("\"api_versions\": [\"3.1\", \"4.0\"]", "\"api_versions\": [\"3.1\"]"));
		// The current server is stopped first; the new server then becomes the one @AfterEach
		// stops.
		server.stop();
		server = new LookerStandInServer(data, 0).start();
		MIRDirectoryStructureModel root = run(new File(dir, "models"), options());
		assertEquals(List.of("Projects/ecommerce/The Look", "Projects/finance/Ledger", "Shared/Open invoices", "Shared/Sales/Revenue by buyer",
				"Shared/Sales/Sales overview"), all(root, MIRStoreContent.class).stream().map(LookerImportTest::path).sorted().collect(Collectors.toList()));
	}

	@Test
	void aTableNamedWithServerAndDatabaseIsReadByItsSchemaAndName() throws Exception
	{
		File data = new File(dir, "looker-server.json");
		String text = Files.readString(resource("looker/looker-data.json").toPath());
		// The finance table is renamed with server and database prefixes. The expected classifier
		// is still invoices, showing that only the last two parts are used as schema and name.
		Files.writeString(data.toPath(), text.replace("\"sql_table_name\": \"finance.invoices\"", "\"sql_table_name\": \"dw01.ledger.finance.invoices\""));
		server.stop();
		server = new LookerStandInServer(data, 0).start();
		File models = new File(dir, "models");
		MIRModel ledger = model(models, named(run(models, options()), MIRStoreContent.class, "Ledger"));
		MIRMeasure total = named(ledger, MIRMeasure.class, "Invoices Total");
		assertEquals(List.of("total"), sources(total));
		assertEquals("invoices", ((MIRAttribute) total.getDestinationOfFeatureMap().getSourceFeatures().first()).getClassifier().getName());
	}

	@Test
	void restoreReadsTheBackupWithoutTheServerAndReusesCachedReports() throws Exception
	{
		File backup = new File(dir, "backup");
		// The first run reads the server and writes the backup.
		MIRDirectoryStructureModel first = run(new File(dir, "first"), options("Miscellaneous", "-backup " + backup));
		// With the server stopped, the second run can only succeed from the backup.
		server.stop();

		File models = new File(dir, "second");
		// A different secret is accepted, so the restore does not sign in with the credentials.
		MIRDirectoryStructureModel second = run(models, options("Miscellaneous", "-restore " + backup, "Client secret", "not-checked"));
		assertEquals(names(all(first, MIRStoreContent.class)), names(all(second, MIRStoreContent.class)));
		assertEquals(connections(first), connections(second));
		// The dashboard model comes from the cache, copied in as the content's model.
		assertFalse(all(model(models, named(second, MIRStoreContent.class, "Sales overview")), MIRDataSet.class).isEmpty());
		assertFalse(all(model(models, named(second, MIRStoreContent.class, "The Look")), MIRMeasure.class).isEmpty());
	}

	@Test
	void testAndBrowseSignInAndListTheContentsWithoutModels() throws Exception
	{
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", new File(dir, "t"), options()));
		File browsed = new File(dir, "browse");
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "", browsed, options()));
		MIRDirectoryStructureModel root = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(browsed));
		// Browse lists all five contents, like a full run does.
		assertEquals(5, all(root, MIRStoreContent.class).size());
		// Only main.xml is written; browse creates no per-content model files.
		assertEquals(List.of("main.xml"), List.of(browsed.list()));
	}

	@Test
	void wrongSecretOrMissingOptionIsRefused() throws Exception
	{
		MIRException wrong = assertThrows(MIRException.class,
				() -> BridgeRunner.execute(INTERFACE, "run", "", new File(dir, "a"), options("Client secret", "wrong")));
		// Sign-in failure is reported with the HTTP 401 status in the message.
		assertTrue(wrong.getMessage().contains("401"), wrong.getMessage());
		// The wrong secret itself must not appear in the message.
		assertFalse(wrong.getMessage().contains("wrong"), "the secret is kept out of messages");

		Map<String, String> noUrl = options();
		noUrl.remove("Server URL");
		// Without a server URL even the test operation is refused.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", new File(dir, "b"), noUrl));
	}
}
