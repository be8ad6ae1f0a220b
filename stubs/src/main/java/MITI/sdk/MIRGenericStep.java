// Stand-in for the host's generic step (MIRGenericStep).
package MITI.sdk;

public class MIRGenericStep extends MIRActivityStep
{
}
