// Stand-in for the host's type value (MIRTypeValue): an enumerated value of a type.
package MITI.sdk;

public class MIRTypeValue extends MIRModelObject
{
	public boolean addType(MIRType value) { MIRObject o = getLink("Type"); if (o != null) o.removeLink("TypeValue", this, "Type"); return value != null && value.addLink("TypeValue", this, "Type", true); }

	public boolean removeType() { MIRObject o = getLink("Type"); return o != null && o.removeLink("TypeValue", this, "Type"); }

	public MIRType getType() { return getLink("Type"); }
}
