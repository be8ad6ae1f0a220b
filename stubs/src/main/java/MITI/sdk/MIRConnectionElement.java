// Stand-in for the host's connection element (MIRConnectionElement): an element of a store connection that query tables are defined by.
package MITI.sdk;

public class MIRConnectionElement extends MIRModelObject
{
	public String getExternalId() { return getString("ExternalId"); }

	public MIRStoreConnection getStoreConnection() { return getLink("StoreConnection"); }
}
