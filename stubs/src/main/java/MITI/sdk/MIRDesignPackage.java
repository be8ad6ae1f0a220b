// Stand-in for the host's design package (MIRDesignPackage): the logical package of a model.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRDesignPackage extends MIRPackage
{
	public boolean addDiagram(MIRDiagram value) { return addLink("Diagram", value, "DesignPackage", true); }

	public SortedSet<MIRDiagram> getDiagrams() { return getLinkSet("Diagram"); }

	public int getDiagramCount() { return getLinkCount("Diagram"); }

	public Iterator<MIRDiagram> getDiagramIterator() { return getLinkIterator("Diagram"); }

	public boolean addDefaultDiagram(MIRClassDiagram value) { return setLink("DefaultDiagram", value, "DefaultOfDesignPackage", false); }

	public MIRClassDiagram getDefaultDiagram() { return getLink("DefaultDiagram"); }
}
