/*
 * Builds an in-memory model of a data model document, entirely in the constructor, from a DOM
 * element. The constructor reads the version, defaultDataSourceRef and description, then
 * parameters, datasets and links, the output data structure, and value sets. Each child element is
 * handed to its own model class constructor. Afterwards the getters only expose the parsed results
 * and never re-read the element.
 */
package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Model representation of the JDOMDataModel
 */
public class DataModel {
	private String version;
	private String defaultDataSourceRef;
	private String description;
	/**
	 * Each list starts empty, so a document without the matching container element yields an empty
	 * list, not null.
	 */
	private List<DataSet> datasets = new ArrayList<DataSet>();
	private List<Parameter> parameters = new ArrayList<Parameter>();
	/**
	 * Stays null unless output, nodeList and dataStructure are all present.
	 */
	private DataStructure dataStructure;
	private List<Link> links = new ArrayList<Link>();
	private List<ValueSet> valueSets = new ArrayList<ValueSet>();

	/**
	 * Creates a new instance of DataModel from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents the JDOMDataModel node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the DataModel model representation.
	 */
	public DataModel(MIRDOMElement mirDOMElement) {
		
		this.version = mirDOMElement.getAttribute("version");
		this.defaultDataSourceRef = mirDOMElement.getAttribute("defaultDataSourceRef");
		this.description = mirDOMElement.getFirstElementValue("description");

		// Each optional container is null-checked; when it is absent, the related list keeps its
		// initial empty value.
		MIRDOMElement parametersElement = mirDOMElement.getFirstElement("parameters");
		if(parametersElement != null) {
			for(MIRDOMElement parameterElement : (List<MIRDOMElement>) parametersElement.getElements("parameter")) {
				Parameter parameter = new Parameter(parameterElement);
				parameters.add(parameter);
			}
		}

		MIRDOMElement datasetsElement = mirDOMElement.getFirstElement("dataSets");
		if(datasetsElement != null)
		{
			for(MIRDOMElement datasetElement : (List<MIRDOMElement>) datasetsElement.getElements("dataSet"))
			{
				DataSet dataset = new DataSet(datasetElement);
				datasets.add(dataset);
			}
			// Links are children of the same dataSets element as the datasets, so a missing
			// dataSets element leaves both lists empty.
			for(MIRDOMElement linkElement : (List<MIRDOMElement>) datasetsElement.getElements("link"))
			{
				Link link = new Link(linkElement);
				links.add(link);
			}
		}
		
		MIRDOMElement outputElement = mirDOMElement.getFirstElement("output");
		if(outputElement != null) {
			MIRDOMElement nodeListElement = outputElement.getFirstElement("nodeList");

			if(nodeListElement != null) {
				
				// Only the first dataStructure under nodeList is read; any further ones are
				// ignored.
				MIRDOMElement dataStructureElement = nodeListElement.getFirstElement("dataStructure");
				if(dataStructureElement != null) {
					this.dataStructure = new DataStructure(dataStructureElement);
				}
			}
		}

		MIRDOMElement valueSetsElement = mirDOMElement.getFirstElement("valueSets");
		if(valueSetsElement != null) {
			for(MIRDOMElement valueSetElement : (List<MIRDOMElement>) valueSetsElement.getElements("valueSet")) {
				ValueSet valueSet = new ValueSet(valueSetElement);
				valueSets.add(valueSet);
			}
		}
	}
	
	public String getVersion() {
		return version;
	}

	public String getDefaultDataSourceRef() {
		return defaultDataSourceRef;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the internal list itself, so changes made by a caller alter this model.
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}

	public List<DataSet> getDataSets() {
		return datasets;
	}

	public List<Link> getLinks() {
		return links;
	}

	public List<ValueSet> getValueSets() {
		return valueSets;
	}

	public DataStructure getDataStructure() {
		return dataStructure;
	}
}
