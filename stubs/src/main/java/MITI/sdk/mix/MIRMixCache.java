// Stand-in for the host's model file cache: each file is read once.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MIRMixCache
{
	private final MIRMixManager manager;
	private final Map<File, MIRModel> models = new HashMap<>();

	public MIRMixCache(MIRMixManager manager) { this.manager = manager; }

	public MIRMixCache(File directory) { this(new MIRMixManager(directory.isDirectory() ? directory : directory.getAbsoluteFile().getParentFile())); }

	public MIRModel readFile(File file) throws MIRException
	{
		MIRModel model = models.get(file.getAbsoluteFile());
		if (model == null) {
			model = (MIRModel) MIRMIXImport.load(file);
			models.put(file.getAbsoluteFile(), model);
		}
		return model;
	}

	public MIRDirectoryStructureModel loadDirectoryStructure() throws MIRException { return manager.loadDirectoryStructure(); }
}
