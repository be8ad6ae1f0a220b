/*
 * Holds the left and right query item references of one relationship column pair, read from JSON
 * or DOM and never changed afterward.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

/**
 * A column pair of a relationship: the left and right query item identifiers.
 */
public class RelationshipLink {
	private String leftRef;
	private String rightRef;

	public RelationshipLink(JSONObject object) {
		// Nothing is validated; an absent JSON key leaves null.
		this.leftRef = (String)object.get("leftRef");
		this.rightRef = (String)object.get("rightRef");
	}

	public RelationshipLink(MIRDOMElement element) {
		this.leftRef = element.getFirstElementValue("leftRef");
		this.rightRef = element.getFirstElementValue("rightRef");
	}

	public String getLeftRef() {
		return this.leftRef;
	}

	public String getRightRef() {
		return this.rightRef;
	}
}
