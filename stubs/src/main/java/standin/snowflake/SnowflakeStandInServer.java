// Stand-in for a Snowflake account: an H2 TCP server on 127.0.0.1 with an in-memory database
// per Snowflake database, named after it, each holding the run's tables (its data
// script) and the catalog of standin/snowflake/catalog.sql. The import reaches it through its
// Account option given as the URL this prints, which SnowflakeStandInDriver serves.
package standin.snowflake;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;

public class SnowflakeStandInServer extends H2StandInServer
{
	private final String database;

	public SnowflakeStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/snowflake/catalog.sql", "", database, dataScript, port);
		this.database = database;
		// the account lists its databases
		listDatabases("SF_STANDIN.DATABASES", "DATABASE_NAME");
	}

	@Override
	public void addDatabase(String name, File dataScript) throws SQLException, IOException
	{
		super.addDatabase(name, dataScript);
		listDatabases("SF_STANDIN.DATABASES", "DATABASE_NAME");
	}

	/** The URL for the import's Account option. */
	public String getAccountUrl()
	{
		String h2 = super.getUrl();
		return SnowflakeStandInDriver.PREFIX + h2.substring("jdbc:h2:tcp://".length(), h2.indexOf("/mem:")) + "/" + database;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 3 || args.length % 2 == 0) {
			System.err.println("usage: SnowflakeStandInServer <database name> <data script .sql> [<database name> <data script .sql> ...] <port, 0 for a free one>");
			System.exit(2);
		}
		SnowflakeStandInServer server = new SnowflakeStandInServer(args[0], new File(args[1]), Integer.parseInt(args[args.length - 1]));
		server.addDatabases(Arrays.copyOfRange(args, 2, args.length - 1));
		System.out.println(server.getAccountUrl());
	}
}
