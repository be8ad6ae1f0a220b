// Stand-in for the host's join transformation (MIRJoinTransformation).
package MITI.sdk;

public class MIRJoinTransformation extends MIRTransformation
{
	public boolean addLeftTransformationDataSet(MIRTransformationDataSet value) { return setLink("LeftTransformationDataSet", value, "LeftOfJoinTransformation", true); }

	public MIRTransformationDataSet getLeftTransformationDataSet() { return getLink("LeftTransformationDataSet"); }

	public boolean addRightTransformationDataSet(MIRTransformationDataSet value) { return setLink("RightTransformationDataSet", value, "RightOfJoinTransformation", true); }

	public MIRTransformationDataSet getRightTransformationDataSet() { return getLink("RightTransformationDataSet"); }
}
