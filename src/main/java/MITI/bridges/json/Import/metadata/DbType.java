/*
 * Describes the database type of one document field: a name, a display name, a size and scale that
 * start at 0, and a FieldType constant. Two static translators link it to text. parseJsonType
 * turns a type name read from a JSON or BSON document into a FieldType. parseFeatureDataType turns
 * a FieldType back into a lower-case feature data type string. Both throw IllegalStateException
 * for any input they do not map. Only the size can be changed after construction; there is no
 * setter for the scale.
 */
package MITI.bridges.json.Import.metadata;

/**
 * The Database Type of a field of a JSON based document.
 *
 */
public class DbType {

	public static final String UNNAMED_ITEM_NAME = "$nameless_array_item";

	/**
	 * Declaration order matters: Container.compareTypes breaks ties between equally frequent types
	 * by ordinal, so ARRAY sorts before REFERENCED_DOCUMENT, and STRING before BOOLEAN.
	 */
	public enum FieldType {
		/*
		 * below data types are specific for using Json documents for couchbase and mongodb
		 */
		ARRAY, REFERENCED_DOCUMENT, EMBEDDED_DOCUMENT, OBJECT_ID,
        
		/*
		 * data types as per json document
		 */
		STRING,
		DATE,
		DOUBLE, 
		NUMBER,
		INTEGER,
		LONG,
		TIMESTAMP,
		BOOLEAN,
		SYMBOL,
		NULL,
		BINARY,
		TYPE,
		REGEX,
		OPTIONS,
		UNDEFINED,
		MINKEY,
		MAXKEY,
		NUMBERDECIMAL, 
		DECIMAL128,
		DBPOINTER,
		CODE,
		SCOPE,
		INC
	}

	private String name = null;
	private String displayName = null;
	private int size = 0;
	private int scale = 0;
	private FieldType fieldType;

	public DbType(String name, String displayName, FieldType fieldType) {
		this.name = name;
		this.displayName = displayName;
		this.fieldType = fieldType;
	}

	/**
	 * Both the name and the display name become the constant's name, so DbType(FieldType.STRING)
	 * has the name "STRING".
	 */
	public DbType(FieldType fieldType) {
		this.name = fieldType.name();
		this.displayName = fieldType.name();
		this.fieldType = fieldType;
	}

	/**
	 * Only ten constants are handled, and any other (BINARY, TIMESTAMP, REGEX and so on) throws.
	 * DATE yields "number", and ARRAY and NULL both yield "null".
	 * Container.getAlternativeTypeString writes "array" itself before it reaches this switch.
	 */
	public static String parseFeatureDataType(FieldType type) {
		String dataType = "";

		switch (type) {
			case INTEGER:
				dataType = "integer";
				break;
			case LONG:
			case NUMBER:
			case DOUBLE:
				dataType = "number";
				break;
			case DATE:
				dataType = "number";
				break;
			case STRING:
				dataType = "string";
				break;
			case EMBEDDED_DOCUMENT:
			case REFERENCED_DOCUMENT:
				dataType = "object";
				break;
			case ARRAY:
			case NULL:
				dataType = "null";
				break;
			case BOOLEAN:
				dataType = "boolean";
				break;
			case OBJECT_ID:
				dataType = "oid";
				break;
			case UNDEFINED:
				dataType = "undefined";
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + type);
		}

		return dataType;
	}

	/**
	 * <pre>
	 *    Parse the jsonType and return corresponding FieldType (Metadata)
	 * </pre>
	 * 
	 * @param jsonType
	 *            the JSON data type of the JSON Document
	 * @return the parsed field type
	 */
	public static FieldType parseJsonType(String jsonType) {
		// Matching is exact and case-sensitive, with only the listed spellings accepted: "array"
		// and "Array" give ARRAY, but "ARRAY" throws. "object" and "Document" both give
		// REFERENCED_DOCUMENT, so this method never returns EMBEDDED_DOCUMENT. A null argument
		// fails in the string switch with a NullPointerException.
		FieldType returnType = null;

		switch (jsonType) {
			case "array":
			case "Array":
			returnType = FieldType.ARRAY;
				break;
			case "object":
			case "Document":
			returnType = FieldType.REFERENCED_DOCUMENT;
				break;
			case "ObjectID":
			case "id":
			case "ref":
			case "db":
			case "objectId":
			returnType = FieldType.OBJECT_ID;
				break;
			case "number":
			returnType = FieldType.NUMBER;
				break;
			case "string":
			case "String":
			returnType = FieldType.STRING;
				break;
			case "boolean":
			case "Boolean":
			case "bool":
			returnType = FieldType.BOOLEAN;
				break;
			case "binary":
			returnType = FieldType.BINARY;
				break;
			case "type":
			returnType = FieldType.TYPE;
			break;
			case "date":
			returnType = FieldType.DATE;
			break;
			case "timestamp":
			returnType = FieldType.TIMESTAMP;
			break;
			case "regex":
			case "regularExpression":
			returnType = FieldType.REGEX;
			break;
			case "options":
			returnType = FieldType.OPTIONS;
			break;
			case "undefined":
			case "Undefined":
			returnType = FieldType.UNDEFINED;
				break;
			case "minKey":
			returnType = FieldType.MINKEY;
			break;
			case "maxKey":
			returnType = FieldType.MAXKEY;
			break;
			case "integer":
			case "Int32":
			returnType = FieldType.INTEGER;
				break;
			case "long":
			returnType = FieldType.LONG;
			break;
			case "numberDecimal":
				returnType = FieldType.NUMBERDECIMAL;
				break;
			case "double":
			returnType = FieldType.DOUBLE;
			break;
			case "decimal":
				returnType = FieldType.DECIMAL128;
				break;
		case "dbPointer":
			returnType = FieldType.DBPOINTER;
			break;
		case "symbol":
			returnType = FieldType.SYMBOL;
			break;
		case "code":
			returnType = FieldType.CODE;
			break;
		case "scope":
			returnType = FieldType.SCOPE;
			break;
		case "inc":
			returnType = FieldType.INC;
			break;
		case "null":
			returnType = FieldType.NULL;
			break;
			default:
				throw new IllegalStateException("Unexpected value: " + jsonType);
		}

		return returnType;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getSize() {
		return size;
	}

	public int getScale() {
		return scale;
	}

	/**
	 * Only the names are compared; field type, size and scale are ignored. For example, two
	 * DbType(FieldType.STRING) instances are equal, but DbType("x", "X", STRING) and
	 * DbType(STRING) are not.
	 */
	public boolean equalsTo(DbType other) {
		return other != null && name.equals(other.getName());
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
}
