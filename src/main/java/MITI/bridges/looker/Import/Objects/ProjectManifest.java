package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * The manifest of a LookML project.
 */
public class ProjectManifest extends LookerBaseObject {
	private String name;

	@Override
	public void parse(JSONObject object) {
		// Only the project name is read from the manifest.
		name = (String) object.get("name");
	}
}
