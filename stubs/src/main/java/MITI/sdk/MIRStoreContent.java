// Stand-in for the host's store content (MIRStoreContent): the content of a store model.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRStoreContent extends MIRContent
{
	public MIRStoreContent() { }

	/** A copy of other's properties, without its links. */
	public MIRStoreContent(MIRStoreContent other) { getProperties().putAll(other.getProperties()); }

	public boolean addSupplierOfConnection(MIRConnection value) { return addLink("SupplierOfConnection", value, "SupplierStoreContent", false); }

	public SortedSet<MIRConnection> getSupplierOfConnections() { return getLinkSet("SupplierOfConnection"); }

	public Iterator<MIRConnection> getSupplierOfConnectionIterator() { return getLinkIterator("SupplierOfConnection"); }

	public MIRDirectoryStructureModel getConnectionOfDirectoryStructureModel() { return getLink("ConnectionOfDirectoryStructureModel"); }
}
