package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.dataquality.DataQualityBridgeOptions;
import MITI.bridges.jdbc4.Import.DataQuality.DatabaseDataProfiler;
import MITI.bridges.jdbc4.Import.DataQuality.IQuerySyntaxAdapter;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * Data profiler for SAP HANA.
 */
public class SapHanaDatabaseDataProfiler extends DatabaseDataProfiler
{
	public SapHanaDatabaseDataProfiler(DatabaseEnvironmentImporter databaseImporter, final MIRStoreModel storeModel, final int samplePercentage, final IQuerySyntaxAdapter queryAdapter, final DataQualityBridgeOptions bridgeOptions, boolean computeSamplePercentageFromdAtabaseSize)
	{
		super(databaseImporter, storeModel, samplePercentage, queryAdapter, bridgeOptions, computeSamplePercentageFromdAtabaseSize);
	}

	/**
	 * Gets classifiers that eligible for profiling.
	 */
	@Override
	protected Set<MIRClassifier> getProfilingClassifiers(MIRDatabaseSchema schema)
	{
		// Adds calculation views to the set returned by the superclass; other schemas are returned
		// unchanged.
		Set<MIRClassifier> classifiers = super.getProfilingClassifiers(schema);

		// CALCULATION VIEWS / CALCULATION SQL VIEWS are not in original schema, but in _SYS_BIC

		if (schema.getName().equals("_SYS_BIC"))
		{
			// Calculation views appear in _SYS_BIC as imported elements, not owned ones, so the
			// superclass does not pick them up.
			final SortedSet<MIRNamespaceElement> ownedElements = schema.getImportedNamespaceElements();
			for (final MIRNamespaceElement elem : ownedElements)
			{
				if ((elem instanceof MIRSQLViewEntity) && elem.getNativeType().equals("CALCULATION_VIEW"))
				{
					classifiers.add((MIRClassifier) elem);
				}
			}
		}

		return classifiers;
	}

	/**
	 * Gets SAP HANA schema name for the specified classifier.
	 */
	@Override
	protected String getSchemaName(MIRClassifier classifier)
	{
		// CALCULATION VIEWS / CALCULATION SQL VIEWS belongs to the system schema "_SYS_BIC" 

		if (classifier instanceof MIRSQLViewEntity && classifier.getNativeType().equals("CALCULATION_VIEW"))
		{
			return "_SYS_BIC";
		}

		return super.getSchemaName(classifier);
	}

	/**
	 * Gets SAP HANA classifier name for the specified classifier.
	 */
	@Override
	protected String getClassifierName(MIRClassifier classifier)
	{
		// CALCULATION VIEWS / CALCULATION SQL VIEWS are addressed by their physical name

		if (classifier instanceof MIRSQLViewEntity && classifier.getNativeType().equals("CALCULATION_VIEW"))
		{
			// The physical name is used in queries instead of the logical name.
			return classifier.getPhysicalName();
		}
		return super.getClassifierName(classifier);
	}

	/**
	 * Gets features that belong to the specified classifier.
	 */
	@Override
	protected List<MIRFeature> getClassifierFeatures(MIRClassifier classifier)
	{
		// Features are kept in position order; a null native type counts as not being an input
		// parameter.
		List<MIRFeature> profilingFeatures = new ArrayList<>();
		List<MIRFeature> features = classifier.getFeatureByPosition();
		for (final MIRFeature feature : features)
		{
			// exclude INPUT PARAMETERS from profiling
			if (!"INPUT PARAMETER".equals(feature.getNativeType()))
			{
				profilingFeatures.add(feature);
			}
		}

		return profilingFeatures;
	}
}
