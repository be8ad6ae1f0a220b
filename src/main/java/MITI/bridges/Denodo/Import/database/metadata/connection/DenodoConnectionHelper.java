package MITI.bridges.Denodo.Import.database.metadata.connection;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.ImportOptions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to the Denodo server from the import options.
 */
public class DenodoConnectionHelper {

	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private DenodoConnectionHelper() {
	}

	/**
	 * Opens a new connection to the options' URL with their user and password (either may be
	 * empty).
	 */
	public static Connection getNewDatabaseConnectionInstance(ImportOptions importOptions) throws MIRException {
		Properties properties = new Properties();
		// An empty user or password is not set at all, so the driver gets no such property rather
		// than an empty one.
		if (importOptions.getUser() != null && !importOptions.getUser().isEmpty())
			properties.setProperty("user", importOptions.getUser());
		if (importOptions.getPassword() != null && !importOptions.getPassword().isEmpty())
			properties.setProperty("password", importOptions.getPassword());
		try {
			return DriverManager.getConnection(importOptions.getUrl(), properties);
		} catch (SQLException ex) {
			// The text is built from the URL and the driver's message, and the SQLException stays
			// the cause.
			throw new MIRException("Cannot connect to " + importOptions.getUrl() + ": " + ex.getMessage(), ex);
		}
	}
}
