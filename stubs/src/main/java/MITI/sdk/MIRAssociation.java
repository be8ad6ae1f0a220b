// Stand-in for the host's association between classes (MIRAssociation).
package MITI.sdk;

import java.util.SortedSet;

public class MIRAssociation extends MIRNamespaceElement
{
	public boolean setAggregation(boolean value) { return set("Aggregation", value); }

	public boolean addAssociationRole(MIRAssociationRole value) { return addLink("AssociationRole", value, "Association", true); }

	public SortedSet<MIRAssociationRole> getAssociationRoles() { return getLinkSet("AssociationRole"); }
}
