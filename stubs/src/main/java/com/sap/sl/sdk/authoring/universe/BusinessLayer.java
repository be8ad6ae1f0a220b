// Stand-in for the semantic layer SDK's relational business layer: its root items over one data
// foundation.
package com.sap.sl.sdk.authoring.universe;

import java.util.ArrayList;
import java.util.List;

public class BusinessLayer
{
	private String name;
	private String description;
	private DataFoundation dataFoundation;
	private final List<BusinessItem> items = new ArrayList<>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public DataFoundation getDataFoundation() { return dataFoundation; }
	public void setDataFoundation(DataFoundation dataFoundation) { this.dataFoundation = dataFoundation; }
	public List<BusinessItem> getItems() { return items; }
}
