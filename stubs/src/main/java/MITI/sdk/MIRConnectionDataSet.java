// Stand-in for the host's connection data set (MIRConnectionDataSet): what a DI transformation reads from or writes to a connection.
package MITI.sdk;

public class MIRConnectionDataSet extends MIRFlatTextFile
{
}
