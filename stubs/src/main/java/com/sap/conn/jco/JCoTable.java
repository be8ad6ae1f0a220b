// Stand-in for SAP JCo's JCoTable: rows of named fields, read through a current row.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCoTable
{
	private final List<Map<String, String>> rows = new ArrayList<>();
	private int row;

	void appendRow(Map<String, String> values)
	{
		rows.add(new HashMap<>(values));
	}

	public int getNumRows()
	{
		return rows.size();
	}

	public void setRow(int pos)
	{
		row = pos;
	}

	public String getString(String name)
	{
		String value = rows.get(row).get(name);
		return value == null ? "" : value;
	}
}
