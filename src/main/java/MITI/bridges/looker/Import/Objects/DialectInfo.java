/*
 * Reads the name and label of one supported dialect from its JSON object; both stay null when
 * absent.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A dialect the server supports.
 */
public class DialectInfo extends LookerBaseObject {
	private String name;
	private String label;

	@Override
	public void parse(JSONObject object) {
		name = (String) object.get("name");
		label = (String) object.get("label");
	}
}
