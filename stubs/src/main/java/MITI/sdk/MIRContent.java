// Stand-in for the host's content (MIRContent): a folder content that holds a model.
package MITI.sdk;

import java.util.SortedSet;

public class MIRContent extends MIRFolderContent
{
	public String getModelKey() { return getString("ModelKey"); }

	public boolean setModelKey(String value) { return set("ModelKey", value); }

	public boolean addModel(MIRModel value) { return setLink("Model", value, "Content", true); }

	public boolean removeModel() { return setLink("Model", null, "Content", false); }

	public MIRModel getModel() { return getLink("Model"); }

	public boolean addClientOfConnection(MIRConnection value) { return addLink("ClientOfConnection", value, "ClientContent", true); }

	public boolean removeClientOfConnection(MIRConnection value) { return removeLink("ClientOfConnection", value, "ClientContent"); }

	public SortedSet<MIRConnection> getClientOfConnections() { return getLinkSet("ClientOfConnection"); }

	public MIRConnection getClientOfConnection(String name) { return getLinkByName("ClientOfConnection", name); }
}
