/*
 * Reads a filter's expression from a JSON object or DOM element and keeps it read-only.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

/**
 * A filter of a query subject: its expression.
 */
public class Filter extends BaseObject {
	private String expression = null;

	public Filter(final JSONObject jsonObject) {
		super(jsonObject);
		// A missing key leaves null; a non-string value fails the cast.
		expression = (String) jsonObject.get("expression");
	}

	public Filter(final MIRDOMElement element) {
		super(element);
		expression = element.getFirstElementValue("expression");
	}

	public String getExpression() {
		return expression;
	}
}
