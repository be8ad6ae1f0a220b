package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Model representation of the IDOMGroup
 */
public class Group
{
	private String name;
	private String label;
	private String source;
	private String groupFilter;
	private List<GroupElement> elements = new ArrayList<GroupElement>();
	private List<Group> groups = new ArrayList<Group>();
	
	/**
	 * Creates a new instance of Group from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents IDOMGroup node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the Group model representation.
	 */
	public Group(MIRDOMElement mirDOMElement)
	{
		// Attributes are read as given; source is later matched by DataStructure.getGroupBySource
		// and can be replaced through setSource.
		this.name = mirDOMElement.getAttribute("name");
		this.source = mirDOMElement.getAttribute("source");
		this.label = mirDOMElement.getAttribute("label");
		this.groupFilter = mirDOMElement.getAttribute("groupFilter");
		List<MIRDOMElement> elementElements = mirDOMElement.getElements("element");
		for(MIRDOMElement elementElement : elementElements)
		{
			GroupElement groupElement = new GroupElement(elementElement);
			elements.add(groupElement);
		}
		// Nested groups are built recursively, so the depth of the tree follows the depth of the
		// XML.
		List<MIRDOMElement> groupElements = mirDOMElement.getElements("group");
		for(MIRDOMElement groupElement : groupElements)
		{
			Group group = new Group(groupElement);
			groups.add(group);
		}
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label;
	}
	
	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public String getGroupFilter() {
		return this.groupFilter;
	}

	public List<GroupElement> getElements()
	{
		return elements;
	}

	public List<Group> getGroups()
	{
		return groups;
	}

}
