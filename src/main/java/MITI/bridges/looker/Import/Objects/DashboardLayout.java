/*
 * Fills a dashboard layout from its JSON object, building one DashboardLayoutComponent per JSON
 * object in the components array.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * A layout of a dashboard: where each element is placed.
 */
public class DashboardLayout extends LookerBaseObject {
	private String id;
	private String type;
	/**
	 * Starts empty and only grows; a missing or non-array components value leaves it empty rather
	 * than null.
	 */
	private List<DashboardLayoutComponent> components = new ArrayList<DashboardLayoutComponent>();

	@Override
	public void parse(JSONObject object) {
		id = parseId(object, "id");
		type = (String) object.get("type");
		parseArray(object.get("dashboard_layout_components"), components, DashboardLayoutComponent.class);
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public List<DashboardLayoutComponent> getComponents() {
		return components;
	}
}
