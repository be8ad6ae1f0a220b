/*
 * Tests the Oracle Data Integrator import and export bridges through BridgeRunner.execute. Before
 * each test, a fresh ODI home holding only an empty SDK jar file is made, and the repository.json
 * resource is copied so a test may rewrite it. options builds the connection map, whose URL points
 * at a repository file. importRepository runs the import and loads the directory structure from
 * the multi-model file, and model and tables then load single models from that same folder. The
 * tests check folder paths, mapping lineage, the interfaces read when the jar name carries 11.1.1,
 * an export round trip, browse modes and refusals.
 */
package MITI.bridges.oracle;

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
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Oracle Data Integrator import and export, through the ODI SDK stand-in over a repository
 * data file, with an ODI home that holds the SDK jar.
 */
class OracleDataIntegratorTest
{
	private static final String IMPORT = "MITI.bridges.oracle.odi.Import.MIROracleDataIntegratorImportInterface";
	private static final String EXPORT = "MITI.bridges.oracle.odi.Export.MIROracleDataIntegratorExportInterface";

	@TempDir
	File dir;

	/**
	 * Set again before each test, inside that test's temporary directory.
	 */
	private File home;
	/**
	 * A per-test copy, so a test that edits the JSON text changes only its own repository.
	 */
	private File repository;

	@BeforeEach
	void odiHomeAndRepository() throws Exception
	{
		home = new File(dir, "odi");
		new File(home, "odi/sdk/lib").mkdirs();
		// The jar only needs to exist; the ODI 11 tests swap it for one whose name carries 11.1.1
		// to change what is imported.
		new File(home, "odi/sdk/lib/oracle.odi-sdk-jse.jar").createNewFile();
		repository = new File(dir, "repository.json");
		Files.copy(resource("oracle/odi/repository.json").toPath(), repository.toPath());
	}

	private Map<String, String> options(File repositoryFile, String workRepository)
	{
		// A mutable HashMap so tests can put or remove options; the URL is jdbc:odirepo: followed
		// by the path of the repository file to read.
		return new HashMap<>(Map.of("Driver", "oracle.jdbc.OracleDriver", "ODI home", home.getPath(), "URL", "jdbc:odirepo:" + repositoryFile.getPath(),
				"Master user", "ODI_REPO", "User", "SUPERVISOR", "Password", "secret", "Work repository", workRepository));
	}

