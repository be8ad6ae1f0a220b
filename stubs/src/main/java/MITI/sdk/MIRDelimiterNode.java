// Stand-in for the host's delimiter node (MIRDelimiterNode).
package MITI.sdk;

public class MIRDelimiterNode extends MIRExpressionNode
{
}
