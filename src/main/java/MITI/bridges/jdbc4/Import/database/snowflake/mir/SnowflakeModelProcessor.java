/*
 * Snowflake single-model processor: each overridden hook runs the generic ModelProcessor step
 * first and then the matching SnowflakeMIRHelper step on the same model.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.mir;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.sdk.MIRClassifier;

public class SnowflakeModelProcessor extends ModelProcessor {
	public SnowflakeModelProcessor(ImportOptions options) {
		super(options);
	}

	@Override
	public MIRClassifier createClassifier(Classifier classifier) throws MIRException {
		MIRClassifier outputClassifier = super.createClassifier(classifier);
		return SnowflakeMIRHelper.createClassifier(model, classifier, outputClassifier);
	}

	/**
	 * Post-processing links stages to their files and then copies stored Script values into
	 * procedure semantics; updateSqlText depends on the createSqlText calls made earlier during
	 * import.
	 */
	@Override
	public void postProcessModel() throws MIRException {
		super.postProcessModel();
		SnowflakeMIRHelper.postProcessModel(model);
		SnowflakeMIRHelper.updateSqlText(model);
	}

	@Override
	public void createSqlText(SqlText sqlText) {
		super.createSqlText(sqlText);
		SnowflakeMIRHelper.createSqlText(this, model, sqlText);
	}
}
