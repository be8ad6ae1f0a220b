/*
 * Exercises a diagram import bridge, its export bridge and a repository import over .dm1 files
 * kept in test resources. Each one runs through BridgeRunner.execute and then loads the folder it
 * wrote. Runs that give one model use ModelFiles.importModel. Runs that give several contents load
 * the directory structure with MIRMixManager and open each content by position. Round-trip tests
 * export an imported folder to a new file and import that file again, comparing class and
 * attribute names.
 */
package MITI.bridges.EmbarcaderoErStudio;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The ER/Studio bridges on a diagram of a logical model (Customer and Order) and a physical model
 * (CUSTOMER), and on a repository folder served by the stand-in cscript.exe (surefire points
 * SystemRoot, mimb.home and ERSTUDIO_REPOSITORY at stubs/home and the test repository).
 */
class ErStudioBridgesTest
{
	/**
	 * Each interface is passed by name to BridgeRunner.execute or importModel.
	 */
	private static final String IMPORT = "MITI.bridges.EmbarcaderoErStudio.Import.MIREmbarcaderoErStudioImportInterface";
	private static final String EXPORT = "MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioExportInterface";
	private static final String REPOSITORY = "MITI.bridges.EmbarcaderoErStudioRepository.Import.MIREmbarcaderoErStudioRepositoryImportInterface";

	/**
	 * JUnit gives each test a fresh temporary directory, so tests can reuse subfolder names such
	 * as "m".
	 */
	@TempDir
	File dir;

	private static String orders()
	{
		// The diagram sits inside the repository resource folder, which is why the repository
		// import also lists orders.dm1.
		return resource("erstudio/repository/orders.dm1").getPath();
	}

	@Test
	void logicalModelImportGivesEntitiesWithTheirAttributes() throws Exception
	{
		// Without a "Model selection" option, the import is expected to give the logical model.
		MIRStoreModel model = importModel(IMPORT, new File(dir, "m"), Map.of("File", orders()));
		assertEquals("Orders Logical", model.getName());
		// Classes come out in the order the expected list gives, Customer before Order.
		assertEquals(List.of("Customer", "Order"), names(all(model, MIRClass.class)));
		MIRClass customer = named(model, MIRClass.class, "Customer");
		// The logical entity keeps the physical table name CUSTOMER alongside its own name.
		assertEquals("CUSTOMER", customer.getPhysicalName());
		assertEquals("A person who orders.", customer.getDescription());
		assertEquals(List.of("Customer Id", "Email"), names(all(customer, MIRAttribute.class)));
		assertTrue(named(customer, MIRAttribute.class, "Email").getOptional());
	}

