package MITI.bridges.jdbc4.Import.database.objects;

/**
 * An object that belongs to a schema of a catalog.
 */
public class SchemaObject extends DbObject {

	private final String catalogName;
	private final String schemaName;

	public SchemaObject(String catalogName, String schemaName, String name) {
		super(name);
		// Nulls are stored as "", so catalog and schema names never read null.
		this.catalogName = getNameString(catalogName);
		this.schemaName = getNameString(schemaName);
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getSchemaName() {
		return schemaName;
	}
}
