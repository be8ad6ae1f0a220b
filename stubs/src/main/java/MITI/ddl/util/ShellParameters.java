// Stand-in for the host's shell-parameter substitution: replaces the parameters a LiteralMatcher
// finds (${x}, %x%, $x ...) with the values of a name -> value map and records what it found.
package MITI.ddl.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShellParameters
{
	private final String text;
	private final LiteralMatcher matcher;
	private final Map<String, String> values;
	private final Map<String, String> substitutions = new LinkedHashMap<>();

	public ShellParameters(String text, LiteralMatcher matcher, Map<String, String> values)
	{
		this.text = text == null ? "" : text;
		this.matcher = matcher;
		this.values = values == null ? new LinkedHashMap<>() : values;
	}

	/**
	 * The text with every known parameter replaced by its value. A value is looked up by the
	 * parameter as written (e.g. "${x}") and then by its bare name ("x"); unknown parameters stay
	 * as written. Parameters inside quoted literals are replaced only when their value is known.
	 */
	public String processShellParameters()
	{
		StringBuilder out = new StringBuilder();
		int last = 0;
		for (LiteralMatcher.Match m : matcher.findAll()) {
			String written = m.getText(text);
			String key = lookup(written) != null ? written : m.name;
			String value = lookup(key);
			if (value == null && m.quoted)
				continue;
			out.append(text, last, m.start);
			if (value != null) {
				out.append(value);
				substitutions.put(key, value);
			}
			else {
				out.append(written);
				substitutions.putIfAbsent(m.name, written);
			}
			last = m.end;
		}
		out.append(text.substring(last));
		return out.toString();
	}

	private String lookup(String key)
	{
		if (values.containsKey(key))
			return values.get(key);
		if (matcher.isIgnoreCase())
			for (Map.Entry<String, String> e : values.entrySet())
				if (e.getKey().equalsIgnoreCase(key))
					return e.getValue();
		return null;
	}

	/** The parameters found by the last processShellParameters, with the value used (or the parameter as written, when none was known). */
	public Map<String, String> getSubstitutions() { return substitutions; }
}
