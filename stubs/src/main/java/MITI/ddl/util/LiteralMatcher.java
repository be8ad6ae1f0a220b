// Stand-in for the host's shell-parameter matcher: finds parameter occurrences (${x}, %x%, $x ...)
// in a script text, skipping escaped openings and telling which ones lie inside quoted literals.
package MITI.ddl.util;

import java.util.ArrayList;
import java.util.List;

public class LiteralMatcher
{
	/** One parameter occurrence: its text span, its name and whether it lies inside a quoted literal. */
	public static class Match
	{
		public final int start, end;
		public final String name;
		public final boolean quoted;

		Match(int start, int end, String name, boolean quoted)
		{
			this.start = start;
			this.end = end;
			this.name = name;
			this.quoted = quoted;
		}

		public String getText(String text) { return text.substring(start, end); }
	}

	private final String text;
	private final boolean ignoreCase;
	private final List<String[]> patternPairs = new ArrayList<>();
	private final List<String> escapePatterns = new ArrayList<>();
	private final List<char[]> escapePairs = new ArrayList<>();

	public LiteralMatcher(String text, boolean ignoreCase)
	{
		this.text = text == null ? "" : text;
		this.ignoreCase = ignoreCase;
	}

	public String getText() { return text; }

	public boolean isIgnoreCase() { return ignoreCase; }

	/** A parameter opened by open and closed by close; a null close ends the name at the first non-identifier character. */
	public void addPatternPair(String open, String close) { patternPairs.add(new String[] { open, close }); }

	/** A text (e.g. "\$") that stands for itself and never opens a parameter. */
	public void addEscapePattern(String pattern) { escapePatterns.add(pattern); }

	/** A quoted literal from open to close, in which escape before close (or close doubled) does not end it. */
	public void addEscapePair(char open, char close, char escape) { escapePairs.add(new char[] { open, close, escape }); }

	/** The parameter occurrences in the text, in order. */
	public List<Match> findAll()
	{
		List<Match> matches = new ArrayList<>();
		char[] literal = null;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			String escape = escapeAt(i);
			if (escape != null) {
				i += escape.length();
				continue;
			}
			if (literal != null) {
				if (c == literal[2] && i + 1 < text.length() && text.charAt(i + 1) == literal[1] && literal[2] != literal[1]) {
					i += 2;
					continue;
				}
				if (c == literal[1]) {
					if (literal[2] == literal[1] && i + 1 < text.length() && text.charAt(i + 1) == literal[1]) {
						i += 2;
						continue;
					}
					literal = null;
					i++;
					continue;
				}
			}
			else {
				char[] opened = literalAt(c);
				if (opened != null) {
					literal = opened;
					i++;
					continue;
				}
			}
			Match m = parameterAt(i, literal != null);
			if (m != null) {
				matches.add(m);
				i = m.end;
			}
			else
				i++;
		}
		return matches;
	}

	private String escapeAt(int i)
	{
		for (String p : escapePatterns)
			if (!p.isEmpty() && text.startsWith(p, i))
				return p;
		return null;
	}

	private char[] literalAt(char c)
	{
		for (char[] pair : escapePairs)
			if (pair[0] == c)
				return pair;
		return null;
	}

	private Match parameterAt(int i, boolean quoted)
	{
		for (String[] pair : patternPairs) {
			String open = pair[0], close = pair[1];
			if (!text.startsWith(open, i))
				continue;
			int nameStart = i + open.length();
			if (close == null) {
				int j = nameStart;
				while (j < text.length() && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '_'))
					j++;
				if (j > nameStart)
					return new Match(i, j, text.substring(nameStart, j), quoted);
			}
			else {
				int j = text.indexOf(close, nameStart);
				if (j > nameStart && isName(text.substring(nameStart, j)))
					return new Match(i, j + close.length(), text.substring(nameStart, j), quoted);
			}
		}
		return null;
	}

	private static boolean isName(String s)
	{
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '-' && c != ':')
				return false;
		}
		return true;
	}
}
