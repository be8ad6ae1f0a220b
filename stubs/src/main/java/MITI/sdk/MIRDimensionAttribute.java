// Stand-in for the host's dimension attribute (MIRDimensionAttribute).
package MITI.sdk;

public class MIRDimensionAttribute extends MIRStructuralFeature
{
}
