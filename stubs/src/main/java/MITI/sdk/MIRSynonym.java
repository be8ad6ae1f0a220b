// Stand-in for the host's synonym (MIRSynonym): another name of a model object.
package MITI.sdk;

public class MIRSynonym extends MIRNamespaceElement
{
	public MIRNamespaceElement getModelObject() { return getLink("ModelObject"); }

	public boolean addModelObject(MIRNamespaceElement value) { return setLink("ModelObject", value, "Synonym", false); }
}
