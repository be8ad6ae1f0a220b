/*
 * Tests the Informatica Cloud import end to end against an InformaticaCloudStandInServer. The
 * server is started from cloud.json before each test and stopped after it. execute runs one bridge
 * operation into a models folder named after the operation and path, so different calls within a
 * test do not overwrite each other, and returns a MIRMixManager for reading the results. options
 * holds the URL and credentials, and tests add or change entries before they call execute.
 */
package MITI.bridges.InformaticaCloud;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRWriterTransformation;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.informaticacloud.InformaticaCloudStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** The Informatica Cloud import against the stand-in service, its task XML read by the PowerCenter XML import. */
class InformaticaCloudImportTest
{
	private static final String INTERFACE = "MITI.bridges.InformaticaCloud.Import.InformaticaCloudInterface";

	@TempDir
	File dir;

	private InformaticaCloudStandInServer server;
	private final Map<String, String> options = new HashMap<>();

	@BeforeEach
	void start() throws Exception
	{
		// The server URL is read back after start and passed to the bridge as its URL option.
		server = new InformaticaCloudStandInServer(resource("informaticacloud/cloud.json"), 0).start();
		options.putAll(Map.of("URL", server.getUrl(), "Username", "etl@example.com", "Password", "secret"));
	}

	@AfterEach
	void stop()
	{
		server.stop();
	}

	private MIRMixManager execute(String operation, String path) throws Exception
	{
		// The folder name joins the operation and the path, so browse with Projects gives
		// browseProjects. Two calls with the same pair would share one folder.
		File models = new File(dir, operation + path);
		assertTrue(BridgeRunner.execute(INTERFACE, operation, path, models, options));
		return new MIRMixManager(models);
	}

	private static String sources(MIRFeature feature)
	{
		// Unlike sources in the Developer test, this expects a feature map to exist. It joins the
		// source names with commas in stream order, for example "EXP.TAX".
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		return map.getSourceFeatures().stream().map(f -> ((MIRTransformation) f.getParent().getParent()).getName() + "." + f.getName())
				.collect(Collectors.joining(","));
	}

	@Test
	void importPlacesEachTaskWithItsMappingAndStoresUnderItsProjectAndFolder() throws Exception
	{
		MIRMixManager models = execute("run", "");
		MIRDirectoryStructureModel structure = models.loadDirectoryStructure();
		// Projects become the top-level folders, each with native type PROJECT.
		assertEquals(List.of("Finance", "Sales"), names(List.copyOf(structure.getFolderContents())));
		MIRFolder sales = named(structure, MIRFolder.class, "Sales");
		assertEquals("PROJECT", sales.getNativeType());
		MIRFolder workflows = named(named(sales, MIRFolder.class, "Loads"), MIRFolder.class, "Workflows");
		// the tasks writing to the warehouse, whose connection name holds a '$' that the task XML takes as it is
		assertEquals(List.of("mt_load_orders", "st_customers"), names(all(workflows, MIRDiDesignContent.class)));

		MIRDiDesignContent mapping = named(sales, MIRDiDesignContent.class, "m_orders");
		// the task's workflow runs the mapping, whose generated connection names became the connections' own
		assertEquals("m_orders", named(workflows, MIRDiDesignContent.class, "mt_load_orders").getClientOfDiEmbeddings().first().getSupplierDiDesignContent().getName());
		assertEquals(Set.of("Shop DB", "FACT_ORDERS"), Set.copyOf(names(List.copyOf(mapping.getClientOfConnections()))));
		// The model of the mapping content is loaded so the writer's TAX field can be followed
		// back to EXP.
		MIRDiModel model = (MIRDiModel) models.loadModel(mapping);
		assertEquals("EXP.TAX", sources(named(all(model, MIRWriterTransformation.class).get(0), MIRFeature.class, "TAX")));
		// Store content Shop DB holds both source tables.
		assertEquals(Set.of("CUSTOMERS", "ORDERS"), Set.copyOf(names(all(models.loadModel(named(sales, MIRStoreContent.class, "Shop DB")), MIRClass.class))));
		// In Finance, the second design content listed is pc_ledger.
		assertEquals(List.of("pc_ledger"), names(all(named(structure, MIRFolder.class, "Finance"), MIRDiDesignContent.class)).subList(1, 2));
	}

