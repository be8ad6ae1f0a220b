package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Common fields for data module objects, filled from either a JSON tree or an XML element tree
 * with the same key names.
 */
public abstract class BaseObject implements Comparable<BaseObject> {
	private String identifier = null;
	private String label = null;
	private String description = null;
	private String comment = null;

	/**
	 * Holds property names and values for this object.
	 */
	private Map<String, String> propertyNameToValue = new HashMap<>();

	public BaseObject(final JSONObject jsonObject) {
		// Casts assume these keys hold strings; a non-string JSON value throws ClassCastException.
		identifier = (String) jsonObject.get("identifier");
		label = (String) jsonObject.get("label");
		description = (String) jsonObject.get("description");
		comment = (String) jsonObject.get("comment");

		// Parse properties for this object.
		final Object propertyList = jsonObject.get("property");
		// A missing or non-array property entry is ignored, leaving no properties.
		if (propertyList instanceof JSONArray) {
			for (final Object currObj : (JSONArray) propertyList) {
				if (currObj instanceof JSONObject) {
					parseProperty((JSONObject) currObj);
				}
			}
		}
	}

	public BaseObject(final MIRDOMElement element) {
		identifier = element.getFirstElementValue("identifier");
		label = element.getFirstElementValue("label");
		description = element.getFirstElementValue("description");
		comment = element.getFirstElementValue("comment");

		// Parse properties for this object.
		for (final MIRDOMElement property : (List<MIRDOMElement>) (List) element.getElements("property")) {
			parseProperty(property);
		}
	}

	// Objects are ordered by identifier.
	@Override
	public int compareTo(final BaseObject otherObject) {
		// Throws if either identifier is null.
		return identifier.compareTo(otherObject.getIdentifier());
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	/**
	 * Parses properties for this object.
	 *
	 * @param jsonObject
	 *            Contains JSON containing the property.
	 */
	private void parseProperty(final JSONObject jsonObject) {

		final String name = (String) jsonObject.get("name");
		final String value = (String) jsonObject.get("value");

		// A repeated property name keeps the last value; a missing name is stored under the null
		// key.
		propertyNameToValue.put(name, value);
	}

	/**
	 * Parses properties for this object.
	 *
	 * @param element
	 *            Contains element containing the property.
	 */
	private void parseProperty(final MIRDOMElement element) {

		final String name = element.getFirstElementValue("name");
		final String value = element.getFirstElementValue("value");
		propertyNameToValue.put(name, value);
	}

	/**
	 * Get the property value for this object.
	 *
	 * @param property
	 *            The name of the property to return.
	 * @return Property value, or null if not found or no value.
	 */
	public String getProperty(final String property) {
		return propertyNameToValue.get(property);
	}

	/**
	 * Returns the identifier.
	 */
	@Override
	public String toString() {
		return identifier;
	}
}
