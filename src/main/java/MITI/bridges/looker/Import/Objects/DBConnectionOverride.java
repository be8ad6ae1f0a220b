package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * The settings a connection uses in another context (e.g. for persistent derived tables).
 */
public class DBConnectionOverride extends LookerBaseObject {
	private String context;
	private String host;
	private String port;
	private String database;
	private String schema;

	@Override
	public void parse(JSONObject object) {
		context = (String) object.get("context");
		host = (String) object.get("host");
		port = (String) object.get("port");
		database = (String) object.get("database");
		schema = (String) object.get("schema");
	}
}
