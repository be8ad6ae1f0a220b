/*
 * Captures the SQL query that QuerySubject builds from its sqlQuery entry: its identifier, label,
 * data source reference, SQL text and type, plus a list of projected items, each built as a
 * ProjectedItem. Both constructors read the same keys, one from JSON and one from a DOM element,
 * and the projected items keep their source order.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SqlQuery {

	private String identifier;
	private String label;
	private String datasourceRef;
	private String sqlText;
	private String sqlType;

	/**
	 * Starts empty and is filled in source order by either constructor.
	 */
	private List<ProjectedItem> projectedItems = new ArrayList<ProjectedItem>();

	@SuppressWarnings("unchecked")
	public SqlQuery(JSONObject object) {
		this.identifier = (String)object.get("identifier");
		this.label = (String)object.get("label");
		Object t = object.get("datasourceRef");
		// In JSON the data source reference is an array and the loop keeps the last string entry,
		// so ["a","b"] yields "b"; an array with no strings, or a value that is not an array,
		// leaves it null.
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			for (Object ttt : tt) {
				if (ttt instanceof String) {
					this.datasourceRef = (String)ttt;
				}
			}
		}
		this.sqlText = (String)object.get("sqlText");
		this.sqlType = (String)object.get("sqlType");

		t = object.get("projectedItem");
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			for (Object ttt : tt) {
				// Only object entries become projected items; other array entries are skipped.
				if (ttt instanceof JSONObject) {
					ProjectedItem p = new ProjectedItem((JSONObject)ttt);
					this.projectedItems.add(p);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public SqlQuery(MIRDOMElement element) {
		this.identifier = element.getFirstElementValue("identifier");
		this.label = element.getFirstElementValue("label");
		// The DOM form reads the reference as a single text value rather than as an array.
		this.datasourceRef = element.getFirstElementValue("datasourceRef");
		this.sqlText = element.getFirstElementValue("sqlText");
		this.sqlType = element.getFirstElementValue("sqlType");

		MIRDOMElement t;
		List ll = element.getElements("projectedItem");
		for (Object obj : ll) {
			t = (MIRDOMElement)obj;
			ProjectedItem p = new ProjectedItem(t);
			this.projectedItems.add(p);
		}
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSqlText() {
		return this.sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}

	public String getSqlType() {
		return this.sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public String getDatasourceRef() {
		return this.datasourceRef;
	}

	public void setDatasourceRef(String datasourceRef) {
		this.datasourceRef = datasourceRef;
	}

	public List<ProjectedItem> getProjectedItems() {
		return this.projectedItems;
	}

	public void setProjectedItems(List<ProjectedItem> projectedItems) {
		this.projectedItems = projectedItems;
	}
}
