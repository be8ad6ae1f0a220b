// Stand-in for the host's key (MIRKey).
package MITI.sdk;

import java.util.SortedSet;

public class MIRKey extends MIRModelObject
{
	public boolean addAssociatedClass(MIRClass value) { MIRObject o = getLink("AssociatedClass"); if (o != null) o.removeLink("Key", this, "AssociatedClass"); return value != null && value.addLink("Key", this, "AssociatedClass", true); }

	public boolean removeAssociatedClass() { MIRObject o = getLink("AssociatedClass"); return o != null && o.removeLink("Key", this, "AssociatedClass"); }

	public MIRClass getAssociatedClass() { return getLink("AssociatedClass"); }

	public boolean addAttribute(MIRAttribute value) { return addLink("Attribute", value, "Key", false); }

	public SortedSet<MIRAttribute> getAttributes() { return getLinkSet("Attribute"); }

	public int getAttributeCount() { return getLinkCount("Attribute"); }

	public boolean containsAttribute(MIRAttribute value) { return containsLink("Attribute", value); }
}
