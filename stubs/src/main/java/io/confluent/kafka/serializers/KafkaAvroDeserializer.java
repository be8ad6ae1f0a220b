// Stand-in for the Confluent Avro deserializer of Kafka messages: reads the registry's wire format
// (byte 0, a 4-byte schema id, the Avro binary encoding) with the schema the registry holds for the id.
package io.confluent.kafka.serializers;

import io.confluent.kafka.schemaregistry.client.rest.RestService;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.io.DecoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;

public class KafkaAvroDeserializer implements Deserializer<Object>
{
	private RestService registry;

	@Override
	public void configure(Map<String, ?> configs, boolean isKey)
	{
		registry = KafkaAvroSerializer.registry(configs);
	}

	@Override
	public Object deserialize(String topic, byte[] data)
	{
		if (data == null)
			return null;
		ByteBuffer buffer = ByteBuffer.wrap(data);
		if (data.length < 5 || buffer.get() != 0)
			throw new SerializationException("Unknown magic byte in a message of topic " + topic);
		try {
			// Fetches the schema for every message; Confluent's deserializer caches it by id.
			Schema schema = new Schema.Parser().parse(registry.getId(buffer.getInt()).getSchemaString());
			return new GenericDatumReader<Object>(schema).read(null,
					DecoderFactory.get().binaryDecoder(data, 5, data.length - 5, null));
		} catch (Exception e) {
			throw new SerializationException("Cannot deserialize an Avro value of topic " + topic, e);
		}
	}
}
