package MITI.bridges.oracle.bipublisher.datamodel.model;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Model representation of the IDOMDataStructure
 */
public class DataStructure
{
	private String tagName;
	private List<Group> groups = new ArrayList<Group>();
	private List<GroupElement> elements = new ArrayList<GroupElement>();
	
	/**
	 * Creates a new instance of DataStructure from an MIRDOMElement.
	 *  
	 * @param mirDOMElement is the MIRDOMElement that represents IDOMDataStructure node in the JDOMDatamodel XML.
	 * This is used to parse out the XML data to generate the DataStructure model representation.
	 */
	public DataStructure(MIRDOMElement mirDOMElement)
	{
		this.tagName = mirDOMElement.getAttribute("tagName");

		List<MIRDOMElement> groupElements = mirDOMElement.getElements("group");
		for(MIRDOMElement groupElement : groupElements)
		{
			Group group = new Group(groupElement);
			groups.add(group);
		}
		List<MIRDOMElement> cellElementElements = mirDOMElement.getElements("element");
		for(MIRDOMElement cellElementElement : cellElementElements)
		{
			GroupElement groupElement = new GroupElement(cellElementElement);
			elements.add(groupElement);
		}
	}

	public String getTagName()
	{
		return tagName;
	}
	
	public List<Group> getGroups()
	{
		return groups;
	}

	public void setGroups(List<Group> groups)
	{
		this.groups = groups;
	}

	/**
	 * The search covers top-level groups and their nested groups at any depth.
	 * The first match in document order wins.
	 */
	public Group getGroupBySource(String source)
	{
		Group ret = null;
		Iterator<Group> groupsIterator = groups.iterator();
		while(groupsIterator.hasNext())
		{
			Group group = groupsIterator.next();
			// A group with no source attribute would make this equals call fail if getAttribute
			// returns null; passing a null source matches nothing.
			if(group.getSource().equals(source))
			{
				ret = group;
				break;
			}
			group = getGroupBySource(group, source);
			if(group != null)
			{
				ret = group;
				break;
			}
		}
		return ret;
	}

	/**
	 * This overload looks at the children of the given group and recurses into their children.
	 */
	private Group getGroupBySource(Group parentGroup, String source)
	{
		Group ret = null;

		Iterator<Group> groupsIterator = parentGroup.getGroups().iterator();
		while(groupsIterator.hasNext())
		{
			Group group = groupsIterator.next();
			if(group.getSource().equals(source))
			{
				ret = group;
				break;
			}
			group = getGroupBySource(group, source);
			if(group != null)
			{
				ret = group;
				break;
			}
		}
		return ret;
	}

	public List<GroupElement> getElements()
	{
		return elements;
	}
}
