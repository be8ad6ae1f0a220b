// Stand-in for the host's element name part (MIRElementNamePart): one part of a qualified name.
package MITI.sdk;

import java.util.SortedSet;

public class MIRElementNamePart extends MIRElement
{
	public boolean getQuoted() { return getBoolean("Quoted"); }

	public boolean setQuoted(boolean value) { return set("Quoted", value); }

	public SortedSet<MIRElement> getReferencedElements() { return getLinkSet("ReferencedElement"); }
}
