package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A schema object that has a data type: a column, a procedure argument or a sequence.
 */
public class TypedSchemaObject extends SchemaObject {

	/**
	 * Both type names are "" until set.
	 */
	private String typeName = "";
	private String typeDisplayName = "";
	/**
	 * For character and binary types the SQL Server reader puts the length in characters here, or
	 * 0 for MAX. For decimal and numeric it puts the precision.
	 */
	private long size = 0;
	private int scale = 0;

	public TypedSchemaObject(String catalogName, String schemaName, String name) {
		super(catalogName, schemaName, name);
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = getNameString(typeName);
	}

	/** The type as the database shows it, e.g. varchar(50). */
	public String getTypeDisplayName() {
		return typeDisplayName;
	}

	public void setTypeDisplayName(String typeDisplayName) {
		this.typeDisplayName = getNameString(typeDisplayName);
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}
