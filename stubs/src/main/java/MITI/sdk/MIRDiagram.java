// Stand-in for the host's diagram (MIRDiagram).
package MITI.sdk;

public class MIRDiagram extends MIRModelObject
{
	public boolean setNotation(byte value) { return set("Notation", value); }

	public boolean removeDesignPackage() { MIRObject o = getLink("DesignPackage"); return o != null && o.removeLink("Diagram", this, "DesignPackage"); }

	public boolean addModelElement(MIRModelElement value) { return addLink("ModelElement", value, "Diagram", false); }

	public boolean containsModelElement(MIRModelElement value) { return containsLink("ModelElement", value); }

	public boolean addPresentationElement(MIRPresentationElement value) { return addLink("PresentationElement", value, "Diagram", true); }
}
