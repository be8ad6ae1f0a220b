/*
 * Starts one dispatcher server for the whole class from content-store.json, on a port the system
 * picks. Tests then run the repository, model and report import bridges against it through
 * BridgeRunner.execute. Each run writes into the per-test temporary directory. MIRMixManager loads
 * back the directory structure and the per-content models, and helpers reduce these to sorted
 * folder names and to maps from content name to "folder:native type". The cache folder property is
 * set before any test and cleared after all of them, and every option set carries "-cache.clear"
 * so that runs do not reuse each other's cache.
 */
package MITI.bridges.cognos;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.cognos.CognosDispatcherStandInServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Cognos repository imports (content store, model, report) against the dispatcher stand-in
 * serving src/test/resources/cognos/content-store.json.
 */
class CognosRepositoryImportTest
{
	/**
	 * Interface simple names are appended to this package prefix.
	 */
	private static final String PACKAGE = "MITI.bridges.cognos.repository.common.interfaces.";
	/**
	 * Path expression for the Sales folder; tests extend it with "/module[...]" or
	 * "/package[...]/report[...]" to pick single objects.
	 */
	private static final String SALES = "/content/folder[@name='Sales']";

	private static CognosDispatcherStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void startServer() throws Exception
	{
		// Port 0 lets the server take a free port; the assignment relies on start() returning the
		// server itself.
		server = new CognosDispatcherStandInServer(resource("cognos/content-store.json"), 0).start();
		// The port in the folder name gives each server its own cache folder under the system temp
		// directory.
		System.setProperty("mimb.cache.dir", new File(System.getProperty("java.io.tmpdir"), "cognos-repository-test-" + server.getPort()).getPath());
	}

	@AfterAll
	static void stopServer()
	{
		server.stop();
		// Cleared so that later test classes in the same JVM do not inherit the cache folder.
		System.clearProperty("mimb.cache.dir");
	}

	private static Map<String, String> options(String... more)
	{
		// Copied into a HashMap because Map.of is immutable; later pairs overwrite defaults, so
		// options("Password", "wrong") replaces only the password.
		Map<String, String> options = new HashMap<>(Map.of("Version", "Auto detect", "Dispatcher", server.getDispatcherUrl(),
				"Namespace", "LDAP", "User", "admin", "Password", "secret", "Miscellaneous", "-cache.clear"));
		// Arguments are read as name, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < more.length; i += 2)
			options.put(more[i], more[i + 1]);
		return options;
	}

	private MIRDirectoryStructureModel run(String interfaceName, Map<String, String> options) throws MIRException
	{
		// The "run" operation must report success before its output is loaded from the same
		// directory.
		assertTrue(BridgeRunner.execute(PACKAGE + interfaceName, "run", "", dir, options));
		return new MIRMixManager(dir).loadDirectoryStructure();
	}

	private MIRStoreModel model(MIRDirectoryStructureModel structure, String content) throws MIRException
	{
		// orElseThrow fails with NoSuchElementException when no content has that name.
		MIRStoreContent found = all(structure, MIRStoreContent.class).stream().filter(c -> c.getName().equals(content)).findFirst().orElseThrow();
		return (MIRStoreModel) new MIRMixManager(dir).loadModel(found);
	}

	private static List<String> folders(MIRDirectoryStructureModel structure)
	{
		// The structure itself is dropped from the folder list, leaving only the folders below it,
		// sorted by name.
		return names(all(structure, MIRFolder.class).stream().filter(f -> f != structure).sorted((a, b) -> a.getName().compareTo(b.getName())).collect(Collectors.toList()));
	}

	/** Each content's folder and native type. */
	private static Map<String, String> contents(MIRDirectoryStructureModel structure)
	{
		// toMap throws on a duplicate content name; a content whose parent is not a folder gets an
		// empty folder part, for example ":Data Module".
		return all(structure, MIRStoreContent.class).stream().collect(Collectors.toMap(MIRObject::getName,
				c -> (c.getParent() instanceof MIRFolder ? c.getParent().getName() : "") + ":" + property(c, "NativeType")));
	}

	@Test
	void contentStoreImportGivesFoldersAndImportsTheDataModules() throws Exception
	{
		// Two subset paths are joined with ';' in one option value.
		MIRDirectoryStructureModel structure = run("CognosRepositoryImportInterface", options("Repository subset", SALES + ";/content/folder[@name='Archive']",
				"Transformer import configuration", resource("cognos/transformer.xml").getPath()));
		// HR is listed although only Sales and Archive were asked for, because the shortcut in
		// Archive pulls in the HR module.
		assertEquals(List.of("Archive", "GO Sales", "HR", "Sales"), folders(structure));
		// the shortcut in Archive brings the HR module it points to
		assertEquals(Map.of("Sales module", "Sales:Data Module", "2024-02-20T12:00:00.000Z", "GO Sales:Model",
				"Revenue by country", "GO Sales:Report", "HR module", "HR:Data Module", "sales.mdl", server.getDispatcherUrl() + ":Transformer Model"), contents(structure));
		// the data modules' models, with connections typed from the content store's connection strings
		MIRStoreModel sales = model(structure, "Sales module");
		assertEquals("ORACLE", property(all(sales, MIRStoreConnection.class).stream().filter(c -> c.getName().equals("M1")).findFirst().orElseThrow(), "SystemType"));
		// The filter keeps only names that are not all upper case, which drops table-named
		// dimensions such as "ORDERS" and leaves the query-subject dimensions.
		assertEquals(List.of("Customers", "Orders"), names(all(sales, MITI.sdk.MIRDimension.class)).stream().filter(n -> !n.equals(n.toUpperCase())).sorted().collect(Collectors.toList()));
		assertEquals("FILE", property(all(model(structure, "HR module"), MIRStoreConnection.class).stream().filter(c -> c.getName().equals("F1")).findFirst().orElseThrow(), "SystemType"));
		// the report, package model and Transformer bridges are not in this build: their contents hold no model
		assertFalse(new MIRMixManager(dir).getFile(all(structure, MIRStoreContent.class).stream().filter(c -> c.getName().equals("Revenue by country")).findFirst().orElseThrow()).exists());
	}

