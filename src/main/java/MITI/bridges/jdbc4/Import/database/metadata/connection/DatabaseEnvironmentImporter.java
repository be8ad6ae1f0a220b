package MITI.bridges.jdbc4.Import.database.metadata.connection;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.mimb.IJDBConnectionOptions;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The connection to the database server, opened from the options' driver, URL and driver
 * properties.
 */
public class DatabaseEnvironmentImporter {

	protected final IJDBConnectionOptions options;

	private Connection connection = null;

	/**
	 * Loads the driver and, when a connection is required, connects.
	 */
	public DatabaseEnvironmentImporter(IJDBConnectionOptions options, boolean connect) throws MIRException, SQLException {
		this.options = options;
		try {
			// Loading the class lets a driver that registers itself when its class is initialised
			// be found by DriverManager.
			Class.forName(options.getDriverClass());
		} catch (ClassNotFoundException | NoClassDefFoundError e) {
			throw new MIRException("Cannot load the JDBC driver class " + options.getDriverClass() + "; check the Driver location parameter.", e);
		}
		// Without an early connect, the first getDbConnection call opens the connection.
		if (connect)
			getNewDbConnection();
	}

	/** Settings made on each new connection before it is used. */
	protected void applyInitialSettings(Connection connection) throws MIRException, SQLException {
	}

	/** The open connection, connecting first when there is none. */
	public Connection getDbConnection() throws MIRException {
		try {
			// A connection that was closed, by close() or otherwise, is replaced rather than
			// returned.
			if (connection == null || connection.isClosed())
				return getNewDbConnection();
		} catch (SQLException e) {
			throw new MIRException(MBI_JDBC4.MSG_CONNECTION_FAILED.getMessage(options.getConnectionString(), e.getMessage()), e);
		}
		return connection;
	}

	/** Closes the open connection and opens another (after the database option changed). */
	public Connection getNewDbConnection() throws MIRException {
		// The old connection is closed first so that at most one stays open. If the new connect
		// fails, the field stays null.
		close();
		try {
			connection = DriverManager.getConnection(options.getConnectionString(), options.getDriverOptions());
			// Subclass settings run before the connection is logged or handed out.
			applyInitialSettings(connection);
		} catch (SQLException e) {
			throw new MIRException(MBI_JDBC4.MSG_CONNECTION_FAILED.getMessage(options.getConnectionString(), e.getMessage()), e);
		}
		BLIB.DBG_DEBUG.log("Connected to " + options.getConnectionString());
		return connection;
	}

	/** Runs a statement that returns nothing (e.g. USE ...). */
	public void runCommandDirect(Connection connection, String command) throws MIRException {
		// Only the statement is closed here; the connection stays open for the caller.
		try (Statement statement = connection.createStatement()) {
			statement.execute(command);
		} catch (SQLException e) {
			throw new MIRException(MBI_JDBC4.MSG_SQL_QUERY_FAILED.getMessage(e.getMessage(), command), e);
		}
	}

	/** The server's major version, as the driver reports it. */
	public int getDatabaseMajorVersion() throws MIRException {
		try {
			return getDbConnection().getMetaData().getDatabaseMajorVersion();
		} catch (SQLException e) {
			throw new MIRException(e.getMessage(), e);
		}
	}

	public void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				BLIB.DBG_DEBUG.log("Closing the connection failed: " + e.getMessage());
			}
			// The field is cleared even when closing failed, so the next getDbConnection
			// reconnects. Close errors are only logged.
			connection = null;
		}
	}
}
