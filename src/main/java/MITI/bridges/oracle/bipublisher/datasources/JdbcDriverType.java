package MITI.bridges.oracle.bipublisher.datasources;

import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BI Publisher JDBC driver types (the driverType of a data source, else its URL) mapped to data
 * store products. The major version is the first number of the driver type ("Oracle 12c" gives 12).
 */
public class JdbcDriverType extends MIRDataStoreVersion {

	/**
	 * Takes the first run of digits anywhere in the driver type, e.g. "Microsoft SQL Server 2016"
	 * gives 2016.
	 */
	private static final Pattern VERSION = Pattern.compile("(\\d+)");

	/** driver type prefix (lower case), URL prefix, data store type; the first match wins. */
	private static final String[][] driverTypes = {
		{"oracle bi ee",         "jdbc:oraclebi:",      "ORACLE BI SERVER"},
		{"oracle",               "jdbc:oracle:",        "ORACLE"},
		{"microsoft sql server", "jdbc:sqlserver:",     "MICROSOFT SQL SERVER"},
		{"ibm db2",              "jdbc:db2:",           "DB2/UDB"},
		{"mysql",                "jdbc:mysql:",         "MYSQL"},
		{"postgresql",           "jdbc:postgresql:",    "POSTGRESQL"},
		{"teradata",             "jdbc:teradata:",      "TERADATA"},
		{"sybase",               "jdbc:sybase:",        "SYBASE"},
		{"netezza",              "jdbc:netezza:",       "NETEZZA"},
		{"apache hive",          "jdbc:hive2:",         "HIVE"},
		{"snowflake",            "jdbc:snowflake:",     "SNOWFLAKE"},
		{"h2",                   "jdbc:h2:",            "GENERIC"},
	};

	private String driverType;

	private JdbcDriverType(String driverType, String dataStoreType, int majorVersion) {
		super(dataStoreType, majorVersion, 0, 0);
		this.driverType = driverType;
	}

	/**
	 * The data store of a data source, from its driver type, else from its URL; null (logged) when
	 * neither is known. The driver class is only shown in the log.
	 */
	public static JdbcDriverType get(String driverType, String driverClass, String url) {
		// Matching uses the trimmed lower-case text, while getDriverType returns the driver type
		// as it was given.
		String type = driverType == null ? "" : driverType.trim().toLowerCase();
		String connection = url == null ? "" : url.trim().toLowerCase();

		// Every driver type prefix is tried before any URL prefix, so a known driver type wins
		// over the URL. Within a column the table order counts: "oracle bi ee" has to stay ahead
		// of "oracle", which it also starts with.
		for (int column = 0; column < 2; column++) {
			for (String[] entry : driverTypes) {
				if ((column == 0 ? type : connection).startsWith(entry[column])) {
					Matcher matcher = VERSION.matcher(type);
					// A match on the URL alone always gives major version 0.
					int majorVersion = column == 0 && matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
					return new JdbcDriverType(driverType, entry[2], majorVersion);
				}
			}
		}

		MBI_OBIP.UNKNOWN_JDBC_DRIVER.log(driverType, driverClass, url);
		return null;
	}

	public String getDriverType() {
		return driverType;
	}
}
