// Stand-in base of the JDBC drivers that stand in for a vendor's: they connect to the database of
// an H2 stand-in server that the import names, and may wrap the connections in proxies that
// answer the vendor's statements.
package standin.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StandInDriver implements java.sql.Driver
{
	private static final Pattern URL = Pattern.compile("(jdbc:[a-z]+-standin://)([^:/]+):(\\d+)/([^/?;]+)");

	private final String prefix;

	private final int majorVersion;

	private final int minorVersion;

	/** A driver for the URLs that start with the prefix. */
	protected StandInDriver(String prefix, int majorVersion, int minorVersion)
	{
		this.prefix = prefix;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
	}

	/** Registers the driver with the DriverManager, as a driver class does when it is loaded. */
	protected static void register(java.sql.Driver driver)
	{
		try {
			DriverManager.registerDriver(driver);
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(prefix);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		return open(url, info);
	}

	/** Connects to the database of the URL, which this driver accepts. */
	protected abstract Connection open(String url, Properties info) throws SQLException;

	/** Calls the wrapped object's method, throwing what it throws. */
	protected static Object invoke(Object target, Method method, Object[] args) throws Throwable
	{
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Connects to an H2 database of the stand-in server that the URL jdbc:VENDOR-standin://host:port/DB
	 * names: the database given, or DB when none is.
	 */
	protected static Connection connectH2(String url, String database, String settings) throws SQLException
	{
		Matcher m = URL.matcher(url);
		if (!m.matches())
			throw new SQLException("Invalid stand-in URL (jdbc:VENDOR-standin://host:port/DB): " + url);
		String db = database == null ? m.group(4) : database;
		return DriverManager.getConnection("jdbc:h2:tcp://" + m.group(2) + ":" + m.group(3) + "/mem:" + db + settings + ";IFEXISTS=TRUE", "sa", "");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return majorVersion;
	}

	@Override
	public int getMinorVersion()
	{
		return minorVersion;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
