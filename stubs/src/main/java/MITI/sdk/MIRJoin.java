// Stand-in for the host's join (MIRJoin): a join between classifiers; its conditions are features.
package MITI.sdk;

import java.util.SortedSet;

public class MIRJoin extends MIRClassifier
{
	public boolean setType(byte value) { return set("Type", value); }

	public boolean addJoinRole(MIRJoinRole value) { return addLink("JoinRole", value, "Join", true); }

	public SortedSet<MIRJoinRole> getJoinRoles() { return getLinkSet("JoinRole"); }

	public int getJoinRoleCount() { return getLinkCount("JoinRole"); }
}
