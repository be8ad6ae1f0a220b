// Stand-in for the host's union transformation (MIRUnionTransformation).
package MITI.sdk;

public class MIRUnionTransformation extends MIRTransformation
{
}
