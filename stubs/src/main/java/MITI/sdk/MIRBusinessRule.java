// Stand-in for the host's business rule (MIRBusinessRule).
package MITI.sdk;

public class MIRBusinessRule extends MIRModelObject
{
	public byte getType() { return getByte("Type"); }

	public boolean setType(byte value) { return set("Type", value); }

	public boolean addModel(MIRStoreModel value) { MIRObject o = getLink("Model"); if (o != null) o.removeLink("BusinessRule", this, "Model"); return value != null && value.addLink("BusinessRule", this, "Model", true); }

	public boolean removeModel() { MIRObject o = getLink("Model"); return o != null && o.removeLink("BusinessRule", this, "Model"); }

	public MIRStoreModel getModel() { return getLink("Model"); }
}
