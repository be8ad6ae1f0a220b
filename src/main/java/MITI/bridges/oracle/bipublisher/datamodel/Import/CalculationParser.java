/*
 * Resolves the references in a calculated element's formula into lineage sources, using the bridge
 * for every lookup. setCalculation must be called before getSrcElements, because one-part names
 * are searched in the calculation's own classifier. Two-part names first find the group by its
 * name and then the element inside it. References that cannot be resolved are only logged.
 */
package MITI.bridges.oracle.bipublisher.datamodel.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

public class CalculationParser extends MIRExpressionAnalyzer {

	private MIROracleBIPublisherDataModelImport bridge = null;
	/**
	 * Calculation whose formula is being parsed; it is set through setCalculation and supplies the
	 * default classifier for unqualified names.
	 */
	private MIRFeature calculation;
	
	public CalculationParser(MIROracleBIPublisherDataModelImport bridge, int lineNumber, int colNumber, MIRLogger log) {
		
		super(log, lineNumber, colNumber);
		
		this.bridge = bridge;
		
	}
	
	@Override
	public MIRFeature getDstFeature(MIRClassifier dstQueryClassifier, LookupOptions lookupOptions) {
		// Quotes are removed so that quoted identifiers match the stored feature names.
		String name = MIRBridgeLib.removeQuotes(lookupOptions.getName());
		return bridge.getFeature(dstQueryClassifier, name, true);
	}

	@Override
	public MIRFeature getDstCondition(MIRClassifier dstQueryClassifier) {
		// not used
		return null;
	}

	@Override
	public void getSrcElements(MIRElementNode targetNode, Collection<MIRClassifier> listOrigins, Collection<MIRElement> srcLineages) {
		
		MIRFeature feature = null;
		
		List<MIRElementNamePart> nameParts = targetNode.getElementNamePartByPosition();
		
		int count = nameParts.size();
		
		int elementType = targetNode.getDestinationElementType();
		// 77: feature reference
		if (elementType == 77) {
			String columnName = null;
			MIRClassifier dstClassifier =  calculation.getClassifier();
			
			if (count == 1) {
				columnName = nameParts.get(0).getName();
				feature = bridge.findGroupElementByName(dstClassifier, columnName);
			} else if (count == 2) {
				String groupName = nameParts.get(0).getName();
				columnName = nameParts.get(1).getName();
				
				MIRClassifier group = bridge.findGroupByName(groupName);
				
				if (group != null) {
					feature = bridge.findGroupElementByName(group, columnName);
				}	
			} 
			
			if (feature != null) {
				srcLineages.add(feature);
			} else {
				BLIB.DBG_DEBUG.log(getLog(), "Could not find Group Element: " + targetNode.getName());
			}
			
			
		// 75: classifier reference
		} else if (elementType == 75) {
			
		}
		
	}

	@Override
	public boolean isClassifierDefined(MIRClassifier classifier) {
		
		return true;
	}

	public void setCalculation(MIRFeature updateFeature) {
		this.calculation = updateFeature;
	}
	

}
