// Stand-in for the host's hierarchy level association (MIRHierarchyLevelAssociation).
package MITI.sdk;

public class MIRHierarchyLevelAssociation extends MIRModelObject
{
	public boolean addHierarchy(MIRHierarchy value) { MIRObject o = getLink("Hierarchy"); if (o != null) o.removeLink("HierarchyLevelAssociation", this, "Hierarchy"); return value != null && value.addLink("HierarchyLevelAssociation", this, "Hierarchy", true); }

	public boolean addLevel(MIRLevel value) { return setLink("Level", value, "HierarchyLevelAssociation", false); }

	public MIRLevel getLevel() { return getLink("Level"); }
}