	@Test
	void dependentObjectsAndPersonalFoldersAreAddedOnRequest() throws Exception
	{
		String module = SALES + "/module[@name='Sales module']";
		// With dependent objects turned off, only the selected module is imported.
		assertEquals(Map.of("Sales module", "Sales:Data Module"),
				contents(run("CognosRepositoryImportInterface", options("Repository subset", module, "Add dependent objects", "False"))));
		// With the defaults plus personal folders, the dependent HR module and the personal
		// "Scratch" module appear as well.
		assertEquals(Map.of("Sales module", "Sales:Data Module", "HR module", "HR:Data Module", "Scratch", "My Folders:Data Module"),
				contents(run("CognosRepositoryImportInterface", options("Repository subset", module, "Include personal folders", "True"))));
	}

	@Test
	void aReportBringsItsPackageModelAsDependentObject() throws Exception
	{
		// Selecting only the report still yields its package model as a second content.
		assertEquals(Map.of("Revenue by country", "GO Sales:Report", "2024-02-20T12:00:00.000Z", "GO Sales:Model"),
				contents(run("CognosRepositoryImportInterface", options("Repository subset", SALES + "/package[@name='GO Sales']/report[@name='Revenue by country']"))));
	}

	@Test
	void modelAndReportImportsTakeOneObject() throws Exception
	{
		// The model import takes a single path through its "Model" option instead of a repository
		// subset.
		MIRDirectoryStructureModel model = run("CognosModelRepositoryImportInterface", options("Model", "/content/folder[@name='HR']/module[@name='HR module']"));
		assertEquals(Map.of("HR module", "HR:Data Module"), contents(model));
		// The HR module's model is read back, and it must hold exactly one measure.
		assertEquals(List.of("Salary"), names(all(model(model, "HR module"), MITI.sdk.MIRMeasure.class)));
		// the report's package is a dependent object and is left out
		MIRDirectoryStructureModel report = run("CognosReportRepositoryImportInterface", options("Report", SALES + "/package[@name='GO Sales']/report[@name='Revenue by country']"));
		// Only the report itself, with no package model.
		assertEquals(Map.of("Revenue by country", "GO Sales:Report"), contents(report));
	}

	@Test
	void browseListsTheChildrenOfAPath() throws Exception
	{
		// For "browse" the path to expand is passed as the third argument, and the mode asks for
		// all object kinds.
		assertTrue(BridgeRunner.execute(PACKAGE + "CognosRepositoryImportInterface", "browse", SALES, dir, options("Content browsing mode", "All objects")));
		MIRDirectoryStructureModel structure = new MIRMixManager(dir).loadDirectoryStructure();
		// Only the direct children of Sales are listed: the GO Sales folder and the Sales module.
		assertEquals(List.of("GO Sales"), folders(structure));
		assertEquals(List.of("Sales module"), names(all(structure, MIRStoreContent.class)));
	}

	@Test
	void aWrongPasswordAnUnknownPathOrAWrongTransformerConfigurationIsReported() throws Exception
	{
		MIRException e = assertThrows(MIRException.class,
				() -> BridgeRunner.execute(PACKAGE + "CognosRepositoryImportInterface", "test", "", dir, options("Password", "wrong", "Repository subset", "/content")));
		// startsWith leaves the rest of the login error free to vary.
		assertTrue(e.getMessage().startsWith("Could not log in to '" + server.getDispatcherUrl() + "' as 'admin'"), e.getMessage());
		// An unknown path is not an error; it yields a structure with no contents.
		assertEquals(Map.of(), contents(run("CognosRepositoryImportInterface", options("Repository subset", "/content/folder[@name='Nothing']"))));
		File config = new File(dir, "transformer.xml");
		// A configuration that names a data source but holds nothing more, so reading it fails.
		java.nio.file.Files.writeString(config.toPath(), "<ImportConfiguration><Model><cmDataSource name=\"Cube\"/></Model></ImportConfiguration>");
		e = assertThrows(MIRException.class, () -> run("CognosRepositoryImportInterface",
				options("Repository subset", SALES, "Transformer import configuration", config.getPath())));
		// The whole message is compared, including the absolute path of the configuration file.
		assertEquals("The Transformer import configuration file '" + config.getAbsolutePath() + "' is not valid: Model path", e.getMessage());
	}
}
