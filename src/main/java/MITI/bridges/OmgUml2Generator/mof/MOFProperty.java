/*
 * Models a cmof:Property element, read either as an ownedAttribute of a MOFClass or as a package
 * member. Boolean attributes go through parseXmiBoolean, each with its own default. All other
 * attributes, including type, association and redefinedProperty, are stored as raw strings, and
 * nothing here resolves them.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

public class MOFProperty extends MOFNamedElement {
	
	private boolean isOrdered;
	private boolean isUnique;
	private String lower;
	private String upper;
	private String type;
	private boolean isReadOnly;
	private String aggregation;
	private String defaultValue;
	private boolean isComposite;
	private boolean isDerived;
	private String association;
	private String redefinedProperty;
	
	/**
	 * Null or empty data gives defaultValue; any other value is true only if it is exactly "true",
	 * so "TRUE" gives false.
	 */
	public static boolean parseXmiBoolean(String data, boolean defaultValue) {
		if (data != null && !data.isEmpty())
			return data.equals("true");
		
		return defaultValue;
	}
	
	public MOFProperty(MIRDOMElement element) {
		super(element);
		isOrdered = parseXmiBoolean(element.getAttribute("isOrdered"), false);
		// isUnique is the only flag that defaults to true when the attribute is absent.
		isUnique = parseXmiBoolean(element.getAttribute("isUnique"), true);
		// Multiplicity bounds stay strings, so a value such as "*" is kept as written.
		lower = element.getAttribute("lower");
		upper = element.getAttribute("upper");
		type = element.getAttribute("type");
		isReadOnly = parseXmiBoolean(element.getAttribute("isReadOnly"), false);
		// aggregation is stored separately from isComposite, and neither is derived from the
		// other.
		aggregation = element.getAttribute("aggregation");
		defaultValue = element.getAttribute("default");
		// isComposite defaults to false when the attribute is absent.
		isComposite = parseXmiBoolean(element.getAttribute("isComposite"), false);
		isDerived = parseXmiBoolean(element.getAttribute("isDerived"), false);
		association = element.getAttribute("association");
		redefinedProperty = element.getAttribute("redefinedProperty");
	}
	
	public boolean isOrdered() {
		return isOrdered;
	}
	
	public boolean isUnique() {
		return isUnique;
	}
	
	public String getLower() {
		return lower;
	}
	
	public String getUpper() {
		return upper;
	}
	
	public String getDefault() {
		return defaultValue;
	}
	
	public String getType() {
		return type;
	}
	
	public boolean isDerived() {
		return isDerived;
	}
	
	public boolean isReadOnly() {
		return isReadOnly;
	}
	
	public String getAggregation() {
		return aggregation;
	}
	
	public String getAssociation() {
		return association;
	}
	
	public boolean isComposite() {
		return isComposite;
	}
	
	public String getRedefinedProperty() {
		return redefinedProperty;
	}
}
