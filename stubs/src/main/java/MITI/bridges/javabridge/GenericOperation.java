// Stand-in for the host's interface of bridges that run generic operations.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;

public interface GenericOperation
{
	void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions operationOptions) throws MIRException;
}
