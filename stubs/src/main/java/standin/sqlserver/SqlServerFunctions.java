// Stand-in for the SQL Server functions SERVERPROPERTY(name) and DB_NAME() on the H2 stand-in
// database (standin/sqlserver/catalog.sql names them as aliases): the server's properties come
// from its table sys.server_properties (names in any case, as SQL Server takes them), the
// database's name from the connection.
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlServerFunctions
{
	private SqlServerFunctions()
	{
	}

	public static String serverProperty(Connection connection, String name) throws SQLException
	{
		try (PreparedStatement ps = connection.prepareStatement("SELECT value FROM sys.server_properties WHERE UPPER(property) = UPPER(?)")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	public static String dbName(Connection connection) throws SQLException
	{
		return connection.getCatalog();
	}
}
