/*
 * Splits a possibly quoted dotted name into its parts and records, for each part, whether it was
 * quoted.
 */
package MITI.bridges.looker.Import;

import java.util.ArrayList;
import java.util.List;

public class NameParser {

	public static class NamePart {
		private String name;
		private boolean isQuoted;

		public NamePart(String name, boolean isQuoted) {
			this.name = name;
			this.isQuoted = isQuoted;
		}

		public String getName() {
			return name;
		}

		public boolean isQuoted() {
			return isQuoted;
		}
	}

	/**
	 * A backtick-wrapped name marks every part as quoted. Its backticks are removed only when no
	 * inner backtick remains, so "`a.b`" gives a and b, both quoted. Each dot-separated token is
	 * trimmed and loses one pair of surrounding double quotes: x."y" gives x unquoted and y
	 * quoted.
	 */
	public static List<NamePart> parse(String name) {
		List<NamePart> result = new ArrayList<>();
		boolean wholeQuoted = false;

		if (name.startsWith("`") && name.endsWith("`") && name.length() > 2) {
			wholeQuoted = true;
			String stripped = name.substring(1, name.length() - 1);
			if (!stripped.contains("`")) {
				name = stripped;
			}
		}

		String[] tokens = name.split("\\.");
		for (String token : tokens) {
			token = token.trim();
			boolean quoted = false;
			if (token.startsWith("\"") && token.endsWith("\"") && token.length() >= 2) {
				token = token.substring(1, token.length() - 1);
				quoted = true;
			}
			result.add(new NamePart(token, quoted || wholeQuoted));
		}

		return result;
	}
}
