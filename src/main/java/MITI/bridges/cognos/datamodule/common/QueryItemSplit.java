/*
 * Keeps the folder label, reference and instance type of a query item's split definition, read by
 * key from either a JSON object or a DOM element; a key missing from the source leaves its field
 * null.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

public class QueryItemSplit {

	private String folderLabel;
	private String ref;
	private String instanceType;

	public QueryItemSplit(JSONObject object) {
		// Each value is cast to String, so in the JSON form these keys are expected to hold text.
		this.folderLabel = (String)object.get("folderLabel");
		this.ref = (String)object.get("ref");
		this.instanceType = (String)object.get("instanceType");
	}

	public QueryItemSplit(MIRDOMElement element) {
		this.folderLabel = element.getFirstElementValue("folderLabel");
		this.ref = element.getFirstElementValue("ref");
		this.instanceType = element.getFirstElementValue("instanceType");
	}

	public String getFolderLabel() {
		return this.folderLabel;
	}

	public void setFolderLabel(String folderLabel) {
		this.folderLabel = folderLabel;
	}

	public String getRef() {
		return this.ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getInstanceType() {
		return this.instanceType;
	}

	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}
}
