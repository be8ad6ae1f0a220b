/*
 * Runs the ThoughtSpot import bridge against a local HTTP server that is started fresh for each
 * test from a JSON repository, then reads the multi-model output back through MIRMixManager. run()
 * executes the "run" action and maps each stored content's name to its loaded model in a TreeMap,
 * so key sets print sorted and can be compared as strings. sources() and browsed() flatten lineage
 * and browse results into sorted text for the same reason. The tests cover lineage through the
 * business model, answers and pinboards, sticker and group filters, browsing those filters, and
 * refusing a bad login.
 */
package MITI.bridges.ThoughtSpot;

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
import MITI.sdk.MIRClass;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRReportAttribute;
import MITI.sdk.MIRReportChart;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.thoughtspot.ThoughtSpotStandInServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The ThoughtSpot import against the stand-in server holding two logical tables joined by a
 * relationship, a worksheet over them, two answers and a pinboard, two users and two groups
 * (src/test/resources/thoughtspot).
 */
class ThoughtSpotImportTest
{
	/**
	 * Bridge class name passed to BridgeRunner.execute.
	 */
	private static final String INTERFACE = "MITI.bridges.ThoughtSpot.bi.Import.MIRThoughtSpotBiImportInterface";

	@TempDir
	File dir;

	private ThoughtSpotStandInServer server;

	@BeforeEach
	void startServer() throws Exception
	{
		// Points the bridge cache at a per-test folder; stopServer clears the property so it does
		// not leak into other tests in the JVM.
		System.setProperty("mimb.cache.dir", new File(dir, "cache").getPath());
		// Port 0 lets the server take a free port, and getUrl reports the actual address.
		server = new ThoughtSpotStandInServer(resource("thoughtspot/thoughtspot-repository.json"), 0).start();
	}

	@AfterEach
	void stopServer()
	{
		server.stop();
		System.clearProperty("mimb.cache.dir");
	}

	/**
	 * The extra arguments are read as key/value pairs, so an odd count throws
	 * ArrayIndexOutOfBoundsException; a later pair replaces an earlier value for the same key.
	 */
	private Map<String, String> options(String user, String password, String... more)
	{
		Map<String, String> values = new HashMap<>(Map.of("Server URL", server.getUrl(), "Login User", user, "Login password", password));
		for (int i = 0; i < more.length; i += 2)
			values.put(more[i], more[i + 1]);
		return values;
	}

	/** Runs the import and reads the model of each content by its name. */
	private Map<String, MIRModel> run(Map<String, String> options) throws MIRException
	{
		// Every call writes to the same "models" folder, which the filter test reuses three times.
		File out = new File(dir, "models");
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", out, options));
		MIRMixManager manager = new MIRMixManager(out);
		MIRDirectoryStructureModel structure = manager.loadDirectoryStructure();
		// A TreeMap sorts the contents by name, so keySet().toString() gives a fixed order for the
		// string assertions.
		Map<String, MIRModel> models = new TreeMap<>();
		for (MIRStoreContent content : all(structure, MIRStoreContent.class))
			models.put(content.getName(), manager.loadModel(content));
		return models;
	}

	private static String sources(MIRFeature feature)
	{
		// Gives "" when no feature map targets the feature; otherwise it gives the source features
		// as Classifier.Feature, sorted and comma-joined, e.g. "ORDERS_T.AMOUNT".
		return feature.getDestinationOfFeatureMap() == null ? "" : feature.getDestinationOfFeatureMap().getSourceFeatures().stream()
				.map(f -> f.getClassifier().getName() + "." + f.getName()).sorted().collect(Collectors.joining(","));
	}

