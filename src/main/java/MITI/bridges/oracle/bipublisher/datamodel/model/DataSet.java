package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;

import java.util.ArrayList;
import java.util.List;

/**
 * Model representation of the IDOMDataset
 */
public class DataSet 
{
	private String name;
	private String type;
	private DataSetSource source;
	private List<Input> inputs = new ArrayList<Input>();
	
	/**
	 * Creates a new instance of DataSet from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataset node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the DataSet model representation.
	 */
	public DataSet(MIRDOMElement mirDOMElement)
	{
		name = mirDOMElement.getAttribute("name");
		type = mirDOMElement.getAttribute("type");
		// Children are walked in document order, and each source tag overwrites the previous one,
		// so if several appear the last one wins.
		List<MIRDOMElement> childElements = mirDOMElement.getAllElements();
		for(MIRDOMElement childElement : childElements)
		{
			String tagName = childElement.getTagName();
			if(tagName.equals("excel"))
			{
				source = new DataSetSource.DataSetSourceExcel(childElement);
			}
			else if(tagName.equals("file"))
			{
				source = new DataSetSource.DataSetSourceFile(childElement);
			}
			else if(tagName.equals("sql"))
			{
				source = new DataSetSource.DataSetSourceSql(childElement);
			}
			else if(tagName.equals("answer"))
			{
				source = new DataSetSource.DataSetSourceAnswer(childElement);
			}
			else if(tagName.equals("webService"))
			{
				source = new DataSetSource.DataSetSourceWebService(childElement);
			}
			else if(tagName.equals("semantic"))
			{
				source = new DataSetSource.DataSetSourceSemantic(childElement);
			}
			else if(tagName.equals("input"))
			{
				inputs.add(new Input(childElement));
			}
			else
			{
				MBI_OBIP.DATASOURCE_TYPE_NOT_SUPPORTED.log(new Object[]{tagName});
			}
		}
	}
	
	/**
	 * Model representation of the IDOMInput
	 */
	public static class Input {

		private String name;
		private String value;
		
		/**
		 * Creates a new instance of Input from an MIRDOMElement.
		 *  
		 * @param mirDOMElement is the MIRDOMElement that represents IDOMInput node in the JDOMDatamodel XML.
		 * This is used to parse out the XML data to generate the Input model representation.
		 */
		public Input(MIRDOMElement mirDOMElement) {
			this.name = mirDOMElement.getAttribute("name");
			this.value = mirDOMElement.getAttribute("value");
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

	}

	public DataSetSource getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public List<Input> getInputs() {
		return inputs;
	}
}
