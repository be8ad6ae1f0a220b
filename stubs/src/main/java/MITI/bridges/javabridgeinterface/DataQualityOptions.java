// Stand-in for the host's options of the data quality generic operation.
package MITI.bridges.javabridgeinterface;

public class DataQualityOptions extends MimbGenericOperationOptions
{
}
