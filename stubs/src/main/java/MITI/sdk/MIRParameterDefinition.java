// Stand-in for the host's parameter definition (MIRParameterDefinition).
package MITI.sdk;

public class MIRParameterDefinition extends MIRElement
{
}
