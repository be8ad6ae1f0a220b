// Stand-in for the host's hierarchy of a dimension (MIRHierarchy).
package MITI.sdk;

import java.util.Iterator;

public class MIRHierarchy extends MIRModelObject
{
	public MIRDimension getDefaultOfDimension() { return getLink("DefaultOfDimension"); }

	public boolean addHierarchyLevelAssociation(MIRHierarchyLevelAssociation value) { return addLink("HierarchyLevelAssociation", value, "Hierarchy", true); }

	public Iterator<MIRHierarchyLevelAssociation> getHierarchyLevelAssociationIterator() { return getLinkIterator("HierarchyLevelAssociation"); }
}
