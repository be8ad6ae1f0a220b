// Stand-in for the semantic layer SDK's data foundation column.
package com.sap.sl.sdk.authoring.universe;

public class Column
{
	private String name;
	private String dataType;
	private String description;

	public Column(String name, String dataType) { this.name = name; this.dataType = dataType; }
	public String getName() { return name; }
	/** The SQL type, for example "VARCHAR(40)". */
	public String getDataType() { return dataType; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
