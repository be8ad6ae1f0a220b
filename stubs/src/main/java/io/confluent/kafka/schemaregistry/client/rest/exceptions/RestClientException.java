// Stand-in for the Confluent schema registry client's error: an error answer of the registry, with
// its HTTP status and the registry's error code.
package io.confluent.kafka.schemaregistry.client.rest.exceptions;

public class RestClientException extends Exception
{
	private final int status;
	private final int errorCode;

	public RestClientException(String message, int status, int errorCode)
	{
		super(message + "; error code: " + errorCode);
		this.status = status;
		this.errorCode = errorCode;
	}

	public int getStatus() { return status; }

	public int getErrorCode() { return errorCode; }
}