	private MIRDirectoryStructureModel importRepository(File repositoryFile, File models) throws MIRException
	{
		// Always imports the WORKREP work repository, and the assertion fails the test when
		// execute returns false.
		assertTrue(BridgeRunner.execute(IMPORT, "run", "", models, options(repositoryFile, "WORKREP")));
		// The multi-model file in the models folder holds the directory structure; each content's
		// own model is loaded later by model or tables.
		return (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
	}

	private static MIRModel model(File models, MIRDirectoryStructureModel structure, String content) throws MIRException
	{
		return new MIRMixManager(models).loadModel(named(structure, MIRContent.class, content));
	}

	/** Each datastore of the store models with its columns, in order. */
	private static Map<String, List<String>> tables(File models, MIRDirectoryStructureModel structure) throws MIRException
	{
		Map<String, List<String>> tables = new HashMap<>();
		// Keys are content/table, so tables of one name in different store models stay apart, and
		// two maps are equal only when the tables and their column orders match.
		for (MIRStoreContent content : all(structure, MIRStoreContent.class))
			for (MIRClass table : all(new MIRMixManager(models).loadModel(content), MIRClass.class))
				tables.put(content.getName() + "/" + table.getName(), names(table.getFeatureByPosition()));
		return tables;
	}

	private static String path(MIRObject o)
	{
		// Stops at an object with no parent or whose parent is the structure model, so a path
		// starts at its top folder, as in Designer/Models/...; each level is joined with a slash.
		return o.getParent() == null || o.getParent() instanceof MIRDirectoryStructureModel ? o.getName() : path(o.getParent()) + "/" + o.getName();
	}

	@Test
	void importGivesModelsInTheirFoldersAndMappingLineage() throws Exception
	{
		File models = new File(dir, "models");
		MIRDirectoryStructureModel structure = importRepository(repository, models);
		assertEquals("Designer/Models/Sources/Legacy/Rates file", path(named(structure, MIRStoreContent.class, "Rates file")));
		assertEquals("Designer/Projects/Sales DW/Loads/Facts/Mappings/LOAD_FACT_SALES", path(named(structure, MIRDiDesignContent.class, "LOAD_FACT_SALES")));

		MIRModel source = model(models, structure, "Sales source");
		assertEquals("ORACLE", property(source, "SystemType"));
		assertEquals(List.of("ORDER_ID", "CUSTOMER_ID", "ORDER_DATE"), names(named(source, MIRClass.class, "ORDERS").getFeatureByPosition()));
		assertEquals("false", property(named(named(source, MIRClass.class, "ORDERS"), MIRAttribute.class, "ORDER_ID"), "Optional"));

		MIRModel mapping = model(models, structure, "LOAD_FACT_SALES");
		// Collectors.toMap throws on a repeated key, so each target column must have exactly one
		// feature map.
		Map<String, String> operations = all(mapping, MIRFeatureMap.class).stream().collect(Collectors.toMap(MIRObject::getName, MIRFeatureMap::getOperation));
		assertEquals(Map.of("ORDER_ID", "ORDERS.ORDER_ID", "ORDER_DAY", "TRUNC(ORDERS.ORDER_DATE)", "TOTAL", "SUM(LINES.AMOUNT)"), operations);
		MIRFeatureMap total = named(mapping, MIRFeatureMap.class, "TOTAL");
		// The alias LINES in SUM(LINES.AMOUNT) must resolve to the ORDER_LINES datastore, the
		// parent of the source feature.
		assertEquals("ORDER_LINES", total.getSourceFeatures().first().getParent().getName());
		// The mapping's connections name the store contents it reads and writes; they are sorted,
		// so their order does not matter.
		assertEquals(List.of("Data warehouse", "Sales source"), all(named(structure, MIRDiDesignContent.class, "LOAD_FACT_SALES"), MIRConnection.class)
				.stream().map(c -> c.getSupplierStoreContent().getName()).sorted().collect(Collectors.toList()));
	}

	/** The native id of the folder below Projects that holds the object. */
	private static String projectId(MIRObject o)
	{
		// Climbs parents until the grandparent is named Projects; the object must lie below a
		// project folder under Projects.
		return o.getParent().getParent().getName().equals("Projects") ? property(o.getParent(), "NativeId") : projectId(o.getParent());
	}

	@Test
	void projectsOfTheSameNameKeepTheirOwnFolders() throws Exception
	{
		// Inserts, right after the array openings, a second project named Sales DW with id 40, and
		// a mapping in its folder 41 that reads datastore 100 and writes 120.
		Files.writeString(repository.toPath(), Files.readString(repository.toPath())
				.replace("\"projects\": [", "\"projects\": [\n    {\"id\": 40, \"code\": \"SALES_DW_2\", \"name\": \"Sales DW\", \"folders\": [{\"id\": 41, \"name\": \"Loads\"}]},")
				.replace("\"mappings\": [", "\"mappings\": [\n    {\"id\": 50, \"folder\": 41, \"name\": \"LOAD_AGAIN\", \"sources\": [{\"name\": \"ORDERS\", \"datastore\": 100}],"
						+ " \"targets\": [{\"name\": \"FACT_SALES\", \"datastore\": 120, \"expressions\": {\"ORDER_ID\": \"ORDERS.ORDER_ID\"}}]},"));
		MIRDirectoryStructureModel structure = importRepository(repository, new File(dir, "models"));
		// Each mapping traces to its own project's native id, PR_ plus the project id: 20 for the
		// original and 40 for the added one.
		assertEquals("PR_20", projectId(named(structure, MIRDiDesignContent.class, "LOAD_FACT_SALES")));
		assertEquals("PR_40", projectId(named(structure, MIRDiDesignContent.class, "LOAD_AGAIN")));
	}

	@Test
	void foldersOfTheSameNameInAProjectHoldOnlyTheirOwnMappings() throws Exception
	{
		// Adds a folder Archive with its own Facts child, then puts a mapping and an ODI 11
		// interface into that second Facts folder, and moves INT_FACT_SALES from folder 21 into
		// the first Facts, folder 22.
		Files.writeString(repository.toPath(), Files.readString(repository.toPath())
				.replace("{\"id\": 22, \"name\": \"Facts\", \"parent\": 21}", "{\"id\": 22, \"name\": \"Facts\", \"parent\": 21},\n"
						+ "      {\"id\": 23, \"name\": \"Archive\"},\n      {\"id\": 24, \"name\": \"Facts\", \"parent\": 23}")
				.replace("\"mappings\": [", "\"mappings\": [\n    {\"id\": 50, \"folder\": 24, \"name\": \"LOAD_ARCHIVE\", \"sources\": [{\"name\": \"ORDERS\", \"datastore\": 100}],"
						+ " \"targets\": [{\"name\": \"FACT_SALES\", \"datastore\": 120, \"expressions\": {\"ORDER_ID\": \"ORDERS.ORDER_ID\"}}]},")
				.replace("\"interfaces\": [", "\"interfaces\": [\n    {\"id\": 51, \"folder\": 24, \"name\": \"INT_ARCHIVE\", \"sources\": [{\"name\": \"O\", \"datastore\": 100}],"
						+ " \"target\": {\"datastore\": 120, \"expressions\": {\"ORDER_ID\": \"O.ORDER_ID\"}}},")
				.replace("\"folder\": 21, \"name\": \"INT_FACT_SALES\"", "\"folder\": 22, \"name\": \"INT_FACT_SALES\""));
		MIRDirectoryStructureModel structure = importRepository(repository, new File(dir, "models"));
		// The sorted paths show that each Facts folder holds only its own mapping.
		assertEquals(List.of("Designer/Projects/Sales DW/Archive/Facts/Mappings/LOAD_ARCHIVE", "Designer/Projects/Sales DW/Loads/Facts/Mappings/LOAD_FACT_SALES"),
				all(structure, MIRDiDesignContent.class).stream().map(OracleDataIntegratorTest::path).sorted().collect(Collectors.toList()));

		// the same for the interfaces of ODI 11
		new File(home, "odi/sdk/lib/oracle.odi-sdk-jse.jar").delete();
		// With the jar renamed for 11.1.1 the same repository yields its interfaces instead of its
		// mappings; a new models folder keeps the two imports apart.
		new File(home, "odi/sdk/lib/oracle.odi-sdk-jse_11.1.1.jar").createNewFile();
		structure = importRepository(repository, new File(dir, "models11"));
		assertEquals(List.of("Designer/Projects/Sales DW/Archive/Facts/Mappings/INT_ARCHIVE", "Designer/Projects/Sales DW/Loads/Facts/Mappings/INT_FACT_SALES"),
				all(structure, MIRDiDesignContent.class).stream().map(OracleDataIntegratorTest::path).sorted().collect(Collectors.toList()));
	}

	@Test
	void anOdi11HomeImportsTheInterfacesInPlaceOfMappings() throws Exception
	{
		new File(home, "odi/sdk/lib/oracle.odi-sdk-jse.jar").delete();
		new File(home, "odi/sdk/lib/oracle.odi-sdk-jse_11.1.1.jar").createNewFile();
		File models = new File(dir, "models");
		MIRDirectoryStructureModel structure = importRepository(repository, models);
		assertEquals(List.of("INT_FACT_SALES"), names(all(structure, MIRDiDesignContent.class)));
		// In the unedited repository the interface sits in folder 21, Loads, and still goes under
		// a Mappings folder.
		assertEquals("Designer/Projects/Sales DW/Loads/Mappings/INT_FACT_SALES", path(named(structure, MIRDiDesignContent.class, "INT_FACT_SALES")));
		MIRFeatureMap day = named(model(models, structure, "INT_FACT_SALES"), MIRFeatureMap.class, "ORDER_DAY");
		// The expression keeps the source alias O, while the source feature resolves to the
		// ORDER_DATE column.
		assertEquals("O.ORDER_DATE", day.getOperation());
		assertEquals("ORDER_DATE", day.getSourceFeatures().first().getName());
	}

	@Test
	void exportWritesTheModelsIntoTheRepositoryAndTheImportReadsThemBack() throws Exception
	{
		File models = new File(dir, "models");
		Map<String, List<String>> imported = tables(models, importRepository(repository, models));

		File target = new File(dir, "target.json");
		// A target repository with the WORKREP work repository, no models, and two technologies
		// with their data types.
		Files.writeString(target.toPath(), "{\"version\": \"05.02.02.05\", \"workRepositories\": [\"WORKREP\"], \"technologies\": ["
				+ "{\"code\": \"ORACLE\", \"dataTypes\": [\"NUMBER\", \"DATE\"]}, {\"code\": \"FILE\", \"dataTypes\": [\"String\", \"Numeric\"]}]}");
		assertTrue(BridgeRunner.execute(EXPORT, "run", "", models, options(target, "WORKREP")));

		File exported = new File(dir, "exported");
		// Re-imports the target into a separate folder so its models do not mix with the first
		// import.
		MIRDirectoryStructureModel structure = importRepository(target, exported);
		// Every store table and its column order must match the first import.
		assertEquals(imported, tables(exported, structure));
		MIRModel dwh = model(exported, structure, "Data warehouse");
		// After the round trip the type name still carries length and scale, NUMBER(14,2).
		assertEquals("NUMBER(14,2)", named(named(dwh, MIRClass.class, "FACT_SALES"), MIRAttribute.class, "TOTAL").getType().getName());
		assertEquals("FILE", property(model(exported, structure, "Rates file"), "SystemType"));

		// a second export would duplicate the models: refused, and the repository is left as it was
		String before = Files.readString(target.toPath());
		MIRException again = assertThrows(MIRException.class, () -> BridgeRunner.execute(EXPORT, "run", "", models, options(target, "WORKREP")));
		assertTrue(again.getMessage().contains("already has a model"), again.getMessage());
		// Comparing the whole file text shows the refused export wrote nothing.
		assertEquals(before, Files.readString(target.toPath()));
	}

	@Test
	void browseListsModelsOrProjects() throws Exception
	{
		Map<String, String> options = options(repository, "WORKREP");
		// Browse mode Models lists model folders; the second call, without this option, lists
		// project folders instead.
		options.put("Browse mode", "Models");
		assertTrue(BridgeRunner.execute(IMPORT, "browse", "", new File(dir, "m"), options));
		MIRObject byModels = MIRMIXImport.load(MIRMixManager.getMultiModelFile(new File(dir, "m")));
		assertEquals("Designer/Models/Sources/Sales source", path(named(byModels, MIRFolder.class, "Sales source")));
		assertTrue(BridgeRunner.execute(IMPORT, "browse", "", new File(dir, "p"), options(repository, "WORKREP")));
		MIRObject byProjects = MIRMIXImport.load(MIRMixManager.getMultiModelFile(new File(dir, "p")));
		assertEquals("Designer/Projects/Sales DW/Loads/Facts", path(named(byProjects, MIRFolder.class, "Facts")));
	}

	@Test
	void unknownWorkRepositoryMissingHomeAndMissingOptionsAreRefused() throws Exception
	{
		// The test mode succeeds with the known work repository, so in the next call only the
		// repository name differs.
		assertTrue(BridgeRunner.execute(IMPORT, "test", "", dir, options(repository, "WORKREP")));
		MIRException work = assertThrows(MIRException.class, () -> BridgeRunner.execute(IMPORT, "test", "", dir, options(repository, "DEVREP")));
		assertTrue(work.getMessage().contains("DEVREP"), work.getMessage());
		// A URL pointing at a repository file that does not exist fails when it is opened.
		MIRException url = assertThrows(MIRException.class, () -> BridgeRunner.execute(IMPORT, "run", "", dir, options(new File(dir, "none.json"), "WORKREP")));
		assertTrue(url.getMessage().contains("Unable to open the ODI repository"), url.getMessage());

		Map<String, String> noHome = options(repository, "WORKREP");
		noHome.put("ODI home", new File(dir, "nohome").getPath());
		// the ODI home is checked before the bridge starts: no SDK there, no ODI version
		assertThrows(IllegalStateException.class, () -> BridgeRunner.execute(IMPORT, "run", "", dir, noHome));
		Map<String, String> noUser = options(repository, "WORKREP");
		// Only User is removed, so it is the one missing option.
		noUser.remove("User");
		assertThrows(MIRException.class, () -> BridgeRunner.execute(IMPORT, "run", "", dir, noUser));
	}
}
