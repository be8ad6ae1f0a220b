/*
 * Represents a query read from JSON: its id, model, view, field names, slug and optional
 * visualization settings. parse fills these from one JSON object. getSourceModels then adds the
 * query's model to a set that the caller owns, which lets containing objects gather models across
 * many queries.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Query extends LookerBaseObject {
	private String id;
	private String model;
	private String view;
	private List<String> fields = new ArrayList<String>();
	private String slug;
	private VisConfig visConfig;

	@Override
	public void parse(JSONObject object) {
		id = parseId(object, "id");
		model = (String) object.get("model");
		view = (String) object.get("view");
		// Only the string elements of a fields array are kept. parse appends to the existing list,
		// so parsing twice into one instance keeps the names from the first pass.
		Object o = object.get("fields");
		if (o instanceof JSONArray) {
			for (Object o1 : (JSONArray) o) {
				if (o1 instanceof String) {
					fields.add((String) o1);
				}
			}
		}
		slug = (String) object.get("slug");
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

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public VisConfig getVisConfig() {
		return visConfig;
	}

	public void setVisConfig(VisConfig visConfig) {
		this.visConfig = visConfig;
	}

	/**
	 * A null or empty model adds nothing, and a model already in the set is not added again.
	 */
	public void getSourceModels(Set<String> set) {
		if (model != null && !model.isEmpty()) {
			set.add(model);
		}
	}
}
