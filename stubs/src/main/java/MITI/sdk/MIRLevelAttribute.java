// Stand-in for the host's level attribute (MIRLevelAttribute).
package MITI.sdk;

public class MIRLevelAttribute extends MIRModelObject
{
	public boolean addLevel(MIRLevel value) { MIRObject o = getLink("Level"); if (o != null) o.removeLink("Feature", this, "Level"); return value != null && value.addLink("Feature", this, "Level", true); }

	public MIRLevel getLevel() { return getLink("Level"); }

	public boolean addDimensionAttribute(MIRDimensionAttribute value) { return setLink("DimensionAttribute", value, "LevelAttribute", false); }

	public MIRDimensionAttribute getDimensionAttribute() { return getLink("DimensionAttribute"); }
}
