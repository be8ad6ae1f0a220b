// Stand-in for the host's text literal collection: a named set of keyed texts, where a text may
// refer to another collection's text as ${Collection.key}.
package MITI.util.text;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLiteralCollection
{
	private static final Map<String, TextLiteralCollection> COLLECTIONS = new ConcurrentHashMap<>();
	private static final Pattern REFERENCE = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\.([A-Za-z0-9_]+)\\}");

	private final String name;
	private final Map<String, TextLiteral> literals = new LinkedHashMap<>();

	public TextLiteralCollection(String name)
	{
		this.name = name;
		COLLECTIONS.put(name, this);
	}

	public String getName() { return name; }

	public TextLiteral getLiteral(String key) { return literals.get(key); }

	/** The named collection, loading its literals class from MITI.literals when not yet loaded. */
	static TextLiteralCollection find(String name)
	{
		TextLiteralCollection collection = COLLECTIONS.get(name);
		if (collection == null) {
			try {
				Class.forName("MITI.literals." + name + "Literals");
			} catch (ClassNotFoundException e) {
				return null;
			}
			collection = COLLECTIONS.get(name);
		}
		return collection;
	}

	static String resolve(String text)
	{
		if (text == null || text.indexOf("${") < 0)
			return text;
		Matcher m = REFERENCE.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			TextLiteralCollection collection = find(m.group(1));
			TextLiteral literal = collection == null ? null : collection.getLiteral(m.group(2));
			m.appendReplacement(sb, Matcher.quoteReplacement(literal == null ? m.group() : literal.getText()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public class TextLiteral
	{
		private final String key;
		private final String text;

		public TextLiteral(String key, String text)
		{
			this.key = key;
			this.text = text;
			literals.put(key, this);
		}

		public String getKey() { return key; }

		public TextLiteralCollection getCollection() { return TextLiteralCollection.this; }

		public String getText() { return resolve(text); }

		@Override
		public String toString() { return getText(); }
	}
}
