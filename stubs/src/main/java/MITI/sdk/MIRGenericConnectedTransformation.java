// Stand-in for the host's generic connected transformation (MIRGenericConnectedTransformation).
package MITI.sdk;

public class MIRGenericConnectedTransformation extends MIRConnectedTransformation
{
}