	@Test
	void aTaskNameWithADollarSignIsImportedWithItsParameterFile() throws Exception
	{
		File json = new File(dir, "cloud.json");
		// The task is renamed to contain a dollar sign, and the server is restarted on the edited
		// JSON. Its URL can change with the restart, so it is set again.
		Files.writeString(json.toPath(), Files.readString(resource("informaticacloud/cloud.json").toPath()).replace("mt_load_orders", "mt_load_$orders"));
		server.stop();
		server = new InformaticaCloudStandInServer(json, 0).start();
		options.put("URL", server.getUrl());
		// The parameter file sits several folders down and names the task as
		// [Sales].[Loads].[mt_load_$orders]. The bridge is given only the top params folder.
		File params = new File(dir, "params/Local/Agent01/params/orders.param");
		params.getParentFile().mkdirs();
		Files.writeString(params.toPath(), "[Sales].[Loads].[mt_load_$orders]\n$$RATE=0.2\n");
		options.put("Parameter files directory", new File(dir, "params").getPath());

		MIRDirectoryStructureModel structure = execute("run", "").loadDirectoryStructure();
		MIRFolder workflows = named(named(named(structure, MIRFolder.class, "Sales"), MIRFolder.class, "Loads"), MIRFolder.class, "Workflows");
		// The renamed task must arrive under its exact name, dollar sign included.
		assertEquals(List.of("mt_load_$orders", "st_customers"), names(all(workflows, MIRDiDesignContent.class)));
	}

	@Test
	void browseListsTheUserProjectsOrTheirTasks() throws Exception
	{
		// Browsing with path Projects lists the projects as folders.
		MIRDirectoryStructureModel projects = execute("browse", "Projects").loadDirectoryStructure();
		assertEquals(Set.of("Sales", "Finance"), Set.copyOf(names(List.copyOf(projects.getFolderContents()))));
		options.put("Projects", "Sales");
		// With Projects set to Sales, browsing Subset lists that project's tasks. Their native ids
		// take the form project/folder/type/name.
		MIRDirectoryStructureModel tasks = execute("browse", "Subset").loadDirectoryStructure();
		assertEquals("Sales/Loads/MappingTask/mt_load_orders", named(tasks, MIRStoreContent.class, "mt_load_orders").getNativeId());
		// Exactly two task entries are listed.
		assertEquals(2, all(tasks, MIRStoreContent.class).size());
	}

	@Test
	void theSubsetAndTypeSelectTasksAndBadCredentialsOrSubsetsAreRefused() throws Exception
	{
		// The subset mixes a Sales entry with a Marketing entry, and Object Types keeps only
		// mapping tasks. Among content names starting with mt_, st_ or pc_, only mt_load_orders
		// may remain.
		options.put("Subset", "Sales/Loads/Mapping Task/*;Marketing/*");
		options.put("Object Types", "Mapping Task");
		MIRDirectoryStructureModel structure = execute("run", "").loadDirectoryStructure();
		assertEquals(List.of("mt_load_orders"), names(all(structure, MIRDiDesignContent.class)).stream()
				.filter(n -> n.startsWith("mt_") || n.startsWith("st_") || n.startsWith("pc_")).collect(Collectors.toList()));

		// A subset naming only Marketing makes the run fail. The path x gives that run a models
		// folder of its own.
		options.put("Subset", "Marketing/*");
		assertThrows(MIRException.class, () -> execute("run", "x"));
		// A wrong password makes the test operation throw.
		options.put("Password", "wrong");
		assertThrows(MIRException.class, () -> execute("test", ""));
	}
}
