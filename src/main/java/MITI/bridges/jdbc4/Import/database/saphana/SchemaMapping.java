package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * Corresponds to the SAP HANA schema mapping object.
 *  
 */
public class SchemaMapping extends DbObject
{
	/** Physical schema. */
	public static final String PHYSICAL_SCHEMA = "PhysicalSchema";
	/** Physical schema. */
	private String physicalSchema = null;
	
	/**
	 * Creates schema mapping instance.
	 * 
	 * @param objectName schema mapping name
	 * @param physicalSchema physical schema
	 */
	public SchemaMapping(String objectName, String physicalSchema)
	{
		// The mapping name is passed on unnormalized, unlike Package and RemoteSource.
		super(objectName);
		// The physical schema is fixed at construction and has no setter.
		this.physicalSchema = physicalSchema;
	}

	/**
	 * Gets physical schema.
	 * 
	 * @return physical schema
	 */
	public String getPhysicalSchema()
	{
		return physicalSchema;
	}
}
