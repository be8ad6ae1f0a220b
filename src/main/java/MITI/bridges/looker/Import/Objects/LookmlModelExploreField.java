/*
 * Fills one explore field from its JSON object; the filter, measure and parameter flags tell its
 * kind, and view and view label name the view it belongs to.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A field of an explore: a dimension, measure, filter or parameter of one of its views.
 */
public class LookmlModelExploreField extends LookerBaseObject {
	private String name;
	private String label;
	private String description;
	private String sql;
	private String type;
	private String view;
	private String viewLabel;
	private boolean hidden;
	private boolean filter;
	private boolean measure;
	private boolean parameter;

	@Override
	public void parse(JSONObject object) {
		name = (String) object.get("name");
		label = (String) object.get("label");
		description = (String) object.get("description");
		sql = (String) object.get("sql");
		type = (String) object.get("type");
		view = (String) object.get("view");
		viewLabel = (String) object.get("view_label");
		// Each flag is false when its key is absent or holds neither a boolean nor a string; a
		// string counts as true only when it reads "true" ignoring case, so "TRUE" gives true and
		// "yes" gives false.
		hidden = parseBoolean(object, "hidden", false);
		// The JSON key here is "is_filter", while the other flags use bare names.
		filter = parseBoolean(object, "is_filter", false);
		measure = parseBoolean(object, "measure", false);
		parameter = parseBoolean(object, "parameter", false);
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public String getSql() {
		return sql;
	}

	public String getType() {
		return type;
	}

	public String getView() {
		return view;
	}

	public String getView_label() {
		return viewLabel;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isFilter() {
		return filter;
	}

	public boolean isMeasure() {
		return measure;
	}

	public boolean isParameter() {
		return parameter;
	}
}
