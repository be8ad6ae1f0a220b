package MITI.bridges.looker.Import.Objects;

import java.util.Set;

import org.json.simple.JSONObject;

/**
 * A dashboard filter; it reads a dimension of an explore of a model.
 */
public class DashboardFilter extends LookerBaseObject {
	private String model;

	@Override
	public void parse(JSONObject object) {
		model = (String) object.get("model");
	}

	/**
	 * Adds the filter's model to the caller's set; a null or empty name adds nothing.
	 */
	public void getSourceModels(Set<String> set) {
		if (model != null && !model.isEmpty()) {
			set.add(model);
		}
	}
}
