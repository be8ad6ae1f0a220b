// Stand-in for the host's connection element (MIRConnectionElement): an element of a store connection that query tables are defined by.
package MITI.sdk;

public class MIRConnectionElement extends MIRModelObject
{
	public String getExternalId() { return getString("ExternalId"); }

	public boolean setExternalId(String value) { return set("ExternalId", value); }

	public boolean addStoreConnection(MIRStoreConnection value) { MIRObject o = getLink("StoreConnection"); if (o != null) o.removeLink("ConnectionElement", this, "StoreConnection"); return value != null && value.addLink("ConnectionElement", this, "StoreConnection", true); }

	public boolean removeStoreConnection() { MIRObject o = getLink("StoreConnection"); return o != null && o.removeLink("ConnectionElement", this, "StoreConnection"); }

	public MIRStoreConnection getStoreConnection() { return getLink("StoreConnection"); }
}
