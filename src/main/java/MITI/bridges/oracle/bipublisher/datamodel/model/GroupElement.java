package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Model representation of the IDOMGroupElement
 */
public class GroupElement
{
	private String label;
	private String name;
	private String value;
	private String dataType;
	private String fieldOrder;
	
	/**
	 * Creates a new instance of GroupElement from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents IDOMGroupElement node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the GroupElement model representation.
	 */
	public GroupElement(MIRDOMElement mirDOMElement)
	{
		this.label = mirDOMElement.getAttribute("label");
		this.name = mirDOMElement.getAttribute("name");
		this.value = mirDOMElement.getAttribute("value");
		this.dataType = mirDOMElement.getAttribute("dataType");
		this.fieldOrder = mirDOMElement.getAttribute("fieldOrder");
	}

	public String getLabel()
	{
		return label;
	}
	
	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public String getDataType()
	{
		return dataType;
	}

	public String getFieldOrder()
	{
		return this.fieldOrder;
	}

	/**
	 * A value counts as a calculation when it contains the "${" marker; for example "${A}+1" does,
	 * while a plain "SAL" and a null value do not.
	 */
	public boolean isCalculation()
	{
		return (this.value != null && !this.value.isEmpty() && this.value.contains("${"));
	}
}
