// Stand-in for a Denodo Virtual DataPort server: an H2 TCP server on 127.0.0.1 holding the catalog
// (standin/denodo/catalog.sql) filled by the run's data script, which the stand-in driver
// com.denodo.vdp.jdbc.Driver reaches through jdbc:vdb://127.0.0.1:<port>/<database>.
package standin.denodo;

import standin.jdbc.H2StandInServer;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DenodoStandInServer extends H2StandInServer
{
	/** The H2 database holding the server's catalog. */
	public static final String DATABASE = "denodo";

	/** Starts the server on the port (0: a free one) with the catalog filled by the data script. */
	public DenodoStandInServer(File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/denodo/catalog.sql", "", DATABASE, dataScript, port);
	}

	/** The URL of a database of this server. */
	public String getUrl(String database)
	{
		return "jdbc:vdb://127.0.0.1:" + getPort() + "/" + database;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 2) {
			System.err.println("usage: DenodoStandInServer <data script .sql> <port, 0 for a free one>");
			System.exit(2);
		}
		DenodoStandInServer server = new DenodoStandInServer(new File(args[0]), Integer.parseInt(args[1]));
		try (Connection c = DriverManager.getConnection(server.getUrl(), "sa", "");
				ResultSet first = c.createStatement().executeQuery("SELECT NAME FROM VDP.DATABASES ORDER BY _ROWID_ LIMIT 1")) {
			first.next();
			System.out.println(server.getUrl(first.getString(1)));
		}
	}
}
