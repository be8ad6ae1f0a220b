// Stand-in for the host's SQL parser base: qualified names (server, catalog, schema) and the
// system type a parsed dialect gives a store connection.
package MITI.bridges.bridgelib.parsers;

import MITI.sdk.MIRStoreConnection;

public class ParserBase
{
	/** The data store types of the expression languages (dialect ids of MIRExpressionLangType). */
	private static final String[][] SYSTEM_TYPES = {
		{"1", "ORACLE"}, {"2", "MICROSOFT SQL SERVER"}, {"3", "DB2/UDB"}, {"4", "TERADATA"}, {"5", "MYSQL"}, {"6", "NETEZZA"},
		{"7", "POSTGRESQL"}, {"8", "SYBASE"}, {"9", "ANSI SQL"}, {"11", "HIVE"}, {"12", "ORACLE BI SERVER"}, {"13", "AMAZON REDSHIFT"},
		{"14", "GOOGLE BIGQUERY"}, {"15", "SAP HANA"}, {"16", "VERTICA"}, {"20", "SNOWFLAKE"} };

	/** Sets the connection's system type to the data store of the dialect; a data store of no dialect (ODBC, SPANNER ...) keeps its own. */
	public static void setSystemType(int languageType, MIRStoreConnection connection)
	{
		if (connection == null)
			return;
		for (String[] t : SYSTEM_TYPES)
			if (Integer.parseInt(t[0]) == languageType) {
				connection.setSystemType(t[1]);
				return;
			}
	}

	/** A server.catalog.schema name whose parts may be null, each with whether it was quoted. */
	public static class QualifiedName
	{
		private final String server, catalog, schema;
		private final boolean serverQuoted, catalogQuoted, schemaQuoted;

		public QualifiedName(String server, boolean serverQuoted, String catalog, boolean catalogQuoted, String schema, boolean schemaQuoted)
		{
			this.server = server;
			this.serverQuoted = serverQuoted;
			this.catalog = catalog;
			this.catalogQuoted = catalogQuoted;
			this.schema = schema;
			this.schemaQuoted = schemaQuoted;
		}

		public String getServer() { return server; }

		public boolean isServerQuoted() { return serverQuoted; }

		public String getCatalog() { return catalog; }

		public boolean isCatalogQuoted() { return catalogQuoted; }

		public String getSchema() { return schema; }

		public boolean isSchemaQuoted() { return schemaQuoted; }

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			for (String part : new String[] { server, catalog, schema })
				if (part != null && !part.isEmpty())
					sb.append(sb.length() > 0 ? "." : "").append(part);
			return sb.toString();
		}
	}
}
