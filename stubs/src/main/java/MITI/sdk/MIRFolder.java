// Stand-in for the host's folder of a directory structure (MIRFolder).
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRFolder extends MIRFolderContent
{
	public MIRFolder() { }

	/** A copy of other's properties, without its links. */
	public MIRFolder(MIRFolder other) { getProperties().putAll(other.getProperties()); }

	public boolean addFolderContent(MIRFolderContent value) { return addLink("FolderContent", value, "Folder", true); }

	public boolean addFolderContentUniqueName(MIRFolderContent value) { return addLinkUniqueName("FolderContent", value, "Folder", true, '_'); }

	public boolean addFolderContentUniqueName(MIRFolderContent value, char separator) { return addLinkUniqueName("FolderContent", value, "Folder", true, separator); }

	public boolean removeFolderContent(MIRFolderContent value) { return removeLink("FolderContent", value, "Folder"); }

	public boolean removeFolderContents() { for (MIRObject o : this.<MIRObject>getLinks("FolderContent")) removeLink("FolderContent", o, "Folder"); return true; }

	public SortedSet<MIRFolderContent> getFolderContents() { return getLinkSet("FolderContent"); }

	public int getFolderContentCount() { return getLinkCount("FolderContent"); }

	public Iterator<MIRFolderContent> getFolderContentIterator() { return getLinkIterator("FolderContent"); }

	public MIRFolderContent getFolderContent(String name) { return getLinkByName("FolderContent", name); }

	public boolean containsFolderContent(MIRFolderContent value) { return containsLink("FolderContent", value); }

	public boolean addReferencedFolderContent(MIRFolderContent value) { return addLink("ReferencedFolderContent", value, "ReferencedByFolder", false); }

	public SortedSet<MIRFolderContent> getReferencedFolderContents() { return getLinkSet("ReferencedFolderContent"); }

	public int getReferencedFolderContentCount() { return getLinkCount("ReferencedFolderContent"); }

	public MIRFolderContent getReferencedFolderContent(String name) { return getLinkByName("ReferencedFolderContent", name); }

	public int getReferencedByElementNamePartCount() { return getLinkCount("ReferencedByElementNamePart"); }

	public int getReferencedByOperationNodeCount() { return getLinkCount("ReferencedByOperationNode"); }

	public boolean addFolder(MIRFolder folder) { return addFolderContent(folder); }
}
