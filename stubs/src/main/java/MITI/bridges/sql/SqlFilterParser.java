// Stand-in for the host's parser of name filters: a ';' separated list of SQL LIKE patterns
// (% any text, _ one character), each excluding when it starts with NOT, quoted with '...' when
// it holds spaces or ';'.
package MITI.bridges.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class SqlFilterParser
{
	private final List<String> includes = new ArrayList<>();
	private final List<String> excludes = new ArrayList<>();

	public SqlFilterParser(String text)
	{
		String s = text == null ? "" : text;
		StringBuilder item = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				quoted = !quoted;
			if (c == ';' && !quoted) {
				add(item.toString());
				item.setLength(0);
			} else
				item.append(c);
		}
		add(item.toString());
	}

	private void add(String item)
	{
		String s = item.trim();
		boolean exclude = s.length() > 4 && s.regionMatches(true, 0, "NOT", 0, 3) && Character.isWhitespace(s.charAt(3));
		if (exclude)
			s = s.substring(4).trim();
		if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'"))
			s = s.substring(1, s.length() - 1).replace("''", "'");
		if (!s.isEmpty())
			(exclude ? excludes : includes).add(s);
	}

	/** The patterns a name must match one of (all names pass when empty). */
	public List<String> getIncludes() { return Collections.unmodifiableList(includes); }

	/** The patterns a name must not match. */
	public List<String> getExcludes() { return Collections.unmodifiableList(excludes); }

	/** Whether the name matches the LIKE pattern (% any text, _ one character, \ escapes). */
	public static boolean like(String name, String pattern)
	{
		return name != null && toRegex(pattern).matcher(name).matches();
	}

	static Pattern toRegex(String pattern)
	{
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\\' && i + 1 < pattern.length())
				regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
			else if (c == '%')
				regex.append(".*");
			else if (c == '_')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}
}
