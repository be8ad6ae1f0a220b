// Stand-in for the Confluent schema registry client's parsed schema: the parser's own object for
// the schema.
package io.confluent.kafka.schemaregistry;

/**
 * Declares only rawSchema; Confluent's ParsedSchema also has schemaType, name and canonicalString.
 */
public interface ParsedSchema
{
	/** The parser's object, e.g. a wire ProtoFileElement for a Protobuf schema. */
	Object rawSchema();
}
