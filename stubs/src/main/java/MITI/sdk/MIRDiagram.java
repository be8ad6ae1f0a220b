// Stand-in for the host's diagram (MIRDiagram).
package MITI.sdk;

public class MIRDiagram extends MIRModelObject
{
	public boolean setNotation(byte value) { return set("Notation", value); }

	public boolean addDesignPackage(MIRDesignPackage value) { MIRObject o = getLink("DesignPackage"); if (o != null) o.removeLink("Diagram", this, "DesignPackage"); return value != null && value.addLink("Diagram", this, "DesignPackage", true); }

	public boolean removeDesignPackage() { MIRObject o = getLink("DesignPackage"); return o != null && o.removeLink("Diagram", this, "DesignPackage"); }

	public MIRDesignPackage getDesignPackage() { return getLink("DesignPackage"); }

	public boolean addModelElement(MIRModelElement value) { return addLink("ModelElement", value, "Diagram", false); }

	public boolean containsModelElement(MIRModelElement value) { return containsLink("ModelElement", value); }

	public boolean addPresentationElement(MIRPresentationElement value) { return addLink("PresentationElement", value, "Diagram", true); }
}
