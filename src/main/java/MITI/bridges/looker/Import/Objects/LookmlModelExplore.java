/*
 * Fills one explore from its JSON object: its scalar properties, a list of LookmlModelExploreJoin
 * built from the joins array and a LookmlModelExploreFieldset built from the fields object, each
 * through the base class helpers.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * An explore of a model: its base view, the table the view reads, its joins and its fields.
 */
public class LookmlModelExplore extends LookerBaseObject {
	private String id;
	private String name;
	private String label;
	private String description;
	private boolean hidden;
	private String connectionName;
	private String sqlTableName;
	private String viewName;
	private List<LookmlModelExploreJoin> joins = new ArrayList<LookmlModelExploreJoin>();
	/**
	 * Null when the JSON has no fields object, unlike joins, which is an empty list when absent,
	 * so callers must check it before reading dimensions or measures.
	 */
	private LookmlModelExploreFieldset fields;

	@Override
	public void parse(JSONObject object) {
		id = parseId(object, "id");
		name = (String) object.get("name");
		label = (String) object.get("label");
		description = (String) object.get("description");
		// Accepts true or a "true" string; an absent or non-boolean value leaves the explore
		// visible.
		hidden = parseBoolean(object, "hidden", false);
		connectionName = (String) object.get("connection_name");
		sqlTableName = (String) object.get("sql_table_name");
		viewName = (String) object.get("view_name");
		parseArray(object.get("joins"), joins, LookmlModelExploreJoin.class);
		fields = parseObject(object.get("fields"), LookmlModelExploreFieldset.class);
	}

	public String getId() {
		return id;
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

	public boolean isHidden() {
		return hidden;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public String getSqlTableName() {
		return sqlTableName;
	}

	public String getViewName() {
		return viewName;
	}

	public List<LookmlModelExploreJoin> getJoins() {
		return joins;
	}

	public LookmlModelExploreFieldset getFields() {
		return fields;
	}
}
