// Stand-in for the host's model object (MIRModelObject): an element with a physical name, comment, stereotype and lineage options.
package MITI.sdk;

import java.util.SortedSet;

public class MIRModelObject extends MIRElement
{
	public String getPhysicalName() { return getString("PhysicalName"); }

	public boolean setPhysicalName(String value) { return set("PhysicalName", value); }

	public String getComment() { return getString("Comment"); }

	public boolean setComment(String value) { return set("Comment", value); }

	public String getStereotype() { return getString("Stereotype"); }

	public boolean setStereotype(String value) { return set("Stereotype", value); }

	public boolean setUserDefined(boolean value) { return set("UserDefined", value); }

	public boolean addPresentationElement(MIRPresentationElement value) { return addLink("PresentationElement", value, "SubjectModelObject", false); }

	public SortedSet<MIRPresentationElement> getPresentationPresentationElements() { return getLinkSet("PresentationElement"); }

	public byte getDesignLevel() { return getByte("DesignLevel"); }

	public boolean setDesignLevel(byte value) { return set("DesignLevel", value); }

	public int getLineageOptions() { return getInt("LineageOptions"); }

	public boolean setLineageOptions(int value) { return set("LineageOptions", value); }

	public boolean setLineageOption(int option) { return set("LineageOptions", getInt("LineageOptions") | option); }

	public boolean hasLineageOption(int option) { return (getInt("LineageOptions") & option) == option; }
}
