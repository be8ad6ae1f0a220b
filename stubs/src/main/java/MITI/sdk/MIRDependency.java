// Stand-in for the host's dependency between classes (MIRDependency).
package MITI.sdk;

public class MIRDependency extends MIRNamespaceElement
{
	public boolean addClientClass(MIRClass value) { return setLink("ClientClass", value, "ClientOfDependency", false); }

	public boolean addSupplierClass(MIRClass value) { return setLink("SupplierClass", value, "SupplierOfDependency", false); }
}
