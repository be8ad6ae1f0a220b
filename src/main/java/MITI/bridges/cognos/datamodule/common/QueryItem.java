/*
 * Holds one query item of a data module, filled either from a parsed JSON object or from a DOM
 * element; both constructors read the same keys after the base class has taken its shared fields.
 * The flags start as hidden false, nullable true and sort false, and each changes only when the
 * source supplies a value. The sort flag is not copied from a key of its own but derived from the
 * enabled value of a nested facetDefinition. A nested splitDefinition becomes a QueryItemSplit.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

public class QueryItem extends BaseObject {

	private boolean hidden = false;
	private String expression;

	private String usage;
	private String datatype;
	private String regularAggregate;
	/**
	 * Defaults to true, so an item with no nullable entry counts as nullable.
	 */
	private boolean nullable = true;

	/**
	 * Set only from facetDefinition.enabled, never from a sort key in the source.
	 */
	private boolean sort = false;

	/**
	 * Stays null unless the source carries a splitDefinition object or element.
	 */
	private QueryItemSplit splitDefinition;

	public QueryItem(JSONObject object) {
		super(object);
		// Only a real JSON Boolean replaces the default, so a string such as "true" under this key
		// is ignored and hidden stays false.
		Object t = object.get("hidden");
		if (t instanceof Boolean) {
			this.hidden = (Boolean)t;
		}

		this.expression = (String)object.get("expression");

		this.usage = (String)object.get("usage");
		this.datatype = (String)object.get("datatype");
		this.regularAggregate = (String)object.get("regularAggregate");
		t = object.get("nullable");
		if (t instanceof Boolean) {
			this.nullable = (Boolean)t;
		}

		t = object.get("facetDefinition");
		if (t instanceof JSONObject) {
			JSONObject tt = (JSONObject)t;

			String value = (String)tt.get("enabled");
			// Both "true" and "automatic" set sort, while "false", any other text or a missing
			// enabled key leave it false.
			if ("true".equals(value) || "automatic".equals(value)) {
				this.sort = true;
			}
		}

		t = object.get("splitDefinition");
		if (t instanceof JSONObject) {
			this.splitDefinition = new QueryItemSplit((JSONObject)t);
		}
	}

	public QueryItem(MIRDOMElement element) {
		super(element);

		String value = element.getFirstElementValue("hidden");
		// DOM values are text, so any present value other than exactly "true" (for example "false"
		// or "yes") sets hidden to false; only an absent element keeps the default.
		if (value != null) {
			this.hidden = "true".equals(value);
		}
		this.expression = element.getFirstElementValue("expression");

		this.usage = element.getFirstElementValue("usage");
		this.datatype = element.getFirstElementValue("datatype");
		this.regularAggregate = element.getFirstElementValue("regularAggregate");
		value = element.getFirstElementValue("nullable");
		// Same rule as hidden: a present value other than "true" turns the default true into
		// false.
		if (value != null) {
			this.nullable = "true".equals(value);
		}

		MIRDOMElement t = element.getFirstElement("facetDefinition");
		if (t != null) {
			value = t.getFirstElementValue("enabled");
			if ("true".equals(value) || "automatic".equals(value)) {
				this.sort = true;
			}
		}

		t = element.getFirstElement("splitDefinition");
		if (t != null) {
			this.splitDefinition = new QueryItemSplit(t);
		}
	}

	public boolean getHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getExpression() {
		return this.expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getUsage() {
		return this.usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public String getDatatype() {
		return this.datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getRegularAggregate() {
		return this.regularAggregate;
	}

	public void setRegularAggregate(String regularAggregate) {
		this.regularAggregate = regularAggregate;
	}

	public boolean isSort() {
		return this.sort;
	}

	public void setSort(boolean sort) {
		this.sort = sort;
	}

	public QueryItemSplit getSplitDefinition() {
		return this.splitDefinition;
	}

	public void setSplitDefinition(QueryItemSplit splitDefinition) {
		this.splitDefinition = splitDefinition;
	}

	public boolean isNullable() {
		return this.nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
