// Stand-in for the host's directory structure model (MIRDirectoryStructureModel): the folders and contents of a multi-model import.
package MITI.sdk;

import java.util.SortedSet;

public class MIRDirectoryStructureModel extends MIRModel
{
	public boolean addConnectionStoreContent(MIRStoreContent value) { return addLink("ConnectionStoreContent", value, "ConnectionOfDirectoryStructureModel", true); }

	public SortedSet<MIRStoreContent> getConnectionStoreContents() { return getLinkSet("ConnectionStoreContent"); }

	public MIRStoreContent getConnectionStoreContent(String name) { return getLinkByName("ConnectionStoreContent", name); }
}
