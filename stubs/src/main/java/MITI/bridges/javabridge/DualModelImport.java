// Stand-in for the host's interface of imports that build one model or a multi-model directory.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

public interface DualModelImport
{
	boolean isMultiModel(BridgeOptions options) throws MIRException;

	MIRStoreModel run(BridgeOptions options) throws MIRException;

	MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException;
}
