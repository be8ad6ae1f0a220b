/*
 * Describes a relationship read from a JSON object or a DOM element. The join filter type,
 * instance type and reference are copied as text, the left and right sides become RelationshipRole
 * objects, and each link entry becomes a RelationshipLink added in source order. A side absent
 * from the source stays null, and the link list starts empty, so after construction it is not null
 * unless setLinks replaces it.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Relationship extends BaseObject {

	private String joinFilterType;
	private String instanceType;
	private String ref;

	private RelationshipRole left;
	private RelationshipRole right;
	/**
	 * Starts empty; the constructors append one entry for each link object or element.
	 */
	private List<RelationshipLink> links = new ArrayList<RelationshipLink>();

	public Relationship(JSONObject object) {
		super(object);

		this.joinFilterType = (String)object.get("joinFilterType");
		this.instanceType = (String)object.get("instanceType");
		this.ref = (String)object.get("ref");

		Object t = object.get("left");
		// The left side is built only when the value is a JSON object; any other value leaves it
		// null.
		if (t instanceof JSONObject) {
			this.left = new RelationshipRole((JSONObject)t);
		}

		t = object.get("right");
		if (t != null) {
			this.right = new RelationshipRole((JSONObject)t) ;
		}

		t = object.get("link");
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			// Entries that are not objects are skipped, so the list can be shorter than the source
			// array.
			for (Object ttt : tt) {
				if (ttt instanceof JSONObject) {
					RelationshipLink l = new RelationshipLink((JSONObject)ttt);
					this.links.add(l);
				}
			}
		}
	}

	public Relationship(MIRDOMElement element) {
		super(element);

		this.joinFilterType = element.getFirstElementValue("joinFilterType");
		this.instanceType = element.getFirstElementValue("instanceType");
		this.ref = element.getFirstElementValue("ref");

		MIRDOMElement t = element.getFirstElement("left");
		if (t != null) {
			this.left = new RelationshipRole(t);
		}

		t = element.getFirstElement("right");
		if (t != null) {
			this.right = new RelationshipRole(t);
		}

		// Every link child element becomes a link; when there are none, links stays empty.
		List ll = element.getElements("link");
		if (ll != null) {
			for (Object obj : ll) {
				t = (MIRDOMElement)obj;
				RelationshipLink l = new RelationshipLink(t);
				this.links.add(l);
			}
		}
	}

	public RelationshipRole getLeft() {
		return this.left;
	}

	public void setLeft(RelationshipRole left) {
		this.left = left;
	}

	public RelationshipRole getRight() {
		return this.right;
	}

	public void setRight(RelationshipRole right) {
		this.right = right;
	}

	public List<RelationshipLink> getLinks() {
		return this.links;
	}

	public void setLinks(List<RelationshipLink> links) {
		this.links = links;
	}

	public String getJoinFilterType() {
		return this.joinFilterType;
	}

	public void setJoinFilterType(String joinFilterType) {
		this.joinFilterType = joinFilterType;
	}

	public String getInstanceType() {
		return this.instanceType;
	}

	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}

	public String getRef() {
		return this.ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}
}
