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

	public SortedSet<MIRTypeValue> getTypeValues() { return getLinkSet("TypeValue"); }

	public List<MIRTypeValue> getTypeValueByPosition() { return getLinksByPosition("TypeValue"); }

	public MIRPropertyElementTypeScope getPropertyElementTypeScope() { return getLink("PropertyElementTypeScope"); }

	public boolean setDataType(String value) { return set("DataType", value); }
}
