// Stand-in for the host's constant node (MIRConstantNode).
package MITI.sdk;

public class MIRConstantNode extends MIRExpressionNode
{
}
