package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A saved look: a query with a visualization, kept in a folder.
 */
public class Look extends LookerBaseObject {
	private String id;
	private String title;
	private String description;
	private String queryId;
	private Query query;
	private String userId;
	private String lastUpdaterId;
	private String folderId;
	private String createdAt;
	private String updatedAt;

	@Override
	public void parse(JSONObject object) {
		// Ids go through parseId, so numeric and string ids both become text.
		id = parseId(object, "id");
		title = (String) object.get("title");
		description = (String) object.get("description");
		// Read apart from the query object, so it is still known when the query is absent.
		queryId = parseId(object, "query_id");
		// The list endpoint may leave the query out; the caller then asks for it by its id.
		query = parseObject(object.get("query"), Query.class);
		userId = parseId(object, "user_id");
		lastUpdaterId = parseId(object, "last_updater_id");
		// API 3.1 names the folder a space.
		folderId = object.containsKey("folder_id") ? parseId(object, "folder_id") : parseId(object, "space_id");
		// Timestamps stay as the server's strings; nothing here parses or checks them.
		createdAt = (String) object.get("created_at");
		updatedAt = (String) object.get("updated_at");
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

	public String getQueryId() {
		return queryId;
	}

	public Query getQuery() {
		return query;
	}

	public String getUserId() {
		return userId;
	}

	public String getLastUpdaterId() {
		return lastUpdaterId;
	}

	public String getFolderId() {
		return folderId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}
}
