// Stand-in for the semantic layer SDK's data foundation: tables, joins and its connection.
package com.sap.sl.sdk.authoring.universe;

import java.util.ArrayList;
import java.util.List;

public class DataFoundation
{
	private String name;
	private Connection connection;
	private final List<Table> tables = new ArrayList<>();
	private final List<Join> joins = new ArrayList<>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Connection getConnection() { return connection; }
	public void setConnection(Connection connection) { this.connection = connection; }
	public List<Table> getTables() { return tables; }
	public List<Join> getJoins() { return joins; }

	public Table getTable(String tableName)
	{
		for (Table table : tables)
			if (table.getName().equalsIgnoreCase(tableName))
				return table;
		return null;
	}
}
