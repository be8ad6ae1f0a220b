/*
 * Catalog-based counterpart of SapHanaModelProcessor: it extends CatalogBasedModelProcessor and
 * sends SAP HANA work through one SapHanaHelper that it also exposes to callers. The helper comes
 * from the overridable factory in the constructor, is bound to the model in createModel, and gets
 * the streaming loader before the superclass builds. Creation and lookup overrides either try the
 * helper first with a generic fallback on null, or pass the generic result through the helper.
 * Post-processing collects calculation-view info, runs the generic pass, then hands the info back,
 * and never calls processCalculationViews.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mir;

import MITI.MIRException;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.multimodel.mir.CatalogBasedModelProcessor;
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

public class SapHanaMultiModelProcessor extends CatalogBasedModelProcessor {

	/**
	 * Set once in the constructor; read by every override and returned by getSapHanaHelper.
	 */
	private SapHanaHelper sapHanaHelper;

	public SapHanaMultiModelProcessor(ImportOptions options) {
		super(options);
		// Because this runs inside the constructor, an override in SapHanaCloudMultiModelProcessor
		// executes before that subclass finishes initialising.
		sapHanaHelper = createSapHanaHelper();
	}

	protected SapHanaHelper createSapHanaHelper() {
		return new SapHanaHelper(this);
	}

	/**
	 * Gives other code the same helper instance this processor uses, so state it builds up is
	 * shared.
	 */
	public SapHanaHelper getSapHanaHelper() {
		return sapHanaHelper;
	}

	@Override
	protected MIRStoreModel createModel() throws MIRException {
		MIRStoreModel model = super.createModel();
		// Binding here ties the helper to the model the catalog-based superclass creates.
		sapHanaHelper.setModel(model);
		return model;
	}

	@Override
	public MIRStoreModel buildMIRModel(ImportBridge bridge, StreamingLoader loader, Catalog metaData)
			throws MIRException {
		// A loader of any other type than SapHanaStreamingLoader throws a ClassCastException here,
		// before the superclass builds the model.
		sapHanaHelper.init((SapHanaStreamingLoader) loader);
		return super.buildMIRModel(bridge, loader, metaData);
	}

	/**
	 * Filtering for classifiers, features and SQL text is answered entirely by the helper in all
	 * three overloads.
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

		// Only with Purview compatibility off does _SYS_BIC get the helper's schema; otherwise the
		// generic schema creation is used.
		if (!options.isPurviewCompatible() && "_SYS_BIC".equals(mimbSchema.getName())) {
			return sapHanaHelper.createSysBicSchema();
		} else {
			return super.createSchema(mimbSchema);
		}
	}

	@Override
	public MIRClassifier createClassifier(Classifier mimbClassifier) throws MIRException {

		// The helper returns null for classifiers it does not create itself, which sends them to
		// the generic path.
		MIRClassifier sapClassifier = sapHanaHelper.createClassifier(mimbClassifier);
		if (sapClassifier != null) {
			return sapClassifier;
		} else {
			return super.createClassifier(mimbClassifier);
		}
	}

	@Override
	public MIRFeature createFeature(Feature mimbFeature) throws MIRException {
		// The helper sees the generic feature after it exists and may return it or another object.
		MIRFeature mirFeature = super.createFeature(mimbFeature);
		return sapHanaHelper.createFeature(mimbFeature, mirFeature);
	}

	@Override
	public MIRClassifier getClassifier(Classifier mimbClassifier) {
		// A helper hit is returned directly; null falls through to the catalog-based lookup.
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
		// The helper's return value, not the generic procedure, is what callers get.
		return sapHanaHelper.createProcedure(mimbProcedure, mirProcedure);
	}

	@Override
	public void postProcessModel() throws MIRException {
		// Info is gathered before the generic pass and given to the helper after it; unlike
		// SapHanaModelProcessor, no processCalculationViews step follows.
		List calculationViewInfoList = sapHanaHelper.preProcessCalculationViews();
		super.postProcessModel();
		sapHanaHelper.postProcessModel(calculationViewInfoList);
	}
}
