/*
 * Builds one data-integration model from a business rule flow XML element. The model holds a
 * single transformation whose input and output interfaces come from the dataSets entries named
 * INPUTS and OUTPUTS. Each entry yields a connection data set and a transformation data set,
 * joined by a classifier map whose feature maps pair the attributes created for each
 * termReference, in a direction set by the output flag. Once all entries are built, every output
 * attribute is mapped from every input attribute. The model and the undefined base type live in
 * fields set by importBusinessRuleFlow, so createDataSet only works after that method has assigned
 * them.
 */
package MITI.bridges.sas.spk.di;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.sas.spk.xml.SasXmlUtil;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.log.MIRLogger;

import java.util.List;
import java.util.SortedSet;

public class MIRSasBusinessRuleFlowImport {
	/**
	 * Undefined base type of the current model; each attribute built by createDataSet is typed
	 * with it.
	 */
	private MIRBaseType unknownBaseType;
	/**
	 * Model built by the latest importBusinessRuleFlow call; createDataSet adds its classifier
	 * maps and connection data sets here.
	 */
	private MIRDiModel model;
	
	public MIRSasBusinessRuleFlowImport(MIRLogger mirlogger){
		
	}

	/**
	 * Each call creates a fresh model and overwrites both fields. The name argument becomes the
	 * native id, and dataSets entries whose name attribute is neither INPUTS nor OUTPUTS are
	 * ignored.
	 */
	public MIRDiModel importBusinessRuleFlow(MIRDOMElement xml, String name) throws MIRException{
		String ruleFlowName=xml.getFirstElement("ruleFlowName").getValue();
		String description=xml.getFirstElement("description").getValue();
		model = new MIRDiModel();
		model.setName(ruleFlowName);
		model.setDescription(description);
		model.setNativeId(name);
		model.setNativeType("BusinessRuleFlow");
		// Must be set before createDataSet runs, because each attribute it creates is given this
		// type.
		unknownBaseType=MIRTypeLib.getUndefinedBaseType(model);
		
		MIRGenericConnectedTransformation transformation = new MIRGenericConnectedTransformation();
		transformation.setName(ruleFlowName);
		model.addTransformationUniqueName(transformation);
		

		List<MIRDOMElement> dataSetElements = SasXmlUtil.getNaryLink(xml, "dataSets");
		for(MIRDOMElement datasetElement: dataSetElements) {
			String entryName = datasetElement.getAttribute("name");
			if (entryName.equals("INPUTS")){
				createDataSet(transformation, datasetElement, entryName, false);
				
				
			}else if (entryName.equals("OUTPUTS")){
				createDataSet(transformation, datasetElement, entryName, true);
			}
		}
		
		
		// auto-generate column map of all inputs to outputs
		for(MIRTransformationDataSet outputInterface: (SortedSet<MIRTransformationDataSet>) (SortedSet) transformation.getOutputTransformationDataSets()){
			// One classifier map is made per output interface. Example: with inputs A and B and an
			// output C with attributes x and y, C gets two feature maps, and each is sourced from
			// all attributes of A and B. An output with no attributes gets a map with a
			// destination but no sources.
			MIRClassifierMap classifierMap=new MIRClassifierMap();
			transformation.addClassifierMap(classifierMap);
			classifierMap.addDestinationClassifier(outputInterface);
			for(MIRFeature f: (SortedSet<MIRFeature>) (SortedSet) outputInterface.getFeatures()){
				MIRFeatureMap featureMap= new MIRFeatureMap();
				classifierMap.addFeatureMap(featureMap);
				featureMap.addDestinationFeature(f);
				for(MIRTransformationDataSet inputInterface: (SortedSet<MIRTransformationDataSet>) (SortedSet) transformation.getInputTransformationDataSets()) {
					MIRBridgeLib.addSourceClassifier(classifierMap, inputInterface);
					for(MIRFeature g: (SortedSet<MIRFeature>) (SortedSet) inputInterface.getFeatures()){
						featureMap.addSourceFeature(g);
					}
				}
			}
		}

		return model;
	}

	/**
	 * The connection data set is the outside side and the transformation data set the interface
	 * side, both named after the entry. Data flows from interface to connection for outputs, and
	 * from connection to interface for inputs.
	 */
	private void createDataSet(MIRGenericConnectedTransformation transformation, MIRDOMElement datasetElement, String entryName, boolean output) {
		MIRConnectionDataSet connectionDataSet = new MIRConnectionDataSet();
		connectionDataSet.setName(entryName);
		

		MIRTransformationDataSet dataSetInterface = new MIRTransformationDataSet();
		dataSetInterface.setName(entryName);
		
		MIRClassifierMap classifierMap = new MIRClassifierMap();
		model.addClassifierMap(classifierMap);
		if (output){
			classifierMap.addSourceClassifier(dataSetInterface);
			classifierMap.addDestinationClassifier(connectionDataSet);
		}else {
			classifierMap.addSourceClassifier(connectionDataSet);
			classifierMap.addDestinationClassifier(dataSetInterface);
		}
		
		List<MIRDOMElement> termRefElements = (List<MIRDOMElement>) (List) datasetElement.getElements("termReference");
		for(MIRDOMElement termRef: termRefElements) {
			String termId=termRef.getAttribute("termId");
			MIRFeatureMap featureMap=new MIRFeatureMap();
			classifierMap.addFeatureMap(featureMap);

			MIRConnectionDataAttribute connectionAttribute=new MIRConnectionDataAttribute();
			connectionAttribute.setName(termId);
			// The position is the feature count before the add, so attributes are numbered 0, 1, 2
			// in termReference order.
			connectionAttribute.setPosition((short) (connectionDataSet.getFeatureCount()));
			connectionAttribute.addType(unknownBaseType);
			connectionDataSet.addFeature(connectionAttribute);
			
			MIRTransformationDataAttribute transformationAttribute = new MIRTransformationDataAttribute();
			transformationAttribute.setName(termId);
			transformationAttribute.setName(termId);
			transformationAttribute.setPosition((short) (dataSetInterface.getFeatureCount()));
			transformationAttribute.addType(unknownBaseType);
			dataSetInterface.addFeature(transformationAttribute);
			
			
			// The feature map runs in the same direction as the classifier map built above.
			if (output) {
				featureMap.addSourceFeature(transformationAttribute);
				featureMap.addDestinationFeature(connectionAttribute);
			} else {
				featureMap.addSourceFeature(connectionAttribute);
				featureMap.addDestinationFeature(transformationAttribute);
			}
		}
		

		if (output){
			model.addOutputConnectionDataSet(connectionDataSet);
			transformation.addOutputTransformationDataSet(dataSetInterface);
		} else {
			model.addInputConnectionDataSet(connectionDataSet);
			transformation.addInputTransformationDataSet(dataSetInterface);
		}
		
	}
	
}
