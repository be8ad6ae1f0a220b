// Stand-in for the host's data package (MIRDataPackage): a schema of a store model.
package MITI.sdk;

public class MIRDataPackage extends MIRConnectionDataPackage
{
}
