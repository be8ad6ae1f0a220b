// Stand-in for the host's options of a generic operation.
package MITI.bridges.javabridgeinterface;

public class MimbGenericOperationOptions
{
}
