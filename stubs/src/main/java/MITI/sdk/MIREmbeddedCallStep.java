// Stand-in for the host's embedded call step (MIREmbeddedCallStep).
package MITI.sdk;

public class MIREmbeddedCallStep extends MIRActivityStep
{
}
