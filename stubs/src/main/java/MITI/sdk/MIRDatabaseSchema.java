// Stand-in for the host's database schema (MIRDatabaseSchema).
package MITI.sdk;

public class MIRDatabaseSchema extends MIRDataPackage
{
}
