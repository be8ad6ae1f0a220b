// Stand-in for an SAP HANA server: an H2 TCP server on 127.0.0.1 whose in-memory database holds
// the run's tables (its data script) and the system views and tables of
// standin/saphana/catalog.sql. The import reaches it through its Host option given as the full
// JDBC URL this prints.
package standin.saphana;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class SapHanaStandInServer extends H2StandInServer
{
	public SapHanaStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/saphana/catalog.sql", ";NON_KEYWORDS=KEY,VALUE", database, dataScript, port);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3) {
			System.err.println("usage: SapHanaStandInServer <database name> <data script .sql> <port, 0 for a free one>");
			System.exit(2);
		}
		System.out.println(new SapHanaStandInServer(args[0], new File(args[1]), Integer.parseInt(args[2])).getUrl());
	}
}
