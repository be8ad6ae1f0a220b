/*
 * Reads one join of an explore from its JSON object: the joined view's name, its join type,
 * relationship, ON condition and view label, each null when absent.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A view an explore joins, with the join's condition, type and cardinality.
 */
public class LookmlModelExploreJoin extends LookerBaseObject {
	private String name;
	private String relationship;
	/**
	 * Holds the sql_on text as the server sends it; nothing here parses it.
	 */
	private String sqlOn;
	private String type;
	private String viewLabel;

	@Override
	public void parse(JSONObject object) {
		name = (String) object.get("name");
		relationship = (String) object.get("relationship");
		sqlOn = (String) object.get("sql_on");
		type = (String) object.get("type");
		viewLabel = (String) object.get("view_label");
	}

	public String getName() {
		return name;
	}

	public String getRelationship() {
		return relationship;
	}

	public String getSqlOn() {
		return sqlOn;
	}

	public String getType() {
		return type;
	}

	public String getViewLabel() {
		return viewLabel;
	}
}
