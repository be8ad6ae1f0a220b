// Stand-in for the host's store connection (MIRStoreConnection): a data store a DI or BI model reads or writes.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRStoreConnection extends MIRSystemPackage
{
	public String getConnection() { return getString("Connection"); }

	public boolean setConnection(String value) { return set("Connection", value); }

	public byte getStoreType() { return getByte("StoreType"); }

	public boolean setStoreType(byte value) { return set("StoreType", value); }

	public String getSystemType() { return getString("SystemType"); }

	public boolean setSystemType(String value) { return set("SystemType", value); }

	public int getSystemMajorVersion() { return getInt("SystemMajorVersion"); }

	public boolean setSystemMajorVersion(int value) { return set("SystemMajorVersion", value); }

	public int getSystemMinorVersion() { return getInt("SystemMinorVersion"); }

	public boolean setSystemMinorVersion(int value) { return set("SystemMinorVersion", value); }

	public int getSystemReleaseVersion() { return getInt("SystemReleaseVersion"); }

	public boolean setSystemReleaseVersion(int value) { return set("SystemReleaseVersion", value); }

	public boolean setMatchingRule(short value) { return set("MatchingRule", value); }

	public boolean addModel(MIRModel value) { MIRObject o = getLink("Model"); if (o != null) o.removeLink("StoreConnection", this, "Model"); return value != null && value.addLink("StoreConnection", this, "Model", true); }

	public boolean removeModel() { MIRObject o = getLink("Model"); return o != null && o.removeLink("StoreConnection", this, "Model"); }

	public MIRModel getModel() { return getLink("Model"); }

	public boolean addConnectionPackage(MIRConnectionPackage value) { return addLink("ConnectionPackage", value, "StoreConnectionOfPackage", true); }

	public boolean addConnectionPackageUniqueName(MIRConnectionPackage value) { return addLinkUniqueName("ConnectionPackage", value, "StoreConnectionOfPackage", true, '_'); }

	public boolean addConnectionPackageUniqueName(MIRConnectionPackage value, char separator) { return addLinkUniqueName("ConnectionPackage", value, "StoreConnectionOfPackage", true, separator); }

	public SortedSet<MIRConnectionPackage> getConnectionPackages() { return getLinkSet("ConnectionPackage"); }

	public int getConnectionPackageCount() { return getLinkCount("ConnectionPackage"); }

	public Iterator<MIRConnectionPackage> getConnectionPackageIterator() { return getLinkIterator("ConnectionPackage"); }

	public MIRConnectionPackage getConnectionPackage(String name) { return getLinkByName("ConnectionPackage", name); }

	public boolean addConnectionNamespace(MIRConnectionNamespace value) { return addLink("ConnectionNamespace", value, "StoreConnectionOfNamespace", true); }

	public SortedSet<MIRConnectionNamespace> getConnectionNamespaces() { return getLinkSet("ConnectionNamespace"); }

	public int getConnectionNamespaceCount() { return getLinkCount("ConnectionNamespace"); }

	public MIRConnectionNamespace getConnectionNamespace(String name) { return getLinkByName("ConnectionNamespace", name); }

	public boolean addConnectionClassifier(MIRConnectionClassifier value) { return addLink("ConnectionClassifier", value, "StoreConnection", true); }

	public int getConnectionClassifierCount() { return getLinkCount("ConnectionClassifier"); }

	public MIRConnectionClassifier getConnectionClassifier(String name) { return getLinkByName("ConnectionClassifier", name); }

	public int getConnectionElementCount() { return getLinkCount("ConnectionElement"); }

	public boolean addSourceOfMappingModel(MIRDiModel value) { return addLink("SourceOfMappingModel", value, "SourceStoreConnection", false); }

	public MIRDiModel getSourceOfMappingModel(String name) { return getLinkByName("SourceOfMappingModel", name); }

	public MIRDiModel getDestinationOfMappingModel(String name) { return getLinkByName("DestinationOfMappingModel", name); }

	public MIRDiModel getSourceOfMappingModel() { return getLink("SourceOfMappingModel"); }

	public MIRDiModel getDestinationOfMappingModel() { return getLink("DestinationOfMappingModel"); }
}
