// Stand-in for the host's start step (MIRStartStep).
package MITI.sdk;

public class MIRStartStep extends MIRActivityStep
{
}
