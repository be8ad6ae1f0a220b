// Stand-in for the host's connection summarizer. The host adds summary lineage between the store
// connections of a DI model; the stand-in adds none and leaves the model as built.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRModel;

public class MIRConnectionSummarizer
{
	public static void summarizeConnections(MIRModel model, Object cache, boolean keepDetails) {}
}
