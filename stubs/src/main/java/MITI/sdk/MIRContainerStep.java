// Stand-in for the host's container step (MIRContainerStep): holds activity steps.
package MITI.sdk;

public class MIRContainerStep extends MIRActivityStep
{
	public boolean addActivityStep(MIRActivityStep value) { return addLink("ActivityStep", value, "ContainerStep", true); }

	public boolean addActivityStepUniqueName(MIRActivityStep value) { return addLinkUniqueName("ActivityStep", value, "ContainerStep", true, '_'); }

	public boolean addActivityStepUniqueName(MIRActivityStep value, char separator) { return addLinkUniqueName("ActivityStep", value, "ContainerStep", true, separator); }

	public MIRActivityStep getActivityStep(String name) { return getLinkByName("ActivityStep", name); }
}
