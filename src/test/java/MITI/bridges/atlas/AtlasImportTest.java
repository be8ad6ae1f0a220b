/*
 * Runs the Atlas import bridge against a local HTTP server loaded from a JSON lineage fixture,
 * then loads each data-integration design content of the multi-model output as a MIRDiModel keyed
 * by its name. run() takes the output folder name and extra option pairs on top of the URL and
 * admin login. columnLineage() flattens each SQL query's feature maps into
 * "destination=table.column" text. The tests cover search and DSL entity filters, lineage
 * direction, ignoring deleted entities, backup and restore with the server stopped, and login and
 * URL errors.
 */
package MITI.bridges.atlas;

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
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.atlas.AtlasStandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The Atlas import against the stand-in Atlas server holding a hdfs path, hive tables, a sqoop
 * data store and the hive and sqoop processes between them (src/test/resources/atlas).
 */
class AtlasImportTest
{
	/**
	 * Bridge class name passed to BridgeRunner.execute.
	 */
	private static final String INTERFACE = "MITI.bridges.atlas.MIRAtlasImportInterface";

	@TempDir
	File dir;

	private AtlasStandInServer server;

	@BeforeEach
	void startServer() throws Exception
	{
		// Port 0 lets the server pick a free port; getUrl reports it.
		server = new AtlasStandInServer(resource("atlas/atlas-lineage.json"), 0).start();
	}

	@AfterEach
	void stopServer()
	{
		server.stop();
	}

	/** Runs the import with the server's URL and admin login plus the options, and reads each process model by its content name. */
	private Map<String, MIRDiModel> run(String models, String... options) throws MIRException
	{
		// Base options for every run; extra pairs are applied after them, so they can replace
		// these values.
		Map<String, String> values = new HashMap<>(Map.of("URL", server.getUrl(), "Login", "admin", "Password", "admin"));
		for (int i = 0; i < options.length; i += 2)
			values.put(options[i], options[i + 1]);
		// Each run gets its own folder name, so a test that runs twice keeps both outputs apart.
		File out = new File(dir, models);
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", out, values));
		MIRMixManager manager = new MIRMixManager(out);
		MIRDirectoryStructureModel structure = manager.loadDirectoryStructure();
		Map<String, MIRDiModel> processes = new TreeMap<>();
		for (MIRDiDesignContent content : all(structure, MIRDiDesignContent.class))
			processes.put(content.getName(), (MIRDiModel) manager.loadModel(content));
		return processes;
	}

	/** Each feature map of the query: its destination column from its source columns (table.column). */
	private static Map<String, String> columnLineage(MIRSqlQuery query)
	{
		// Destination name maps to its sorted source columns in a TreeMap; if two maps share a
		// destination, their lists are joined with ";", e.g. {name=customers.name,
		// total=orders.amount}.
		return all(query, MIRFeatureMap.class).stream().collect(Collectors.toMap(m -> m.getDestinationFeature().getName(),
				m -> m.getSourceFeatures().stream().map(f -> f.getClassifier().getName() + "." + f.getName()).sorted().collect(Collectors.joining(",")),
				(a, b) -> a + ";" + b, TreeMap::new));
	}

