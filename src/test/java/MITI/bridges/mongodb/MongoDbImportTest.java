/*
 * Tests the MongoDB import bridge against a local server loaded from a JSON resource of databases,
 * started before all tests and stopped after them. Some tests start a server of their own. run()
 * writes to dir/models and returns the structure, with a folder per database and a content per
 * collection, plus the models by collection name. Browse runs use folders of their own. The two
 * validator tests bypass the bridge and call MongoDbMetadataLoader directly on a samples file and
 * a validator file.
 */
package MITI.bridges.mongodb;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.database.DirectoryModels;
import MITI.bridges.mongodb.java.MongoDbImportOptions;
import MITI.bridges.mongodb.java.MongoDbMetadataLoader;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.mongodb.MongoStandInServer;

class MongoDbImportTest
{
	private static final String INTERFACE = "MITI.bridges.mongodb.java.MongoDbImportBridgeInterface";

	/**
	 * Shared by every test; tests that need other data start their own server and stop it in
	 * finally.
	 */
	private static MongoStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		server = new MongoStandInServer(resource("mongodb/shop.json"), 0);
	}

	@AfterAll
	static void stop()
	{
		server.stop();
	}

	private DirectoryModels run(Map<String, String> options) throws MIRException
	{
		return DirectoryModels.run(INTERFACE, "run", "", new File(dir, "models"), options);
	}

	@Test
	void importMakesAModelPerCollectionInAFolderPerDatabase() throws Exception
	{
		DirectoryModels result = run(Map.of("Host", server.getHost()));
		// shop holds customers and orders, and hr holds employees, each as a content in its
		// database's folder.
		assertTrue(names(all(named(result.structure, MIRFolder.class, "shop"), MIRContent.class)).containsAll(List.of("customers", "orders")));
		named(named(result.structure, MIRFolder.class, "hr"), MIRContent.class, "employees");

		MIRStoreModel customers = result.model("customers");
		assertTrue(names(all(customers, MIRAttribute.class)).containsAll(List.of("_id", "name", "email", "address", "since", "vip")));
		// The embedded address document becomes a class with its own fields street, city and zip.
		assertTrue(names(all(named(customers, MIRClass.class, "address"), MIRAttribute.class)).containsAll(List.of("street", "city", "zip")));

		// an order's customer is a DBRef to the customers collection
		MIRStoreModel orders = result.model("orders");
		MIRPropertyType referenced = named(orders, MIRPropertyType.class, "ReferencedCollections");
		// The DBRef's target collection is read as the value of property type
		// ReferencedCollections on the customer attribute.
		assertEquals("customers", MIRUdpLib.getPropertyValueValue(referenced, named(orders, MIRAttribute.class, "customer")));
	}

	@Test
	void theDatabaseAndCollectionFiltersChooseWhatIsImported() throws Exception
	{
		// Collections takes database.collection names, so only shop.orders is modelled.
		DirectoryModels orders = run(Map.of("Host", server.getHost(), "Collections", "shop.orders"));
		assertEquals(List.of("orders"), names(all(orders.structure, MIRContent.class)));

		// In the semicolon list of Databases, the unknown nosuch is skipped and hr is still
		// imported.
		DirectoryModels hr = run(Map.of("Host", server.getHost(), "Databases", "hr;nosuch"));
		assertEquals(List.of("employees"), names(all(hr.structure, MIRContent.class)));

		MIRException e = assertThrows(MIRException.class, () -> run(Map.of("Host", server.getHost(), "Databases", "nosuch")));
		// A Databases list that matches no collection at all fails instead of returning an empty
		// result.
		assertTrue(e.getMessage().contains("No available collections"), e.getMessage());
	}

	@Test
	void aCollectionLargerThanTheSampleIsModelledFromTheSampledDocumentsOnly() throws Exception
	{
		// of the two customers only Ada has "since" and only Ben "vip"
		List<String> attributes = names(all(run(Map.of("Host", server.getHost(), "Collections", "shop.customers",
				"Miscellaneous", "-samples.number 1")).model("customers"), MIRAttribute.class));
		assertTrue(attributes.contains("since") != attributes.contains("vip"), attributes.toString());
	}

	@Test
	void maskingKeepsTheDocumentsArraysOfArrays() throws Exception
	{
		File data = new File(dir, "lab.json");
		// The document holds rows as an array of arrays; with -mask, the model must still have the
		// rows and name attributes.
		Files.writeString(data.toPath(), "{\"lab\": {\"grids\": [{\"_id\": 1, \"rows\": [[\"a\", \"b\"], [\"c\", \"d\"]], \"name\": \"first\"}]}}");
		MongoStandInServer lab = new MongoStandInServer(data, 0);
		try {
			MIRStoreModel grids = run(Map.of("Host", lab.getHost(), "Miscellaneous", "-mask")).model("grids");
			assertTrue(names(all(grids, MIRAttribute.class)).containsAll(List.of("rows", "name")));
		} finally {
			lab.stop();
		}
	}

	@Test
	void aUserAndPasswordWithAnAtSignAndAColonReachTheServer() throws Exception
	{
		// the stand-in server takes no credentials, so the import fails at the log-in, with the user the connection string gave
		MIRException e = assertThrows(MIRException.class, () -> run(Map.of("Host", server.getHost(), "User", "ada@example.org", "Password", "p@ss:word")));
		assertTrue(e.getMessage().contains("userName='ada@example.org'"), e.getMessage());
	}

	@Test
	void aBackupGoesOnlyIntoAnEmptyFolder() throws Exception
	{
		File used = new File(dir, "used");
		used.mkdir();
		Files.writeString(new File(used, "keep.txt").toPath(), "an earlier file");
		// Backing up into a folder that already holds a file still imports, but writes nothing
		// there: keep.txt stays its only entry.
		DirectoryModels result = run(Map.of("Host", server.getHost(), "Collections", "shop.orders",
				"Miscellaneous", "-backup " + used.getPath() + " -backup.data"));
		assertEquals(List.of("orders"), names(all(result.structure, MIRContent.class)));
		assertEquals(List.of("keep.txt"), List.of(used.list()));

		File empty = new File(dir, "empty");
		// Into an empty folder, -backup.data writes shop.orders to $Json/shop$orders.json, joining
		// database and collection with a dollar sign.
		run(Map.of("Host", server.getHost(), "Collections", "shop.orders", "Miscellaneous", "-backup " + empty.getPath() + " -backup.data"));
		assertTrue(new File(empty, "$Json/shop$orders.json").isFile());
	}

	@Test
	void browseListsTheDatabasesOrTheCollectionsOfTheChosenOnes() throws Exception
	{
		// browse with the argument Databases lists the server's databases as contents.
		DirectoryModels databases = DirectoryModels.run(INTERFACE, "browse", "Databases", new File(dir, "db"), Map.of("Host", server.getHost()));
		assertTrue(names(all(databases.structure, MIRContent.class)).containsAll(List.of("shop", "hr")));

		// browse with a database name, and that database in the Databases option, lists its
		// collections inside a folder named after it.
		DirectoryModels collections = DirectoryModels.run(INTERFACE, "browse", "shop", new File(dir, "coll"),
				Map.of("Host", server.getHost(), "Databases", "shop"));
		MIRFolder shop = named(collections.structure, MIRFolder.class, "shop");
		assertEquals(List.of("customers", "orders"), names(all(shop, MIRContent.class)).stream().sorted().toList());
		// A collection's native id joins the database and collection names with a dot.
		assertEquals("shop.orders", named(shop, MIRContent.class, "orders").getNativeId());
	}

	@Test
	void aValidatorSavedUnderTheSamplesFileNameGivesItsDescriptions() throws Exception
	{
		MIRStoreModel model = loadWithValidator("[{\"name\": \"Ada\", \"email\": \"ada@example.org\"}]",
				"{\"$jsonSchema\": {\"bsonType\": \"object\", \"properties\": {\"name\": {\"bsonType\": \"string\", \"description\": \"Full name\"}}}}");
		// The validator describes only name, so email, which appears only in the sample, gets no
		// description from it.
		assertEquals("Full name", named(model, MIRAttribute.class, "name").getDescription());
		assertEquals("", named(model, MIRAttribute.class, "email").getDescription());
	}

	@Test
	void aValidatorFieldWhoseAnyOfLacksItsTypeIsRead() throws Exception
	{
		// The anyOf entry of tags has no bsonType of its own; reading must go on past it, so name
		// still gets its description.
		MIRStoreModel model = loadWithValidator("[{\"name\": \"Ada\", \"tags\": [\"new\"]}]", "{\"$jsonSchema\": {\"bsonType\": \"object\", \"properties\": {"
				+ "\"name\": {\"bsonType\": \"string\", \"description\": \"Full name\"}, \"tags\": {\"bsonType\": \"array\", \"anyOf\": [{\"minItems\": 1}]}}}}");
		assertEquals("Full name", named(model, MIRAttribute.class, "name").getDescription());
	}

	/** Loads sampled documents of shop.customers with -validator.description and a validator saved under the samples file's name. */
	private MIRStoreModel loadWithValidator(String documents, String validator) throws Exception
	{
		// The samples file is named database$collection.json, the same form the backup files use,
		// and the validator is written under this same name in its own folder.
		File samples = new File(dir, "shop$customers.json");
		Files.writeString(samples.toPath(), documents);
		File validators = new File(dir, "validators");
		validators.mkdir();
		Files.writeString(new File(validators, samples.getName()).toPath(), validator);

		// Options are set on a MongoDbImportOptions object rather than passed as a map. The
		// samples path is given to the loader and also opened as the stream, which
		// try-with-resources closes once load returns the model.
		MongoDbImportOptions options = new MongoDbImportOptions();
		options.setMiscellaneous("-validator.description");
		options.setValidatorRootFolderPath(validators.getPath());
		try (InputStream in = new FileInputStream(samples)) {
			return new MongoDbMetadataLoader(samples.getPath(), options, new JsonModeller(), new JsonModeller()).load(in);
		}
	}
}
