// Stand-in for the host's expression (MIRExpression): the parsed text of a map.
package MITI.sdk;

public class MIRExpression extends MIRElement
{
}
