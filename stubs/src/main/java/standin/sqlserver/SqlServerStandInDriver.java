// Stand-in for a SQL Server server's choice of database: a JDBC driver for
// jdbc:sqlserver-standin://host:port/DEFAULT_DB that connects to the H2 database of the SQL Server
// database the import names (driver property database, else DEFAULT_DB) on the stand-in server.
package standin.sqlserver;

import standin.jdbc.StandInDriver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class SqlServerStandInDriver extends StandInDriver
{
	public static final String PREFIX = "jdbc:sqlserver-standin://";

	public SqlServerStandInDriver()
	{
		super(PREFIX, 12, 1);
	}

	static
	{
		register(new SqlServerStandInDriver());
	}

	@Override
	protected Connection open(String url, Properties info) throws SQLException
	{
		return connectH2(url, info.getProperty("database"), SqlServerStandInServer.SETTINGS);
	}
}
