/*
 * Samples rows from Denodo views over JDBC for data-quality profiling. The caller first calls
 * connect, which loads the configured driver once per instance and opens a connection. It then
 * calls open, which picks the catalog and runs a custom query, a randomly ordered limited sample,
 * or a full select. open wraps the live ResultSet in an ObjectMetadata whose reader callbacks pull
 * rows, headers and a row count through the private helpers. That ResultSet is the state shared by
 * open, the reader callbacks and close, and disconnect closes the connection at the end.
 */
package MITI.bridges.Denodo.Import.DataQuality;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.ImportOptions;
import MITI.bridges.Denodo.Import.database.metadata.connection.DenodoConnectionHelper;
import MITI.bridges.dataquality.DataQualityImport;
import MITI.bridges.dataquality.DataSampler;
import MITI.bridges.dataquality.ObjectMetadata;
import MITI.bridges.javabridgeinterface.DataQualityQueryOptions;
import MITI.dataquality.TabularDataSampler;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.regex.Pattern;

public class DataQualityDenodoImport implements DataQualityImport {
	private ImportOptions importOptions;
	/**
	 * Caches a successful driver load so that Class.forName runs at most once per instance.
	 */
	private boolean isDriverLoaded;

	public DataQualityDenodoImport(ImportOptions fmiImportOptions){
		this.importOptions = fmiImportOptions;
		this.isDriverLoaded = false;
		}

	@Override
	public DataSampler getDataSampler(
		String[] objectId,
		Object sourceMetadata,
		Object connection,
		long sampleSize,
		String destinationResourceId)
	throws MIRException {
		// sourceMetadata is cast to a ResultSet, so it must be the result object produced by open;
		// the headers come from its column metadata.
		String[] headers = getTableHeaders(objectId, sourceMetadata);
		return new TabularDataSampler((int)sampleSize, new Date(), headers);
		}

	@Override
	public Object connect() throws MIRException {
		installDriver();
		return DenodoConnectionHelper.getNewDatabaseConnectionInstance(this.importOptions);
		}

	private void setCatalog(String catalog, Connection connection) throws SQLException {
		String databaseName = connection.getCatalog();
		// The catalog is switched only when the current one is unknown or differs, which avoids a
		// needless setCatalog call.
		if ((databaseName == null) || (!databaseName.equals(catalog)))
			connection.setCatalog(catalog);
		}

	/**
	 * Example: database my"db and table v give "my""db"."v". A null part is printed as null inside
	 * its quotes.
	 */
	private String buildQueryTableName(String database, String tableName){
		// embedded double quotes are doubled so the names stay quoted identifiers
		String queryTableName = String.format("\"%s\".\"%s\"",
			database == null ? null : database.replace("\"", "\"\""),
			tableName == null ? null : tableName.replace("\"", "\"\""));
		return queryTableName;
		}

