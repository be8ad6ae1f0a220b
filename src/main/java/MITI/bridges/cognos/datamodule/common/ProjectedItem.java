/*
 * Holds one projected item, built from either a JSON object or an XML DOM element. It does not
 * extend BaseObject, so it reads identifier and label itself and keeps no description, comment or
 * property map. Both constructors read the same six keys and differ only in how nullable is
 * parsed.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

public class ProjectedItem {
	private String identifier = null;
	private String label = null;
	private String usage = null;
	private String datatype = null;
	private String regularAggregate = null;
	/**
	 * Defaults to false, the opposite of Calculation's default, so an item with no nullable value
	 * is treated as not nullable.
	 */
	private boolean nullable = false;

	public ProjectedItem(final JSONObject jsonObject) {
		identifier = (String) jsonObject.get("identifier");
		label = (String) jsonObject.get("label");
		usage = (String) jsonObject.get("usage");
		datatype = (String) jsonObject.get("datatype");
		regularAggregate = (String) jsonObject.get("regularAggregate");
		final Object type = jsonObject.get("nullable");
		// Only a JSON Boolean is taken; a string such as "true" leaves the default false.
		if (type instanceof Boolean) {
			nullable = (Boolean) type;
		}
	}

	public ProjectedItem(final MIRDOMElement element) {
		identifier = element.getFirstElementValue("identifier");
		label = element.getFirstElementValue("label");
		usage = element.getFirstElementValue("usage");
		datatype = element.getFirstElementValue("datatype");
		regularAggregate = element.getFirstElementValue("regularAggregate");
		final String type = element.getFirstElementValue("nullable");
		// Only the exact text "true" gives true; "True" or "1" gives false, the same as when the
		// value is missing.
		if (type != null) {
			nullable = "true".equals(type);
		}
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(final String usage) {
		this.usage = usage;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(final String datatype) {
		this.datatype = datatype;
	}

	public String getRegularAggregate() {
		return regularAggregate;
	}

	public void setRegularAggregate(final String regularAggregate) {
		this.regularAggregate = regularAggregate;
	}

	public boolean getNullable() {
		return nullable;
	}

	public void setNullable(final boolean nullable) {
		this.nullable = nullable;
	}
}
