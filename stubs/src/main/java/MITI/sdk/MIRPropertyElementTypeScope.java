// Stand-in for the host's property element type scope (MIRPropertyElementTypeScope): the element type a property type applies to.
package MITI.sdk;

import java.util.SortedSet;

public class MIRPropertyElementTypeScope extends MIRElement
{
	public short getScope() { return getShort("Scope"); }

	public boolean setScope(short value) { return set("Scope", value); }

	public boolean addPropertyType(MIRPropertyType value) { return addLink("PropertyType", value, "PropertyElementTypeScope", true); }

	public SortedSet<MIRPropertyType> getPropertyTypes() { return getLinkSet("PropertyType"); }

	public boolean addModel(MIRModel value) { MIRObject o = getLink("Model"); if (o != null) o.removeLink("PropertyElementTypeScope", this, "Model"); return value != null && value.addLink("PropertyElementTypeScope", this, "Model", true); }

	public boolean removeModel() { MIRObject o = getLink("Model"); return o != null && o.removeLink("PropertyElementTypeScope", this, "Model"); }

	public MIRModel getModel() { return getLink("Model"); }
}
