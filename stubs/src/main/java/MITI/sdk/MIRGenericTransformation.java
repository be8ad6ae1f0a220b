// Stand-in for the host's generic transformation (MIRGenericTransformation).
package MITI.sdk;

public class MIRGenericTransformation extends MIRTransformation
{
}
