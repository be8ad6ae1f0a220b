/*
 * Schema object that adds securable_type to the common fields; importModel uses its name to name
 * both the model and the schema package.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.objects;

import org.json.simple.JSONObject;

public class Schema extends BaseObject {

	private String securableType;

	@Override
	public void parse(JSONObject jObject) {
		super.parse(jObject);
		setSecurableType((String) jObject.get("securable_type"));
	}

	public void setSecurableType(String securableType) {
		this.securableType = securableType;
	}

	public String getSecurableType() {
		return securableType;
	}
}
