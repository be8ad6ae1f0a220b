package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;

/**
 * SQL text of a calculation view; it has no feature name or data type, so both are passed as null.
 */
public class CalcViewSqlText extends SqlText
{
	/** Physical Name. */
	public static final String PHYSICAL_NAME = "PhysicalName";
	/** Physical Name. */
	private String physicalName = null;

	/**
	 * Create Calculation View SQL Text instance.
	 * 
	 * @param catalogName catalog name
	 * @param schemaName schema name
	 * @param classifierName classifier name
	 */
	public CalcViewSqlText(String catalogName, String schemaName, String classifierName)
	{
		super(catalogName, schemaName, classifierName, null, null);
	}

	/**
	 * Gets physical name.
	 * 
	 * @return physical name
	 */
	public String getPhysicalName()
	{
		return physicalName;
	}

	/**
	 * Sets physical name.
	 * 
	 * @param physicalName physical name
	 */
	public void setPhysicalName(String physicalName)
	{
		this.physicalName = physicalName;
	}

	/**
	 * Gets Calculation View SQL Text classifier.
	 */
	@Override
	public Classifier getClassifier()
	{
		// A new classifier is built on each call from catalog, schema and this object's name, so
		// changes to one returned instance do not carry over to the next.
		Classifier classifier = new Classifier(getCatalogName(), getSchemaName(), getName());
		classifier.setPhysicalName(this.physicalName);
		classifier.setMIRType(Classifier.ClassifierType.CALCULATION_VIEW);
		return classifier;
	}
}
