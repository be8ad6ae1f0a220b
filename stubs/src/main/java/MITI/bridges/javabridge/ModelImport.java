// Stand-in for the host's ModelImport bridge interface.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;

public interface ModelImport
{
	MIRStoreModel run(BridgeOptions options) throws MIRException;
}
