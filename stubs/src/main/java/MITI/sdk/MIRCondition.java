// Stand-in for the host's condition (MIRCondition): a filter or join condition held as a feature.
package MITI.sdk;

public class MIRCondition extends MIRFeature
{
}
