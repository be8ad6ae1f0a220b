// Stand-in for the semantic layer SDK's data foundation table (a database table, or an alias of
// another table of the same data foundation).
package com.sap.sl.sdk.authoring.universe;

import java.util.ArrayList;
import java.util.List;

public class Table
{
	private String name;
	private String qualifier = "";
	private String owner = "";
	private String aliasOf;
	private String description;
	private final List<Column> columns = new ArrayList<>();

	public Table(String name) { this.name = name; }
	public String getName() { return name; }
	public String getQualifier() { return qualifier; }
	public void setQualifier(String qualifier) { this.qualifier = qualifier == null ? "" : qualifier; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner == null ? "" : owner; }
	/** The name of the table this one is an alias of, or null. */
	public String getAliasOf() { return aliasOf; }
	public void setAliasOf(String aliasOf) { this.aliasOf = aliasOf; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public List<Column> getColumns() { return columns; }

	public Column getColumn(String columnName)
	{
		for (Column column : columns)
			if (column.getName().equalsIgnoreCase(columnName))
				return column;
		return null;
	}
}
