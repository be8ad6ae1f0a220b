// Stand-in for the host's used parameter (MIRUsedParameter).
package MITI.sdk;

public class MIRUsedParameter extends MIRElement
{
}
