// Stand-in for a SQL Server server's choice of database: a JDBC driver for
// jdbc:sqlserver-standin://host:port/DEFAULT_DB that connects to the H2 database of the SQL Server
// database the import names (driver property database, else DEFAULT_DB) on the stand-in server.
package standin.sqlserver;

import standin.jdbc.StandInDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class SqlServerStandInDriver extends StandInDriver
{
	public static final String PREFIX = "jdbc:sqlserver-standin://";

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
		return connectH2(url, info.getProperty("database"), SqlServerStandInServer.SETTINGS);
	}
}
