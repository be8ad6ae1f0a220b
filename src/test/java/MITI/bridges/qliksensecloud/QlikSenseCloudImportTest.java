/*
 * Tests the cloud tenant import end to end against a local server started before each test on a
 * free port, serving qlik-data.json, and stopped after it. Each test builds its options with
 * options(), runs the bridge through BridgeRunner into its own folder under dir, then loads the
 * directory structure model written there. paths() flattens that model into sorted
 * "folder/.../name" strings and connections() into sorted "client -> supplier" strings, so a whole
 * tree is checked with one assertEquals. Runs never share output, and the restore test stops the
 * server early to show that a restore reads only the backup.
 */
package MITI.bridges.qliksensecloud;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.qlik.QlikCloudStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Qlik Sense Cloud import through its Interface, against the stand-in tenant serving
 * qlik-data.json: two spaces, two apps and two QVD data sets (one of them personal), listed two
 * to a page.
 */
class QlikSenseCloudImportTest
{
	/**
	 * Fully qualified class name passed to BridgeRunner.execute for every operation the tests use:
	 * run, test and browse.
	 */
	private static final String INTERFACE = "MITI.bridges.qliksensecloud.Import.MIRQlikSenseCloudImportInterface";

	/**
	 * JUnit gives each test a fresh directory, and every run writes its models into a distinct
	 * child of it.
	 */
	@TempDir
	File dir;

	private QlikCloudStandInServer server;

	@BeforeEach
	void startServer() throws Exception
	{
		// Port 0 lets the server bind any free port; getUrl() then reports the port it actually
		// chose.
		server = new QlikCloudStandInServer(resource("qlik/qlik-data.json"), 0).start();
	}

	@AfterEach
	void stopServer()
	{
		// The restore test already calls stop on this server, so in that test this is a second
		// stop.
		server.stop();
	}

