// Stand-in for the SAS metadata client's MdException: a failure reading the metadata server.
package com.sas.metadata.remote;

public class MdException extends Exception
{
	public MdException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
