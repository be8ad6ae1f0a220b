// Stand-in for the host's MultiModelImport bridge interface.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;

public interface MultiModelImport
{
	MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException;
}
