/*
 * Imports one schema from three sources: a schema-language file, an introspection JSON file and a
 * running server. It then checks that each source gives the same classes. Models come from
 * ModelFiles.importModel. types() keys each class by its Stereotype property, so the results of
 * different sources compare as sorted maps. field() finds a single attribute by type and field
 * name.
 */
package MITI.bridges.GraphqlApi;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.graphql.GraphqlStandInServer;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The GraphQL schema imports: from an SDL file, from an introspection result, and from a server
 * (the stand-in server answering the bridge's introspection queries from the same SDL file).
 */
class GraphqlApiImportTest
{
	/**
	 * The file interface takes both file forms, and the server interface reads from a URL.
	 */
	private static final String FILE_INTERFACE = "MITI.bridges.GraphqlApi.File.Import.GraphqlApiFileImportInterface";
	private static final String SERVER_INTERFACE = "MITI.bridges.GraphqlApi.Server.Import.GraphqlApiServerImportInterface";

	/**
	 * JUnit gives each test a fresh temporary directory, so the subfolder names can repeat across
	 * tests.
	 */
	@TempDir
	File dir;

	/** Each class's GraphQL type (kept as its stereotype) with its description. */
	private static Map<String, String> types(MIRStoreModel model)
	{
		// Classes without a Stereotype are dropped. On a duplicate stereotype the first class
		// wins, and a missing description becomes the string "null" through String.valueOf.
		return all(model, MIRClass.class).stream().filter(c -> property(c, "Stereotype") != null)
				.collect(Collectors.toMap(c -> property(c, "Stereotype"), c -> String.valueOf(property(c, "Description")), (a, b) -> a, TreeMap::new));
	}

	private static MIRAttribute field(MIRStoreModel model, String type, String name)
	{
		// Only attributes owned directly by a class with the matching stereotype are searched.
		for (MIRClass c : all(model, MIRClass.class))
			if (type.equals(property(c, "Stereotype")))
				for (MIRObject f : c.getOwnedObjects())
					if (f instanceof MIRAttribute && f.getName().equals(name))
						return (MIRAttribute) f;
		// Reached when no such field exists, which fails the calling test.
		throw new AssertionError("no field " + type + "." + name);
	}

	@Test
	void sdlFileImportMakesAClassPerTypeWithItsFields() throws Exception
	{
		MIRStoreModel model = importModel(FILE_INTERFACE, new File(dir, "models"), Map.of("File", resource("graphql/library.graphqls").getPath()));
		Map<String, String> types = types(model);
		assertEquals("A book in the library.", types.get("Book"));
		assertEquals("A person who wrote books.", types.get("Author"));
		// title is expected to be required and pages optional, shown as "false" and "true".
		assertEquals("false", property(field(model, "Book", "title"), "Optional"));
		assertEquals("true", property(field(model, "Book", "pages"), "Optional"));
	}

	@Test
	void introspectionFileGivesTheSameTypesAsTheSdl() throws Exception
	{
		MIRStoreModel sdl = importModel(FILE_INTERFACE, new File(dir, "sdl"), Map.of("File", resource("graphql/library.graphqls").getPath()));
		MIRStoreModel json = importModel(FILE_INTERFACE, new File(dir, "json"), Map.of("File", resource("graphql/library-introspection.json").getPath()));
		assertEquals("A book in the library.", types(json).get("Book"));
		// Equal maps mean the same type names with the same descriptions.
		assertEquals(types(sdl), types(json));
		// Only the attribute counts are compared, not the attribute names.
		assertEquals(all(sdl, MIRAttribute.class).size(), all(json, MIRAttribute.class).size());
	}

	@Test
	void serverImportReadsTheSchemaWithItsDescriptions() throws Exception
	{
		// The server answers from the same schema file that the file import reads.
		GraphqlStandInServer server = new GraphqlStandInServer(resource("graphql/library.graphqls"), 0).start();
		// The finally block stops the server even when an assertion fails.
		try {
			MIRStoreModel model = importModel(SERVER_INTERFACE, new File(dir, "models"), Map.of("URL", server.getUrl()));
			MIRStoreModel sdl = importModel(FILE_INTERFACE, new File(dir, "sdl"), Map.of("File", resource("graphql/library.graphqls").getPath()));
			assertEquals("A person who wrote books.", types(model).get("Author"));
			// The server import must match the file import, descriptions included.
			assertEquals(types(sdl), types(model));
		} finally {
			server.stop();
		}
	}

	@Test
	void aMissingSchemaFileIsRefused()
	{
		MIRException e = assertThrows(MIRException.class,
				() -> importModel(FILE_INTERFACE, new File(dir, "models"), Map.of("File", new File(dir, "none.graphqls").getPath())));
		// A file that does not exist is refused as a missing mandatory parameter.
		assertTrue(e.getMessage().contains("Mandatory bridge parameter"), e.getMessage());
	}

	@Test
	void skippedFieldKindsAreLeftOutOfTheClasses() throws Exception
	{
		String schema = resource("graphql/library.graphqls").getPath();
		// With -skip.types LIST, the tags field is expected to be left out of every class.
		MIRStoreModel skipping = importModel(FILE_INTERFACE, new File(dir, "skip"), Map.of("File", schema, "Miscellaneous", "-skip.types LIST"));
		assertTrue(all(skipping, MIRAttribute.class).stream().noneMatch(a -> a.getName().equals("tags")));
		MIRStoreModel full = importModel(FILE_INTERFACE, new File(dir, "full"), Map.of("File", schema));
		// field() throws when tags is absent, so this call alone checks that the full import keeps
		// it.
		field(full, "Book", "tags");
	}
}
