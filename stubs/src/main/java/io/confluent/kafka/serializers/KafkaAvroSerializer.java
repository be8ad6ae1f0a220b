// Stand-in for the Confluent Avro serializer of Kafka messages: registers the Avro schema of the
// value (a record's own schema; "bytes", "string", "int", "long", "double" or "boolean" for plain
// values) in the schema registry under "<topic>-key" or "<topic>-value", and writes the registry's
// wire format: byte 0, the schema id (4 bytes, big-endian), then the Avro binary encoding.
package io.confluent.kafka.serializers;

import io.confluent.kafka.schemaregistry.client.rest.RestService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericContainer;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

public class KafkaAvroSerializer implements Serializer<Object>
{
	private RestService registry;
	private boolean isKey;

	@Override
	public void configure(Map<String, ?> configs, boolean isKey)
	{
		registry = registry(configs);
		this.isKey = isKey;
	}

	/** The client of the first registry of schema.registry.url (the deserializer's too). */
	static RestService registry(Map<String, ?> configs)
	{
		Object url = configs.get("schema.registry.url");
		if (url == null || url.toString().isEmpty())
			throw new IllegalArgumentException("schema.registry.url is not set");
		return new RestService(url.toString().split(",")[0].trim());
	}

	private static Schema schemaOf(Object value)
	{
		if (value instanceof GenericContainer)
			return ((GenericContainer) value).getSchema();
		if (value instanceof byte[])
			return Schema.create(Schema.Type.BYTES);
		if (value instanceof CharSequence)
			return Schema.create(Schema.Type.STRING);
		if (value instanceof Integer)
			return Schema.create(Schema.Type.INT);
		if (value instanceof Long)
			return Schema.create(Schema.Type.LONG);
		if (value instanceof Double)
			return Schema.create(Schema.Type.DOUBLE);
		if (value instanceof Boolean)
			return Schema.create(Schema.Type.BOOLEAN);
		// A Float ends here; Confluent's serializer gives it the Avro float schema.
		throw new SerializationException("No Avro schema for a " + value.getClass().getName());
	}

	@Override
	public byte[] serialize(String topic, Object value)
	{
		if (value == null)
			return null;
		Schema schema = schemaOf(value);
		try {
			// Registers on every call; Confluent's serializer caches the id per schema.
			int id = registry.registerSchema(schema.toString(), topic + (isKey ? "-key" : "-value"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(ByteBuffer.allocate(4).putInt(id).array());
			BinaryEncoder encoder = EncoderFactory.get().directBinaryEncoder(out, null);
			new GenericDatumWriter<Object>(schema).write(value instanceof byte[] ? ByteBuffer.wrap((byte[]) value) : value, encoder);
			encoder.flush();
			return out.toByteArray();
		} catch (IOException | RuntimeException | io.confluent.kafka.schemaregistry.client.rest.exceptions.RestClientException e) {
			throw new SerializationException("Cannot serialize an Avro value for topic " + topic, e);
		}
	}
}
