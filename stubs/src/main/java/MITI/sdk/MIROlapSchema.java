// Stand-in for the host's OLAP schema (MIROlapSchema).
package MITI.sdk;

public class MIROlapSchema extends MIRDataPackage
{
}
