// Stand-in for a Snowflake account with one database: an H2 TCP server on 127.0.0.1 whose
// in-memory database, named after the Snowflake database, holds the run's tables (its data
// script) and the catalog of standin/snowflake/catalog.sql. The import reaches it through its
// Account option given as the URL this prints, which SnowflakeStandInDriver serves.
package standin.snowflake;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SnowflakeStandInServer extends H2StandInServer
{
	private final String database;

	public SnowflakeStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/snowflake/catalog.sql", "", database, dataScript, port);
		this.database = database;
		// the account lists its databases
		try (Connection connection = DriverManager.getConnection(super.getUrl(), "sa", "");
				PreparedStatement ps = connection.prepareStatement("INSERT INTO SF_STANDIN.DATABASES(DATABASE_NAME) VALUES (?)")) {
			ps.setString(1, database);
			ps.executeUpdate();
		}
	}

	/** The URL for the import's Account option. */
	public String getAccountUrl()
	{
		String h2 = super.getUrl();
		return SnowflakeStandInDriver.PREFIX + h2.substring("jdbc:h2:tcp://".length(), h2.indexOf("/mem:")) + "/" + database;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3) {
			System.err.println("usage: SnowflakeStandInServer <database name> <data script .sql> <port, 0 for a free one>");
			System.exit(2);
		}
		System.out.println(new SnowflakeStandInServer(args[0], new File(args[1]), Integer.parseInt(args[2])).getAccountUrl());
	}
}
