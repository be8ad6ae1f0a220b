// Stand-in for the host's connection package (MIRConnectionPackage): a schema of a store connection in a DI or BI model.
package MITI.sdk;

public class MIRConnectionPackage extends MIRConnectionNamespace
{
	public boolean removeStoreConnection() { MIRObject o = getLink("StoreConnectionOfPackage"); return o != null && o.removeLink("ConnectionPackage", this, "StoreConnectionOfPackage"); }
}