	@Test
	void physicalModelSelectionNamesTablesAndColumns() throws Exception
	{
		// Selecting the physical model gives table and column names instead of entity names.
		MIRStoreModel model = importModel(IMPORT, new File(dir, "m"), Map.of("File", orders(), "Model selection", "Physical model"));
		assertEquals("Orders Physical", model.getName());
		assertEquals(List.of("CUSTOMER"), names(all(model, MIRClass.class)));
		// all() searches the whole model, so this lists the columns of every table; there is only
		// one here.
		assertEquals(List.of("CUSTOMER_ID"), names(all(model, MIRAttribute.class)));
		// a physical model name the file does not have is refused by that name
		MIRException missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(IMPORT, "run", "", new File(dir, "x"),
				Map.of("File", orders(), "Model selection", "Physical model", "Physical model name", "Fleet Sybase")));
		// The refusal quotes the requested name, so the check looks for it in single quotes.
		assertTrue(missing.getMessage().contains("'Fleet Sybase'"), missing.getMessage());
	}

	@Test
	void allModelsGiveAContentPerModelAndExportTheFirst() throws Exception
	{
		File models = new File(dir, "m");
		// "All models" writes several contents, so importModel, which reads a single model file,
		// cannot be used here.
		assertTrue(BridgeRunner.execute(IMPORT, "run", "", models, Map.of("File", orders(), "Model selection", "All models")));
		MIRMixManager manager = new MIRMixManager(models);
		MIRDirectoryStructureModel diagram = manager.loadDirectoryStructure();
		assertEquals("Orders", diagram.getName());
		List<MIRStoreContent> contents = all(diagram, MIRStoreContent.class);
		assertEquals(List.of("Orders Logical", "Orders Physical"), names(contents));
		// Content 1 is the physical model, following the order asserted just above.
		assertEquals(List.of("CUSTOMER"), names(all(manager.loadModel(contents.get(1)), MIRClass.class)));

		File dm1 = new File(dir, "first.dm1");
		// The export reads the multi-content folder. The import back finds the logical classes, so
		// the first content is the one written.
		assertTrue(BridgeRunner.execute(EXPORT, "run", "", models, Map.of("File", dm1.getPath())));
		assertEquals(List.of("Customer", "Order"), names(all(importModel(IMPORT, new File(dir, "back"), Map.of("File", dm1.getPath())), MIRClass.class)));
	}

	@Test
	void entityUdpsWithoutADefaultImportWithTheirValues() throws Exception
	{
		// a date UDP and a text UDP of entities, neither with a default; the text one is set on the logical model's Vehicle
		File models = new File(dir, "m");
		// udps.dm1 holds the date and text properties described in the comment above.
		assertTrue(BridgeRunner.execute(IMPORT, "run", "", models,
				Map.of("File", resource("erstudio/udps.dm1").getPath(), "Model selection", "All models")));
		MIRMixManager manager = new MIRMixManager(models);
		List<MIRStoreContent> contents = all(manager.loadDirectoryStructure(), MIRStoreContent.class);
		// Content 0 is the logical model.
		MIRStoreModel logical = (MIRStoreModel) manager.loadModel(contents.get(0));
		assertEquals(List.of("Reviewed", "Steward"), names(all(logical, MIRPropertyType.class)));
		// Vehicle is expected to hold one property value, and it is the Steward text.
		MIRPropertyValue steward = all(named(logical, MIRClass.class, "Vehicle"), MIRPropertyValue.class).get(0);
		assertEquals("Ann", property(steward, "Value"));
	}

	@Test
	void fileThatIsNoDiagramIsRefused() throws Exception
	{
		File file = new File(dir, "notes.dm1");
		// Two plain text lines that do not follow the diagram format.
		Files.writeString(file.toPath(), "Some notes\nnot, a, diagram\n");
		// Only the exception type is checked, not its message.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(IMPORT, "run", "", new File(dir, "m"), Map.of("File", file.getPath())));
	}

	@Test
	void exportedDiagramImportsBackWithItsEntities() throws Exception
	{
		File models = new File(dir, "m");
		importModel(IMPORT, models, Map.of("File", orders()));
		File dm1 = new File(dir, "out.dm1");
		// Version "9.5" is expected to appear in the file header as 950.
		assertTrue(BridgeRunner.execute(EXPORT, "run", "", models, Map.of("File", dm1.getPath(), "Version", "9.5")));
		// The header lines end in CRLF.
		assertTrue(Files.readString(dm1.toPath()).startsWith("Version\r\nVersionId,Global_User_ID\r\n950,"));
		MIRStoreModel back = importModel(IMPORT, new File(dir, "back"), Map.of("File", dm1.getPath()));
		// The round trip keeps the classes, the physical name, the attributes and the optional
		// flag checked below.
		assertEquals(List.of("Customer", "Order"), names(all(back, MIRClass.class)));
		MIRClass customer = named(back, MIRClass.class, "Customer");
		assertEquals("CUSTOMER", customer.getPhysicalName());
		assertEquals(List.of("Customer Id", "Email"), names(all(customer, MIRAttribute.class)));
		assertTrue(named(customer, MIRAttribute.class, "Email").getOptional());
	}

	@Test
	void repositoryImportConvertsEachDiagramUnderItsProject() throws Exception
	{
		File models = new File(dir, "m");
		// The option map is empty, so no repository location is passed here.
		assertTrue(BridgeRunner.execute(REPOSITORY, "run", "", models, Map.of()));
		MIRMixManager manager = new MIRMixManager(models);
		MIRDirectoryStructureModel repository = manager.loadDirectoryStructure();
		assertEquals("repository", repository.getName());
		// Each project becomes a folder, and its diagram's models are contents inside it.
		MIRFolder project = named(repository, MIRFolder.class, "Sales");
		MIRStoreContent sales = all(project, MIRStoreContent.class).get(0);
		assertEquals(List.of("Customer"), names(all(manager.loadModel(sales), MIRClass.class)));
		// The diagram file itself becomes a folder holding its two models.
		assertEquals(List.of("Orders Logical", "Orders Physical"), names(all(named(repository, MIRFolder.class, "orders.dm1"), MIRStoreContent.class)));
	}

	@Test
	void repositorySubsetImportsTheNamedDiagramOnly() throws Exception
	{
		File models = new File(dir, "m");
		// Subset entries are separated by "; ". An entry that matches nothing must not fail the
		// run, since execute has to return true.
		assertTrue(BridgeRunner.execute(REPOSITORY, "run", "", models, Map.of("Repository subset", "sales.dm1; unknown.dm1")));
		MIRDirectoryStructureModel repository = new MIRMixManager(models).loadDirectoryStructure();
		// Only the sales diagram's content is expected.
		assertEquals(List.of("Sales"), names(all(repository, MIRStoreContent.class)));
	}
}
