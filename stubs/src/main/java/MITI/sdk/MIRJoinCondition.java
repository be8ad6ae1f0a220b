// Stand-in for the host's join condition (MIRJoinCondition).
package MITI.sdk;

public class MIRJoinCondition extends MIRElement
{
	public boolean addLeftFeature(MIRFeature value) { return setLink("LeftFeature", value, "LeftOfJoinCondition", false); }

	public MIRFeature getLeftFeature() { return getLink("LeftFeature"); }

	public boolean addRightFeature(MIRFeature value) { return setLink("RightFeature", value, "RightOfJoinCondition", false); }

	public MIRFeature getRightFeature() { return getLink("RightFeature"); }
}
