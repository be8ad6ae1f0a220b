// Stand-in for the host's design tree embedding policy, which a post-processor is given to decide
// how called designs are embedded into the runtimes that call them; the stand-in embeds nothing.
package MITI.EtlBridgeLib;

public class DesignTreeEmbedding
{
}
