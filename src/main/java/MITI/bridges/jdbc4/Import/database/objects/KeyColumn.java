/*
 * Holds one column of a key constraint, named after the column and tied to its table and
 * constraint by name. A multi-column key gives one object per column, ordered by position. The SQL
 * Server importer sets unique on every candidate-key column and primary only on PK ones, while a
 * foreign-key column keeps both false.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A column of a primary, unique or foreign key: the object's name is the column's.
 */
public class KeyColumn extends SchemaObject {

	private final String tableName;
	private final String constraintName;
	private short position = 0;
	private boolean primary = false;
	private boolean unique = false;

	public KeyColumn(String catalogName, String schemaName, String tableName, String constraintName, String columnName) {
		super(catalogName, schemaName, columnName);
		this.tableName = getNameString(tableName);
		this.constraintName = getNameString(constraintName);
	}

	public String getTableName() {
		return tableName;
	}

	public String getConstraintName() {
		return constraintName;
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		this.position = position;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
}
