// Stand-in for the host's property element type scope (MIRPropertyElementTypeScope): the element type a property type applies to.
package MITI.sdk;

import java.util.SortedSet;

public class MIRPropertyElementTypeScope extends MIRElement
{
	public short getScope() { return getShort("Scope"); }

	public boolean setScope(short value) { return set("Scope", value); }

	public boolean addPropertyType(MIRPropertyType value) { return addLink("PropertyType", value, "PropertyElementTypeScope", true); }

	public SortedSet<MIRPropertyType> getPropertyTypes() { return getLinkSet("PropertyType"); }
}
