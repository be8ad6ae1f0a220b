// Stand-in for the host's operation node (MIROperationNode): a function or operation over its argument nodes.
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;

public class MIROperationNode extends MIRExpressionNode
{
	public boolean addElementNamePart(MIRElementNamePart value) { return addLink("ElementNamePart", value, "OperationNode", true); }

	public SortedSet<MIRElementNamePart> getElementNameParts() { return getLinkSet("ElementNamePart"); }

	public int getElementNamePartCount() { return getLinkCount("ElementNamePart"); }

	public List<MIRElementNamePart> getElementNamePartByPosition() { return getLinksByPosition("ElementNamePart"); }

	public SortedSet<MIRElement> getReferencedElements() { return getLinkSet("ReferencedElement"); }
}
