// Stand-in for the host's file directory (MIRFileDirectory).
package MITI.sdk;

public class MIRFileDirectory extends MIRDataPackage
{
}
