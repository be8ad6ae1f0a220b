// Stand-in for the host's operation node (MIROperationNode): a function or operation over its argument nodes.
package MITI.sdk;

import java.util.List;

public class MIROperationNode extends MIRExpressionNode
{
	public List<MIRElementNamePart> getElementNamePartByPosition() { return getLinksByPosition("ElementNamePart"); }
}
