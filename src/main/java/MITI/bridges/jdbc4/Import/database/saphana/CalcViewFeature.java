package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Feature;

/**
 * Feature of a calculation view; the classifier it reports carries the calculation view physical
 * name and the calculation view type.
 */
public class CalcViewFeature extends Feature
{
	/** Property. */
	public static final String CALC_VIEW_PHYSICAL_NAME = "CalculationViewPhysicalName";
	
	/** Calculation View Physical Name. */
	private String calcViewPhysicalName = null;

	/**
	 * Creates Calculation View Feature instance.
	 * 
	 * @param catalogName catalog name
	 * @param schemaName schema name
	 * @param classifierName classifier name
	 * @param featureName feature name
	 * @param nativeDataType feature data type
	 */
	public CalcViewFeature(String catalogName, String schemaName, String classifierName, String featureName, String nativeDataType)
	{
		super(catalogName, schemaName, classifierName, featureName, nativeDataType);
	}

	/**
	 * Gets calculation view physical name.
	 * 
	 * @return calculation view physical name
	 */
	public String getCalcViewPhysicalName()
	{
		return calcViewPhysicalName;
	}

	/**
	 * Sets calculation view physical name.
	 * 
	 * @param calcViewPhysicalName calculation view physical name
	 */
	public void setCalcViewPhysicalName(String calcViewPhysicalName)
	{
		this.calcViewPhysicalName = calcViewPhysicalName;
	}

	/**
	 * Gets calculation view classifier.
	 */
	@Override
	public Classifier getClassifier()
	{
		// The classifier from the superclass is changed in place, so any physical name or type it
		// held is replaced on every call.
		Classifier classifier = super.getClassifier();
		// A null physical name is passed on as is when the setter was never called.
		classifier.setPhysicalName(this.calcViewPhysicalName);
		classifier.setMIRType(Classifier.ClassifierType.CALCULATION_VIEW);
		return classifier;
	}
}
