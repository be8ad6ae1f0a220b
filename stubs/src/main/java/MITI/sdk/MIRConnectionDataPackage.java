// Stand-in for the host's connection or data package (MIRConnectionDataPackage): a package that holds the classifiers of a store.
package MITI.sdk;

public class MIRConnectionDataPackage extends MIRPackage
{
	public MIRStoreConnection getStoreConnection() { for (MIRObject o = this; o != null; o = o instanceof MIRNamespaceElement && ((MIRNamespaceElement) o).getNamespace() != null ? ((MIRNamespaceElement) o).getNamespace() : o.getParent()) if (o instanceof MIRStoreConnection) return (MIRStoreConnection) o; return null; }
}
