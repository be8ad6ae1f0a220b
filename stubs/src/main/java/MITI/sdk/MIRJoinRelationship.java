// Stand-in for the host's join relationship (MIRJoinRelationship).
package MITI.sdk;

import java.util.SortedSet;

public class MIRJoinRelationship extends MIRElement
{
	public SortedSet<MIRJoinCondition> getJoinConditions() { return getLinkSet("JoinCondition"); }

	public SortedSet<MIRElement> getContexts() { return getLinkSet("Context"); }
}
