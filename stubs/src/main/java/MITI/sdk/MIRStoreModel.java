// Stand-in for the host's store model (MIRStoreModel): the model of a data store (database, file, BI design).
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRStoreModel extends MIRModel
{
	public byte getStoreType() { return getByte("StoreType"); }

	public boolean setStoreType(byte value) { return set("StoreType", value); }

	public boolean setSystemTypeOld(String value) { return set("SystemTypeOld", value); }

	public boolean addDataPackage(MIRDataPackage value) { return addLink("DataPackage", value, "Model", true); }

	public boolean addDataPackageUniqueName(MIRDataPackage value) { return addLinkUniqueName("DataPackage", value, "Model", true, '_'); }

	public boolean addDataPackageUniqueName(MIRDataPackage value, char separator) { return addLinkUniqueName("DataPackage", value, "Model", true, separator); }

	public boolean removeDataPackage(MIRDataPackage value) { return removeLink("DataPackage", value, "Model"); }

	public SortedSet<MIRDataPackage> getDataPackages() { return getLinkSet("DataPackage"); }

	public int getDataPackageCount() { return getLinkCount("DataPackage"); }

	public Iterator<MIRDataPackage> getDataPackageIterator() { return getLinkIterator("DataPackage"); }

	public MIRDataPackage getDataPackage(String name) { return getLinkByName("DataPackage", name); }

	public boolean addDesignPackage(MIRDesignPackage value) { return addLink("DesignPackage", value, "Model", true); }

	public boolean addDesignPackageUniqueName(MIRDesignPackage value) { return addLinkUniqueName("DesignPackage", value, "Model", true, '_'); }

	public boolean addDesignPackageUniqueName(MIRDesignPackage value, char separator) { return addLinkUniqueName("DesignPackage", value, "Model", true, separator); }

	public SortedSet<MIRDesignPackage> getDesignPackages() { return getLinkSet("DesignPackage"); }

	public MIRDesignPackage getDesignPackage(String name) { return getLinkByName("DesignPackage", name); }

	public boolean addBusinessRule(MIRBusinessRule value) { return addLink("BusinessRule", value, "Model", true); }
}
