// Stand-in for an SAP HANA server: an H2 TCP server on 127.0.0.1 with an in-memory database per
// HANA database, each holding the run's tables (its data script) and the system views and tables
// of standin/saphana/catalog.sql; M_DATABASES lists them all. The import reaches it through its
// Host option given as the URL this prints, which SapHanaStandInDriver serves (the full H2 URL
// of getUrl reaches the first database alone).
package standin.saphana;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;

public class SapHanaStandInServer extends H2StandInServer
{
	static final String SETTINGS = ";NON_KEYWORDS=KEY,VALUE";

	private final String database;

	public SapHanaStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/saphana/catalog.sql", SETTINGS, database, dataScript, port);
		this.database = database;
		listDatabases("SYS.STANDIN_DATABASES", "DATABASE_NAME");
	}

	@Override
	public void addDatabase(String name, File dataScript) throws SQLException, IOException
	{
		super.addDatabase(name, dataScript);
		listDatabases("SYS.STANDIN_DATABASES", "DATABASE_NAME");
	}

	/** The URL for the import's Host option: the first database, or the one the import names. */
	public String getHostUrl()
	{
		return SapHanaStandInDriver.PREFIX + "127.0.0.1:" + getPort() + "/" + database;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 3 || args.length % 2 == 0) {
			System.err.println("usage: SapHanaStandInServer <database name> <data script .sql> [<database name> <data script .sql> ...] <port, 0 for a free one>");
			System.exit(2);
		}
		SapHanaStandInServer server = new SapHanaStandInServer(args[0], new File(args[1]), Integer.parseInt(args[args.length - 1]));
		server.addDatabases(Arrays.copyOfRange(args, 2, args.length - 1));
		System.out.println(server.getHostUrl());
	}
}
