// Stand-in for the host's execution tree scanner: visits a parsed tree and tells the namespace
// readers of each node.
package MITI.code.analyzer;

import MITI.code.astree.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExecutionTreeScanner
{
	private final CompilationEntry entry;
	private final Set<String> driverNames;
	private final List<NamespaceReader> readers = new ArrayList<>();

	public ExecutionTreeScanner(CompilationEntry entry, Set<String> driverNames)
	{
		this.entry = entry;
		this.driverNames = driverNames;
	}

	public void addNamespaceReader(NamespaceReader reader) { readers.add(reader); }

	public void analyze(Node node)
	{
		if (node == null)
			return;
		for (NamespaceReader reader : readers)
			reader.read(node);
		for (Node child : node.getChildren())
			analyze(child);
	}
}
