/*
 * Splits an explore's fields into four lists by the JSON array each arrives in, building a
 * LookmlModelExploreField for each object entry.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * The fields of an explore by kind.
 */
public class LookmlModelExploreFieldset extends LookerBaseObject {
	/**
	 * All four lists start empty and stay empty when their array is missing, so callers can
	 * iterate them without null checks.
	 */
	private List<LookmlModelExploreField> dimensions = new ArrayList<LookmlModelExploreField>();
	private List<LookmlModelExploreField> measures = new ArrayList<LookmlModelExploreField>();
	private List<LookmlModelExploreField> filters = new ArrayList<LookmlModelExploreField>();
	private List<LookmlModelExploreField> parameters = new ArrayList<LookmlModelExploreField>();

	@Override
	public void parse(JSONObject object) {
		// The list a field lands in depends only on which array holds it, not on the field's own
		// measure or filter flags.
		parseArray(object.get("dimensions"), dimensions, LookmlModelExploreField.class);
		parseArray(object.get("measures"), measures, LookmlModelExploreField.class);
		parseArray(object.get("filters"), filters, LookmlModelExploreField.class);
		parseArray(object.get("parameters"), parameters, LookmlModelExploreField.class);
	}

	public List<LookmlModelExploreField> getDimensions() {
		return dimensions;
	}

	public List<LookmlModelExploreField> getMeasures() {
		return measures;
	}

	public List<LookmlModelExploreField> getFilters() {
		return filters;
	}

	public List<LookmlModelExploreField> getParameters() {
		return parameters;
	}
}
