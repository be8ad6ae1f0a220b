// Stand-in for the host's user defined property value (MIRPropertyValue).
package MITI.sdk;

public class MIRPropertyValue extends MIRElement
{
	public boolean addPropertyType(MIRPropertyType value) { return setLink("PropertyType", value, "PropertyValue", false); }

	public MIRPropertyType getPropertyType() { return getLink("PropertyType"); }

	public boolean addElement(MIRElement value) { MIRObject o = getLink("Element"); if (o != null) o.removeLink("PropertyValue", this, "Element"); return value != null && value.addLink("PropertyValue", this, "Element", true); }
}
