// Stand-in for the host's language extension loader: loads named built-in modules into an analyzer.
package MITI.code.analyzer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ExtensionModuleLoader extends ModuleLoader
{
	protected final ModuleLoader parent;
	protected final String name;
	protected final String language;
	protected final List<String> loaded = new ArrayList<>();

	public ExtensionModuleLoader(ModuleLoader parent, String name, String language)
	{
		this.parent = parent;
		this.name = name;
		this.language = language;
	}

	public ExtensionModuleLoader(ExtensionModuleLoader from)
	{
		this(from.parent, from.name, from.language);
		loaded.addAll(from.loaded);
	}

	public void initialize(ExecutionTreeAnalyzer analyzer)
	{
	}

	/** Records the module as loaded; the stand-in has no module contents. */
	public boolean load(String module, Object owner, Map<?, ?> options, ExecutionTreeAnalyzer analyzer)
	{
		return !loaded.contains(module) && loaded.add(module);
	}
}
