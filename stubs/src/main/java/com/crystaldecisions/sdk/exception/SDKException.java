// Stand-in for the BusinessObjects BI platform SDK: the exception its calls throw.
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception
{
	public SDKException(String message) { super(message); }
}
