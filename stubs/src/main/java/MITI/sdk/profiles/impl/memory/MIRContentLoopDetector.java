// Stand-in for the host's content loop detector: checks that the connections between the
// contents of a directory structure (client content to supplier store content) form no loop.
package MITI.sdk.profiles.impl.memory;

import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.util.ObjectCollector;

import java.util.HashSet;
import java.util.Set;

public class MIRContentLoopDetector
{
	/** True when no content reaches itself through its connections (then the structure may be walked content by content); allContents is not used. */
	public boolean detectLoops(MIRDirectoryStructureModel structure, boolean allContents)
	{
		Set<MIRObject> contents = new ObjectCollector<MIRObject>(new short[] { 159 }).collect(structure);
		Set<MIRContent> done = new HashSet<>();
		for (MIRObject c : contents)
			if (reaches((MIRContent) c, new HashSet<>(), done))
				return false;
		return true;
	}

	private boolean reaches(MIRContent content, Set<MIRContent> path, Set<MIRContent> done)
	{
		if (done.contains(content))
			return false;
		if (!path.add(content))
			return true;
		for (MIRConnection c : content.getClientOfConnections()) {
			MIRStoreContent supplier = c.getSupplierStoreContent();
			if (supplier != null && reaches(supplier, path, done))
				return true;
		}
		path.remove(content);
		done.add(content);
		return false;
	}
}
