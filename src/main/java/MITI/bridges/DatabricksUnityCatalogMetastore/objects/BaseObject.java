package MITI.bridges.DatabricksUnityCatalogMetastore.objects;

import org.json.simple.JSONObject;

/**
 * A Unity Catalog object as the REST API lists it: its name, comment and full name; subclasses read
 * their own fields. RestClient creates them through the public no-argument constructor.
 */
public abstract class BaseObject {

	private String name;

	private String comment;

	private String fullName;

	/**
	 * A missing key leaves its field null. A value that is not a string throws ClassCastException.
	 */
	public void parse(JSONObject jObject) {
		name = (String) jObject.get("name");
		comment = (String) jObject.get("comment");
		fullName = (String) jObject.get("full_name");
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
