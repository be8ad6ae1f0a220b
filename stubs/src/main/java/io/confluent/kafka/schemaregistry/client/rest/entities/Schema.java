// Stand-in for the Confluent schema registry client's answer to GET /subjects/{subject}/versions/{v}:
// the global id of the version's schema.
package io.confluent.kafka.schemaregistry.client.rest.entities;

/**
 * Holds only the id; Confluent's Schema also holds the subject, version and schema text.
 */
public class Schema
{
	private final Integer id;

	public Schema(Integer id)
	{
		this.id = id;
	}

	public Integer getId() { return id; }
}
