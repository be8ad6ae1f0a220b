package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * The entry of an explore in its model's list; the explore itself is read by its name.
 */
public class LookmlModelNavExplore extends LookerBaseObject {
	private String name;
	private String label;

	@Override
	public void parse(JSONObject object) {
		// The name is the key by which the full explore is read.
		name = (String) object.get("name");
		label = (String) object.get("label");
	}

	public String getName() {
		return name;
	}
}
