// Stand-in for the host's namespace (MIRNamespace): owns namespace elements and imports others.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRNamespace extends MIRNamespaceElement
{
	public boolean addNamespaceElement(MIRNamespaceElement value) { return addLink("NamespaceElement", value, "Namespace", true); }

	public boolean addNamespaceElementUniqueName(MIRNamespaceElement value) { return addLinkUniqueName("NamespaceElement", value, "Namespace", true, '_'); }

	public boolean addNamespaceElementUniqueName(MIRNamespaceElement value, char separator) { return addLinkUniqueName("NamespaceElement", value, "Namespace", true, separator); }

	public boolean removeNamespaceElement(MIRNamespaceElement value) { return removeLink("NamespaceElement", value, "Namespace"); }

	public SortedSet<MIRNamespaceElement> getNamespaceElements() { return getLinkSet("NamespaceElement"); }

	public int getNamespaceElementCount() { return getLinkCount("NamespaceElement"); }

	public Iterator<MIRNamespaceElement> getNamespaceElementIterator() { return getLinkIterator("NamespaceElement"); }

	public MIRNamespaceElement getNamespaceElement(String name) { return getLinkByName("NamespaceElement", name); }

	public boolean addImportedNamespaceElement(MIRNamespaceElement value) { return addLink("ImportedNamespaceElement", value, "ImportedByPackage", false); }

	public boolean addImportedNamespaceElementUniqueName(MIRNamespaceElement value) { return addLinkUniqueName("ImportedNamespaceElement", value, "ImportedByPackage", false, '_'); }

	public boolean addImportedNamespaceElementUniqueName(MIRNamespaceElement value, char separator) { return addLinkUniqueName("ImportedNamespaceElement", value, "ImportedByPackage", false, separator); }

	public boolean removeImportedNamespaceElement(MIRNamespaceElement value) { return removeLink("ImportedNamespaceElement", value, "ImportedByPackage"); }

	public SortedSet<MIRNamespaceElement> getImportedNamespaceElements() { return getLinkSet("ImportedNamespaceElement"); }

	public int getImportedNamespaceElementCount() { return getLinkCount("ImportedNamespaceElement"); }

	public MIRNamespaceElement getImportedNamespaceElement(String name) { return getLinkByName("ImportedNamespaceElement", name); }

	public boolean containsImportedNamespaceElement(MIRNamespaceElement value) { return containsLink("ImportedNamespaceElement", value); }
}
