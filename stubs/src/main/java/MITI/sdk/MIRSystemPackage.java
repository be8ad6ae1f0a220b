// Stand-in for the host's system package (MIRSystemPackage): a package standing for a system, such as a store connection.
package MITI.sdk;

public class MIRSystemPackage extends MIRPackage
{
}
