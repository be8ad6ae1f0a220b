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

public class SapHanaStandInServer extends H2StandInServer
{
	static final String SETTINGS = ";NON_KEYWORDS=KEY,VALUE";

	public SapHanaStandInServer(String database, File dataScript, int port) throws SQLException, IOException
	{
		super("/standin/saphana/catalog.sql", SETTINGS, database, dataScript, port, "SYS.STANDIN_DATABASES", "DATABASE_NAME");
	}

	/** The URL for the import's Host option: the first database, or the one the import names. */
	public String getHostUrl()
	{
		return getDriverUrl(SapHanaStandInDriver.PREFIX);
	}

	public static void main(String[] args) throws Exception
	{
		System.out.println(start("SapHanaStandInServer", args, SapHanaStandInServer::new).getHostUrl());
	}
}
