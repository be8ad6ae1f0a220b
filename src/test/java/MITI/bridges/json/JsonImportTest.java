/*
 * Tests the JSON import bridge on resource documents and on files written into a per-test
 * temporary folder, reading back the model that importModel returns. Refused input must surface as
 * MIRException with the reason in its message. The last test drives the data-sample generator
 * directly, pushing and popping JsonParent entries the way the profiling reader would.
 */
package MITI.bridges.json;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonProfilingReader.JsonParent;
import MITI.bridges.json.Import.dataquality.JsonDataSamplesGeneratorNew;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Stack;

class JsonImportTest
{
	private static final String INTERFACE = "MITI.bridges.json.Import.mimb.JsonImportBridgeInterface";

	@TempDir
	File dir;

	@Test
	void importMakesClassesOfTheDocumentsNestedObjects() throws Exception
	{
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), Map.of("File", resource("json/orders.json").getPath()));
		assertTrue(names(all(model, MIRAttribute.class)).containsAll(List.of("number", "paid", "total", "customer", "items", "tags")));
		// The class is searched by name among all classes, so the first customer class found is
		// the one whose attributes are checked.
		MIRClass customer = all(model, MIRClass.class).stream().filter(c -> c.getName().equals("customer")).findFirst().orElseThrow();
		assertTrue(names(all(customer, MIRAttribute.class)).containsAll(List.of("name", "email", "address")));
	}

	@Test
	void aSchemaAnalysisDocumentAddsItsStatisticsAsProperties() throws Exception
	{
		// -json.schema reads the file as a schema-analysis document, whose statistics appear as
		// the property types Unique and Probability looked up below.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"),
				Map.of("File", resource("json/orders-schema.json").getPath(), "Miscellaneous", "-json.schema"));
		named(model, MIRPropertyType.class, "Unique");
		named(model, MIRPropertyType.class, "Probability");
	}

	@Test
	void aSchemaAnalysisDocumentWithoutAnExtensionIsImported() throws Exception
	{
		File schema = new File(dir, "orders-schema");
		// The copy has no .json suffix, so the format can come only from -json.schema, not from
		// the file name.
		Files.copy(resource("json/orders-schema.json").toPath(), schema.toPath());
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), Map.of("File", schema.getPath(), "Miscellaneous", "-json.schema"));
		named(model, MIRPropertyType.class, "Unique");
	}

	@Test
	void aFileThatIsNotJsonGivesNoModel() throws Exception
	{
		File text = new File(dir, "notes.json");
		Files.writeString(text.toPath(), "this is plain text, not a JSON document");
		MIRException e = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "models"), Map.of("File", text.getPath())));
		// A run that produces no model is reported as an exception whose message says so, rather
		// than as an empty model.
		assertTrue(e.getMessage().contains("returned no model"), e.getMessage());
	}

	@Test
	void aDirectoryOrAMissingFileIsRefusedWithTheReason() throws Exception
	{
		// A directory given as File is refused; e is reused for the second check, a path that does
		// not exist.
		MIRException e = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "models"), Map.of("File", dir.getPath())));
		assertTrue(e.getMessage().contains("directory is not supported"), e.getMessage());
		e = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "models"), Map.of("File", new File(dir, "none.json").getPath())));
		assertTrue(e.getMessage().contains("does not exist"), e.getMessage());
	}

	@Test
	void theSampleTextHoldsEveryRecordWhenThereAreFewerThanTheMaximum() throws Exception
	{
		// two top-level records {"id": n}, each streamed as the profiling reader's stack sees it
		JsonDataSamplesGeneratorNew generator = new JsonDataSamplesGeneratorNew();
		Stack<JsonParent> stack = new Stack<>();
		// The bottom entry stands for the document root, and each record pushes its own entry
		// above it.
		stack.push(new JsonParent(""));
		for (String id : List.of("1", "2")) {
			// For each record: push the object and open it, name the field, push an entry for the
			// value and add it, then pop in reverse order so that only the root is left before the
			// next record.
			stack.push(new JsonParent());
			generator.startObject(stack);
			generator.addField("id");
			JsonParent attribute = stack.push(new JsonParent());
			generator.addValue(stack, attribute, DbType.FieldType.LONG, id);
			stack.pop();
			generator.endObject(stack);
			stack.pop();
		}
		// Records are written without inner spaces and separated by one space, and each LONG id is
		// written as a bare number, not as quoted text.
		assertEquals("{\"id\":1} {\"id\":2}", generator.getJsonText());
	}
}
