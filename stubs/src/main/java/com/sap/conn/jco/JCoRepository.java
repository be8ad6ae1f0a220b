// Stand-in for SAP JCo's JCoRepository: the stand-in system's function modules; each name gives
// the table download function (see JCoFunction).
package com.sap.conn.jco;

public class JCoRepository
{
	JCoRepository(JCoDestination destination)
	{
	}

	public JCoFunction getFunction(String functionName) throws JCoException
	{
		// Any name gives a function; JCo returns null for unknown ones.
		return functionName == null || functionName.isEmpty() ? null : new JCoFunction(functionName);
	}
}
