/*
 * Prepares a new Snowflake JDBC connection before import. It first applies an optional network
 * timeout from the import options, then selects the warehouse with a direct command.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.metadata.connection;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.IJDBConnectionOptions;
import MITI.bridges.jdbc4.Import.database.snowflake.mimb.SnowflakeImportOptions;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Executors;

public class SnowflakeEnvironmentImporter extends DatabaseEnvironmentImporter
{
	public SnowflakeEnvironmentImporter(IJDBConnectionOptions options, boolean attachMode) throws MIRException,
			SQLException
	{
		super(options, attachMode);
	}

	protected void applyInitialSettings(Connection connection) throws MIRException, SQLException
	{
		SnowflakeImportOptions options = (SnowflakeImportOptions) this.options;

		// Zero, which is the default, or any negative value leaves the driver's own timeout in
		// place; the value is in milliseconds, so 30000 means thirty seconds.
		int networkTimeout = options.getNetworkTimeout();
		if (networkTimeout > 0)
		{
			BLIB.DBG_DEBUG.log(new Object[] { String.format("The network timeout is set to " + networkTimeout
					+ " milliseconds.") });
			connection.setNetworkTimeout(Executors.newSingleThreadExecutor(), networkTimeout);
		}

		// A warehouse is required: without one, setup stops with an exception before any import
		// query runs.
		String warehouse = options.getWarehouse();
		if (warehouse != null)
		{
			// The name is inserted as written, so warehouse WH1 gives the command "use warehouse
			// WH1".
			this.runCommandDirect(connection, String.format("use warehouse %s", warehouse));
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}
}
