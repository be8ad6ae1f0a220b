// Stand-in for the host's step reference (MIRStepReference): a link between two activity steps.
package MITI.sdk;

public class MIRStepReference extends MIRElement
{
	public String getCondition() { return getString("Condition"); }

	public boolean setCondition(String value) { return set("Condition", value); }

	public boolean addPredecessorStepElement(MIRActivityStep value) { return setLink("PredecessorStepElement", value, "SuccessorOfStepReference", false); }

	public boolean addSuccessorStepElement(MIRActivityStep value) { return setLink("SuccessorStepElement", value, "PredecessorOfStepReference", false); }
}
