// Stand-in for the host's note (MIRNote).
package MITI.sdk;

public class MIRNote extends MIRElement
{
}
