/*
 * Holds one key column of an ordinary index, tied to its table and index by name. An index over
 * several columns yields one member per column, ordered by position. Members start non-unique and
 * ascending at position 0, and null table or index names become "".
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A column of an index: the object's name is the column's.
 */
public class IndexMember extends SchemaObject {

	private final String tableName;
	private final String indexName;
	private boolean unique = false;
	private boolean ascending = true;
	private short position = 0;

	public IndexMember(String catalogName, String schemaName, String tableName, String indexName, String columnName) {
		super(catalogName, schemaName, columnName);
		this.tableName = getNameString(tableName);
		this.indexName = getNameString(indexName);
	}

	public String getTableName() {
		return tableName;
	}

	public String getIndexName() {
		return indexName;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		this.position = position;
	}
}
