// Stand-in for the host's execution tree analyzer: module loaders, interpreters and operation
// handlers for one language; executing a tree hands each node to the handler of its name.
package MITI.code.analyzer;

import MITI.code.astree.Node;
import MITI.sdk.MIRModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecutionTreeAnalyzer
{
	private final String language;
	private final MIRModel model;
	private final List<ModuleLoader> loaders = new ArrayList<>();
	private final List<Object> interpreters = new ArrayList<>();
	private final Map<String, TransformationHandlerBase> handlers = new HashMap<>();

	public ExecutionTreeAnalyzer(String language, MIRModel model)
	{
		this.language = language;
		this.model = model;
	}

	public String getLanguage() { return language; }

	public MIRModel getModel() { return model; }

	public void addModuleLoader(ModuleLoader loader) { loaders.add(loader); }

	public void initialize()
	{
		for (ModuleLoader loader : loaders)
			if (loader instanceof ExtensionModuleLoader)
				((ExtensionModuleLoader) loader).initialize(this);
	}

	public void addInterpreter(Object interpreter) { interpreters.add(interpreter); }

	public void addOperationHandler(String operation, TransformationHandlerBase handler) { handlers.put(operation.toUpperCase(), handler); }

	void execute(Node node)
	{
		if (node == null)
			return;
		TransformationHandlerBase handler = node.getName() == null ? null : handlers.get(node.getName().toUpperCase());
		if (handler != null)
			handler.handle(this, node);
		for (Node child : node.getChildren())
			execute(child);
	}
}
