// Stand-in for the host's element node (MIRElementNode): a reference to a model element by its name parts.
package MITI.sdk;

import java.util.List;
import java.util.SortedSet;

public class MIRElementNode extends MIRExpressionNode
{
	public short getDestinationElementType() { return getShort("DestinationElementType"); }

	public boolean setDestinationElementType(short value) { return set("DestinationElementType", value); }

	public int getKind() { return getInt("Kind"); }

	public boolean setKind(int value) { return set("Kind", value); }

	public boolean addElementNamePart(MIRElementNamePart value) { return addLink("ElementNamePart", value, "ElementNode", true); }

	public SortedSet<MIRElementNamePart> getElementNameParts() { return getLinkSet("ElementNamePart"); }

	public int getElementNamePartCount() { return getLinkCount("ElementNamePart"); }

	public List<MIRElementNamePart> getElementNamePartByPosition() { return getLinksByPosition("ElementNamePart"); }
}
