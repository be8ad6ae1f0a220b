// Stand-in for a database server that a JDBC import reads: an H2 TCP server on 127.0.0.1 whose
// in-memory database holds the run's tables (its data script) and the server's catalog views,
// created by a vendor's catalog script. The import reaches it through its host option given as
// the full JDBC URL getUrl gives.
package standin.jdbc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class H2StandInServer implements AutoCloseable
{
	static
	{
		// H2 listens on every address unless it is given one (read once, when H2 first starts)
		System.setProperty("h2.bindAddress", "127.0.0.1");
	}

	private final Server server;

	private final String database;

	private final String settings;

	private final String catalogResource;

	/** The table and its column that list every database of the server in each one, or null. */
	private final String databasesTable;

	private final String databasesColumn;

	/** The databases by name, each with a connection that keeps it alive while the server runs. */
	private final Map<String, Connection> keepers = new LinkedHashMap<>();

	/**
	 * Starts the server on the port (0: a free one) with the database in the H2 settings (e.g. its
	 * mode), runs the catalog script (a class path resource), then the data script.
	 */
	public H2StandInServer(String catalogResource, String settings, String database, File dataScript, int port) throws SQLException, IOException
	{
		this(catalogResource, settings, database, dataScript, port, null, null);
	}

	/**
	 * Starts the server as above, listing the name of every database, as each is made, in the column
	 * of the table, in each database.
	 */
	protected H2StandInServer(String catalogResource, String settings, String database, File dataScript, int port, String databasesTable, String databasesColumn) throws SQLException, IOException
	{
		this.database = database;
		this.settings = settings;
		this.catalogResource = catalogResource;
		this.databasesTable = databasesTable;
		this.databasesColumn = databasesColumn;
		// the databases are made here, in this JVM; the server serves them, and makes no other
		server = Server.createTcpServer("-tcpPort", Integer.toString(port)).start();
		create(database, dataScript);
	}

	/** Makes another database on the server: the catalog script, then its data script. */
	public void addDatabase(String name, File dataScript) throws SQLException, IOException
	{
		create(name, dataScript);
	}

	/** Makes the databases of name and data script pairs. */
	public void addDatabases(String... nameScriptPairs) throws SQLException, IOException
	{
		for (int i = 0; i + 1 < nameScriptPairs.length; i += 2)
			addDatabase(nameScriptPairs[i], new File(nameScriptPairs[i + 1]));
	}

	private void create(String name, File dataScript) throws SQLException, IOException
	{
		Connection keeper = DriverManager.getConnection("jdbc:h2:mem:" + name + settings + ";DB_CLOSE_DELAY=-1", "sa", "");
		keepers.put(name, keeper);
		try (InputStream catalog = H2StandInServer.class.getResourceAsStream(catalogResource)) {
			RunScript.execute(keeper, new InputStreamReader(catalog, StandardCharsets.UTF_8));
		}
		try (Reader data = new InputStreamReader(Files.newInputStream(dataScript.toPath()), StandardCharsets.UTF_8)) {
			RunScript.execute(keeper, data);
		}
		if (databasesTable != null)
			listDatabases();
	}

	/** Lists the name of every database of the server in the column of the table, in each database. */
	private void listDatabases() throws SQLException
	{
		for (Connection keeper : keepers.values())
			try (PreparedStatement ps = keeper.prepareStatement("MERGE INTO " + databasesTable + "(" + databasesColumn + ") KEY(" + databasesColumn + ") VALUES (?)")) {
				for (String name : keepers.keySet()) {
					ps.setString(1, name);
					ps.executeUpdate();
				}
			}
	}

	public int getPort()
	{
		return server.getPort();
	}

	/** The JDBC URL of the (first) database, for the import's host option. */
	public String getUrl()
	{
		return "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/mem:" + database + settings;
	}

	/** The URL of the (first) database that a stand-in driver serves: the prefix, then 127.0.0.1:port/DB. */
	protected String getDriverUrl(String prefix)
	{
		return prefix + "127.0.0.1:" + server.getPort() + "/" + database;
	}

	/** Makes a server of the first database of a command line. */
	protected interface Starter<S extends H2StandInServer>
	{
		S start(String database, File dataScript, int port) throws SQLException, IOException;
	}

	/**
	 * Starts the server of the command line of a main: <database name> <data script .sql>
	 * [<database name> <data script .sql> ...] <port, 0 for a free one>; shows its usage and exits
	 * when it is short of one.
	 */
	protected static <S extends H2StandInServer> S start(String name, String[] args, Starter<S> starter) throws SQLException, IOException
	{
		if (args.length < 3 || args.length % 2 == 0) {
			System.err.println("usage: " + name + " <database name> <data script .sql> [<database name> <data script .sql> ...] <port, 0 for a free one>");
			System.exit(2);
		}
		S server = starter.start(args[0], new File(args[1]), Integer.parseInt(args[args.length - 1]));
		server.addDatabases(Arrays.copyOfRange(args, 2, args.length - 1));
		return server;
	}

	@Override
	public void close() throws SQLException
	{
		for (Connection keeper : keepers.values())
			try (Statement statement = keeper.createStatement()) {
				statement.execute("SHUTDOWN");
			}
		server.stop();
	}
}
