// Stand-in for the Confluent schema registry client's answer to GET /subjects/{subject}/versions/{v}:
// one version of a subject and the global id of its schema.
package io.confluent.kafka.schemaregistry.client.rest.entities;

public class Schema
{
	private final String subject;
	private final Integer version;
	private final Integer id;

	public Schema(String subject, Integer version, Integer id)
	{
		this.subject = subject;
		this.version = version;
		this.id = id;
	}

	public String getSubject() { return subject; }

	public Integer getVersion() { return version; }

	public Integer getId() { return id; }
}
