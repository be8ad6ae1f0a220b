// Stand-in for the host's level attribute (MIRLevelAttribute).
package MITI.sdk;

public class MIRLevelAttribute extends MIRModelObject
{
	public boolean addDimensionAttribute(MIRDimensionAttribute value) { return setLink("DimensionAttribute", value, "LevelAttribute", false); }

	public MIRDimensionAttribute getDimensionAttribute() { return getLink("DimensionAttribute"); }
}
