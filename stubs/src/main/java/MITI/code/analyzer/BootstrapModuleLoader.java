// Stand-in for the host's bootstrap loader: finds the modules of a code directory, with a cache.
package MITI.code.analyzer;

import java.util.Map;

public class BootstrapModuleLoader extends ModuleLoader
{
	private final Map<String, Object> cache;
	private final String moduleId;
	private String directoryPath;

	public BootstrapModuleLoader(Map<String, Object> cache, String moduleId)
	{
		this.cache = cache;
		this.moduleId = moduleId;
	}

	public void setDirectoryPath(String directoryPath) { this.directoryPath = directoryPath; }

	public String getDirectoryPath() { return directoryPath; }

	public String getModuleId() { return moduleId; }

	public Map<String, Object> getCache() { return cache; }
}
