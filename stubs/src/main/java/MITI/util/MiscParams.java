// Stand-in for the host's parser of the Miscellaneous option: "-name [value] -flag ..." where a
// value is the next word that does not start with '-', or a '...' or "..." quoted text.
package MITI.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MiscParams
{
	private final Map<String, List<String>> values = new LinkedHashMap<>();

	public static MiscParams parse(String text)
	{
		MiscParams params = new MiscParams();
		List<String> words = new ArrayList<>();
		List<Boolean> quoted = new ArrayList<>();
		split(text == null ? "" : text, words, quoted);
		for (int i = 0; i < words.size(); i++) {
			String word = words.get(i);
			if (quoted.get(i) || !word.startsWith("-") || word.length() == 1)
				continue;
			String value = null;
			if (i + 1 < words.size() && (quoted.get(i + 1) || !words.get(i + 1).startsWith("-")))
				value = words.get(++i);
			params.addValue(word, value);
		}
		return params;
	}

	/** Splits on white space; a quoted part keeps its spaces and loses its quotes. */
	static void split(String text, List<String> words, List<Boolean> quoted)
	{
		int i = 0, n = text.length();
		while (i < n) {
			while (i < n && Character.isWhitespace(text.charAt(i)))
				i++;
			if (i >= n)
				break;
			StringBuilder word = new StringBuilder();
			boolean wasQuoted = false;
			while (i < n && !Character.isWhitespace(text.charAt(i))) {
				char c = text.charAt(i);
				if (c == '"' || c == '\'') {
					int end = text.indexOf(c, i + 1);
					if (end < 0)
						end = n;
					word.append(text, i + 1, end);
					wasQuoted = true;
					i = Math.min(end + 1, n);
				} else {
					word.append(c);
					i++;
				}
			}
			words.add(word.toString());
			quoted.add(wasQuoted);
		}
	}

	public boolean contains(String name) { return values.containsKey(name.trim()); }

	/** The value of the last occurrence, "" for a flag given without value, null when absent. */
	public String getValue(String name)
	{
		List<String> list = values.get(name.trim());
		return list == null ? null : list.get(list.size() - 1);
	}

	/** The "key=value" items of every occurrence, split on ';' or ','; a key alone maps to "". */
	public Map<String, String> getMappedValues(String name)
	{
		List<String> list = values.get(name.trim());
		if (list == null)
			return null;
		Map<String, String> map = new LinkedHashMap<>();
		for (String value : list)
			for (String item : value.split("[;,]")) {
				item = item.trim();
				if (item.isEmpty())
					continue;
				int eq = item.indexOf('=');
				if (eq < 0)
					map.put(item, "");
				else
					map.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
			}
		return map;
	}

	public void addValue(String name, Object value)
	{
		values.computeIfAbsent(name.trim(), k -> new ArrayList<>()).add(value == null ? "" : value.toString());
	}

	public void removeValue(String name) { values.remove(name.trim()); }

	/** The options in the form parse() reads back. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> e : values.entrySet())
			for (String value : e.getValue()) {
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(e.getKey());
				if (!value.isEmpty())
					sb.append(' ').append(quote(value));
			}
		return sb.toString();
	}

	private static String quote(String value)
	{
		boolean plain = !value.startsWith("-");
		for (int i = 0; plain && i < value.length(); i++) {
			char c = value.charAt(i);
			plain = !Character.isWhitespace(c) && c != '"' && c != '\'';
		}
		if (plain)
			return value;
		return value.indexOf('"') < 0 ? "\"" + value + "\"" : "'" + value + "'";
	}
}
