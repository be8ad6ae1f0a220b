// Stand-in for the host's ModelTest bridge interface.
package MITI.bridges.javabridge;

import MITI.MIRException;

public interface ModelTest
{
	boolean test(BridgeOptions options) throws MIRException;
}
