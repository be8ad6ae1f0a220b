package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import org.json.simple.JSONObject;

/**
 * A useSpec entry of a data module: the source (data source schema, module or uploaded file) that
 * query subjects refer to by identifier.
 */
public class SourceSpec extends BaseObject {
	private String type = null;
	private String storeID = null;
	private String searchPath = null;
	private String imports = null;

	public SourceSpec(final JSONObject jsonObject) {
		super(jsonObject);
		// Each field is null when its key is absent, and a non-string value throws
		// ClassCastException; "imports" is read as a single string.
		type = (String) jsonObject.get("type");
		storeID = (String) jsonObject.get("storeID");
		searchPath = (String) jsonObject.get("searchPath");
		imports = (String) jsonObject.get("imports");
	}

	public SourceSpec(final MIRDOMElement element) {
		super(element);
		// The element names match the JSON keys exactly.
		type = element.getFirstElementValue("type");
		storeID = element.getFirstElementValue("storeID");
		searchPath = element.getFirstElementValue("searchPath");
		imports = element.getFirstElementValue("imports");
	}

	public String getType() {
		return type;
	}

	public String getStoreID() {
		return storeID;
	}

	public String getSearchPath() {
		return searchPath;
	}

	public String getImports() {
		return imports;
	}
}
