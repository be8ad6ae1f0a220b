// Stand-in for the host's connection namespace (MIRConnectionNamespace): a catalog or schema of a store connection.
package MITI.sdk;

public class MIRConnectionNamespace extends MIRDataPackage
{
}
