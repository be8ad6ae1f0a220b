package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * The token the login endpoint returns; it is sent back as "Authorization: token ...".
 */
public class AccessToken extends LookerBaseObject {
	private String accessToken;

	public AccessToken(JSONObject object) {
		parse(object);
	}

	@Override
	public void parse(JSONObject object) {
		// Absent access_token leaves null; a non-string value fails the cast with
		// ClassCastException.
		accessToken = (String) object.get("access_token");
	}

	public String getAccessToken() {
		return accessToken;
	}
}
