/*
 * A leaf property that adds a free-text description, empty by default, to the type tracking it
 * inherits from Property.
 */
package MITI.bridges.json.Import.model;

import MITI.bridges.json.Import.metadata.DbType;

public class JsonProperty extends Property {

	private String description = "";

	public JsonProperty(DbType.FieldType fieldType, String name) {
		super(fieldType, name);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
