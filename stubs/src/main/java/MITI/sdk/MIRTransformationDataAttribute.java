// Stand-in for the host's transformation data attribute (MIRTransformationDataAttribute): a port of a DI transformation.
package MITI.sdk;

public class MIRTransformationDataAttribute extends MIRFeature
{
	public MIRTransformationDataAttribute() { }

	/** A copy of other's properties, without its links. */
	public MIRTransformationDataAttribute(MIRTransformationDataAttribute other) { getProperties().putAll(other.getProperties()); }
}
