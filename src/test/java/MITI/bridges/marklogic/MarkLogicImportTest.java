/*
 * Runs the MarkLogic import bridge, named by its interface class, against a server built from the
 * library.json resource. The server is started once before the first test and stopped after the
 * last. Each test calls DirectoryModels.run with the server's URL and a user. It then reads back
 * the directory structure, whose contents name the imported directories, and the store model kept
 * for each directory.
 */
package MITI.bridges.marklogic;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.json.database.DirectoryModels;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRStoreModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;
import java.util.Map;

import standin.marklogic.MarkLogicStandInServer;

class MarkLogicImportTest
{
	private static final String INTERFACE = "MITI.bridges.marklogic.bridge.MarkLogicImportBridgeInterface";

	private static MarkLogicStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		server = new MarkLogicStandInServer(resource("marklogic/library.json"), 0).start();
	}

	@AfterAll
	static void stop()
	{
		server.stop();
	}

	@Test
	void importMakesAModelPerDocumentDirectory() throws Exception
	{
		// Content names are sorted before the comparison because only the set of imported
		// directories is checked, not the order the bridge writes them in.
		DirectoryModels result = DirectoryModels.run(INTERFACE, "run", "", new File(dir, "models"), Map.of("URL", server.getUrl(), "User", "reader"));
		assertEquals(List.of("books", "members"), names(all(result.structure, MIRContent.class)).stream().sorted().toList());
		assertEquals("MARKLOGIC", result.structure.getSystemType());

		MIRStoreModel books = result.model("books");
		// containsAll lets the model hold more attributes than listed; the fields of author are
		// then checked on the class named author.
		assertTrue(names(all(books, MIRAttribute.class)).containsAll(List.of("title", "year", "isbn", "author", "tags")));
		assertTrue(names(all(named(books, MIRClass.class, "author"), MIRAttribute.class)).containsAll(List.of("name", "born")));
		MIRStoreModel members = result.model("members");
		assertTrue(names(all(members, MIRAttribute.class)).containsAll(List.of("member", "joined", "active", "loans", "book", "due")));
	}

	@Test
	void theDirectoriesOptionChoosesWhatIsImportedAndBrowseListsThem() throws Exception
	{
		// The Directories option limits the import to members, so the structure holds a single
		// content and needs no sorting.
		DirectoryModels members = DirectoryModels.run(INTERFACE, "run", "", new File(dir, "models"),
				Map.of("URL", server.getUrl(), "User", "reader", "Directories", "members"));
		assertEquals(List.of("members"), names(all(members.structure, MIRContent.class)));

		// Browse writes into its own folder and, with no Directories option, lists both
		// directories.
		DirectoryModels browsed = DirectoryModels.run(INTERFACE, "browse", "", new File(dir, "browse"), Map.of("URL", server.getUrl(), "User", "reader"));
		assertEquals(List.of("books", "members"), names(all(browsed.structure, MIRContent.class)).stream().sorted().toList());
	}

	@Test
	void theBridgeNeedsAUser() throws Exception
	{
		// Without a User option the run throws, and the message must name the missing option.
		MIRException e = assertThrows(MIRException.class, () -> DirectoryModels.run(INTERFACE, "run", "", new File(dir, "models"), Map.of("URL", server.getUrl())));
		assertTrue(e.getMessage().contains("User"), e.getMessage());
	}
}
