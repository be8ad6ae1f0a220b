/*
 * Runs the Kafka import bridge against a local schema registry loaded from a JSON resource and a
 * local broker. Both are started once before all tests and stopped after them. Each test passes
 * options to run(), which writes under dir/models and returns a DirectoryModels holding the
 * directory structure and the models, looked up by content name. Importing from the registry alone
 * gives one model per subject version. With Bootstrap servers and -import.from.data, the bridge
 * instead samples messages that the -init options loaded into the broker.
 */
package MITI.bridges.file.ApacheKafka;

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
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreModel;

import org.apache.avro.Schema;
import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.kafka.KafkaStandInBroker;
import standin.kafka.SchemaRegistryStandInServer;

class KafkaImportTest
{
	/**
	 * The bridge Interface class, named as a string for every run.
	 */
	private static final String INTERFACE = "MITI.bridges.file.ApacheKafka.KafkaImportBridgeInterface";

	/**
	 * Both servers are shared by all tests: they are started in start() and stopped in stop().
	 */
	private static SchemaRegistryStandInServer registry;
	private static KafkaStandInBroker broker;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		// Port 0 leaves the port choice to the server; because start() returns the server itself,
		// it can be assigned in one expression.
		registry = new SchemaRegistryStandInServer(resource("kafka/registry.json"), 0).start();
		broker = new KafkaStandInBroker(0);
	}

	@AfterAll
	static void stop()
	{
		registry.stop();
		broker.stop();
	}

	private DirectoryModels run(Map<String, String> options) throws MIRException
	{
		// Each test gets its own @TempDir, so dir/models is a fresh folder for every test, even
		// though the path looks the same.
		return DirectoryModels.run(INTERFACE, "run", "", new File(dir, "models"), options);
	}

	@Test
	void importFromTheRegistryMakesAModelPerSchemaVersion() throws Exception
	{
		DirectoryModels result = run(Map.of("Schema Registry URL", registry.getUrl()));
		MIRFolder customers = named(result.structure, MIRFolder.class, "customers-value");
		// The subject customers-value becomes a folder whose contents are named after its schema
		// versions, 1 and 2.
		assertEquals(List.of("1", "2"), names(all(customers, MIRContent.class)));

		MIRStoreModel version2 = result.model("2");
		// Only the first four attributes are compared, so further fields after address do not fail
		// the check; the nested address record becomes its own class, Address.
		assertEquals(List.of("id", "name", "email", "address"), names(all(named(version2, MIRClass.class, "Customer"), MIRAttribute.class)).subList(0, 4));
		assertEquals(List.of("street", "city"), names(all(named(version2, MIRClass.class, "Address"), MIRAttribute.class)));
		// Version 1 has only id and name, counted over every attribute of the model, so no nested
		// class exists there.
		assertEquals(List.of("id", "name"), names(all(result.model("1"), MIRAttribute.class)));

		// A Protobuf schema's content is named after its version with a .proto suffix; containsAll
		// allows further fields, and the nested message Card becomes a class of its own.
		MIRStoreModel payment = result.model("1.proto");
		assertTrue(names(all(named(payment, MIRClass.class, "Payment"), MIRAttribute.class)).containsAll(List.of("id", "amount", "card", "tags")));
		assertTrue(names(all(named(payment, MIRClass.class, "Card"), MIRAttribute.class)).containsAll(List.of("number", "expiry_year")));
	}

	@Test
	void aProtobufMessageMayHoldItself() throws Exception
	{
		File data = new File(dir, "categories.json");
		// Writes a one-subject registry file holding a proto3 message Category whose repeated
		// children field is of type Category itself.
		Files.writeString(data.toPath(), "{\"categories-value\": [{\"schemaType\": \"PROTOBUF\", \"schema\": \"syntax = \\\"proto3\\\";\\n"
				+ "message Category {\\n  string name = 1;\\n  repeated Category children = 2;\\n}\\n\"}]}");
		// A second registry serves only this file and is stopped in finally even when the
		// assertion fails.
		SchemaRegistryStandInServer categories = new SchemaRegistryStandInServer(data, 0).start();
		try {
			MIRStoreModel category = run(Map.of("Schema Registry URL", categories.getUrl())).model("1.proto");
			// The self-reference ends as the single attribute children instead of a nested copy of
			// Category.
			assertEquals(List.of("name", "children"), names(all(named(category, MIRClass.class, "Category"), MIRAttribute.class)));
		} finally {
			categories.stop();
		}
	}

	@Test
	void theTopicsPatternChoosesTheSubjects() throws Exception
	{
		// Topics is a comma list of patterns in which * and ? are wildcards: pay* keeps the
		// Protobuf payment schema, and nothing? matches no subject, so one content remains.
		DirectoryModels result = run(Map.of("Schema Registry URL", registry.getUrl(), "Topics", "pay*, nothing?"));
		assertEquals(List.of("1.proto"), names(all(result.structure, MIRContent.class)));
	}

	@Test
	void importFromDataSamplesTheMessagesTheInitOptionsLoaded() throws Exception
	{
		// Writes an Avro container file of two Order records, each with a number and a one-item
		// list of lines. The folder name orders is the topic name that is checked further down.
		File avro = new File(dir, "avro/orders");
		avro.mkdirs();
		Schema order = new Schema.Parser().parse("{\"type\": \"record\", \"name\": \"Order\", \"fields\": [{\"name\": \"number\", \"type\": \"int\"},"
				+ " {\"name\": \"lines\", \"type\": {\"type\": \"array\", \"items\": \"string\"}}]}");
		try (DataFileWriter<GenericRecord> writer = new DataFileWriter<>(new GenericDatumWriter<GenericRecord>(order))) {
			writer.create(order, new File(avro, "orders.avro"));
			for (int i = 1; i <= 2; i++) {
				GenericRecord record = new GenericData.Record(order);
				record.put("number", i);
				record.put("lines", List.of("line " + i));
				writer.append(record);
			}
		}
		// Two schemaless JSON messages for the topic clicks, one per file.
		File raw = new File(dir, "raw/clicks");
		raw.mkdirs();
		Files.writeString(new File(raw, "a.json").toPath(), "{\"page\": \"/home\"}");
		Files.writeString(new File(raw, "b.json").toPath(), "{\"page\": \"/cart\"}");

		// Each -init option is given the parent folder, whose subfolders orders and clicks name
		// the topics. -import.from.data switches the import to sampling the broker, which is why
		// Bootstrap servers is set too.
		DirectoryModels result = run(Map.of("Schema Registry URL", registry.getUrl(), "Bootstrap servers", broker.getBootstrapServers(),
				"Miscellaneous", "-import.from.data -init " + raw.getParent() + " -init_with_schema_registry " + avro.getParent()));

		MIRFolder orders = named(result.structure, MIRFolder.class, "orders");
		// The first content of the orders folder is the schema of the loaded records, and its name
		// is then used to fetch that schema's model.
		MIRContent schema = all(orders, MIRContent.class).get(0);
		assertEquals("AVRO", schema.getNativeType());
		assertEquals(List.of("number", "lines"), names(all(named(result.model(schema.getName()), MIRClass.class, "Order"), MIRAttribute.class)));

		MIRFolder clicks = named(result.structure, MIRFolder.class, "clicks");
		// Messages without a registered schema sit under no_version, one content per sampled
		// message: 0 and 1 for the two files.
		assertEquals(List.of("0", "1"), names(all(named(clicks, MIRFolder.class, "no_version"), MIRContent.class)));
		// the raw messages hold JSON
		assertEquals("JSON", named(clicks, MIRContent.class, "0").getNativeType());
		named(result.model("0"), MIRAttribute.class, "page");
	}

	@Test
	void byteArrayKeysWithRecordValuesAreLoadedAsAvro() throws Exception
	{
		File notes = new File(dir, "records/notes");
		notes.mkdirs();
		Files.writeString(new File(notes, "a.json").toPath(), "{\"title\": \"first\"}");

		DirectoryModels result = run(Map.of("Schema Registry URL", registry.getUrl(), "Bootstrap servers", broker.getBootstrapServers(),
				"Topics", "notes", "Miscellaneous", "-import.from.data -init_by_byte_arr_ser_with_gen_rec_val " + notes.getParent()));

		MIRContent schema = all(named(result.structure, MIRFolder.class, "notes"), MIRContent.class).get(0);
		assertEquals("AVRO", schema.getNativeType());
		// The record value is read as Avro with a class myrecord holding path, size and value,
		// rather than the title field of the JSON file.
		assertEquals(List.of("path", "size", "value"), names(all(named(result.model(schema.getName()), MIRClass.class, "myrecord"), MIRAttribute.class)));
	}

	@Test
	void brokersAloneImportTheMessagesShortOnesAsTheyAre() throws Exception
	{
		File raw = new File(dir, "short/readings");
		raw.mkdirs();
		// Two messages of two and zero bytes are written; with brokers only and no registry, both
		// still become contents, 0 and 1.
		Files.write(new File(raw, "a.bin").toPath(), new byte[] { 0, 1 });
		Files.write(new File(raw, "b.bin").toPath(), new byte[0]);

		DirectoryModels result = run(Map.of("Bootstrap servers", broker.getBootstrapServers(), "Miscellaneous", "-init " + raw.getParent()));

		MIRFolder readings = named(result.structure, MIRFolder.class, "readings");
		assertEquals(List.of("0", "1"), names(all(named(readings, MIRFolder.class, "no_version"), MIRContent.class)));
	}

	@Test
	void theBridgeNeedsARegistryOrBrokersAndBrokersToReadData() throws Exception
	{
		MIRException none = assertThrows(MIRException.class, () -> run(Map.of()));
		// With neither a registry nor brokers, the refusal names both empty parameters.
		assertTrue(none.getMessage().contains("'Schema Registry URL' and 'Bootstrap servers' parameters are empty"), none.getMessage());

		MIRException fromData = assertThrows(MIRException.class,
				() -> run(Map.of("Schema Registry URL", registry.getUrl(), "Miscellaneous", "-import.from.data")));
		// Asking to read data with a registry but no brokers is refused, with a message naming the
		// missing Bootstrap servers parameter.
		assertTrue(fromData.getMessage().contains("'Bootstrap servers' parameter"), fromData.getMessage());
	}
}
