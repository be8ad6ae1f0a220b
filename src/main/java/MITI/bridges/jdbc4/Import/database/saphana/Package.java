package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

public class Package extends DbObject {

	public static final String CATALOG_NAME = "CatalogName";
	public static final String COMMENT = "Comment";
	
	private String catalogName = null;
	private String comment = null;

	/**
	 * Both names pass through getNameString; the catalog is kept here and the package name goes to
	 * the base object.
	 */
	public Package(String catalog, String name) {
		super(getNameString(name));
		this.catalogName = getNameString(catalog);
	}

	public String getCatalogName() {
		return this.catalogName;
	}

	@Override public String getComment() {
		return comment;
	}

	@Override public void setComment(String comment) {
		this.comment = comment;
	}
	
	/**
	 * Shows only the package name, not the catalog name.
	 */
	@Override public String toString() {
		return getName();
	}
}
