package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

/**
 * One side of a relationship: the query subject it refers to and its cardinality ("zero", "one"
 * or "many").
 */
public class RelationshipRole {
	private String ref;
	private String minCard;
	private String maxCard;

	public RelationshipRole(JSONObject object) {
		this.ref = (String)object.get("ref");
		// The keys are lowercase "mincard" and "maxcard" in both forms; an absent key gives null,
		// a non-string value throws ClassCastException.
		this.minCard = (String)object.get("mincard");
		this.maxCard = (String)object.get("maxcard");
	}

	public RelationshipRole(MIRDOMElement element) {
		this.ref = element.getFirstElementValue("ref");
		this.minCard = element.getFirstElementValue("mincard");
		this.maxCard = element.getFirstElementValue("maxcard");
	}

	public String getRef() {
		return this.ref;
	}

	public String getMinCard() {
		return this.minCard;
	}

	public String getMaxCard() {
		return this.maxCard;
	}
}
