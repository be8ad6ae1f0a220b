package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A data type with its size and scale, as a column or parameter declares it.
 */
public class Type extends SchemaObject {

	private final String displayName;
	/**
	 * Size and scale are 0 until set.
	 */
	private long size = 0;
	private int scale = 0;

	public Type(String catalogName, String schemaName, String typeName, String displayName) {
		super(catalogName, schemaName, typeName);
		// A null display name is stored as "".
		this.displayName = getNameString(displayName);
	}

	public String getDisplayName() {
		return displayName;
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
