// Stand-in for SAP JCo's JCoException: an RFC call or a connection failed.
package com.sap.conn.jco;

public class JCoException extends Exception
{
	public JCoException(String message)
	{
		super(message);
	}
}
