// Stand-in for SAP JCo's JCoParameterList: named parameter values and tables.
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoParameterList
{
	private final Map<String, Object> values = new HashMap<>();

	public void setValue(String name, String value)
	{
		values.put(name, value);
	}

	public void setValue(String name, int value)
	{
		values.put(name, value);
	}

	Object getValue(String name)
	{
		return values.get(name);
	}

	public JCoTable getTable(String name)
	{
		// Unknown names are created here; JCo throws for them.
		return (JCoTable) values.computeIfAbsent(name, n -> new JCoTable());
	}
}
