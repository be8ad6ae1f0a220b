/*
 * Reads where one dashboard element sits in a layout, linking the two through the element's id.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * The place of one dashboard element in a layout; row and column stay null when absent.
 */
public class DashboardLayoutComponent extends LookerBaseObject {
	private String id;
	private String dashboardElementId;
	private Long row;
	private Long column;

	@Override
	public void parse(JSONObject object) {
		id = parseId(object, "id");
		dashboardElementId = parseId(object, "dashboard_element_id");
		row = parseLong(object.get("row"));
		column = parseLong(object.get("column"));
	}

	/**
	 * Any JSON number becomes a Long, e.g. 3 or 3.0 both give 3; a string such as "3", a null or
	 * an absent value gives null.
	 */
	private static Long parseLong(Object value) {
		return (value instanceof Number) ? ((Number) value).longValue() : null;
	}

	public String getId() {
		return id;
	}

	public String getDashboardElementId() {
		return dashboardElementId;
	}

	public Long getRow() {
		return row;
	}

	public Long getColumn() {
		return column;
	}
}
