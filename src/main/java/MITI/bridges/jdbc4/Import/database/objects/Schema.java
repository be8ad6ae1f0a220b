/*
 * Holds one schema of a catalog with its owning principal and a system flag. The SQL Server
 * importer sets the flag and skips flagged schemas unless system objects are imported.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A schema of a catalog.
 */
public class Schema extends DbObject {

	private final String catalogName;
	private String owner = "";
	private boolean system = false;

	public Schema(String catalogName, String name) {
		super(name);
		this.catalogName = getNameString(catalogName);
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = getNameString(owner);
	}

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}
}
