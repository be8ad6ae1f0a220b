// Stand-in for the host's code parser base: the namespace readers, operation handlers and
// compiled modules of a code parser.
package MITI.code;

import MITI.code.analyzer.CompilationEntry;
import MITI.code.analyzer.NamespaceReader;
import MITI.code.analyzer.TransformationHandlerBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParserBase
{
	protected final File scriptFile;
	protected final File tmpDir = new File(System.getProperty("java.io.tmpdir"));
	protected final Map<String, Object> bmlCache = new HashMap<>();
	protected final Set<String> defaultDriverFunctions = new HashSet<>();
	protected final List<NamespaceReader> nmReaders = new ArrayList<>();
	protected final Map<String, TransformationHandlerBase> registeredHandlers = new LinkedHashMap<>();
	private final Map<String, CompilationEntry> entries = new HashMap<>();

	public ParserBase(File scriptFile) { this.scriptFile = scriptFile; }

	public void addNamespaceReader(NamespaceReader reader)
	{
		if (reader != null)
			nmReaders.add(reader);
	}

	public void addExecutionEntry(CompilationEntry entry) { entries.put(entry.getModuleId(), entry); }

	public CompilationEntry getExecutionEntry(String moduleId) { return entries.get(moduleId); }
}
