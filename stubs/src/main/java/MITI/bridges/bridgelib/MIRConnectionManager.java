// Stand-in for the host's connection manager: keeps the server, catalog, schema and connection
// names of store connections (and store models), and names connections after the Miscellaneous
// option "-cs" (a connection per schema: "*", a list of connections, or name=connection.schema).
package MITI.bridges.bridgelib;

import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRObject;
import MITI.util.MiscParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class MIRConnectionManager
{
	private static final String SERVER = "ServerName", CATALOG = "CatalogName", SCHEMA = "SchemaName", CONNECTION = "ConnectionName";

	private static MIRConnectionManager instance = new MIRConnectionManager(null);

	/** The "-cs" items: a connection name (or "*") mapped to "", or a new connection name mapped to "connection.schema". */
	private final Map<String, String> schemaConnections = new LinkedHashMap<>();

	private MIRConnectionManager(String miscellaneous)
	{
		Map<String, String> cs = MiscParams.parse(miscellaneous).getMappedValues("-cs");
		if (cs != null)
			schemaConnections.putAll(cs);
	}

	/** Reads the connection options of the Miscellaneous option text. */
	public static void init(String miscellaneous) { instance = new MIRConnectionManager(miscellaneous); }

	public static MIRConnectionManager getInstance() { return instance; }

	// -------------------------------------------------------------------------------------------

	public static String getServerName(MIRObject connection) { return get(connection, SERVER); }

	public static String getCatalogName(MIRObject connection) { return get(connection, CATALOG); }

	public static String getSchemaName(MIRObject connection) { return get(connection, SCHEMA); }

	/** The connection name set on the connection, else its name. */
	public static String getConnectionName(MIRObject connection)
	{
		String name = get(connection, CONNECTION);
		return name != null ? name : connection == null ? null : connection.getName();
	}

	public static void setCatalogName(MIRObject connection, String name) { set(connection, CATALOG, name); }

	public static void setSchemaName(MIRObject connection, String name) { set(connection, SCHEMA, name); }

	public static void setConnectionName(MIRObject connection, String name) { set(connection, CONNECTION, name); }

	public void setServerName(MIRObject connectionOrModel, String name) { set(connectionOrModel, SERVER, name); }

	public void setDatabaseName(MIRObject model, String name) { set(model, CATALOG, name); }

	private static String get(MIRObject o, String key)
	{
		Object v = o == null ? null : o.getProperties().get(key);
		return v == null ? null : v.toString();
	}

	private static void set(MIRObject o, String key, String value)
	{
		if (o == null)
			return;
		if (value == null || value.isEmpty())
			o.getProperties().remove(key);
		else
			o.getProperties().put(key, value);
	}

	// -------------------------------------------------------------------------------------------

	/**
	 * The name of the connection of a database (and schema): "name" when -cs maps name to
	 * database.schema, "database.schema" when -cs names the database (or "*"), else the database.
	 */
	public String getConnectionName(String database, String schema)
	{
		String db = database == null ? "" : database;
		if (schema == null || schema.isEmpty())
			return db;
		for (Map.Entry<String, String> e : schemaConnections.entrySet())
			if (e.getValue().equalsIgnoreCase(db + "." + schema))
				return e.getKey();
		if (schemaConnections.containsKey("*") || (schemaConnections.containsKey(db) && schemaConnections.get(db).isEmpty()))
			return db + "." + schema;
		return db;
	}

	/** The connection name shown for a database on a server: "server.database", or the one given. */
	public String getFormattedConnectionName(String database, String server)
	{
		boolean hasDb = database != null && !database.isEmpty(), hasServer = server != null && !server.isEmpty();
		return hasDb && hasServer ? server + "." + database : hasDb ? database : hasServer ? server : "";
	}

	/** The system type of an ODBC data source name; this host knows no DSNs, so the type given. */
	public String getType(String dsn, String systemType) { return systemType; }

	/** The path as connections name it: separators made '/', a trailing one dropped (kept for the root). */
	public String mapPath(String path, boolean isDirectory)
	{
		if (path == null)
			return null;
		String p = path.replace('\\', '/');
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	/** Applies the connection options to a built DI model; names are already applied as they are made, so nothing is left to do. */
	public void processConnections(MIRDiModel model) {}
}
