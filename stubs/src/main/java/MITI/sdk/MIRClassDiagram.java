// Stand-in for the host's class diagram (MIRClassDiagram).
package MITI.sdk;

public class MIRClassDiagram extends MIRDiagram
{
}
