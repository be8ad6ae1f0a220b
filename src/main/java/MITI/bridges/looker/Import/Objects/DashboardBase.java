/*
 * Fills a dashboard summary from one list entry, turning numeric or string ids into text, and can
 * add the model it names to a caller's set.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.Set;

import org.json.simple.JSONObject;

/**
 * The summary of a dashboard that the dashboard list holds.
 */
public class DashboardBase extends LookerBaseObject {
	private String id;
	private String title;
	private String description;
	private String userId;
	private String folderId;
	private String modelName;

	@Override
	public void parse(JSONObject object) {
		id = parseId(object, "id");
		title = (String) object.get("title");
		description = (String) object.get("description");
		userId = parseId(object, "user_id");
		// API 3.1 names the folder a space.
		folderId = object.containsKey("folder_id") ? parseId(object, "folder_id") : parseId(object, "space_id");
		// A LookML dashboard names its model.
		Object model = object.get("model");
		// A model that is not a JSON object leaves modelName null.
		if (model instanceof JSONObject) {
			modelName = parseId((JSONObject) model, "id");
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUserId() {
		return userId;
	}

	public String getFolderId() {
		return folderId;
	}

	/**
	 * Adds the model name to the caller's set, so calls over many dashboards gather each model
	 * once; null or empty adds nothing.
	 */
	public void getSourceModels(Set<String> set) {
		if (modelName != null && !modelName.isEmpty()) {
			set.add(modelName);
		}
	}
}
