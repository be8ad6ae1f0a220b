// Stand-in for the host's Browse bridge interface.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

public interface Browse
{
	MIRDirectoryStructureModel browse(String object, BridgeOptions options) throws MIRException;
}
