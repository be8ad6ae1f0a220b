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
import java.util.Arrays;

public class SqlServerStandInServer extends H2StandInServer
{
	static final String SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE";

	private final String database;

	public SqlServerStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/sqlserver/catalog.sql", SETTINGS, database, dataScript, port);
		this.database = database;
		listDatabases("sys.standin_databases", "name");
	}

	@Override
	public void addDatabase(String name, File dataScript) throws SQLException, IOException
	{
		super.addDatabase(name, dataScript);
		listDatabases("sys.standin_databases", "name");
	}

	/** The URL for the import's Host option: the first database, or the one the import names. */
	public String getHostUrl()
	{
		return SqlServerStandInDriver.PREFIX + "127.0.0.1:" + getPort() + "/" + database;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 3 || args.length % 2 == 0) {
			System.err.println("usage: SqlServerStandInServer <database name> <data script .sql> [<database name> <data script .sql> ...] <port, 0 for a free one>");
			System.exit(2);
		}
		SqlServerStandInServer server = new SqlServerStandInServer(args[0], new File(args[1]), Integer.parseInt(args[args.length - 1]));
		server.addDatabases(Arrays.copyOfRange(args, 2, args.length - 1));
		System.out.println(server.getHostUrl());
	}
}
