package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;

import java.util.List;

/**
 * Model representation of the IDOMValueSet
 */
public class ValueSet {

	private String id;
	private DataSetSource source;

	/**
	 * Creates a new instance of ValueSet from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents IDOMValueSet node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the ValueSet model representation.
	 */
	public ValueSet(MIRDOMElement mirDOMElement) {
		this.id = mirDOMElement.getAttribute("id");

		// Only the first child element is looked at; any later children are ignored.
		List<MIRDOMElement> childElements = mirDOMElement.getAllElements();
		if(childElements.size() >= 1) {
			MIRDOMElement childElement = childElements.get(0);
			String tagName = childElement.getTagName();

			if(tagName.equals("sql")) {
				this.source = new DataSetSource.DataSetSourceSql(childElement);
			}
			/*
			 * Not supported here, and not reported:
			 * (a) Static Name-value pairs
			 * (b) Parameter Value Set 
			 */
			else if (!tagName.equals("nvPairs") && !tagName.equals("input")){
				MBI_OBIP.DATASOURCE_TYPE_NOT_SUPPORTED.log(new Object[]{tagName});
			}
		}
	}
	
	public String getId() {
		return id;
	}

	public DataSetSource getSource() {
		return source;
	}
}
