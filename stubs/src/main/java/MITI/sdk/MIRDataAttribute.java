// Stand-in for the host's data attribute (MIRDataAttribute): a field of a data set.
package MITI.sdk;

public class MIRDataAttribute extends MIRFeature
{
}
