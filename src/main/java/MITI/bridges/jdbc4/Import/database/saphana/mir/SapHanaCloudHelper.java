/*
 * Cloud variant of SapHanaHelper that treats every schema as containing packages and finds a
 * calculation view's schema through the model processor, using the classifier's own schema name.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mir;

import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.sdk.MIRDataPackage;

public class SapHanaCloudHelper extends SapHanaHelper {

	public SapHanaCloudHelper(ModelProcessor modelProcessor) {
		super(modelProcessor);
	}

	@Override
	protected boolean isContainPackage(String schemaName) {
		return true;
	}

	@Override
	protected MIRDataPackage getCalculationViewSchema(Classifier classifier) {
		return this.modelProcessor.getSchema(classifier.getSchema());
	}
}
