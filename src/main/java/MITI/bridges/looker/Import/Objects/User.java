package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A user, named as author or modifier of looks and dashboards.
 */
public class User extends LookerBaseObject {
	private String id;
	private String displayName;

	@Override
	public void parse(JSONObject object) {
		// Via parseId, so this id matches look and dashboard user ids as text.
		id = parseId(object, "id");
		displayName = (String) object.get("display_name");
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
