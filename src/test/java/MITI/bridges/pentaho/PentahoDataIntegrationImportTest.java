/*
 * Runs the Pentaho Data Integration import bridge on a folder of GraphML lineage files and checks
 * the models it writes. Each test swaps the global logger for one that records events, then
 * restores the original afterwards. importLineage runs the bridge into a models folder under the
 * per-test temp directory and hands back a manager over it. model finds a content by type and name
 * in the saved directory structure and loads its model file. Several tests copy a resource lineage
 * file into their own folder layout, and some splice extra GraphML into it before importing.
 */
package MITI.bridges.pentaho;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The Pentaho Data Integration import of a folder of lineage GraphML files. */
class PentahoDataIntegrationImportTest
{
	/**
	 * Class name passed to BridgeRunner.execute, which runs its "run" operation; every import in
	 * this class goes through it.
	 */
	private static final String INTERFACE = "MITI.bridges.pentaho.di.MIRPentahoDataIntegrationImportInterface";

	/**
	 * JUnit injects an empty directory for each test, so each import writes into a folder that
	 * starts empty.
	 */
	@TempDir
	File dir;

	/**
	 * Filled by the logger installed in fresh; the warning test searches it for a code and a node
	 * id.
	 */
	private final List<LogEvent> events = new ArrayList<>();
	/**
	 * Captured when the test instance is built, before fresh replaces the global logger, so
	 * restore can put the original back for later tests.
	 */
	private final MIRLogger logger = MIRLogger.getLogger();

	@BeforeEach
	void fresh()
	{
		MIRLogger.setLogger(new MIRLogger() {
			@Override
			public void log(LogEvent event) { events.add(event); }
		});
	}

	@AfterEach
	void restore()
	{
		MIRLogger.setLogger(logger);
	}

	/**
	 * The bridge takes its parameters by name; an empty "Content" imports every file, as the first
	 * test shows. assertTrue fails the test when execute returns false. Models are only read from
	 * disk when the returned manager is asked for them.
	 */
	private MIRMixManager importLineage(File lineage, String content) throws Exception
	{
		File models = new File(dir, "models");
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", models, Map.of("Lineage directory", lineage.getPath(), "Content", content)));
		return new MIRMixManager(models);
	}

	/**
	 * Returns the first content of the given type whose name matches exactly, loading
	 * content<id>.xml and attaching it to that content. A missing name fails the test with an
	 * AssertionError rather than returning null.
	 */
	private static MIRDiModel model(MIRMixManager models, Class<? extends MIRContent> type, String name) throws Exception
	{
		MIRDirectoryStructureModel structure = models.loadDirectoryStructure();
		for (MIRContent content : all(structure, type))
			if (content.getName().equals(name))
				return (MIRDiModel) models.loadModel(content);
		throw new AssertionError("no " + name);
	}

	@Test
	void importBuildsTheJobItsTransformationAndTheStoresOfTheLatestVersion() throws Exception
	{
		MIRMixManager models = importLineage(resource("pentaho/lineage"), "");
		MIRDirectoryStructureModel structure = models.loadDirectoryStructure();
		// Wrapping in a TreeSet makes the check ignore the order in which the structure lists its
		// stores.
		assertEquals(Set.of("MySQL dbhost shop", "MySQL dwhhost dwh"), new TreeSet<>(names(all(structure, MIRStoreContent.class))));

		MIRDiModel transformation = model(models, MIRDiRuntimeContent.class, "load_orders");
		// the newer of the two versions of daily_load names its writer "Write orders"
		assertEquals(Set.of("Read orders", "Write orders"), new TreeSet<>(names(all(transformation, MIRGenericConnectedTransformation.class))));
		assertEquals("FACT_ORDERS", all(transformation, MIRConnectionDataSet.class).get(0).getName());
		assertEquals(4, all(transformation, MIRFeatureMap.class).size());

		MIRDiModel job = model(models, MITI.sdk.MIRDiDesignContent.class, "daily_load");
		List<String> steps = names(all(job, MITI.sdk.MIRActivityStep.class));
		// Sorting through a TreeSet fixes the order and drops duplicates: "Run load orders" sorts
		// before "START" because 'R' comes before 'S'.
		assertEquals(List.of("Run load orders", "START"), new ArrayList<>(new TreeSet<>(steps)));
		// the hop from START to the transformation entry
		MITI.sdk.MIRStepReference hop = all(job, MITI.sdk.MIRStepReference.class).get(0);
		assertEquals("START", hop.getLinkMap().get("PredecessorStepElement").get(0).getName());
		assertEquals("Run load orders", hop.getLinkMap().get("SuccessorStepElement").get(0).getName());
	}

	@Test
	void contentSelectsOneFolderOrItemAndSkipsTheRest() throws Exception
	{
		File lineage = new File(dir, "lineage");
		copy("pentaho/lineage/sales/daily/1700000500000_daily_load.graphml", new File(lineage, "sales/daily/1700000500000_daily_load.graphml"));
		// The older daily_load file is copied under weekly with another name, so "weekly/" can
		// only match that copy.
		copy("pentaho/lineage/sales/daily/1700000000000_daily_load.graphml", new File(lineage, "sales/weekly/1700000000000_weekly_load.graphml"));
		MIRMixManager models = importLineage(lineage, "weekly/");
		// only the weekly file (the older content, whose writer is "Write orders v1") is read
		assertEquals(1, all(models.loadDirectoryStructure(), MITI.sdk.MIRDiDesignContent.class).size());
		assertTrue(names(all(model(models, MIRDiRuntimeContent.class, "load_orders"), MIRGenericConnectedTransformation.class)).contains("Write orders v1"));
	}

