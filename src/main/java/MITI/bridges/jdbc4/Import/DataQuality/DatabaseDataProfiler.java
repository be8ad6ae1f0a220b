package MITI.bridges.jdbc4.Import.DataQuality;

import MITI.bridges.dataquality.DataQualityBridgeOptions;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses what the data profiling of an imported database model reads: which tables and views of
 * a schema, under which names, and which of their columns.
 */
public class DatabaseDataProfiler {

	protected final DatabaseEnvironmentImporter databaseImporter;
	protected final MIRStoreModel storeModel;
	protected final int samplePercentage;
	protected final IQuerySyntaxAdapter queryAdapter;
	protected final DataQualityBridgeOptions bridgeOptions;
	protected final boolean computeSamplePercentageFromDatabaseSize;

	public DatabaseDataProfiler(DatabaseEnvironmentImporter databaseImporter, MIRStoreModel storeModel, int samplePercentage, IQuerySyntaxAdapter queryAdapter,
			DataQualityBridgeOptions bridgeOptions, boolean computeSamplePercentageFromDatabaseSize) {
		this.databaseImporter = databaseImporter;
		this.storeModel = storeModel;
		this.samplePercentage = samplePercentage;
		this.queryAdapter = queryAdapter;
		this.bridgeOptions = bridgeOptions;
		this.computeSamplePercentageFromDatabaseSize = computeSamplePercentageFromDatabaseSize;
	}

	/** The tables and views the schema holds. */
	protected Set<MIRClassifier> getProfilingClassifiers(MIRDatabaseSchema schema) {
		// A linked set keeps the schema's own element order and drops an element listed twice.
		// Only classifiers are kept, and of those none whose element type is 0.
		Set<MIRClassifier> classifiers = new LinkedHashSet<>();
		for (MIRNamespaceElement element : schema.getNamespaceElements())
			if (element instanceof MIRClassifier && element.getElementType() != 0)
				classifiers.add((MIRClassifier) element);
		return classifiers;
	}

	/** The schema a query names the classifier in. */
	protected String getSchemaName(MIRClassifier classifier) {
		// A classifier with no parent yields an empty schema name, never null, so a query can
		// still be built from it.
		return classifier.getParent() == null ? "" : classifier.getParent().getName();
	}

	/** The name a query reads the classifier by. */
	protected String getClassifierName(MIRClassifier classifier) {
		return classifier.getName();
	}

	/** The columns profiled, in position order. */
	protected List<MIRFeature> getClassifierFeatures(MIRClassifier classifier) {
		// The list is taken as the classifier gives it, with no filtering of columns here.
		return classifier.getFeatureByPosition();
	}
}
