// Stand-in for the host's note (MIRNote).
package MITI.sdk;

public class MIRNote extends MIRElement
{
	public boolean addElement(MIRElement value) { MIRObject o = getLink("Element"); if (o != null) o.removeLink("Note", this, "Element"); return value != null && value.addLink("Note", this, "Element", true); }
}
