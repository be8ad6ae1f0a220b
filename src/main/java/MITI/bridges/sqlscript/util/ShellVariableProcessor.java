package MITI.bridges.sqlscript.util;

import MITI.MIRException;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shell parameter file (-parameter.file, previously -s): a YAML map whose plain entries are
 * the common shell parameters of all scripts, and whose map entries, keyed by a script's path,
 * hold the parameters of that script alone. When the file does not exist, the parameters that the
 * scripts used are written to it as a template.
 */
public class ShellVariableProcessor
{
	/**
	 * The path given to the constructor is both read by process and written by writeYaml.
	 */
	private final File yamlFile;
	private final Map<String, String> commonVariables = new LinkedHashMap<>();
	private final Map<String, Map<String, String>> scriptVariables = new LinkedHashMap<>();
	/**
	 * Keyed by script, this holds only scripts that made substitutions; writeYaml writes it out as
	 * the template.
	 */
	private final Map<String, Map<String, String>> usedVariables = new LinkedHashMap<>();
	private boolean yamlExist;

	public ShellVariableProcessor(final String yamlPath)
	{
		this.yamlFile = new File(yamlPath);
	}

	/** Reads the file, when it exists. */
	public void process() throws MIRException
	{
		// A missing file is not an error: no parameters are read, and writeYaml may create the
		// file later.
		yamlExist = yamlFile.isFile();
		if (!yamlExist)
			return;
		Object root;
		try (Reader reader = Files.newBufferedReader(yamlFile.toPath(), StandardCharsets.UTF_8)) {
			// An empty file loads as null, which gives no parameters.
			root = new Yaml().load(reader);
		} catch (IOException | RuntimeException e) {
			throw new MIRException(MBI_SQLSCRPT.ERR_YAML_INVALID.getMessage(yamlFile.getPath()), e);
		}
		if (root == null)
			return;
		if (!(root instanceof Map))
			throw new MIRException(MBI_SQLSCRPT.ERR_YAML_INVALID.getMessage(yamlFile.getPath()));
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
			// Keys that are not text, such as numbers, are kept in their string form, and a null
			// value becomes "".
			String key = String.valueOf(entry.getKey());
			// A map value makes a per-script section keyed by the script's path. Any other value
			// is a common parameter.
			if (entry.getValue() instanceof Map) {
				Map<String, String> variables = new LinkedHashMap<>();
				for (Map.Entry<?, ?> variable : ((Map<?, ?>) entry.getValue()).entrySet())
					variables.put(String.valueOf(variable.getKey()), variable.getValue() == null ? "" : String.valueOf(variable.getValue()));
				scriptVariables.put(key, variables);
			} else
				commonVariables.put(key, entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
		}
	}

	public boolean isYamlExist()
	{
		return yamlExist;
	}

	/** The common parameters, overridden by those of the script. */
	public Map<String, String> getShellVariables(final String scriptNativeId)
	{
		// This is a new map each call, so callers can change it freely. Script entries win: common
		// {A:1, B:2} with script {B:3} gives {A:1, B:3}.
		Map<String, String> variables = new LinkedHashMap<>(commonVariables);
		Map<String, String> own = scriptVariables.get(scriptNativeId);
		if (own != null)
			variables.putAll(own);
		return variables;
	}

	/** Records the substitutions made in the script. */
	public void addScriptVariables(final String scriptNativeId, final Map<String, String> variables)
	{
		// Empty or null maps are not recorded, so such scripts stay out of the template. A second
		// call for the same script replaces the first.
		if (variables != null && !variables.isEmpty())
			usedVariables.put(scriptNativeId, new LinkedHashMap<>(variables));
	}

	/** Writes the template of the parameters the scripts used, when the file did not exist. */
	public void writeYaml() throws MIRException
	{
		// An existing file is never overwritten, and no file is created when no script made a
		// substitution.
		if (yamlExist || usedVariables.isEmpty())
			return;
		DumperOptions options = new DumperOptions();
		// Block style writes each script's parameters as an indented map rather than inline
		// braces.
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(yamlFile.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(usedVariables, writer);
		} catch (IOException e) {
			throw new MIRException(e.getMessage(), e);
		}
	}
}
