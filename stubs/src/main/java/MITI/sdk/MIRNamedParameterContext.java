// Stand-in for the host's named parameter context (MIRNamedParameterContext).
package MITI.sdk;

public class MIRNamedParameterContext extends MIRParameterContext
{
}
