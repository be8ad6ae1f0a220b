// Stand-in for the host's operator node (MIROperatorNode): a binary operator.
package MITI.sdk;

public class MIROperatorNode extends MIRExpressionNode
{
	public MIRExpressionNode getLeftExpressionNode() { return getLink("LeftExpressionNode"); }

	public MIRExpressionNode getRightExpressionNode() { return getLink("RightExpressionNode"); }
}
