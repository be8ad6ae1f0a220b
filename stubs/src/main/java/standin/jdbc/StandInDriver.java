// Stand-in base of the JDBC drivers that stand in for a vendor's: they wrap the connections of an
// H2 stand-in server in proxies that answer the vendor's statements.
package standin.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.DriverPropertyInfo;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class StandInDriver implements java.sql.Driver
{
	private final int majorVersion;

	private final int minorVersion;

	protected StandInDriver(int majorVersion, int minorVersion)
	{
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
	}

	/** Calls the wrapped object's method, throwing what it throws. */
	protected static Object invoke(Object target, Method method, Object[] args) throws Throwable
	{
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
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
