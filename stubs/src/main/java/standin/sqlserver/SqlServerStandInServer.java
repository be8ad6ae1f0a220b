// Stand-in for a SQL Server (or Azure SQL) server: an H2 TCP server on 127.0.0.1 whose in-memory
// database, in MSSQLServer mode, holds the run's tables (its data script) and the catalog views
// of standin/sqlserver/catalog.sql computed from them. The import reaches it through its Host
// option given as the full JDBC URL this prints.
package standin.sqlserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class SqlServerStandInServer implements AutoCloseable
{
	private final Server server;

	private final String database;

	/** Keeps the in-memory database alive while the server runs. */
	private final Connection keeper;

	/** Starts the server on the port (0: a free one) with the database, filled by the data script. */
	public SqlServerStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		this.database = database;
		server = Server.createTcpServer("-tcpPort", Integer.toString(port), "-ifNotExists").start();
		keeper = DriverManager.getConnection(getUrl() + ";DB_CLOSE_DELAY=-1", "sa", "");
		try (InputStream catalog = SqlServerStandInServer.class.getResourceAsStream("/standin/sqlserver/catalog.sql")) {
			RunScript.execute(keeper, new InputStreamReader(catalog, StandardCharsets.UTF_8));
		}
		try (Reader data = new InputStreamReader(Files.newInputStream(dataScript.toPath()), StandardCharsets.UTF_8)) {
			RunScript.execute(keeper, data);
		}
	}

	/** The JDBC URL of the database, for the import's Host option. */
	public String getUrl()
	{
		return "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/mem:" + database
				+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE";
	}

	@Override
	public void close() throws SQLException
	{
		try (java.sql.Statement statement = keeper.createStatement()) {
			statement.execute("SHUTDOWN");
		}
		server.stop();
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
