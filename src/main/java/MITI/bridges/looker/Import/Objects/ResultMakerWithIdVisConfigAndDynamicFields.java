/*
 * Holds a result-maker entry parsed from JSON: its id, the id of its query, an optional embedded
 * Query, a dynamic_fields string and optional visualization settings. getSourceModels forwards to
 * the embedded query, so the models it reports come only from that nested object.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.Set;

import org.json.simple.JSONObject;

public class ResultMakerWithIdVisConfigAndDynamicFields extends LookerBaseObject {
	private String id;
	private String queryId;
	private Query query;

	private String dynamicFields;
	private VisConfig visConfig;

	@Override
	public void parse(JSONObject object) {
		id = parseId(object, "id");
		queryId = parseId(object, "query_id");
		// The embedded query is parsed in place into a new Query. When it is absent, query stays
		// null while queryId is still read on its own.
		Object o = object.get("query");
		if (o instanceof JSONObject) {
			query = new Query();
			query.parse((JSONObject) o);
		}
		dynamicFields = (String) object.get("dynamic_fields");
		Object o1 = object.get("vis_config");
		if (o1 instanceof JSONObject) {
			visConfig = parseObject(o1, VisConfig.class);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public String getDynamicFields() {
		return dynamicFields;
	}

	public void setDynamicFields(String dynamicFields) {
		this.dynamicFields = dynamicFields;
	}

	public VisConfig getVisConfig() {
		return visConfig;
	}

	public void setVisConfig(VisConfig visConfig) {
		this.visConfig = visConfig;
	}

	public void getSourceModels(Set<String> set) {
		if (query != null) {
			query.getSourceModels(set);
		}
	}
}
