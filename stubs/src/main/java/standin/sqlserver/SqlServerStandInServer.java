// Stand-in for a SQL Server (or Azure SQL) server: an H2 TCP server on 127.0.0.1 whose in-memory
// database, in MSSQLServer mode, holds the run's tables (its data script) and the catalog views
// of standin/sqlserver/catalog.sql computed from them. The import reaches it through its Host
// option given as the full JDBC URL this prints.
package standin.sqlserver;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class SqlServerStandInServer extends H2StandInServer
{
	public SqlServerStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/sqlserver/catalog.sql", ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE",
				database, dataScript, port);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3) {
			System.err.println("usage: SqlServerStandInServer <database name> <data script .sql> <port, 0 for a free one>");
			System.exit(2);
		}
		System.out.println(new SqlServerStandInServer(args[0], new File(args[1]), Integer.parseInt(args[2])).getUrl());
	}
}
