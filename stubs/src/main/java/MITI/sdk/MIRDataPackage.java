// Stand-in for the host's data package (MIRDataPackage): a schema of a store model.
package MITI.sdk;

public class MIRDataPackage extends MIRConnectionDataPackage
{
	public boolean addModel(MIRStoreModel value) { MIRObject o = getLink("Model"); if (o != null) o.removeLink("DataPackage", this, "Model"); return value != null && value.addLink("DataPackage", this, "Model", true); }

	public boolean removeModel() { MIRObject o = getLink("Model"); return o != null && o.removeLink("DataPackage", this, "Model"); }

	public MIRStoreModel getModel() { return getLink("Model"); }
}
