package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.Feature;

/**
 * Shared Dimension.
 *
 */
public class SharedDimension extends Feature
{
	/** SharedDimension Name. */
	public static final String SHARED_DIMENSION_NAME = "SharedDimensionName";

	/** SharedDimension CatalogName. */
	public static final String SHARED_DIMENSION_CALALOG_NAME = "SharedDimensionCalalogName";

	/** SharedDimension Name. */
	private String sharedDimensionName;
	
	/** SharedDimension CatalogName. */
	private String sharedDimensionCalalogName;

	/**
	 * Creates an instance of the class.
	 * 
	 * @param catalogName catalog name
	 * @param schemaName schema name
	 * @param classifierName classifier name
	 * @param objectName feature name
	 * @param nativeDataType feature data type
	 * @param sharedDimensionCalalogName shared dimension catalog name
	 * @param sharedDimensionName shared dimension name
	 */
	public SharedDimension(final String catalogName, final String schemaName, final String classifierName, final String objectName, final String nativeDataType, final String sharedDimensionCalalogName, final String sharedDimensionName)
	{
		// A feature that also records the catalog and name of the shared dimension it refers to.
		super(catalogName, schemaName, classifierName, objectName, nativeDataType);
		// Both shared dimension values are stored as given and may be null; they have no setters.
		this.sharedDimensionName = sharedDimensionName;
		this.sharedDimensionCalalogName = sharedDimensionCalalogName;
	}

	/**
	 * Gets the shared dimension name
	 * 
	 * @return the shared dimension name
	 */
	public String getSharedDimensionName()
	{
		return this.sharedDimensionName;
	}
	
	/**
	 * Gets the shared dimension catalog name
	 * 
	 * @return the shared dimension catalog name
	 */
	public String getSharedDimensionCalalogName()
	{
		return this.sharedDimensionCalalogName;
	}
}
