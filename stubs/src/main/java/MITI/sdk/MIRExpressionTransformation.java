// Stand-in for the host's expression transformation (MIRExpressionTransformation).
package MITI.sdk;

public class MIRExpressionTransformation extends MIRTransformation
{
}
