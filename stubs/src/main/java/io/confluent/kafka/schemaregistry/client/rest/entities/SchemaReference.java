// Stand-in for the Confluent schema registry client's schema reference: a schema that another one
// imports, named as it is imported and found by subject and version.
package io.confluent.kafka.schemaregistry.client.rest.entities;

public class SchemaReference
{
	private final String name;
	private final String subject;
	private final Integer version;

	public SchemaReference(String name, String subject, Integer version)
	{
		this.name = name;
		this.subject = subject;
		this.version = version;
	}

	public String getName() { return name; }

	public String getSubject() { return subject; }

	public Integer getVersion() { return version; }
}
