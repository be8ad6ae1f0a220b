// Stand-in for a Snowflake account as its JDBC connection answers it: a JDBC driver for
// jdbc:snowflake-standin://host:port/DEFAULT_DB that connects to the H2 database of the current
// Snowflake database (driver property db, else DEFAULT_DB) on the stand-in server and rewrites the
// Snowflake statements the import sends: INFORMATION_SCHEMA and snowflake.account_usage to the
// stand-in's SF_IS and SF_AU schemas, "use warehouse" to nothing, and "SHOW <kind> [IN [SCHEMA |
// DATABASE] "db"."schema"]" to a query of SF_SHOW.<kind> filtered by database and schema.
package standin.snowflake;

import standin.jdbc.StandInDriver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SnowflakeStandInDriver extends StandInDriver
{
	public static final String PREFIX = "jdbc:snowflake-standin://";

	private static final Pattern URL = Pattern.compile("jdbc:snowflake-standin://([^:/]+):(\\d+)/([^/?;]+).*");
	private static final Pattern USE = Pattern.compile("\\s*use\\s+(warehouse|role)\\s+.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern SHOW = Pattern.compile(
			"\\s*SHOW\\s+([A-Z ]+?)(?:\\s+IN\\s+(?:(SCHEMA|DATABASE)\\s+)?\"((?:[^\"]|\"\")*)\"(?:\\.\"((?:[^\"]|\"\")*)\")?)?\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern INFORMATION_SCHEMA = Pattern.compile("\\bINFORMATION_SCHEMA\\.", Pattern.CASE_INSENSITIVE);
	private static final Pattern ACCOUNT_USAGE = Pattern.compile("\\bsnowflake\\.account_usage\\.", Pattern.CASE_INSENSITIVE);

	public SnowflakeStandInDriver()
	{
		super(PREFIX, 3, 13);
	}

	static
	{
		register(new SnowflakeStandInDriver());
	}

	@Override
	protected Connection open(String url, Properties info) throws SQLException
	{
		Matcher m = URL.matcher(url);
		if (!m.matches())
			throw new SQLException("Invalid stand-in Snowflake URL (jdbc:snowflake-standin://host:port/DEFAULT_DB): " + url);
		String db = info.getProperty("db", m.group(3));
		// the db property names the database quoted, as Snowflake takes it
		if (db.startsWith("\"") && db.endsWith("\"") && db.length() > 1)
			db = db.substring(1, db.length() - 1);
		Connection target = DriverManager.getConnection("jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/mem:" + db + ";IFEXISTS=TRUE", "sa", "");
		return connection(target);
	}

	private static Connection connection(Connection target)
	{
		InvocationHandler handler = (proxy, method, args) -> {
			// Only SQL run through createStatement is rewritten or answered as SHOW. Text given to
			// prepareStatement or prepareCall reaches H2 unchanged, though Snowflake takes those
			// statements there too.
			if (method.getName().equals("createStatement"))
				return statement(target, (Connection) proxy, (Statement) invoke(target, method, args));
			if (method.getName().equals("getMetaData"))
				return metaData(target, (DatabaseMetaData) invoke(target, method, args));
			return invoke(target, method, args);
		};
		return (Connection) Proxy.newProxyInstance(SnowflakeStandInDriver.class.getClassLoader(), new Class<?>[] { Connection.class }, handler);
	}

	/** Snowflake has no indexes: getIndexInfo answers none (H2 would give its constraints' own). */
	private static DatabaseMetaData metaData(Connection target, DatabaseMetaData metaData)
	{
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getName().equals("getIndexInfo"))
				return metaData.getIndexInfo(null, "SF_STANDIN", "NO_INDEXES", false, true);
			return invoke(metaData, method, args);
		};
		return (DatabaseMetaData) Proxy.newProxyInstance(SnowflakeStandInDriver.class.getClassLoader(), new Class<?>[] { DatabaseMetaData.class }, handler);
	}

	private static Statement statement(Connection target, Connection connection, Statement statement)
	{
		InvocationHandler handler = (proxy, method, args) -> {
			String name = method.getName();
			if ((name.equals("executeQuery") || name.equals("execute")) && args != null && args.length == 1 && args[0] instanceof String) {
				String sql = (String) args[0];
				// A use warehouse or use role statement runs nothing. Here executeQuery returns
				// null for it, where JDBC's executeQuery never returns null.
				if (USE.matcher(sql).matches())
					return name.equals("execute") ? Boolean.FALSE : null;
				ResultSet show = show(target, sql);
				if (show != null)
					return name.equals("execute") ? Boolean.TRUE : show;
				args = new Object[] { rewrite(sql) };
			}
			if (name.equals("getConnection"))
				return connection;
			return invoke(statement, method, args);
		};
		return (Statement) Proxy.newProxyInstance(SnowflakeStandInDriver.class.getClassLoader(), new Class<?>[] { Statement.class }, handler);
	}

	static String rewrite(String sql)
	{
		return ACCOUNT_USAGE.matcher(INFORMATION_SCHEMA.matcher(sql).replaceAll("SF_IS.")).replaceAll("SF_AU.");
	}

	/** Answers a SHOW command from SF_SHOW; null for any other statement. */
	private static ResultSet show(Connection target, String sql) throws SQLException
	{
		Matcher m = SHOW.matcher(sql);
		if (!m.matches())
			return null;
		String kind = m.group(1).trim().toUpperCase().replaceAll("\\s+", "_");
		if (!kind.matches("[A-Z_]+"))
			throw new SQLException("SQL compilation error: unknown SHOW " + m.group(1));
		StringBuilder query = new StringBuilder("SELECT * FROM SF_SHOW.").append(kind).append(" WHERE 1=1");
		if (m.group(3) != null)
			query.append(" AND database_name = ?");
		if (m.group(4) != null)
			query.append(" AND schema_name = ?");
		PreparedStatement ps;
		try {
			ps = target.prepareStatement(query.toString());
		} catch (SQLException e) {
			throw new SQLException("SQL compilation error: SHOW " + m.group(1) + " is not supported by the stand-in", e);
		}
		int i = 1;
		if (m.group(3) != null)
			ps.setString(i++, m.group(3).replace("\"\"", "\""));
		if (m.group(4) != null)
			ps.setString(i, m.group(4).replace("\"\"", "\""));
		return ps.executeQuery();
	}
}
