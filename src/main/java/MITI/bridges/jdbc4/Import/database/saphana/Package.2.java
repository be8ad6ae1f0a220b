package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * Corresponds to the SAP HANA package.
 *  
 */
public class Package extends DbObject
{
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
	 * 
	 * @param catalogName catalog name
	 * @param objectName package name
	 */
	public Package(String catalogName, String objectName)
	{
		// Both names go through getNameString, so the package name and catalog name are normalized
		// the same way.
		super(getNameString(objectName));
		this.catalogName = getNameString(catalogName);
	}

	/**
	 * Gets catalog name.
	 * 
	 * @return catalog name
	 */
	public String getCatalogName()
	{
		return catalogName;
	}

	/**
	 * Gets comment.
	 */
	@Override
	public String getComment()
	{
		// The comment is kept in this class's own field, not in the superclass, so the overridden
		// getter and setter must stay in step.
		return comment;
	}

	/**
	 * Sets comment.
	 */
	@Override
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	/**
	 * Converts to string.
	 */
	@Override
	public String toString()
	{
		// The string form is only the package name, without the catalog.
		return getName();
	}   
}
