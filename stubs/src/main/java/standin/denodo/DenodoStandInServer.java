// Stand-in for a Denodo Virtual DataPort server: an H2 TCP server on 127.0.0.1 holding the catalog
// (standin/denodo/catalog.sql) filled by the run's data script, which the stand-in driver
// com.denodo.vdp.jdbc.Driver reaches through jdbc:vdb://127.0.0.1:<port>/<database>.
package standin.denodo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class DenodoStandInServer implements AutoCloseable
{
	static
	{
		// H2 listens on every address unless it is given one (read once, when H2 first starts)
		System.setProperty("h2.bindAddress", "127.0.0.1");
	}

	private final Server server;

	/** Keeps the in-memory database alive while the server runs. */
	private final Connection keeper;

	/** Starts the server on the port (0: a free one) with the catalog filled by the data script. */
	public DenodoStandInServer(File dataScript, int port) throws SQLException, IOException
	{
		server = Server.createTcpServer("-tcpPort", Integer.toString(port), "-ifNotExists").start();
		keeper = DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/mem:denodo" + server.getPort() + ";DB_CLOSE_DELAY=-1", "", "");
		try (InputStream catalog = DenodoStandInServer.class.getResourceAsStream("/standin/denodo/catalog.sql")) {
			RunScript.execute(keeper, new InputStreamReader(catalog, StandardCharsets.UTF_8));
		}
		try (Reader data = new StringReader(new String(Files.readAllBytes(dataScript.toPath()), StandardCharsets.UTF_8))) {
			RunScript.execute(keeper, data);
		}
	}

	public int getPort()
	{
		return server.getPort();
	}

	/** The URL of a database of this server. */
	public String getUrl(String database)
	{
		return "jdbc:vdb://127.0.0.1:" + getPort() + "/" + database;
	}

	@Override
	public void close() throws SQLException
	{
		keeper.close();
		server.stop();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 2) {
			System.err.println("usage: DenodoStandInServer <data script .sql> <port, 0 for a free one>");
			System.exit(2);
		}
		DenodoStandInServer server = new DenodoStandInServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println(server.getUrl("admin"));
	}
}
