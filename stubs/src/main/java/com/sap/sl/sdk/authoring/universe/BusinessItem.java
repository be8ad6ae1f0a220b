// Stand-in for the semantic layer SDK's business layer items: folders (holding other items),
// dimensions, attributes, measures, filters and hierarchies (whose levels name dimensions by id).
package com.sap.sl.sdk.authoring.universe;

import java.util.ArrayList;
import java.util.List;

public class BusinessItem
{
	public enum Kind { FOLDER, DIMENSION, ATTRIBUTE, MEASURE, FILTER, HIERARCHY }

	private final Kind kind;
	private final String id;
	private String name;
	private String description;
	private String select;
	private String where;
	private String dataType;
	private String aggregation;
	private boolean hidden;
	private final List<BusinessItem> items = new ArrayList<>();
	private final List<String> levels = new ArrayList<>();

	public BusinessItem(Kind kind, String id, String name)
	{
		this.kind = kind;
		this.id = id;
		this.name = name;
	}
	public Kind getKind() { return kind; }
	public String getId() { return id; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/** The SQL select of a dimension, attribute or measure. */
	public String getSelect() { return select; }
	public void setSelect(String select) { this.select = select; }
	/** The SQL where clause of a filter, or a query filter definition in XML. */
	public String getWhere() { return where; }
	public void setWhere(String where) { this.where = where; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	/** The projection function of a measure ("Sum", "Count", "Min", "Max", "Average", "None"). */
	public String getAggregation() { return aggregation; }
	public void setAggregation(String aggregation) { this.aggregation = aggregation; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	/** The items of a folder. */
	public List<BusinessItem> getItems() { return items; }
	/** The ids of a hierarchy's level objects, top level first. */
	public List<String> getLevels() { return levels; }
}
