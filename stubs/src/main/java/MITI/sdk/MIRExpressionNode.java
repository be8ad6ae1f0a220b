// Stand-in for the host's expression node of a parsed expression (MIRExpressionNode).
package MITI.sdk;

import java.util.List;

public class MIRExpressionNode extends MIRElement
{
	public String getOriginalText() { return getString("OriginalText"); }

	public boolean setOriginalText(String value) { return set("OriginalText", value); }

	public String getDataType() { return getString("DataType"); }

	public boolean setDataType(String value) { return set("DataType", value); }

	public boolean addExpressionNode(MIRExpressionNode value) { return addLink("ExpressionNode", value, "ParentExpressionNode", true); }

	public int getExpressionNodeCount() { return getLinkCount("ExpressionNode"); }

	public List<MIRExpressionNode> getExpressionNodeByPosition() { return getLinksByPosition("ExpressionNode"); }

	public boolean addReferencedExpressionNode(MIRExpressionNode value) { return addLink("ReferencedExpressionNode", value, "ReferencedByExpressionNode", false); }
}
