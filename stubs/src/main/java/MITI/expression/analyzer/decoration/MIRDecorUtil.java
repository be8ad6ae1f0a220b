// Stand-in for the host's element node decoration helpers: which name part of an element node
// names the classifier, and which model element a part was resolved to.
package MITI.expression.analyzer.decoration;

import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRObject;

import java.util.List;

public class MIRDecorUtil
{
	/** Element type the analyzers give a node that names a feature (a column). */
	static final short FEATURE_NODE = 77;

	public static MIRElementNamePart getLastPart(MIRElementNode node)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		return parts.isEmpty() ? null : parts.get(parts.size() - 1);
	}

	/** The part naming the classifier: the one before the last for a feature node, else the last. */
	public static MIRElementNamePart getClassifierPart(MIRElementNode node)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		int index = parts.size() - (node.getDestinationElementType() == FEATURE_NODE ? 2 : 1);
		return index < 0 ? null : parts.get(index);
	}

	/** The first part that is not a package qualifier: the classifier's part, or the only part. */
	public static MIRElementNamePart getFirstNotQualifiedPart(MIRElementNode node)
	{
		MIRElementNamePart part = getClassifierPart(node);
		return part != null ? part : getLastPart(node);
	}

	/** The element of the given type that one of the node's parts was resolved to (the last such), or null. */
	public static MIRObject getReference(MIRElementNode node, short elementType)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		for (int i = parts.size() - 1; i >= 0; i--)
			for (Object o : parts.get(i).getReferencedElements())
				if (((MIRObject) o).isInstanceOf(elementType))
					return (MIRObject) o;
		return null;
	}
}
