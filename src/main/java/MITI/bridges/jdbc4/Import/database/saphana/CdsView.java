package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * CDS view objects.
 *
 */
public class CdsView extends DbObject
{
	/** CDS view kind. */
	public static final String KIND = "Kind";
	/** CDS view kind. */
	private String kind = null;

	/**
	 * Creates CDS view instance.
	 * 
	 * @param objectName CDS view name
	 * @param kind CDS view kind
	 */
	public CdsView(String objectName, String kind)
	{
		// The kind is fixed at construction and has no setter.
		super(objectName);
		this.kind = kind;
	}

	/**
	 * Gets CDS view kind.
	 * 
	 * @return CDS view kind
	 */
	public String getKind()
	{
		return kind;
	}   
}
