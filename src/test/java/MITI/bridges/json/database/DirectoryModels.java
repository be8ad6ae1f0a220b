package MITI.bridges.json.database;

import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.ModelFiles;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.util.Map;

/** Runs a multi-model import or a browse through the start's code path and reads back what it wrote. */
public final class DirectoryModels
{
	/**
	 * Reads from the same directory the operation wrote to.
	 */
	private final MIRMixManager manager;
	public final MIRDirectoryStructureModel structure;

	private DirectoryModels(File models) throws MIRException
	{
		manager = new MIRMixManager(models);
		// The structure is loaded once. Anything written into the directory later is not seen
		// through this object.
		structure = manager.loadDirectoryStructure();
	}

	/** Runs the operation ("run", or "browse" with its path) and loads the directory structure it wrote. */
	public static DirectoryModels run(String interfaceClass, String operation, String browsePath, File models, Map<String, String> options)
			throws MIRException
	{
		// A false result fails the test before anything is loaded.
		assertTrue(BridgeRunner.execute(interfaceClass, operation, browsePath, models, options));
		return new DirectoryModels(models);
	}

	/** The model of the content with that name, read from its own file. */
	public MIRStoreModel model(String contentName) throws MIRException
	{
		// The content is found by name in the structure, and its model is read from that content's
		// own file.
		return (MIRStoreModel) manager.loadModel(ModelFiles.named(structure, MIRContent.class, contentName));
	}
}
