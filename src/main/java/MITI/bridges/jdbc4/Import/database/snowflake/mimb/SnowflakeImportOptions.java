/*
 * Holds the Snowflake import settings: the warehouse given at construction, flags and a network
 * timeout parsed from the miscellaneous option string, and driver properties with the database
 * name quoted. The connection setup reads the warehouse and the timeout from here.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.mimb;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.mimb.JdbcImportOptions;

import java.util.Properties;

public class SnowflakeImportOptions extends JdbcImportOptions
{
	private String warehouse;
	private boolean functionDefinition = false;
	private boolean externalTables = false;
	private boolean showColumns = false;
	private int networkTimeout = 0;

	public SnowflakeImportOptions(String driverClass, String url, String warehouse)
	{
		super(driverClass, url);
		this.warehouse = warehouse;
		// This runs after super and after the warehouse is stored, because both the host and
		// getWarehouse feed it; for example, host H and warehouse WH1 give H/WH1.
		this.hostName = this.getHost() + "/" + this.getWarehouse(); // host name includes the warehouse
	}

	public String getWarehouse()
	{
		return warehouse;
	}

	@Override
	public void setMiscellaneous(String misc) throws MIRException
	{
		super.setMiscellaneous(misc);
		// Each flag is true only when its switch appears in params after the base class has
		// processed misc.
		this.functionDefinition = params.contains("-describe.function");
		this.externalTables = params.contains("-external_tables");
		this.showColumns = params.contains("-show.columns");
		Integer timeout = getIntegerOptionValue(params, "-network.timeout");
		// If -network.timeout is absent, the current value stays, which is 0 unless it was set
		// earlier.
		if (timeout != null)
		{
			this.networkTimeout = timeout.intValue();
		}

	}

	@Override
	public void addDriverOption(String name, String value)
	{
		// The properties object is created on the first call.
		if (driverOptions == null)
		{
			driverOptions = new Properties();
		}
		// Null values are dropped rather than stored, so a null never reaches the driver
		// properties.
		if (value != null)
		{
			if (name.equals("db"))
			{
				// the database name is passed quoted so its case is kept
				value = "\"" + value + "\"";
			}
			driverOptions.put(name, value);
		}
	}

	public boolean isFunctionDefinition()
	{
		return functionDefinition;
	}

	public boolean isExternalTables()
	{
		return externalTables;
	}

	public boolean isShowColumns()
	{
		return showColumns;
	}

	public int getNetworkTimeout()
	{
		return networkTimeout;
	}

	// PURVIEW
	public boolean isPurviewCompatible()
	{
		// Always reports false; the value kept in the base class can still be read through
		// isPurviewCompatibleOriginal.
		return false;
	}

	public boolean isPurviewCompatibleOriginal()
	{
		return super.isPurviewCompatible;
	}
}