	/**
	 * Starts from the server URL and a valid key, then applies the extra arguments as key/value
	 * pairs in order, so a later pair replaces an earlier one: options("API key", "wrong") swaps
	 * in a wrong key. The arguments must come in pairs; an odd count makes more[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private Map<String, String> options(String... more)
	{
		Map<String, String> options = new HashMap<>();
		options.put("Server URL", server.getUrl());
		options.put("API key", "qlik-api-key");
		for (int i = 0; i < more.length; i += 2)
			options.put(more[i], more[i + 1]);
		return options;
	}

	/**
	 * Asserts the run returned true, then loads the multi-model file the run wrote into models and
	 * casts its root model to a directory structure.
	 */
	private static MIRDirectoryStructureModel run(File models, Map<String, String> options) throws MIRException
	{
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", models, options));
		return (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
	}

	/**
	 * Builds each store content's path by prepending folder names while walking upward. Example:
	 * orders.qvd in folder QVDs in folder Sales yields "Sales/QVDs/orders.qvd"; the list is sorted
	 * so creation order never matters.
	 */
	private static List<String> paths(MIRDirectoryStructureModel root)
	{
		return all(root, MIRStoreContent.class).stream().map(c -> {
			StringBuilder path = new StringBuilder(c.getName());
			// The walk stops at root or at a null folder, so the root's own name never starts a
			// path.
			for (MIRFolder f = c.getFolder(); f != null && f != root; f = f.getFolder())
				path.insert(0, f.getName() + "/");
			return path.toString();
		}).sorted().collect(Collectors.toList());
	}

	private static List<String> connections(MIRDirectoryStructureModel root)
	{
		// Names only, sorted, so two imports compare equal whenever the same contents are linked,
		// whatever order they were created in.
		return all(root, MIRConnection.class).stream().map(c -> c.getClientContent().getName() + " -> " + c.getSupplierStoreContent().getName())
				.sorted().collect(Collectors.toList());
	}

	@Test
	void runImportsSpacesAppsAndDataSetsAndConnectsAppsToTheFilesTheyLoad() throws Exception
	{
		File models = new File(dir, "models");
		MIRDirectoryStructureModel root = run(models, options());

		// Only the part before the first ':' is checked, because the port that follows changes
		// with every run.
		assertEquals("127.0.0.1", root.getName().substring(0, root.getName().indexOf(':')));
		assertEquals(List.of("Finance/Apps/Budget", "Personal/QVDs/customers.qvd", "Sales/Apps/Sales analysis", "Sales/QVDs/orders.qvd"), paths(root));
		// The folder is named after the space while its NativeId property keeps the space's id.
		assertEquals("sp-sales", property(named(root, MIRFolder.class, "Sales"), "NativeId"));
		// Budget loads a file of the Finance space that is not a data set of the tenant.
		assertEquals(List.of("Sales analysis -> customers.qvd", "Sales analysis -> orders.qvd"), connections(root));

		MIRMixManager mix = new MIRMixManager(models);
		// The app's own model is loaded from the mix through its store content in the directory
		// structure.
		MIRModel app = mix.loadModel(named(root, MIRStoreContent.class, "Sales analysis"));
		assertEquals(List.of("OrderID", "CustomerID", "Amount"), names(named(app, MIRClass.class, "Orders").getFeatureByPosition()));
		// CustomerID keys Orders to Customers: each table holds it.
		assertEquals(List.of("CustomerID", "Country"), names(named(app, MIRClass.class, "Customers").getFeatureByPosition()));
		MIRFeature amount = named(app, MIRClass.class, "Orders").getFeature("Amount");
		// The feature map of Amount leads back to the file column OrderAmount, so lineage follows
		// the column through its rename.
		MIRAttribute source = (MIRAttribute) amount.getDestinationOfFeatureMap().getSourceFeatures().first();
		assertEquals("OrderAmount", source.getName());
		assertEquals("orders.qvd", source.getClassifier().getName());
		// The two store connections are named after the loaded file paths, and one of them carries
		// the space name "Sales:" before its path.
		assertEquals(List.of("DataFiles/customers.qvd", "Sales:DataFiles/orders.qvd"), names(List.copyOf(((MITI.sdk.MIRStoreModel) app).getStoreConnections())));

		MIRModel qvd = mix.loadModel(named(root, MIRStoreContent.class, "orders.qvd"));
		MIRFlatTextFile file = named(qvd, MIRFlatTextFile.class, "orders.qvd");
		assertEquals(List.of("OrderID", "CustomerID", "OrderAmount"), names(file.getFeatureByPosition()));
		// The file column's type comes from the data set itself, here DOUBLE.
		assertEquals("DOUBLE", file.getFeature("OrderAmount").getType().getName());
	}

	@Test
	void applicationsOptionSelectsBySpaceNamePatternOrItemsQuery() throws Exception
	{
		assertEquals(List.of("Personal/QVDs/customers.qvd", "Sales/Apps/Sales analysis"),
				paths(run(new File(dir, "a"), options("Applications", "Sales/*analysis;Personal"))));
		// A '^' before the item pattern leaves out what it matches, so the Sales space keeps only
		// orders.qvd and no other space is included.
		assertEquals(List.of("Sales/QVDs/orders.qvd"), paths(run(new File(dir, "b"), options("Applications", "Sales/^*analysis"))));
		// Items may be named either by ids ("sp-fin/app-budget") or by space and item names.
		assertEquals(List.of("Finance/Apps/Budget", "Sales/Apps/Sales analysis"), paths(run(new File(dir, "c"), options("Applications", "sp-fin/app-budget;Sales/Sales analysis"))));
		// A value beginning with '?' acts as an items query; resourceType=dataset keeps both data
		// sets and drops both apps.
		assertEquals(List.of("Personal/QVDs/customers.qvd", "Sales/QVDs/orders.qvd"), paths(run(new File(dir, "d"), options("Applications", "?resourceType=dataset"))));
	}

	@Test
	void restoreReadsTheBackupWithoutTheTenantAndAnAppWithoutLineageNeedsLogNotAvailable() throws Exception
	{
		File backup = new File(dir, "backup");
		// The -backup run imports normally and also saves the server's responses into the backup
		// folder.
		MIRDirectoryStructureModel first = run(new File(dir, "first"), options("Miscellaneous", "-backup " + backup));
		// With the server down, the next run can only succeed by reading the backup.
		server.stop();
		MIRDirectoryStructureModel restored = run(new File(dir, "second"), options("Miscellaneous", "-restore " + backup));
		assertEquals(paths(first), paths(restored));
		assertEquals(connections(first), connections(restored));

		// Without the saved lineage of Sales analysis, the app fails unless -log.notavailable is given.
		File index = new File(backup, "index.properties");
		// Drops every index entry whose key starts with the app's lineage request, so the backup
		// holds no answer for it.
		List<String> lines = Files.readAllLines(index.toPath()).stream().filter(l -> !l.startsWith("api/v1/apps/app-sales/data/lineage")).collect(Collectors.toList());
		Files.write(index.toPath(), lines);
		MIRDirectoryStructureModel strict = run(new File(dir, "strict"), options("Miscellaneous", "-restore " + backup + " -cache.clear"));
		// In the strict run Sales analysis is missing while the other three items still import.
		assertEquals(List.of("Finance/Apps/Budget", "Personal/QVDs/customers.qvd", "Sales/QVDs/orders.qvd"), paths(strict));
		File models = new File(dir, "lenient");
		// With -log.notavailable the app stays in the tree, but without its lineage it has no
		// connections, and its model keeps both tables yet has no store connections.
		MIRDirectoryStructureModel lenient = run(models, options("Miscellaneous", "-restore " + backup + " -log.notavailable -cache.clear"));
		assertEquals(paths(first), paths(lenient));
		assertEquals(List.of(), connections(lenient));
		MIRModel app = new MIRMixManager(models).loadModel(named(lenient, MIRStoreContent.class, "Sales analysis"));
		assertEquals(2, all(app, MIRClass.class).size());
		assertEquals(List.of(), all(app, MIRStoreConnection.class));
	}

	@Test
	void testAndBrowseListTheTenantAndAWrongKeyOrNoKeyIsRefused() throws Exception
	{
		// The test operation succeeds against the server with the valid key.
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", new File(dir, "t"), options()));
		File browsed = new File(dir, "browse");
		// Browsing the Applications option writes a directory structure that lists the same four
		// items a full run imports.
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "Applications", browsed, options()));
		assertEquals(List.of("Finance/Apps/Budget", "Personal/QVDs/customers.qvd", "Sales/Apps/Sales analysis", "Sales/QVDs/orders.qvd"),
				paths((MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(browsed))));

		// A wrong key makes the test operation throw MIRException rather than return false.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", new File(dir, "w"), options("API key", "wrong")));
		Map<String, String> noKey = options();
		noKey.remove("API key");
		// With no key at all, run fails the same way.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "run", "", new File(dir, "n"), noKey));
	}
}
