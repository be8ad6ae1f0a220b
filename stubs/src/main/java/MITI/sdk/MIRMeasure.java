// Stand-in for the host's measure (MIRMeasure).
package MITI.sdk;

public class MIRMeasure extends MIRStructuralFeature
{
	public boolean setDefaultAggregation(byte value) { return set("DefaultAggregation", value); }
}
