// Stand-in for the host's tokenizer of ';'-separated lists: a backslash takes the next character
// as is, and '...' or "..." quotes keep separators inside a token (the quotes stay in the token).
package MITI.util;

public class EscapedStringTokenizer
{
	private final String text;
	private int position;

	public EscapedStringTokenizer(String text)
	{
		this.text = text == null ? "" : text;
	}

	/** The next token, trimmed ("" for an empty item), or null after the last one. */
	public String getNextToken()
	{
		if (position > text.length() || text.isEmpty())
			return null;
		StringBuilder token = new StringBuilder();
		char quote = 0;
		while (position < text.length()) {
			char c = text.charAt(position++);
			if (c == '\\' && position < text.length())
				token.append(text.charAt(position++));
			else if (quote != 0) {
				token.append(c);
				if (c == quote)
					quote = 0;
			} else if (c == ';') {
				return token.toString().trim();
			} else {
				if (c == '"' || c == '\'')
					quote = c;
				token.append(c);
			}
		}
		position++;
		return token.toString().trim();
	}
}
