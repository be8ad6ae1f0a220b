// Stand-in for the host's folder content (MIRFolderContent): what a folder of a directory structure holds.
package MITI.sdk;

import java.util.SortedSet;

public class MIRFolderContent extends MIRModelObject
{
	public String getAuthor() { return getString("Author"); }

	public boolean setAuthor(String value) { return set("Author", value); }

	public String getModifier() { return getString("Modifier"); }

	public boolean setModifier(String value) { return set("Modifier", value); }

	public MIRDate getCreationTime() { return get("CreationTime") instanceof MIRDate ? (MIRDate) get("CreationTime") : MIRDate.NONE; }

	public boolean setCreationTime(MIRDate value) { return set("CreationTime", value); }

	public MIRDate getLastModificationTime() { return get("LastModificationTime") instanceof MIRDate ? (MIRDate) get("LastModificationTime") : MIRDate.NONE; }

	public boolean setLastModificationTime(MIRDate value) { return set("LastModificationTime", value); }

	public boolean addFolder(MIRFolder value) { MIRObject o = getLink("Folder"); if (o != null) o.removeLink("FolderContent", this, "Folder"); return value != null && value.addLink("FolderContent", this, "Folder", true); }

	public boolean removeFolder() { MIRObject o = getLink("Folder"); return o != null && o.removeLink("FolderContent", this, "Folder"); }

	public MIRFolder getFolder() { return getLink("Folder"); }

	public boolean addReferencedByFolder(MIRFolder value) { return addLink("ReferencedByFolder", value, "ReferencedFolderContent", false); }

	public SortedSet<MIRFolder> getReferencedByFolders() { return getLinkSet("ReferencedByFolder"); }

	public int getReferencedByFolderCount() { return getLinkCount("ReferencedByFolder"); }

	public MIRFolder getReferencedByFolder(String name) { return getLinkByName("ReferencedByFolder", name); }

	public String getPath() { return getPath(false); }

	/** Takes a top folder content out of its directory structure. */
	public boolean removeFolderContentModel() { MIRObject o = getLink("Folder"); return o instanceof MIRModel && o.removeLink("FolderContent", this, "Folder"); }
}
