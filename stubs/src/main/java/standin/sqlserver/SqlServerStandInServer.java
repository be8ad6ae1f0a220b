// Stand-in for a SQL Server (or Azure SQL) server: an H2 TCP server on 127.0.0.1 with one
// in-memory database, in MSSQLServer mode, per SQL Server database, each holding the run's tables
// (its data script) and the catalog views of standin/sqlserver/catalog.sql computed from them;
// sys.databases lists them all. The import reaches it through its Host option given as the URL
// this prints, which SqlServerStandInDriver serves (the full H2 URL of getUrl reaches the first
// database alone).
package standin.sqlserver;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class SqlServerStandInServer extends H2StandInServer
{
	static final String SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE";

	public SqlServerStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/sqlserver/catalog.sql", SETTINGS, database, dataScript, port, "sys.standin_databases", "name");
	}

	/** The URL for the import's Host option: the first database, or the one the import names. */
	public String getHostUrl()
	{
		return getDriverUrl(SqlServerStandInDriver.PREFIX);
	}

	public static void main(String[] args) throws Exception
	{
		System.out.println(start("SqlServerStandInServer", args, SqlServerStandInServer::new).getHostUrl());
	}
}
