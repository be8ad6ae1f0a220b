/*
 * Holds a synonym and the three-part name it points to. The target's catalog, schema and object
 * are fixed at construction, and null ones become "". The SQL Server importer fills target parts
 * that are left out from the synonym's own schema and the current database. The type starts as
 * PRIVATE.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A synonym: another name for an object of this or another catalog.
 */
public class Synonym extends SchemaObject {

	public enum SynonymType {
		PRIVATE, PUBLIC
	}

	private final String objectCatalogName;
	private final String objectSchemaName;
	private final String objectName;
	private SynonymType type = SynonymType.PRIVATE;

	public Synonym(String catalogName, String schemaName, String name, String objectCatalogName, String objectSchemaName, String objectName) {
		super(catalogName, schemaName, name);
		this.objectCatalogName = getNameString(objectCatalogName);
		this.objectSchemaName = getNameString(objectSchemaName);
		this.objectName = getNameString(objectName);
	}

	public String getObjectCatalogName() {
		return objectCatalogName;
	}

	public String getObjectSchemaName() {
		return objectSchemaName;
	}

	public String getObjectName() {
		return objectName;
	}

	public SynonymType getType() {
		return type;
	}

	public void setSynonymType(SynonymType type) {
		this.type = type;
	}
}
