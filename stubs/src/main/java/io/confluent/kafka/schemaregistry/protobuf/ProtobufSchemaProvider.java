// Stand-in for the Confluent Protobuf schema provider: parses a .proto text with the wire schema
// parser (com.squareup.wire:wire-schema-jvm); a text that does not parse gives no schema.
package io.confluent.kafka.schemaregistry.protobuf;

import com.squareup.wire.schema.Location;
import com.squareup.wire.schema.internal.parser.ProtoFileElement;
import com.squareup.wire.schema.internal.parser.ProtoParser;

import io.confluent.kafka.schemaregistry.ParsedSchema;
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference;

import java.util.List;
import java.util.Optional;

public class ProtobufSchemaProvider
{
	/** The references name imported files; the types used here come from the text itself. */
	public Optional<ParsedSchema> parseSchema(String schemaString, List<SchemaReference> references)
	{
		ProtoFileElement element;
		try {
			// References are ignored; Confluent's provider fetches them from the registry.
			element = ProtoParser.Companion.parse(Location.Companion.get(""), schemaString);
		} catch (RuntimeException e) {
			return Optional.empty();
		}
		return Optional.of(() -> element);
	}
}
