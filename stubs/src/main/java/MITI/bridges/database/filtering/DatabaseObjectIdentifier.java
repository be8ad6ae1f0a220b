// Stand-in for the host's filter item: the catalog, schema and table name patterns of one entry
// of a database filter.
package MITI.bridges.database.filtering;

import java.util.regex.Pattern;

public class DatabaseObjectIdentifier
{
	/** A SQL LIKE pattern (% any text, _ one character) held as a regular expression. */
	public static class NamePattern
	{
		private final String regex;
		private final Pattern pattern;

		public NamePattern(String like)
		{
			StringBuilder sb = new StringBuilder();
			for (char c : like.toCharArray()) {
				if (c == '%')
					sb.append(".*");
				else if (c == '_')
					sb.append('.');
				else if (Character.isLetterOrDigit(c))
					sb.append(c);
				else
					sb.append('\\').append(c);
			}
			regex = sb.toString();
			pattern = Pattern.compile(regex, Pattern.DOTALL);
		}

		public boolean matche(String name) { return name != null && pattern.matcher(name).matches(); }

		/** The regular expression, e.g. "SYS\/.*" for the pattern "SYS/%". */
		@Override
		public String toString() { return regex; }
	}

	private final NamePattern catalogPattern;
	private final NamePattern schemaPattern;
	private final NamePattern tablePattern;

	public DatabaseObjectIdentifier(String catalogPattern, String schemaPattern, String tablePattern)
	{
		this.catalogPattern = new NamePattern(catalogPattern);
		this.schemaPattern = new NamePattern(schemaPattern);
		this.tablePattern = new NamePattern(tablePattern);
	}

	public NamePattern getCatalogPattern() { return catalogPattern; }

	public NamePattern getSchemaPattern() { return schemaPattern; }

	public NamePattern getTablePattern() { return tablePattern; }
}
