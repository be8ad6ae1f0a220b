// Stand-in for the host's parameter context (MIRParameterContext): holds parameter definitions and child contexts.
package MITI.sdk;

public class MIRParameterContext extends MIRElement
{
	public boolean addChildParameterContext(MIRNamedParameterContext value) { return addLink("ChildParameterContext", value, "ParentParameterContext", true); }

	public MIRNamedParameterContext getChildParameterContext(String name) { return getLinkByName("ChildParameterContext", name); }

	public boolean addParameterDefinition(MIRParameterDefinition value) { return addLink("ParameterDefinition", value, "ParameterContext", true); }

	public int getParameterDefinitionCount() { return getLinkCount("ParameterDefinition"); }

	public MIRParameterDefinition getParameterDefinition(String name) { return getLinkByName("ParameterDefinition", name); }
}
