package MITI.bridges.jdbc4.Import.database.mimb;

import java.util.Properties;

/**
 * What a JDBC connection is opened from.
 */
public interface IJDBConnectionOptions {

	/** The driver class to load. */
	String getDriverClass();

	/** The JDBC URL. */
	String getConnectionString();

	/** The driver properties: user, password and the driver's own options. */
	Properties getDriverOptions();
}
