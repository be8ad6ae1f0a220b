/*
 * Opens a JDBC connection to a Databricks SQL warehouse from the server URL's host and port plus
 * the HTTP path, and serves the data quality framework over it. open runs either a custom query or
 * a select over a table whose id parts are quoted into a dotted name. It returns the result set
 * wrapped with a reader that turns rows into strings, names the columns and counts all rows with a
 * separate query. close releases the result set and its statement, and disconnect closes the
 * connection that connect returned.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.Import;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityImport;
import MITI.bridges.dataquality.DataSampler;
import MITI.bridges.dataquality.ObjectMetadata;
import MITI.bridges.javabridgeinterface.DataQualityQueryOptions;
import MITI.dataquality.TabularDataSampler;
import MITI.messages.MIRDatabricksUnityCatalogMetastore.MBI_UCMETA;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Reads sample rows of a table (object id: catalog, schema, table) through the Databricks JDBC
 * driver, from the SQL warehouse at the server's host and the given HTTP path, signing in with the
 * personal access token.
 */
public class DataQualityUnityCatalogImport implements DataQualityImport {
	/**
	 * Kept as given; connect parses it only to take the host and port for the JDBC URL.
	 */
	private final String serverUrl;
	private final String httpPath;
	private final String token;

	public DataQualityUnityCatalogImport(String serverUrl, String httpPath, String token) {
		this.serverUrl = serverUrl;
		this.httpPath = httpPath;
		this.token = token;
	}

	@Override
	public Object connect() throws MIRException {
		try {
			URL url = new URL(serverUrl);
			// URL.getPort returns -1 when the server URL names no port, so the JDBC URL then uses
			// 443.
			String jdbcUrl = "jdbc:databricks://" + url.getHost() + ":" + (url.getPort() > 0 ? url.getPort() : 443)
					+ "/default;transportMode=http;ssl=1;AuthMech=3;httpPath=" + httpPath;
			MBI_UCMETA.CONNECTING.log();
			// The user name is the fixed word token and the password is the personal access token.
			Connection connection = DriverManager.getConnection(jdbcUrl, "token", token);
			MBI_UCMETA.CONNECTED.log();
			return connection;
		} catch (MalformedURLException | SQLException e) {
			// A malformed server URL and a driver failure both become one message naming the
			// server URL and HTTP path.
			throw new MIRException(MBI_UCMETA.ERROR_CONNECTING_TO_URL.getMessage(serverUrl, httpPath, e.getMessage()), e);
		}
	}

	@Override
	public void disconnect(Object connection) throws MIRException {
		try {
			((Connection) connection).close();
			MBI_UCMETA.DISCONNECTED.log();
		} catch (SQLException e) {
			throw new MIRException(e.getMessage(), e);
		}
	}

	@Override
	public DataSampler getDataSampler(String[] objectId, Object sourceMetadata, Object connection, long sampleSize, String destinationResourceId)
			throws MIRException {
		// The sampler gets only the sample size, narrowed to int, and the current time; the
		// connection and source metadata are not passed on.
		return new TabularDataSampler((int) sampleSize, new Date(), null);
	}

	@Override
	public ObjectMetadata open(String[] objectId, String sourceTypeId, Object connection, long sampleSize, String customProviderSpecificData,
			DataQualityQueryOptions.DataQualityQueryType queryType) throws MIRException {
		StringBuilder table = new StringBuilder();
		// Each id part is wrapped in backticks with inner backticks doubled, then joined by dots,
		// e.g. {"main","sales","my`t"} gives `main`.`sales`.`my``t`.
		for (String part : objectId)
			table.append(table.length() == 0 ? "" : ".").append('`').append(part.replace("`", "``")).append('`');
		// A non-empty custom query replaces the whole select, and the quoted table name is then
		// used only by getCountAll.
		String sql = customProviderSpecificData != null && !customProviderSpecificData.isEmpty() ? customProviderSpecificData
				: "SELECT * FROM " + table;
		try {
			Statement statement = ((Connection) connection).createStatement();
			// A zero or negative sample size leaves the row count unlimited; sizes above the int
			// range are clamped to Integer.MAX_VALUE.
			if (sampleSize > 0)
				statement.setMaxRows((int) Math.min(sampleSize, Integer.MAX_VALUE));
			ResultSet rows = statement.executeQuery(sql);
			return new ObjectMetadata(rows, 0, 0, -1, new ObjectMetadata.DqTabularReader() {
				@Override
				public String[] read(String[] id, Object resultObject) throws MIRException {
					try {
						ResultSet rs = (ResultSet) resultObject;
						// A null row marks the end of the result set.
						if (!rs.next())
							return null;
						String[] row = new String[rs.getMetaData().getColumnCount()];
						for (int i = 0; i < row.length; i++)
							row[i] = rs.getString(i + 1);
						return row;
					} catch (SQLException e) {
						throw new MIRException(e.getMessage(), e);
					}
				}

				@Override
				public String[] getHeaders(String[] id, Object resultObject) throws MIRException {
					try {
						ResultSetMetaData metaData = ((ResultSet) resultObject).getMetaData();
						String[] headers = new String[metaData.getColumnCount()];
						for (int i = 0; i < headers.length; i++)
							headers[i] = metaData.getColumnName(i + 1);
						return headers;
					} catch (SQLException e) {
						throw new MIRException(e.getMessage(), e);
					}
				}

				@Override
				public long getCountAll(String[] id, Object conn, Object objectMetadata) throws MIRException {
					// The count runs on its own statement, closed together with its result by the
					// try block; -1 is returned if no row comes back.
					try (Statement count = ((Connection) conn).createStatement(); ResultSet rs = count.executeQuery("SELECT COUNT(*) FROM " + table)) {
						return rs.next() ? rs.getLong(1) : -1;
					} catch (SQLException e) {
						throw new MIRException(e.getMessage(), e);
					}
				}
			});
		} catch (SQLException e) {
			throw new MIRException(e.getMessage(), e);
		}
	}

	@Override
	public void close(String[] objectId, Object resultObject) throws MIRException {
		try {
			ResultSet rows = (ResultSet) resultObject;
			// The statement is fetched before the result set is closed, since JDBC's getStatement
			// fails on a closed result set.
			Statement statement = rows.getStatement();
			rows.close();
			statement.close();
		} catch (SQLException e) {
			throw new MIRException(e.getMessage(), e);
		}
	}
}
