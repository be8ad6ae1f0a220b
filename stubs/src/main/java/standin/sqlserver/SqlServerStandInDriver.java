// Stand-in for a SQL Server server's choice of database: a JDBC driver for
// jdbc:sqlserver-standin://host:port/DEFAULT_DB that connects to the H2 database of the SQL Server
// database the import names (driver property database, else DEFAULT_DB) on the stand-in server.
package standin.sqlserver;

import standin.jdbc.StandInDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerStandInDriver extends StandInDriver
{
	public static final String PREFIX = "jdbc:sqlserver-standin://";

	private static final Pattern URL = Pattern.compile("jdbc:sqlserver-standin://([^:/]+):(\\d+)/([^/?;]+)");

	public SqlServerStandInDriver()
	{
		super(12, 1);
	}

	static
	{
		try {
			DriverManager.registerDriver(new SqlServerStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Matcher m = URL.matcher(url);
		if (!m.matches())
			throw new SQLException("Invalid stand-in SQL Server URL (jdbc:sqlserver-standin://host:port/DEFAULT_DB): " + url);
		String db = info.getProperty("database", m.group(3));
		return DriverManager.getConnection("jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/mem:" + db + SqlServerStandInServer.SETTINGS + ";IFEXISTS=TRUE", "sa", "");
	}
}
