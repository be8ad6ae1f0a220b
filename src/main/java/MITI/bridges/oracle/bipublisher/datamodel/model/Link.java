package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

/**
 * Model representation of the IDOMcdmLink
 */
public class Link {

	private String name;
	private String parentGroup;
	private String parentColumn;
	private String childQuery;
	private String childColumn;
	private String childColumnAlias;
	
	/**
	 * Creates a new instance of Link from an MIRDOMElement.
	 *  
	 * @param mirDomElement is the MIRDOMElement that represents IDOMcdmLink node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the Link model representation.
	 */
	public Link (MIRDOMElement mirDomElement) {

		this.name = mirDomElement.getAttribute("name");
		this.parentGroup = mirDomElement.getAttribute("parentGroup");
		this.parentColumn = mirDomElement.getAttribute("parentColumn");
		this.childQuery = mirDomElement.getAttribute("childQuery");
		this.childColumn = mirDomElement.getAttribute("childColumn");
		this.childColumnAlias = mirDomElement.getAttribute("childColumnAlias");
	}

	public String getName() {
		return name;
	}

	public String getParentGroup() {
		return parentGroup;
	}

	public String getParentColumn() {
		return parentColumn;
	}

	public String getChildQuery() {
		return childQuery;
	}

	public String getChildColumn() {
		return childColumn;
	}

	public String getChildColumnAlias() {
		return this.childColumnAlias;
	}
	
	/**
	 * Sets the IDOMcdmLink's child column (child's query columnName(Alias)) name.
	 * @param childColumnAlias
	 */
	public void setChildColumnAlias(String childColumnAlias) {
		this.childColumnAlias = childColumnAlias;
	}
}