	@Test
	void anEdgeToAnUndefinedNodeIsReportedAndTheRestImported() throws Exception
	{
		File lineage = new File(dir, "lineage");
		File file = new File(lineage, "etl/run/1700000000000_daily_load.graphml");
		copy("pentaho/lineage/sales/daily/1700000500000_daily_load.graphml", file);
		// The appended edge points at the id "ghost", which no node defines; the import must log
		// MBI_PENTAHO_W0003 naming it and still build both steps of load_orders.
		String text = Files.readString(file.toPath()).replace("</graph>",
				"<edge id=\"x1\" source=\"s1\" target=\"ghost\"><data key=\"e13\">outputs</data></edge></graph>");
		Files.writeString(file.toPath(), text);
		MIRMixManager models = importLineage(lineage, "");
		assertTrue(events.stream().anyMatch(e -> "MBI_PENTAHO_W0003".equals(e.getCode()) && e.getText().contains("ghost")));
		assertEquals(2, all(model(models, MIRDiRuntimeContent.class, "load_orders"), MIRGenericConnectedTransformation.class).size());
	}

	@Test
	void aJobWhoseHopsLoopBackGetsEachEntryOnce() throws Exception
	{
		File lineage = new File(dir, "lineage");
		File file = new File(lineage, "sales/daily/1700000500000_daily_load.graphml");
		copy("pentaho/lineage/sales/daily/1700000500000_daily_load.graphml", file);
		// Adds a job entry je2 owned by j1, with hops je1 to je2 and back, forming a loop; the job
		// must gain one step, giving three steps and three step references in all.
		String text = Files.readString(file.toPath()).replace("</graph>",
				"<node id=\"je2\"><data key=\"n0\">Job Entry</data><data key=\"n1\">Wait</data><data key=\"n4\">Wait for</data></node>"
				+ "<edge id=\"x1\" source=\"j1\" target=\"je2\"><data key=\"e13\">contains</data></edge>"
				+ "<edge id=\"x2\" source=\"je1\" target=\"je2\"><data key=\"e13\">hops_to</data></edge>"
				+ "<edge id=\"x3\" source=\"je2\" target=\"je1\"><data key=\"e13\">hops_to</data></edge></graph>");
		Files.writeString(file.toPath(), text);
		MIRDiModel job = model(importLineage(lineage, ""), MITI.sdk.MIRDiDesignContent.class, "daily_load");
		assertEquals(List.of("Run load orders", "START", "Wait"), new ArrayList<>(new TreeSet<>(names(all(job, MITI.sdk.MIRActivityStep.class)))));
		assertEquals(3, all(job, MITI.sdk.MIRStepReference.class).size());
	}

	@Test
	void itemsOfTheSameNameInOtherFoldersAreAllImported() throws Exception
	{
		File lineage = new File(dir, "lineage");
		copy("pentaho/lineage/sales/daily/1700000500000_daily_load.graphml", new File(lineage, "sales/daily/1700000500000_daily_load.graphml"));
		copy("pentaho/lineage/sales/daily/1700000000000_daily_load.graphml", new File(lineage, "sales/weekly/1700000000000_daily_load.graphml"));
		// a second lineage folder whose "daily" folder merges with the first one's
		copy("pentaho/lineage/sales/daily/1700000000000_daily_load.graphml", new File(lineage, "finance/daily/1700000000000_ledger_load.graphml"));
		MIRDirectoryStructureModel structure = importLineage(lineage, "").loadDirectoryStructure();
		assertEquals(List.of("daily", "daily", "weekly"), all(structure, MITI.sdk.MIRDiDesignContent.class).stream()
				.map(c -> c.getParent().getName()).sorted().toList());
	}

	@Test
	void aSecondImportInTheSameProcessGetsItsOwnPostProcessing() throws Exception
	{
		File lineage = new File(dir, "lineage");
		copy("pentaho/lineage/sales/daily/1700000500000_daily_load.graphml", new File(lineage, "sales/daily/1700000500000_daily_load.graphml"));
		// a lineage file with nothing in it leaves an empty folder, which the post processor removes
		File empty = new File(lineage, "archive/old/1700000000000_retired.graphml");
		empty.getParentFile().mkdirs();
		// A GraphML document with an empty graph yields no objects, so its archive/old folders
		// hold nothing.
		Files.writeString(empty.toPath(), "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\"><graph id=\"g\"/></graphml>");
		importLineage(lineage, "");
		File second = new File(dir, "second");
		// The second run writes into its own directory; only the Pentaho and daily folders survive
		// there, so the empty folders were removed again on this run too.
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", second, Map.of("Lineage directory", lineage.getPath(), "Content", "")));
		assertEquals(List.of("Pentaho", "daily"), names(all(new MIRMixManager(second).loadDirectoryStructure(), MITI.sdk.MIRFolder.class)));
	}

	/**
	 * Creates the target's folders first; Files.copy without options throws if the target already
	 * exists.
	 */
	private static void copy(String resource, File to) throws Exception
	{
		to.getParentFile().mkdirs();
		Files.copy(resource(resource).toPath(), to.toPath());
	}
}
