package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * One API version the server offers, e.g. version "4.0" with status "stable".
 */
public class ApiVersionElement extends LookerBaseObject {
	private String version;

	@Override
	public void parse(JSONObject object) {
		// Only the version is kept; an absent key leaves it null.
		version = (String) object.get("version");
	}

	public String getVersion() {
		return version;
	}
}
