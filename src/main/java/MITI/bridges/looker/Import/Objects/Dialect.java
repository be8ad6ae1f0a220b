package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * The SQL dialect of a connection, e.g. "postgres".
 */
public class Dialect extends LookerBaseObject {
	private String name;
	private String label;

	@Override
	public void parse(JSONObject object) {
		name = (String) object.get("name");
		label = (String) object.get("label");
	}

	public String getName() {
		return name;
	}
}
