// Stand-in for the host's compilation entry: one parsed code module (its tree) to execute.
package MITI.code.analyzer;

import MITI.MIRException;
import MITI.code.FunctionParameters;
import MITI.code.astree.Node;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class CompilationEntry
{
	private final String moduleId;
	private final Node node;
	private final File tmpDir;
	private final Map<String, Object> cache;

	public CompilationEntry(String moduleId, Node node, File tmpDir, Map<String, Object> cache)
	{
		this.moduleId = moduleId;
		this.node = node;
		this.tmpDir = tmpDir;
		this.cache = cache;
	}

	public String getModuleId() { return moduleId; }

	public Node getNode() { return node; }

	/** Runs the tree through the analyzer's operation handlers. */
	public void execute(ExecutionTreeAnalyzer analyzer, Set<FunctionParameters> driverFunctions) throws MIRException
	{
		analyzer.execute(node);
	}
}
