// Stand-in for a Snowflake account: an H2 TCP server on 127.0.0.1 with an in-memory database
// per Snowflake database, named after it, each holding the run's tables (its data
// script) and the catalog of standin/snowflake/catalog.sql. The import reaches it through its
// Account option given as the URL this prints, which SnowflakeStandInDriver serves.
package standin.snowflake;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class SnowflakeStandInServer extends H2StandInServer
{
	public SnowflakeStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		// the account lists its databases
		super("/standin/snowflake/catalog.sql", "", database, dataScript, port, "SF_STANDIN.DATABASES", "DATABASE_NAME");
	}

	/** The URL for the import's Account option. */
	public String getAccountUrl()
	{
		return getDriverUrl(SnowflakeStandInDriver.PREFIX);
	}

	public static void main(String[] args) throws Exception
	{
		System.out.println(start("SnowflakeStandInServer", args, SnowflakeStandInServer::new).getAccountUrl());
	}
}
