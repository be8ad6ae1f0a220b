// Stand-in for the host's module loader: supplies the modules code refers to.
package MITI.code.analyzer;

public class ModuleLoader
{
	public ModuleLoader copy() { return this; }
}
