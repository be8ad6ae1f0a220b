package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRModelBridge.BLIB;

import java.util.List;

/**
 * Model representation of the IDOMParameter
 */
public class Parameter
{
	private String name;
	private String defaultValue;
	private String dataType;
	private ParameterSource source;
	
	/**
	 * Creates a new instance of Parameter from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents IDOMParameter node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the Parameter model representation.
	 */
	public Parameter(MIRDOMElement mirDOMElement) {

		this.name = mirDOMElement.getAttribute("name");
		this.defaultValue = mirDOMElement.getAttribute("defaultValue");
		this.dataType = mirDOMElement.getAttribute("dataType");

		List<MIRDOMElement> childElements = mirDOMElement.getAllElements();
		// As in DataSet, every child is scanned and the last recognised source tag replaces any
		// earlier one.
		for(MIRDOMElement childElement : childElements)
		{
			String tagName = childElement.getTagName();
			if(tagName.equals("select"))
			{
				source = new ParameterSource.ParameterSourceSelect(childElement);
			}
			else if(tagName.equals("input"))
			{
				source = new ParameterSource.ParameterSourceInput(childElement);
			}
			else if(tagName.equals("date"))
			{
				source = new ParameterSource.ParameterSourceDate(childElement);
			}
			else
			{
				BLIB.DBG_DEBUG.log(new Object[]{"Unsupported parameter type: " + tagName});
			}
		}
	}

	public String getName()
	{
		return name;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String getDataType()
	{
		return dataType;
	}

	public ParameterSource getSource()
	{
		return source;
	}

}
