// Stand-in for the host's foreign key (MIRForeignKey).
package MITI.sdk;

import java.util.SortedSet;

public class MIRForeignKey extends MIRKey
{
	public boolean addCandidateKey(MIRCandidateKey value) { return setLink("CandidateKey", value, "ForeignKey", false); }

	public MIRCandidateKey getCandidateKey() { return getLink("CandidateKey"); }

	public boolean addAssociationRole(MIRAssociationRole value) { return setLink("AssociationRole", value, "ForeignKey", false); }

	public MIRAssociationRole getAssociationRole() { return getLink("AssociationRole"); }

	public boolean addAssociationRoleNameMap(MIRAssociationRoleNameMap value) { return addLink("AssociationRoleNameMap", value, "ForeignKey", true); }

	public SortedSet<MIRAssociationRoleNameMap> getAssociationRoleNameMaps() { return getLinkSet("AssociationRoleNameMap"); }

	public int getAssociationRoleNameMapCount() { return getLinkCount("AssociationRoleNameMap"); }
}
