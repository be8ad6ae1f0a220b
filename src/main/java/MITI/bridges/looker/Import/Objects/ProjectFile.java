/*
 * Reads a project file's id, path and type from its JSON object as strings, each null when the key
 * is absent.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A file of a LookML project.
 */
public class ProjectFile extends LookerBaseObject {
	private String id;
	private String path;
	private String type;

	@Override
	public void parse(JSONObject object) {
		id = (String) object.get("id");
		path = (String) object.get("path");
		type = (String) object.get("type");
	}
}
