package MITI.bridges.cognos.datamodule.Import;

import MITI.bridges.cognos.datamodule.common.BaseObject;
import MITI.bridges.cognos.datamodule.common.Calculation;
import MITI.bridges.cognos.datamodule.common.DataModule;
import MITI.bridges.cognos.datamodule.common.QueryItem;
import MITI.bridges.cognos.datamodule.common.QuerySubject;
import MITI.bridges.cognos.datamodule.common.SourceSpec;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRCognosDataModule.MBI_CDM;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

/**
 * Extension of {@link MIRExpressionAnalyzer} to analyze the SQL expressions embedded in
 * Cognos Data Modules.
 */
public class ExpressionParser extends MIRExpressionAnalyzer {
	/**
	 * The bridge.
	 */
	private MIRCognosDataModuleImport bridge = null;

	/**
	 * Source classifier, if determined.
	 */
	private MIRClassifier srcClassifier = null;

	/**
	 * Constructor.
	 *
	 * @param bridge
	 *            The bridge.
	 * @param log
	 *            The Logger.
	 */
	public ExpressionParser(final MIRCognosDataModuleImport bridge, final MIRLogger log) {
		// Passes 1 and 0 to the base analyzer as its two numeric settings; their meaning is
		// defined by the base class, not here.
		super(log, 1, 0);

		this.bridge = bridge;
	}

	/**
	 * Set what the source classifier should be.
	 *
	 * @param srcClassifier
	 *            Source classifier
	 */
	public void setSourceClassifier(final MIRClassifier srcClassifier) {
		// When set, every name reference is resolved only against this classifier, bypassing the
		// data module lookup in getSrcElements.
		this.srcClassifier = srcClassifier;
	}

	@Override
	public void getSrcElements(final MIRElementNode iu, final Collection<MIRClassifier> mightBeCaclcs,
			final Collection<MIRElement> mightBeColumns) {

		boolean found = false;
		// Assumes at least one name part; an empty list would throw on the get below.
		final List elementNamePartByPosition = iu.getElementNamePartByPosition();
		final int nParts = elementNamePartByPosition.size();
		final MIRElementNamePart last =
				(MIRElementNamePart) elementNamePartByPosition.get(nParts - 1);
		final String itemName = last.getName();

		final short deType = iu.getDestinationElementType();
		// Only destination element type 77 is resolved here.
		if (deType != 77) {
			// Other destination element types add nothing to either collection.
			return;
		}

		if (srcClassifier != null) {
			final MIRFeature feature = bridge.getFeatureByPhysicalName(srcClassifier, itemName,
					true);
			if (feature != null) {
				mightBeColumns.add(feature);
			}
			// Returns even when no feature matches, so a set source classifier never falls back to
			// the data module or source specs.
			return;
		}

		// Empty defaults keep the lookups below from receiving null when fewer parts exist.
		String subjectName = "";
		String memberName = "";

		if (nParts >= 1) {
			final MIRElementNamePart first =
					(MIRElementNamePart) elementNamePartByPosition.get(0);
			subjectName = first.getName();
		}

		if (nParts >= 2) {
			final MIRElementNamePart second =
					(MIRElementNamePart) elementNamePartByPosition.get(1);
			memberName = second.getName();
		}

		// The first name part is looked up as a data item, the second as its member.

		// Scan data modules queries
		final DataModule dataModule = bridge.getDataModule();
		// A one-part name leaves memberName empty, so a matching query subject falls into the
		// local-column scan with an empty name.
		final BaseObject bo = dataModule.getDataItem(subjectName);
		if (bo != null) {
			if (bo instanceof QuerySubject) {
				final QuerySubject qs = (QuerySubject) bo;
				final QueryItem qi = qs.getQueryItem(memberName);
				if (qi != null) {
					final MIRFeature feature = bridge.getImportedQueryItem(qi);
					if (feature != null) {
						mightBeColumns.add(feature);
					}
				} else { // now scan relational query subject local columns
					final MIRClassifier classifier = bridge.getExternalQuerySubject(qs);
					if (classifier != null) {
						final MIRFeature feature = bridge.getFeatureByPhysicalName(classifier,
								memberName, true);
						if (feature != null) {
							mightBeColumns.add(feature);
						}
					}
				}
				// Set even if no feature was added, which stops the source spec fallback for any
				// known query subject.
				found = true;
			} else if (bo instanceof Calculation) {
				final Calculation calculation = (Calculation) bo;
				final MIRFeature feature = bridge.getImportedCalculation(calculation);
				if (feature != null) {
					mightBeColumns.add(feature);
				}
				// A data item that is neither a query subject nor a calculation (for example a
				// filter) leaves found false and falls through to the source specs.
				found = true;
			}
		}

		// Next, scan source specs
		if (!found) {
			// Only used if exactly one source spec is marked as import.
			final List<SourceSpec> sourceSpecs = dataModule.getSourceSpecsMarkedAsImport();
			// Zero or several import specs are ambiguous, so the reference is logged as unknown
			// rather than guessed.
			if (sourceSpecs.size() == 1) {
				final SourceSpec sourceSpec = sourceSpecs.get(0);
				final MIRStoreConnection sc = bridge.getImportedStoreConnection(sourceSpec);
				final MIRConnectionDataPackage pkg =
						bridge.createExternalDataPackage(sc, sourceSpec);

				if (nParts >= 2) { // first part names the query subject, second the column
					final MIRClassifier classifier =
							bridge.createExternalQuerySubject(sc, pkg, subjectName);
					final MIRFeature feature = bridge.getFeatureByPhysicalName(classifier, memberName,
							true);
					if (feature != null) {
						mightBeColumns.add(feature);
					}
				} else if (nParts == 1) { // next scan in hidden table named 'Calculations'
					final MIRClassifier classifier =
							bridge.createExternalQuerySubject(sc, pkg, "Calculations");
					final MIRFeature feature = bridge.getFeatureByPhysicalName(classifier, itemName,
							true);
					if (feature != null) {
						mightBeColumns.add(feature);
					}
				}
			} else {
				MBI_CDM.UNKNOWN_QUERY_SUBJECT.log(subjectName);
			}
		}
	}

	@Override
	public MIRFeature getDstFeature(final MIRClassifier parent, final LookupOptions options) {
		// Passes false where source lookups pass true, so destination lookups use the other
		// matching mode of getFeatureByPhysicalName.
		return bridge.getFeatureByPhysicalName(parent, options.getName(), false);
	}

	@Override
	public MIRFeature getDstCondition(final MIRClassifier parent) {
		// No condition feature is ever produced for this format.
		return null;
	}

	/**
	 * The base expression analyze has special handling of star candidates. For Cognos Data Modules,
	 * this does not apply, so just return false.
	 *
	 * @param meta
	 *            {@inheritDoc}
	 * @return false
	 */
	@Override
	public boolean isStarCandidate(final MIRFeature meta, final boolean dsType) {
		return false;
	}
}
