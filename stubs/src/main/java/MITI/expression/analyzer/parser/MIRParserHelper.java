// Stand-in for the host's expression tree helpers used by parser subclasses.
package MITI.expression.analyzer.parser;

import MITI.sdk.MIRConstantNode;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpressionNode;

public class MIRParserHelper
{
	/** Records that node depends on (is controlled by) the referenced node. */
	public static void ADD_REFERENCED_NODE(MIRExpressionNode node, MIRExpressionNode referenced)
	{
		if (node != null && referenced != null)
			node.addReferencedExpressionNode(referenced);
	}

	public static void SET_ELEMENT_NODE_KIND(MIRExpressionNode node, byte kind)
	{
		if (node instanceof MIRElementNode)
			((MIRElementNode) node).setKind(kind);
	}

	/** Appends the parts of a path constant ("$.a.b", "a.b" or "a/b") to the element node's name. */
	public static void resolveHierarchicalNode(MIRElementNode node, MIRConstantNode path)
	{
		if (node == null || path == null)
			return;
		String text = path.getName().replaceAll("^['\"]|['\"]$", "").replaceFirst("^\\$\\.?", "");
		for (String name : text.split("[./]"))
			if (!name.isEmpty()) {
				MIRElementNamePart part = new MIRElementNamePart();
				part.setName(name.replaceAll("\\[.*\\]$", ""));
				node.addElementNamePart(part);
			}
		node.setName(node.getName() + "." + text);
	}
}
