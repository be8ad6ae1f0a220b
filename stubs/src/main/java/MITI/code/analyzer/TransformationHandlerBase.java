// Stand-in for the host's operation handler: turns the nodes of one operation into model content.
package MITI.code.analyzer;

import MITI.code.astree.Node;

public class TransformationHandlerBase
{
	public void handle(ExecutionTreeAnalyzer analyzer, Node node)
	{
	}
}
