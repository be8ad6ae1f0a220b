// Stand-in part of the host's SQL analyzers: the classifiers a query reads, the ones each table
// name or alias stands for, and how names are written (quoted or not).
package MITI.expression.analyzer;

import MITI.sdk.MIRClassifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryScope
{
	public final List<MIRClassifier> sources = new ArrayList<>();
	private final Map<String, List<MIRClassifier>> aliases = new HashMap<>();

	public void alias(String name, List<MIRClassifier> classifiers) { aliases.put(unquote(name).toLowerCase(), new ArrayList<>(classifiers)); }

	public boolean isAlias(String qualifier) { return aliases.containsKey(unquote(qualifier).toLowerCase()); }

	/** The classifiers the qualifier (a table name or alias) stands for; all sources for none. */
	public List<MIRClassifier> context(String qualifier)
	{
		List<MIRClassifier> named = qualifier == null ? null : aliases.get(unquote(qualifier).toLowerCase());
		return named != null ? named : sources;
	}

	public void addAll(QueryScope other)
	{
		for (MIRClassifier c : other.sources)
			if (!sources.contains(c))
				sources.add(c);
		aliases.putAll(other.aliases);
	}

	public static boolean isQuoted(String name)
	{
		return name.length() > 1 && (name.startsWith("\"") && name.endsWith("\"") || name.startsWith("`") && name.endsWith("`")
				|| name.startsWith("[") && name.endsWith("]"));
	}

	public static String unquote(String name) { return isQuoted(name) ? name.substring(1, name.length() - 1) : name; }
}
