// Stand-in for the host's model element (MIRModelElement): what diagrams show.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRModelElement extends MIRModelObject
{
	public boolean addDiagram(MIRDiagram value) { return addLink("Diagram", value, "ModelElement", false); }

	public SortedSet<MIRDiagram> getDiagrams() { return getLinkSet("Diagram"); }

	public int getDiagramCount() { return getLinkCount("Diagram"); }

	public Iterator<MIRDiagram> getDiagramIterator() { return getLinkIterator("Diagram"); }
}
