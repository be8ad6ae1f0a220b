// Stand-in for the host's namespace reader base: a reader bound to the compilation it reads into.
package MITI.code.analyzer;

public class NamespaceReaderBase extends NamespaceReader
{
	protected CompilationEntry entry;

	public void setEntry(CompilationEntry entry) { this.entry = entry; }
}
