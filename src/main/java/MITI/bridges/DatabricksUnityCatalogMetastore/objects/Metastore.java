/*
 * Metastore object whose parse reads only the fields common to all objects.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.objects;

import org.json.simple.JSONObject;

public class Metastore extends BaseObject {
	@Override
	public void parse(JSONObject jObject) {
		super.parse(jObject);
	}
}
