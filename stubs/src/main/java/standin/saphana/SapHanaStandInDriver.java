// Stand-in for an SAP HANA server's choice of database: a JDBC driver for
// jdbc:sap-standin://host:port/FIRST_DB that connects to the H2 database of the HANA database the
// import names (driver property databaseName) on the stand-in server; the system database
// SYSTEMDB, or no name, is the first database, whose M_DATABASES lists every database.
package standin.saphana;

import standin.jdbc.StandInDriver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class SapHanaStandInDriver extends StandInDriver
{
	public static final String PREFIX = "jdbc:sap-standin://";

	public SapHanaStandInDriver()
	{
		super(PREFIX, 2, 14);
	}

	static
	{
		register(new SapHanaStandInDriver());
	}

	@Override
	protected Connection open(String url, Properties info) throws SQLException
	{
		String db = info.getProperty("databaseName");
		return connectH2(url, "SYSTEMDB".equals(db) ? null : db, SapHanaStandInServer.SETTINGS);
	}
}
