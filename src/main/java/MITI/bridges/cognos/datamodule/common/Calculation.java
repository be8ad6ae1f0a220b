/*
 * Holds one calculation from a data module, built from either a JSON object or an XML DOM element.
 * BaseObject reads the shared fields first, then each constructor reads the same keys for
 * expression, usage, datatype and nullable.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

public class Calculation extends BaseObject {

	private String expression = null;
	private String usage = null;
	private String datatype = null;
	/**
	 * When the source gives no nullable value, the calculation stays nullable.
	 */
	private boolean nullable = true;

	public Calculation(final JSONObject jsonObject) {
		super(jsonObject);

		expression = (String) jsonObject.get("expression");
		usage = (String) jsonObject.get("usage");
		datatype = (String) jsonObject.get("datatype");
		final Object type = jsonObject.get("nullable");

		// Only a real JSON Boolean changes the default; a string "false" leaves nullable true.
		if (type instanceof Boolean) {
			nullable = (Boolean) type;
		}
	}

	public Calculation(final MIRDOMElement element) {
		super(element);

		expression = element.getFirstElementValue("expression");
		usage = element.getFirstElementValue("usage");
		datatype = element.getFirstElementValue("datatype");
		final String type = element.getFirstElementValue("nullable");
		// The match is case sensitive, so any value present other than exactly "true" (for example
		// "TRUE" or "no") sets nullable to false.
		if (type != null) {
			nullable = "true".equals(type);
		}
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(final String expression) {
		this.expression = expression;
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

	public boolean getNullable() {
		return nullable;
	}

	public void setNullable(final boolean nullable) {
		this.nullable = nullable;
	}

}
