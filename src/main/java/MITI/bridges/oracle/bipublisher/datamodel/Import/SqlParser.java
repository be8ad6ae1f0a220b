/*
 * Resolves the references in a SQL query into lineage sources for the bridge. Columns whose name
 * starts with ":" become prompt answers, other columns become features of each origin classifier,
 * and table references become classifiers under a connection package of the store connection.
 * setConnection must be called before table references are resolved, because the package lookup
 * starts from that connection. getDstCondition gives each query classifier one condition feature
 * that later calls reuse.
 */
package MITI.bridges.oracle.bipublisher.datamodel.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.oracle.bipublisher.common.PublisherUtil;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRStoreConnection;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

public class SqlParser extends MIRExpressionAnalyzer {

	private MIROracleBIPublisherDataModelImport bridge = null;
	
	private MIRStoreConnection connection = null;
	
	public SqlParser(MIROracleBIPublisherDataModelImport bridge, int lineNumber, int colNumber, MIRLogger log) {
		
		super(log, lineNumber, colNumber);
		
		this.bridge = bridge;
		
	}
	
	@Override
	public MIRFeature getDstFeature(MIRClassifier dstQueryClassifier, LookupOptions lookupOptions) {
		String name = MIRBridgeLib.removeQuotes(lookupOptions.getName());
		return bridge.getFeature(dstQueryClassifier, name, true);
	}

	@Override
	public MIRFeature getDstCondition(MIRClassifier dstQueryClassifier) {
		
		MIRFeature condition = dstQueryClassifier.getFeature("condition");
		
		// 84: condition type
		if (condition == null || !condition.isInstanceOf((short) 84)) {
			
			condition = new MIRCondition();
			
			condition.setName("condition");
			
			dstQueryClassifier.addFeatureUniqueName(condition, '_');
			
			// The position is read after the condition is added, so it equals the new feature
			// count and the condition comes last; a classifier with 3 features gets position 4.
			condition.setPosition((short)dstQueryClassifier.getFeatureCount());
			
		}
		
		return condition;
	}

	@Override
	public void getSrcElements(MIRElementNode targetNode, Collection<MIRClassifier> listOrigins, Collection<MIRElement> srcLineages) {
		
		LookupOptions lookupOptions = new LookupOptions(targetNode, false);
		
		// Delegates to the LookupOptions overload so both entry points share one resolution path.
		getSrcElements(lookupOptions, listOrigins, srcLineages);
	}
	
	/***
	 * Resolves the source elements referenced by the node of the lookup options.
	 * 
	 * @param lookupOptions
	 * @param listOrigins
	 * @param srcLineages
	 */
	public void getSrcElements(LookupOptions lookupOptions,
			Collection<MIRClassifier> listOrigins, Collection<MIRElement> srcLineages) {
		
		MIRElementNode targetNode = lookupOptions.getNode();
		
		List<MIRElementNamePart> namePartsList = targetNode.getElementNamePartByPosition();
		
		int countParts = namePartsList.size();
		
		int targetNodeElementType = targetNode.getDestinationElementType();
		
		
		// 77: feature reference
		if (targetNodeElementType == 77) {
		
			MIRPromptAnswer param = null;
			MIRFeature feature = null;
			
			// Only the last name part is used, so "T.COL" and "COL" both look up "COL" in every
			// origin.
			String nodeName = namePartsList.get(countParts - 1).getName();

			if (nodeName.startsWith(":")) {
				
				// Bind variables such as ":P_ID" are resolved through the bridge, and one that
				// cannot be found adds no lineage.
				param = bridge.getParameter(nodeName);
				
				if (param != null) {
					srcLineages.add(param);
				}
				
			} else {
			
				// With more than one origin, or when the lookup is ambiguous, every candidate
				// feature is marked with lineage option 1 instead of one being chosen.
				boolean disambiguate = (listOrigins.size() > 1) || lookupOptions.isAmbiguous();
				
				for ( MIRClassifier originClassifier : listOrigins ) {
					
					feature = bridge.getFeature(originClassifier, nodeName, true);
					
					if (disambiguate) {
						feature.setLineageOption(1);
					}
					
					srcLineages.add(feature);
					
				}
			}
		// 75: classifier reference
		} else if (targetNodeElementType == 75) {
			
			MIRClassifier targetClassifier = null;
			
			String parentSrc ="";
			String childSrc = "";
			
			// For "HR.EMP" the package is "HR" and the table "EMP". A one-part "EMP" leaves the
			// package name "", so a package with an empty name is found or created under the
			// connection.
			if (countParts >= 2) {
				parentSrc = namePartsList.get(countParts-2).getName();
			}
			
			if (countParts >= 1) {
				childSrc = namePartsList.get(countParts-1).getName();
			}
						
			MIRConnectionPackage connection2 = PublisherUtil.getConnectionPackage(connection, parentSrc);
			
			targetClassifier = bridge.getClassifier(connection2, childSrc);
			
			srcLineages.add(targetClassifier);

		}
	}

	@Override
	public boolean isClassifierDefined(MIRClassifier classifier) {
		
		// Only data sets count as defined classifiers.
		if (classifier instanceof MIRDataSet) {
			return true;
		}
		return false;
	}
	
	public boolean isStarCandidate(MIRFeature feature, boolean hasQualifier) {
		
		// A qualified star always expands; an unqualified one expands only to data attributes.
		if (hasQualifier) { 
			return true;
		} 
		
		if (feature instanceof MIRDataAttribute) {
			return true;
		}
		
		return false;
	}

	public MIRStoreConnection getConnection() {
		return connection;
	}

	public void setConnection(MIRStoreConnection connection) {
		this.connection = connection;
	}

	
}
