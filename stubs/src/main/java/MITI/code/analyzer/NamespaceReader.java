// Stand-in for the host's namespace reader: told of each node an execution tree scanner visits.
package MITI.code.analyzer;

import MITI.code.astree.Node;

public class NamespaceReader
{
	public void read(Node node)
	{
	}
}