	@Test
	void processesFoundFromTheSearchBecomeModelsWithTheirInputsAndOutputs() throws Exception
	{
		// The plain search "sales" brings all four processes.
		Map<String, MIRDiModel> processes = run("models", "Entities filter", "sales");
		assertEquals("[p1f0-load-orders, p2f0-import-customers, p3f0-summarize, p4f0-archive]", processes.keySet().toString());

		MIRSqlQuery summary = named(processes.get("p3f0-summarize"), MIRSqlQuery.class, "order_summary");
		assertEquals("{name=customers.name, total=orders.amount}", columnLineage(summary).toString());
		assertEquals("[customers, orders]", names(new ArrayList<>(summary.getInputTransformationDataSets())).stream().sorted().collect(Collectors.toList()).toString());
		// The query table keeps the entity's identifier as its NativeId.
		assertEquals("t1f0-orders", property(named(processes.get("p3f0-summarize"), MIRQueryTable.class, "orders"), "NativeId"));

		MIRSqlQuery load = named(processes.get("p1f0-load-orders"), MIRSqlQuery.class, "orders");
		// The load process has a single input, the HDFS path, whose data package is the directory
		// "/data/raw".
		MIRQueryTable file = (MIRQueryTable) load.getInputTransformationDataSets().first();
		assertEquals("/data/raw", file.getConnectionDataPackage().getName());
		// This process has no column-level detail, so the whole table maps as "*" from orders.*.
		assertEquals("{*=orders.*}", columnLineage(load).toString());

		MIRSqlQuery sqoop = named(processes.get("p2f0-import-customers"), MIRSqlQuery.class, "customers");
		MIRQueryTable source = (MIRQueryTable) sqoop.getInputTransformationDataSets().first();
		assertEquals("CUSTOMERS", source.getName());
		assertEquals("CRM", source.getConnectionDataPackage().getName());
		assertEquals("{CITY=CUSTOMERS.CITY, ID=CUSTOMERS.ID, NAME=CUSTOMERS.NAME}", columnLineage(sqoop).toString());

		// Deleted entities are kept by default and marked by the "_DELETED" suffix on their
		// physical name.
		assertEquals("orders_2019_DELETED", property(named(processes.get("p4f0-archive"), MIRQueryTable.class, "orders_2019"), "PhysicalName"));
	}

	@Test
	void aDslQueryWithInputLineageTakesOnlyTheProcessesUpstream() throws Exception
	{
		// INPUT lineage from order_summary keeps p3, which writes it, and p1 and p2, which produce
		// p3's inputs.
		Map<String, MIRDiModel> processes = run("models", "Entities filter", "hive_table where name='order_summary'", "Lineage direction", "INPUT");
		assertEquals("[p1f0-load-orders, p2f0-import-customers, p3f0-summarize]", processes.keySet().toString());
		// OUTPUT lineage from orders keeps p3, which reads it, and p4, which archives it.
		Map<String, MIRDiModel> downstream = run("down", "Entities filter", "hive_table where name='orders'", "Lineage direction", "OUTPUT");
		assertEquals("[p3f0-summarize, p4f0-archive]", downstream.keySet().toString());
	}

	@Test
	void ignoringDeletedEntitiesDropsTheProcessWritingOnlyADeletedTable() throws Exception
	{
		// "-ignore.deleted" drops p4, which writes only the deleted table, and p2, which this
		// search does not reach.
		Map<String, MIRDiModel> processes = run("models", "Entities filter", "orders", "Miscellaneous", "-ignore.deleted");
		assertEquals("[p1f0-load-orders, p3f0-summarize]", processes.keySet().toString());
	}

	@Test
	void aBackupRestoresTheSameProcessesWithoutTheServer() throws Exception
	{
		File backup = new File(dir, "backup");
		// The backup folder is created before the run.
		backup.mkdirs();
		Map<String, MIRDiModel> live = run("live", "Entities filter", "sales", "Miscellaneous", "-backup " + backup.getPath());
		// Stopping the server means the restore below can only read the backup files.
		server.stop();
		// "-restore.dir" reads the entities from the backup folder instead of the URL.
		Map<String, MIRDiModel> restored = run("restored", "Entities filter", "sales", "Miscellaneous", "-restore.dir " + backup.getPath());
		assertEquals(live.keySet(), restored.keySet());
		assertEquals(columnLineage(named(live.get("p3f0-summarize"), MIRSqlQuery.class, "order_summary")),
				columnLineage(named(restored.get("p3f0-summarize"), MIRSqlQuery.class, "order_summary")));
	}

	@Test
	void aWrongPasswordOrAMissingUrlStopsTheImport()
	{
		File out = new File(dir, "models");
		// A wrong password fails the "run" action.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "run", "", out,
				Map.of("URL", server.getUrl(), "Login", "admin", "Password", "wrong", "Entities filter", "sales")));
		// Without a URL the "test" action fails with a message naming the URL option.
		MIRException missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", out, Map.of("Login", "admin")));
		assertTrue(missing.getMessage().contains("URL"), missing.getMessage());
		// Neither failure leaves a multi-model file in the output folder.
		assertTrue(!MIRMixManager.getMultiModelFile(out).exists());
	}
}
