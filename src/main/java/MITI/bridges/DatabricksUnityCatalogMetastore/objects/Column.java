/*
 * Holds one column entry from a table's JSON, read by parse and turned into a typed attribute
 * during import.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.objects;

import org.json.simple.JSONObject;

public class Column extends BaseObject {

	private String typeText;

	private String typeName;

	private Long position;

	private Long typePrecision;

	private Long typeScale;

	private Boolean nullable;

	@Override
	public void parse(JSONObject jObject) {
		super.parse(jObject);
		typeText = (String) jObject.get("type_text");
		typeName = (String) jObject.get("type_name");
		// JSON numbers arrive as Long. Position and nullable must be present, because their
		// getters unbox them; type_precision and type_scale may be null.
		position = (Long) jObject.get("position");
		typePrecision = (Long) jObject.get("type_precision");
		typeScale = (Long) jObject.get("type_scale");
		nullable = (Boolean) jObject.get("nullable");
	}

	public String getTypeText() {
		return typeText;
	}

	public String getTypeName() {
		return typeName;
	}

	public short getPosition() {
		return position.shortValue();
	}

	public Long getTypePrecision() {
		return typePrecision;
	}

	public Long getTypeScale() {
		return typeScale;
	}

	public boolean getNullable() {
		return nullable.booleanValue();
	}

}
