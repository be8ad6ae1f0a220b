// Stand-in for the host's activity step of a DI workflow (MIRActivityStep).
package MITI.sdk;

public class MIRActivityStep extends MIRElement
{
	public boolean setDisabled(boolean value) { return set("Disabled", value); }

	public boolean addSuccessorOfStepReference(MIRStepReference value) { return value != null && value.addSuccessorStepElement(this); }
}
