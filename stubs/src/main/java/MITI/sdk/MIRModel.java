// Stand-in for the host's model (MIRModel): the root of a model file; a directory structure is its own root folder.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRModel extends MIRFolder
{
	public String getSystemType() { return getString("SystemType"); }

	public boolean setSystemType(String value) { return set("SystemType", value); }

	public int getSystemMajorVersion() { return getInt("SystemMajorVersion"); }

	public boolean setSystemMajorVersion(int value) { return set("SystemMajorVersion", value); }

	public int getSystemMinorVersion() { return getInt("SystemMinorVersion"); }

	public boolean setSystemMinorVersion(int value) { return set("SystemMinorVersion", value); }

	public int getSystemReleaseVersion() { return getInt("SystemReleaseVersion"); }

	public boolean setSystemReleaseVersion(int value) { return set("SystemReleaseVersion", value); }

	public boolean setSystemCase(byte value) { return set("SystemCase", value); }

	public byte getType() { return getByte("Type"); }

	public boolean setType(byte value) { return set("Type", value); }

	public MIRDate getImportDate() { return get("ImportDate") instanceof MIRDate ? (MIRDate) get("ImportDate") : MIRDate.NONE; }

	public boolean setImportDate(MIRDate value) { return set("ImportDate", value); }

	public MIRDate getModificationTime() { return get("ModificationTime") instanceof MIRDate ? (MIRDate) get("ModificationTime") : MIRDate.NONE; }

	public boolean setModificationTime(MIRDate value) { return set("ModificationTime", value); }

	public boolean addMetadataOrigin(MIRMetadataOrigin value) { return setLink("MetadataOrigin", value, "Model", true); }

	public MIRMetadataOrigin getMetadataOrigin() { return getLink("MetadataOrigin"); }

	public boolean addContent(MIRContent value) { MIRObject o = getLink("Content"); if (o != null) o.removeLink("Model", this, "Content"); return value != null && value.addLink("Model", this, "Content", true); }

	public boolean removeContent() { MIRObject o = getLink("Content"); return o != null && o.removeLink("Model", this, "Content"); }

	public MIRContent getContent() { return getLink("Content"); }

	public boolean addStoreConnection(MIRStoreConnection value) { return addLink("StoreConnection", value, "Model", true); }

	public boolean addStoreConnectionUniqueName(MIRStoreConnection value) { return addLinkUniqueName("StoreConnection", value, "Model", true, '_'); }

	public boolean addStoreConnectionUniqueName(MIRStoreConnection value, char separator) { return addLinkUniqueName("StoreConnection", value, "Model", true, separator); }

	public boolean removeStoreConnection(MIRStoreConnection value) { return removeLink("StoreConnection", value, "Model"); }

	public SortedSet<MIRStoreConnection> getStoreConnections() { return getLinkSet("StoreConnection"); }

	public Iterator<MIRStoreConnection> getStoreConnectionIterator() { return getLinkIterator("StoreConnection"); }

	public MIRStoreConnection getStoreConnection(String name) { return getLinkByName("StoreConnection", name); }

	public boolean addType(MIRType value) { return addLink("Type", value, "Model", true); }

	public boolean removeType(MIRType value) { return removeLink("Type", value, "Model"); }

	public SortedSet<MIRType> getTypes() { return getLinkSet("Type"); }

	public Iterator<MIRType> getTypeIterator() { return getLinkIterator("Type"); }

	public MIRType getType(String name) { return getLinkByName("Type", name); }

	public boolean addPropertyElementTypeScope(MIRPropertyElementTypeScope value) { return addLink("PropertyElementTypeScope", value, "Model", true); }

	/** A model is a folder only to hold the folder contents of a directory structure: it is not of the folder element types. */
	@Override
	public boolean isInstanceOf(short type) { Class<?> c = MIRElementType.classOf(type); return c != MIRFolder.class && c != MIRFolderContent.class && super.isInstanceOf(type); }
}
