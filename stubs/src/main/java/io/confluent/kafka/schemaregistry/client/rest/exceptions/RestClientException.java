// Stand-in for the Confluent schema registry client's error: an error answer of the registry, with
// the registry's error code in its message.
package io.confluent.kafka.schemaregistry.client.rest.exceptions;

/**
 * Has no getErrorCode or getStatus, unlike Confluent's exception, which keeps both codes.
 */
public class RestClientException extends Exception
{
	public RestClientException(String message, int errorCode)
	{
		super(message + "; error code: " + errorCode);
	}
}
