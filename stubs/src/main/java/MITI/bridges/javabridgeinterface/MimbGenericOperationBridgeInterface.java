// Stand-in for the host's interface of bridges that also run generic operations.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

public interface MimbGenericOperationBridgeInterface
{
	void runGenericOperation(String specName, MimbOptions options, BridgeEnvironment environment, MimbGenericOperationOptions operationOptions, MIRLogger logger) throws MIRException;
}
