// Stand-in for the host's namespace element (MIRNamespaceElement): what a package (namespace) owns or imports.
package MITI.sdk;

import java.util.SortedSet;

public class MIRNamespaceElement extends MIRModelElement
{
	public boolean addNamespace(MIRNamespace value) { MIRObject o = getLink("Namespace"); if (o != null) o.removeLink("NamespaceElement", this, "Namespace"); return value != null && value.addLink("NamespaceElement", this, "Namespace", true); }

	public boolean removeNamespace() { MIRObject o = getLink("Namespace"); return o != null && o.removeLink("NamespaceElement", this, "Namespace"); }

	public MIRNamespace getNamespace() { return getLink("Namespace"); }

	public boolean removeImportedByPackages() { for (MIRObject o : this.<MIRObject>getLinks("ImportedByPackage")) removeLink("ImportedByPackage", o, "ImportedNamespaceElement"); return true; }

	public SortedSet<MIRPackage> getImportedByPackages() { return getLinkSet("ImportedByPackage"); }

	public boolean addSynonym(MIRSynonym value) { return addLink("Synonym", value, "ModelObject", false); }

	public boolean removeSynonym(MIRSynonym value) { return removeLink("Synonym", value, "ModelObject"); }

	public SortedSet<MIRSynonym> getSynonyms() { return getLinkSet("Synonym"); }
}
