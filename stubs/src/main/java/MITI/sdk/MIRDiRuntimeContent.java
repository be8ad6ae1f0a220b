// Stand-in for the host's DI runtime content (MIRDiRuntimeContent): the content of a DI model of an execution.
package MITI.sdk;

public class MIRDiRuntimeContent extends MIRContent
{
	public MIRDiDesignContent getDiDesignContent() { return getLink("DiDesignContent"); }

	public boolean addExecutedByDiDesignContent(MIRDiDesignContent value) { return setLink("ExecutedByDiDesignContent", value, "ExecutedDiRuntimeContent", false); }
}
