// Stand-in for the host's operation (MIROperation).
package MITI.sdk;

public class MIROperation extends MIRElement
{
}
