/*
 * Holds one project record read from a JSON object: parse copies the id and name strings and reads
 * the two flags through parseBoolean, passing false as its last argument, and the getters and
 * setters expose the fields afterwards.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

public class Project extends LookerBaseObject {
	private String id;
	private String name;
	private Boolean isExample;
	private Boolean validationRequired;

	@Override
	public void parse(JSONObject object) {
		// A missing key leaves the field null, and a value that is not a string throws
		// ClassCastException.
		id = (String) object.get("id");
		name = (String) object.get("name");
		isExample = parseBoolean(object, "is_example", false);
		validationRequired = parseBoolean(object, "validation_required", false);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsExample() {
		return isExample;
	}

	public void setIsExample(Boolean isExample) {
		this.isExample = isExample;
	}

	public Boolean getValidationRequired() {
		return validationRequired;
	}

	public void setValidationRequired(Boolean validationRequired) {
		this.validationRequired = validationRequired;
	}
}
