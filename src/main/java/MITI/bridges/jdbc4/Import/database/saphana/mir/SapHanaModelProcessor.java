/*
 * Builds a stored model from SAP HANA metadata by extending the generic ModelProcessor and routing
 * SAP-specific work through one SapHanaHelper. The helper is made in the constructor, receives the
 * model as soon as createModel creates it, and receives the streaming loader before the superclass
 * starts building. The create and get overrides either ask the helper first and fall back to the
 * generic code on null, or let the helper take the generic result and return its own.
 * Post-processing wraps the generic pass between calculation-view steps.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mir;

import MITI.MIRException;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SapHanaStreamingLoader;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;

import java.util.List;

public class SapHanaModelProcessor extends ModelProcessor {

	/**
	 * Assigned once in the constructor and shared by every override below.
	 */
	private SapHanaHelper sapHanaHelper;

	public SapHanaModelProcessor(ImportOptions options) {
		super(options);
		// The factory is called from the constructor, so a subclass override runs before that
		// subclass's own field initializers; the cloud subclass uses it to substitute its helper.
		sapHanaHelper = createSapHanaHelper();
	}

	protected SapHanaHelper createSapHanaHelper() {
		return new SapHanaHelper(this);
	}

	@Override
	protected MIRStoreModel createModel() throws MIRException {
		MIRStoreModel model = super.createModel();
		// The helper is bound to the very model the superclass just created, so its objects land
		// in the same model.
		sapHanaHelper.setModel(model);
		return model;
	}

	@Override
	public MIRStoreModel buildMIRModel(ImportBridge bridge, StreamingLoader loader, Catalog metaData)
			throws MIRException {
		// The loader must be a SapHanaStreamingLoader; any other loader fails with a
		// ClassCastException before the superclass builds anything.
		sapHanaHelper.init((SapHanaStreamingLoader) loader);
		return super.buildMIRModel(bridge, loader, metaData);
	}

	/**
	 * All three overloads (classifier, feature, SQL text) leave the filter decision wholly to the
	 * helper.
	 */
	public boolean isImportableObject(FilterParameterParser filterParameterParser, String deltaCatalogName,
			String deltaSchemaName, String packageName, Classifier classifier) {
		return sapHanaHelper.isImportableObject(filterParameterParser, deltaCatalogName, deltaSchemaName, packageName,
				classifier);
	}

	public boolean isImportableObject(FilterParameterParser filterParameterParser, String deltaCatalogName,
			String deltaSchemaName, String packageName, Feature feature) {
		return sapHanaHelper.isImportableObject(filterParameterParser, deltaCatalogName, deltaSchemaName, packageName,
				feature);
	}

	public boolean isImportableObject(FilterParameterParser filterParameterParser, String deltaCatalogName,
			String deltaSchemaName, String packageName, SqlText sql) {
		return sapHanaHelper.isImportableObject(filterParameterParser, deltaCatalogName, deltaSchemaName, packageName,
				sql);
	}

	@Override
	protected MIRDataPackage createSchema(Schema mimbSchema) {

		// _SYS_BIC gets the helper's special schema only when Purview compatibility is off; with
		// it on, _SYS_BIC is created like any other schema.
		if (!options.isPurviewCompatible() && "_SYS_BIC".equals(mimbSchema.getName())) {
			return sapHanaHelper.createSysBicSchema();
		} else {
			return super.createSchema(mimbSchema);
		}
	}

	@Override
	public MIRClassifier createClassifier(Classifier mimbClassifier) throws MIRException {

		// A null from the helper means it does not handle this classifier, and the generic
		// creation runs instead.
		MIRClassifier sapClassifier = sapHanaHelper.createClassifier(mimbClassifier);
		if (sapClassifier != null) {
			return sapClassifier;
		} else {
			return super.createClassifier(mimbClassifier);
		}
	}

	@Override
	public MIRFeature createFeature(Feature mimbFeature) throws MIRException {
		// The generic feature is built first and passed to the helper, whose return value is what
		// callers receive.
		MIRFeature mirFeature = super.createFeature(mimbFeature);
		return sapHanaHelper.createFeature(mimbFeature, mirFeature);
	}

	@Override
	public MIRClassifier getClassifier(Classifier mimbClassifier) {
		// Same null fallback as creation: the helper's lookup wins, otherwise the superclass
		// lookup is used.
		MIRClassifier mirClassifier = sapHanaHelper.getClassifier(mimbClassifier);
		if (mirClassifier != null) {
			return mirClassifier;
		} else {
			return super.getClassifier(mimbClassifier);
		}
	}

	@Override
	public MIRStoredProcedure createProcedure(Procedure mimbProcedure) {
		MIRStoredProcedure mirProcedure = super.createProcedure(mimbProcedure);
		// As with features, the helper gets the generic procedure and decides what is returned.
		return sapHanaHelper.createProcedure(mimbProcedure, mirProcedure);
	}

	@Override
	public void postProcessModel() throws MIRException {
		// Calculation-view info is collected before generic post-processing and handed back after
		// it; processCalculationViews runs last, after both.
		List calculationViewInfoList = sapHanaHelper.preProcessCalculationViews();
		super.postProcessModel();
		sapHanaHelper.postProcessModel(calculationViewInfoList);

		sapHanaHelper.processCalculationViews();
	}
}
