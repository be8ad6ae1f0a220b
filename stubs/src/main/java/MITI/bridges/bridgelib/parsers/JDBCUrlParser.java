// Stand-in for the host's JDBC URL parser: finds the database name of a JDBC URL, from its path
// ("jdbc:postgresql://h:5432/db"), its database property ("jdbc:sqlserver://h;databaseName=db"),
// or its Oracle SID or service ("jdbc:oracle:thin:@h:1521:SID", "...@//h:1521/service").
package MITI.bridges.bridgelib.parsers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JDBCUrlParser
{
	private static final Pattern PROPERTY = Pattern.compile("[;?&:](?:databaseName|database|db|DATABASE|DatabaseName)=([^;&?]+)");
	private static final Pattern ORACLE = Pattern.compile("jdbc:oracle:[a-z]+:@(?://)?[^:/]+(?::\\d+)?[:/]([^:/?;]+).*", Pattern.CASE_INSENSITIVE);
	private static final Pattern PATH = Pattern.compile("jdbc:[^:]+(?::[^:/]+)?://[^/;?]*/([^/;?]+).*");
	private static final Pattern SIMPLE = Pattern.compile("jdbc:[a-z0-9]+:([^:/;?@]+)", Pattern.CASE_INSENSITIVE);

	private final String url;

	public JDBCUrlParser(String url) { this.url = url == null ? "" : url.trim(); }

	/** The database name, or null when the URL names none. */
	public String getDatabaseName()
	{
		for (Pattern p : new Pattern[] { PROPERTY, ORACLE, PATH, SIMPLE }) {
			Matcher m = p.matcher(url);
			if (p == PROPERTY ? m.find() : m.matches())
				return m.group(1);
		}
		return null;
	}
}
