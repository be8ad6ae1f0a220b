// Stand-in for the host's step reference (MIRStepReference): a link between two activity steps.
package MITI.sdk;

public class MIRStepReference extends MIRElement
{
	public boolean setCondition(String value) { return set("Condition", value); }

	public boolean addPredecessorStepElement(MIRActivityStep value) { MIRObject o = getLink("PredecessorStepElement"); if (o != null) o.removeLink("SuccessorOfStepReference", this, "PredecessorStepElement"); return value != null && value.addLink("SuccessorOfStepReference", this, "PredecessorStepElement", true); }

	public boolean addSuccessorStepElement(MIRActivityStep value) { return setLink("SuccessorStepElement", value, "PredecessorOfStepReference", false); }
}
