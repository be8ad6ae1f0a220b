// Stand-in for the Confluent schema registry client's answer to GET /schemas/ids/{id}: the schema
// text, its type (AVRO when the registry names none) and the schemas it references.
package io.confluent.kafka.schemaregistry.client.rest.entities;

import java.util.Collections;
import java.util.List;

public class SchemaString
{
	private final String schemaString;
	private final String schemaType;
	private final List<SchemaReference> references;

	public SchemaString(String schemaString, String schemaType, List<SchemaReference> references)
	{
		this.schemaString = schemaString;
		this.schemaType = schemaType == null ? "AVRO" : schemaType;
		this.references = references == null ? Collections.emptyList() : references;
	}

	public String getSchemaString() { return schemaString; }

	public String getSchemaType() { return schemaType; }

	public List<SchemaReference> getReferences() { return references; }
}
