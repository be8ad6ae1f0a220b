// Stand-in for the host's join relationship (MIRJoinRelationship).
package MITI.sdk;

import java.util.SortedSet;

public class MIRJoinRelationship extends MIRElement
{
	public boolean addJoinCondition(MIRJoinCondition value) { return addLink("JoinCondition", value, "JoinRelationship", true); }

	public SortedSet<MIRJoinCondition> getJoinConditions() { return getLinkSet("JoinCondition"); }

	/** The name of the query join it is the condition of. */
	public String getContexts() { return getString("Contexts"); }

	public boolean setContexts(String value) { return set("Contexts", value); }

	public boolean addRightClassifier(MIRClassifier value) { return setLink("RightClassifier", value, "RightOfJoinRelationship", false); }
}
