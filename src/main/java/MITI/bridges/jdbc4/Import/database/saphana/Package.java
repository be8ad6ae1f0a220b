package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * Corresponds to the SAP HANA package.
 */
public class Package extends DbObject {

	/** Property. */
	public static final String CATALOG_NAME = "CatalogName";
	/** Property. */
	public static final String COMMENT = "Comment";
	
	/** Catalog name. */
	private String catalogName = null;
	/** Comment. */
	private String comment = null;

	/**
	 * Creates package instance.
	 * Both names pass through getNameString; the catalog is kept here and the package name goes to
	 * the base object.
	 * 
	 * @param catalog catalog name
	 * @param name package name
	 */
	public Package(String catalog, String name) {
		super(getNameString(name));
		this.catalogName = getNameString(catalog);
	}

	/**
	 * Gets catalog name.
	 * 
	 * @return catalog name
	 */
	public String getCatalogName() {
		return this.catalogName;
	}

	/**
	 * Gets comment.
	 */
	@Override public String getComment() {
		// The comment is kept in this class's own field, not in the superclass, so the overridden
		// getter and setter must stay in step.
		return comment;
	}

	/**
	 * Sets comment.
	 */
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
