// Stand-in for the host's join condition (MIRJoinCondition).
package MITI.sdk;

public class MIRJoinCondition extends MIRElement
{
	public MIRFeature getLeftFeature() { return getLink("LeftFeature"); }

	public MIRFeature getRightFeature() { return getLink("RightFeature"); }
}
