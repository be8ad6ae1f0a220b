// Stand-in for the host's dimension (MIRDimension): a classifier with hierarchies and levels.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRDimension extends MIRClassifier
{
	public boolean setType(byte value) { return set("Type", value); }

	public boolean setHide(boolean value) { return set("Hide", value); }

	public boolean addHierarchy(MIRHierarchy value) { return addLink("Hierarchy", value, "Dimension", true); }

	public boolean addHierarchyUniqueName(MIRHierarchy value) { return addLinkUniqueName("Hierarchy", value, "Dimension", true, '_'); }

	public boolean addHierarchyUniqueName(MIRHierarchy value, char separator) { return addLinkUniqueName("Hierarchy", value, "Dimension", true, separator); }

	public SortedSet<MIRHierarchy> getHierarchies() { return getLinkSet("Hierarchy"); }

	public Iterator<MIRHierarchy> getHierarchyIterator() { return getLinkIterator("Hierarchy"); }

	public boolean addDefaultHierarchy(MIRHierarchy value) { return setLink("DefaultHierarchy", value, "DefaultOfDimension", false); }

	public boolean addLevel(MIRLevel value) { return addLink("Level", value, "Dimension", true); }

	public boolean addLevelUniqueName(MIRLevel value) { return addLinkUniqueName("Level", value, "Dimension", true, '_'); }

	public boolean addLevelUniqueName(MIRLevel value, char separator) { return addLinkUniqueName("Level", value, "Dimension", true, separator); }

	public Iterator<MIRLevel> getLevelIterator() { return getLinkIterator("Level"); }

	public boolean addJoin(MIRJoin value) { return addLink("Join", value, "Dimension", true); }
}
