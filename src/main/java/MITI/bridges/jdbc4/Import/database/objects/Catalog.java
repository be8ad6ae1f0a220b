package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A database (catalog) of the server.
 */
public class Catalog extends DbObject {

	public Catalog(String name) {
		// A null name becomes "" (see DbObject.getNameString).
		super(name);
	}
}
