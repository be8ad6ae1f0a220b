// Stand-in for the host's index member (MIRIndexMember).
package MITI.sdk;

public class MIRIndexMember extends MIRModelObject
{
	public boolean setSortOrder(byte value) { return set("SortOrder", value); }

	public boolean addAttribute(MIRAttribute value) { return setLink("Attribute", value, "IndexMember", false); }
}
