// Stand-in for the host's user defined property type (MIRPropertyType).
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;

public class MIRPropertyType extends MIRElement
{
	public String getGroup() { return getString("Group"); }

	public boolean setGroup(String value) { return set("Group", value); }

	public String getUsage() { return getString("Usage"); }

	public boolean setUsage(String value) { return set("Usage", value); }

	public boolean addTypeValue(MIRTypeValue value) { return addLink("TypeValue", value, "PropertyType", true); }

	public boolean addTypeValueUniqueName(MIRTypeValue value) { return addLinkUniqueName("TypeValue", value, "PropertyType", true, '_'); }

	public boolean addTypeValueUniqueName(MIRTypeValue value, char separator) { return addLinkUniqueName("TypeValue", value, "PropertyType", true, separator); }

	public SortedSet<MIRTypeValue> getTypeValues() { return getLinkSet("TypeValue"); }

	public int getTypeValueCount() { return getLinkCount("TypeValue"); }

	public List<MIRTypeValue> getTypeValueByPosition() { return getLinksByPosition("TypeValue"); }

	public boolean addPropertyElementTypeScope(MIRPropertyElementTypeScope value) { MIRObject o = getLink("PropertyElementTypeScope"); if (o != null) o.removeLink("PropertyType", this, "PropertyElementTypeScope"); return value != null && value.addLink("PropertyType", this, "PropertyElementTypeScope", true); }

	public MIRPropertyElementTypeScope getPropertyElementTypeScope() { return getLink("PropertyElementTypeScope"); }

	public String getDataType() { return getString("DataType"); }

	public boolean setDataType(String value) { return set("DataType", value); }

	public MIRPropertyValue getPropertyValue(String name) { return getLinkByName("PropertyValue", name); }
}