	@Override
	public ObjectMetadata open(
		String[] objectId,
		String sourceTypeId,
		Object connection,
		long sampleSize,
		String customProviderSpecificData,
		DataQualityQueryOptions.DataQualityQueryType queryType
	) throws MIRException {
		if (connection == null) return null;
		Connection conn = (Connection)connection;

		try{
			// With three or more parts, the first is the catalog and the last two are always the
			// database and the view. For example, ["cat","db","v"] sets catalog cat and queries
			// "db"."v". A one-element objectId fails at the length-2 index.
			if (objectId.length > 2)
				setCatalog(objectId[0], conn);

			String tableName = buildQueryTableName(
				objectId[objectId.length-2],
				objectId[objectId.length-1]);

			final String queryFields = "*";

			String sql = null;
			// Custom SQL wins only when it is non-empty and the query type is null or CUSTOM.
			// Otherwise a sampleSize of 100 gives SELECT * FROM "db"."v" ORDER BY RAND() LIMIT
			// 100, and zero or a negative value reads the whole view.
			if (customProviderSpecificData != null && !customProviderSpecificData.isEmpty()
				&& (queryType == null || queryType == DataQualityQueryOptions.DataQualityQueryType.CUSTOM))
					sql = customProviderSpecificData;
			else if (sampleSize > 0)
				sql = "SELECT " + queryFields
					+ " FROM " + tableName
					+ " ORDER BY RAND() LIMIT " + sampleSize;
			else
				sql = "SELECT " + queryFields
					+ " FROM " + tableName;

			// A forward-only, read-only cursor is enough because rows are read once, in order, by
			// getNextRecord.
			Statement st = conn.createStatement(
				ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			try {
				rs = st.executeQuery(sql);
				} catch (SQLException ide){
					throw new MIRException(ide.getMessage(), ide);
					}

			return new ObjectMetadata(
				rs,
				0,
				0,
				-1,
				new ObjectMetadata.DqTabularReader() {
					@Override
					public String[] read(String[] objectId, Object resultObject) throws MIRException {
						return getNextRecord(objectId, resultObject);
						}

					@Override
					public String[] getHeaders(String[] headerObjectId, Object resultObject) throws MIRException {
						// Headers are stripped using the objectId captured by open, not
						// headerObjectId.
						return getTableHeaders(objectId, resultObject);
						}

					@Override
					public long getCountAll(String[] objectId, Object connection, Object objectMetadata) throws MIRException {
						long defaultValue = -1L;

						// The count always targets the quoted view name from open, even when
						// custom SQL produced the rows.
						String sql = "SELECT COUNT(*) FROM " + tableName;

						try (Statement st = ((Connection)connection).createStatement(
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);){
							try (ResultSet result = st.executeQuery(sql);){
								ResultSetMetaData metaData = result.getMetaData();
								// If no row or no column comes back, the result stays -1.
								if (result.next() && metaData.getColumnCount() >= 1)
									defaultValue = result.getLong(1);
								}
							} catch (SQLException se){
								throw new MIRException(se.getMessage(), se);
								}
						return defaultValue;
						}
			});
		}catch(SQLException se){
			throw new MIRException(se.getMessage(), se);
			}
		}

	private String[] getNextRecord(String[] objectId, Object resultObject) throws MIRException{
		if (resultObject == null) return null;

		String[] row = null;

		ResultSet rs = (ResultSet)resultObject;
		try {
			ResultSetMetaData metaData = rs.getMetaData();
			// At the end of the rows, the ResultSet is closed and null is returned, which tells
			// the reader there are no more records.
			if (!rs.next()){
				rs.close();
				return row;
				}

			row = new String[metaData.getColumnCount()];
			for (int i=0; i < row.length; ++i){
				int ci = i+1;
				String value = null;

				// Binary, LOB, XML and object columns become empty strings instead of being read
				// as text. Other columns use getString, which yields null for SQL NULL.
				if (metaData.getColumnType(ci) == Types.BLOB || metaData.getColumnType(ci) == Types.CLOB
					|| metaData.getColumnType(ci) == Types.JAVA_OBJECT || metaData.getColumnType(ci) == Types.NCLOB
					|| metaData.getColumnType(ci) == Types.OTHER || metaData.getColumnType(ci) == Types.SQLXML
					|| metaData.getColumnType(ci) == Types.VARBINARY)
						value = "";
				else
					value = rs.getString(ci);

				row[i] = value;
				}
			} catch (Throwable t){
				throw new MIRException(t.getMessage(), t);
				}

		return row;
		}

	private String[] getTableHeaders(String[] objectId, Object resultObject) throws MIRException{
		ResultSet rs = (ResultSet)resultObject;
		try {
			ResultSetMetaData metaData = rs.getMetaData();
			int columns = metaData.getColumnCount();
			String[] infoHeaders = new String[columns];

			String tableName = objectId[objectId.length-1];

			for (int i = 0; i < infoHeaders.length; ++i){
				String headername = metaData.getColumnName(i+1);
				// Removes a leading "table." prefix, so column v.id of view v becomes id.
				// Pattern.quote keeps dots or symbols in the view name literal.
				infoHeaders[i] = headername.replaceFirst("^" + Pattern.quote(String.valueOf(tableName)) + "\\.", "");
				}

			return infoHeaders;

			} catch (SQLException se){
				throw new MIRException(se.getMessage(), se);
				}
		}

	@Override
	public void close(String[] objectId, Object resultObject) throws MIRException {
		if (resultObject == null) return;
		ResultSet rs = (ResultSet)resultObject;
		try {
			rs.close();
			} catch (SQLException se){
				throw new MIRException(se.getMessage(), se);
				}
		}

	@Override
	public void disconnect(Object connection) throws MIRException {
		Connection conn = (Connection)connection;
		try {
			conn.close();
			} catch (SQLException se){
				throw new MIRException(se.getMessage(), se);
				}
		}

	private void installDriver() throws MIRException{
		if (this.isDriverLoaded) return;

		try {
			// A missing class and a failed class definition both report the same load-failed
			// message.
			Class.forName(this.importOptions.getDriverClassName());
		} catch (ClassNotFoundException cnfe){
			throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(
				this.importOptions.getDriverClassName()));
		} catch (NoClassDefFoundError ncdfe){
			throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(
				this.importOptions.getDriverClassName()));
			}

		BLIB.DBG_DEBUG.log(String.format(
			"Loaded JDBC driver (%s)",
			this.importOptions.getDriverClassName()));

		// The flag is set only after a successful load, so a failed load is retried on the next
		// connect.
		this.isDriverLoaded = true;
		}
	}
