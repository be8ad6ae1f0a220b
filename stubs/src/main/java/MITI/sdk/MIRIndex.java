// Stand-in for the host's index (MIRIndex).
package MITI.sdk;

public class MIRIndex extends MIRModelObject
{
	public boolean setUnique(boolean value) { return set("Unique", value); }

	public boolean addAssociatedClass(MIRClass value) { MIRObject o = getLink("AssociatedClass"); if (o != null) o.removeLink("Index", this, "AssociatedClass"); return value != null && value.addLink("Index", this, "AssociatedClass", true); }

	public MIRClass getAssociatedClass() { return getLink("AssociatedClass"); }

	public boolean addIndexMember(MIRIndexMember value) { return addLink("IndexMember", value, "Index", true); }
}