	@Test
	void theBusinessModelAnswersAndPinboardsBecomeContentsWithTheirLineage() throws Exception
	{
		Map<String, MIRModel> models = run(options("tsadmin", "admin"));
		// The admin user sees all five contents, listed here in TreeMap order.
		assertEquals("[Business Data Model, Order Count, RETAIL, Revenue by Customer, Sales Pinboard]", models.keySet().toString());

		MIRModel business = models.get("Business Data Model");
		MIRDimension orders = named(business, MIRDimension.class, "ORDERS");
		assertEquals("PUBLIC", orders.getNamespace().getName());
		assertEquals("ORDERS_T.AMOUNT", sources(orders.getFeature("Amount")));
		// Lineage goes through two levels: the worksheet's Revenue reads ORDERS.Amount, which in
		// turn reads ORDERS_T.AMOUNT.
		assertEquals("ORDERS.Amount", sources(named(business, MIRDimension.class, "Sales Worksheet").getFeature("Revenue")));
		assertEquals("CUSTOMERS_T", named(business, MIRClass.class, "CUSTOMERS_T").getName());
		MIRJoin join = named(business, MIRJoin.class, "Order Customer");
		// Keeps only the roles of this join and lists the classifiers they point at.
		assertEquals("[CUSTOMERS, ORDERS]", all(business, MIRJoinRole.class).stream().filter(r -> r.getJoin() == join)
				.map(r -> r.getClassifier().getName()).sorted().collect(Collectors.toList()).toString());
		assertEquals("CUSTOMERS.Customer Id,ORDERS.Customer Id", sources(join.getFeature("Order Customer")));

		MIRModel answer = models.get("Revenue by Customer");
		assertEquals("Ann Analyst", property(answer, "Author"));
		assertEquals("Administrator", property(answer, "Modifier"));
		assertEquals("Business Data Model.Amount", sources(named(answer, MIRReportAttribute.class, "Revenue")));
		// The answer's filter condition reads the worksheet column, not the logical table column.
		assertEquals("Sales Worksheet.Revenue", sources(named(answer, MIRCondition.class, "Revenue > 100")));
		assertEquals("[Revenue chart, Table]", names(all(answer, MIRReportChart.class)).stream().sorted().collect(Collectors.toList()).toString());

		MIRModel pinboard = models.get("Sales Pinboard");
		assertEquals("[Revenue chart]", names(all(pinboard, MIRReportChart.class)).toString());
		MIRReportPage overview = named(pinboard, MIRReportPage.class, "Overview");
		// The Overview page references both the embedded answer and the chart through its
		// ReferencedReportItem links.
		assertEquals("[Revenue by Customer, Revenue chart]", names(overview.getLinkMap().get("ReferencedReportItem")).stream().sorted().collect(Collectors.toList()).toString());
	}

	@Test
	void stickerAndGroupFiltersSelectTheAnswersAndPinboards() throws Exception
	{
		// Stickers are separated by "; "; the sticker that does not exist is skipped rather than
		// refused.
		Map<String, MIRModel> tagged = run(options("ann", "ann", "Sticker filter", "finance; no such sticker"));
		assertEquals("[Business Data Model, RETAIL, Revenue by Customer, Sales Pinboard]", tagged.keySet().toString());
		Map<String, MIRModel> byGroup = run(options("ann", "ann", "Group filter", "Administrator"));
		// The business model and RETAIL are present in every filtered run; the filters select only
		// answers and pinboards.
		assertEquals("[Business Data Model, Order Count, RETAIL]", byGroup.keySet().toString());
		Map<String, MIRModel> either = run(options("ann", "ann", "Group filter", "Administrator", "Sticker filter", "finance"));
		// With both filters the result is the union of the two selections above.
		assertEquals("[Business Data Model, Order Count, RETAIL, Revenue by Customer, Sales Pinboard]", either.keySet().toString());
	}

	@Test
	void browsingTheFiltersListsStickersAndGroups() throws Exception
	{
		File out = new File(dir, "browse");
		// The third argument names the option whose values the browse lists.
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "Sticker filter", out, options("tsadmin", "admin")));
		assertEquals("[finance]", browsed(out, "Sticker"));
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "Group filter", out, options("tsadmin", "admin")));
		assertEquals("[Administrator, Sales Analysts]", browsed(out, "Group"));
	}

	/** The names of the folders of the native type that the browse result lists. */
	private static String browsed(File out, String nativeType) throws MIRException
	{
		// Keeps only folders whose NativeType matches, e.g. "Sticker" or "Group", and lists their
		// sorted names.
		return all(new MIRMixManager(out).loadDirectoryStructure(), MIRFolder.class).stream().filter(f -> nativeType.equals(property(f, "NativeType")))
				.map(MIRFolder::getName).sorted().collect(Collectors.toList()).toString();
	}

	@Test
	void aWrongPasswordIsRefused() throws Exception
	{
		// The right password passes the "test" action, so the failure below comes from the
		// password alone.
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", dir, options("tsadmin", "admin")));
		MIRException e = assertThrows(MIRException.class, () -> run(options("tsadmin", "wrong")));
		// The error carries the server's HTTP 401 status, and no multi-model file is left in the
		// output folder.
		assertTrue(e.getMessage().contains("401"), e.getMessage());
		assertTrue(!MIRMixManager.getMultiModelFile(new File(dir, "models")).exists());
	}
}
