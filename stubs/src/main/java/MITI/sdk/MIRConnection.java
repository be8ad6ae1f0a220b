// Stand-in for the host's connection between contents (MIRConnection): its client content uses the supplier store content.
package MITI.sdk;

public class MIRConnection extends MIRElement
{
	public MIRConnection() { }

	/** A copy of other's properties, without its links. */
	public MIRConnection(MIRConnection other) { getProperties().putAll(other.getProperties()); }

	public boolean setUsage(byte value) { return set("Usage", value); }

	public boolean setMatchingRule(short value) { return set("MatchingRule", value); }

	public boolean addClientContent(MIRContent value) { MIRObject o = getLink("ClientContent"); if (o != null) o.removeLink("ClientOfConnection", this, "ClientContent"); return value != null && value.addLink("ClientOfConnection", this, "ClientContent", true); }

	public MIRContent getClientContent() { return getLink("ClientContent"); }

	public boolean addSupplierStoreContent(MIRStoreContent value) { return setLink("SupplierStoreContent", value, "SupplierOfConnection", false); }

	public MIRStoreContent getSupplierStoreContent() { return getLink("SupplierStoreContent"); }
}
