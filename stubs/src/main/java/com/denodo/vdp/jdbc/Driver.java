// Stand-in for the Denodo Virtual DataPort JDBC driver (com.denodo.vdp.jdbc.Driver), which Maven
// Central does not serve. It accepts jdbc:vdb://host:port/database and connects to the stand-in
// server at host:port (standin.denodo.DenodoStandInServer: H2 holding the catalog of
// standin/denodo/catalog.sql and the run's data script). It answers the VQL the Denodo import sends:
// LIST DATABASES and DESC VQL VIEW / DATASOURCE JDBC|DF from the catalog tables, the metadata
// functions NAME() as the catalog's views of that name; it reports itself as Virtual DataPort 8.0.
package com.denodo.vdp.jdbc;

import standin.denodo.DenodoStandInServer;

import standin.jdbc.StandInDriver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver extends StandInDriver
{
	private static final String PREFIX = "jdbc:vdb://";

	/** The error code the server gives for an element that does not exist. */
	public static final int ELEMENT_NOT_FOUND = 20100;

	private static final Pattern URL = Pattern.compile("jdbc:vdb://([^:/]+)(?::(\\d+))?/([^?;]*).*");
	private static final Pattern DESC_VQL = Pattern.compile("\\s*DESC\\s+VQL\\s+(VIEW|DATASOURCE\\s+JDBC|DATASOURCE\\s+DF)\\s+(\"(?:[^\"]|\"\")*\"|[^.\\s]+)\\.(\"(?:[^\"]|\"\")*\"|\\S+?)\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern LIST_DATABASES = Pattern.compile("\\s*LIST\\s+DATABASES\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern FUNCTION = Pattern.compile("\\b(GET_ELEMENTS|GET_VIEWS|VIEW_DEPENDENCIES|CATALOG_VDP_METADATA_VIEWS|GET_VIEW_COLUMNS|GET_SOURCE_COLUMNS|GET_SOURCE_TABLE|COLUMN_DEPENDENCIES|GET_ASSOCIATIONS)\\s*\\(\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern PRIVATE_VIEW = Pattern.compile("(private_view\\s*=\\s*)'(true|false)'", Pattern.CASE_INSENSITIVE);

	public Driver()
	{
		super(PREFIX, 8, 0);
	}

	static
	{
		register(new Driver());
	}

	@Override
	protected Connection open(String url, Properties info) throws SQLException
	{
		Matcher m = URL.matcher(url);
		if (!m.matches())
			throw new SQLException("Invalid Virtual DataPort URL: " + url);
		String database = m.group(3);
		String h2 = "jdbc:h2:tcp://" + m.group(1) + ":" + (m.group(2) == null ? "9999" : m.group(2)) + "/mem:" + DenodoStandInServer.DATABASE;
		Connection target = DriverManager.getConnection(h2, "sa", "");
		if (!database.isEmpty() && !databaseExists(target, database)) {
			target.close();
			throw new SQLException("Database " + database + " not found", "HY000", ELEMENT_NOT_FOUND);
		}
		return connection(target, database);
	}

	private static boolean databaseExists(Connection target, String database) throws SQLException
	{
		try (PreparedStatement ps = target.prepareStatement("SELECT 1 FROM VDP.DATABASES WHERE NAME = ?")) {
			ps.setString(1, database);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	/** The connection: its statements speak VQL, its catalog is the current Denodo database. */
	private static Connection connection(Connection target, String database)
	{
		String[] catalog = { database };
		InvocationHandler handler = (proxy, method, args) -> {
			switch (method.getName()) {
			case "getCatalog":
				return catalog[0];
			case "setCatalog":
				if (!databaseExists(target, (String) args[0]))
					throw new SQLException("Database " + args[0] + " not found", "HY000", ELEMENT_NOT_FOUND);
				catalog[0] = (String) args[0];
				return null;
			case "createStatement":
				return statement(target, (Connection) proxy, (Statement) invoke(target, method, args));
			case "getMetaData":
				return metaData((DatabaseMetaData) invoke(target, method, args), (Connection) proxy);
			// prepareStatement passes its text to H2 as it is, so VQL commands and the metadata
			// functions work only through createStatement here.
			default:
				return invoke(target, method, args);
			}
		};
		return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { Connection.class }, handler);
	}

	private static Statement statement(Connection target, Connection connection, Statement statement)
	{
		InvocationHandler handler = (proxy, method, args) -> {
			if ((method.getName().equals("executeQuery") || method.getName().equals("execute")) && args != null && args.length == 1 && args[0] instanceof String) {
				ResultSet rs = vql(target, (String) args[0]);
				if (rs != null)
					return method.getName().equals("execute") ? Boolean.TRUE : rs;
				args = new Object[] { rewrite((String) args[0]) };
			}
			if (method.getName().equals("getConnection"))
				return connection;
			return invoke(statement, method, args);
		};
		return (Statement) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { Statement.class }, handler);
	}

	/** The metadata functions become the catalog views of the same name; 'false' a boolean. */
	static String rewrite(String sql)
	{
		String s = FUNCTION.matcher(sql).replaceAll("$1");
		return PRIVATE_VIEW.matcher(s).replaceAll("$1$2");
	}

	/** Answers the VQL commands that are no SQL; null for any other statement. */
	private static ResultSet vql(Connection target, String sql) throws SQLException
	{
		if (LIST_DATABASES.matcher(sql).matches())
			return target.createStatement().executeQuery("SELECT NAME FROM VDP.DATABASES ORDER BY NAME");
		Matcher m = DESC_VQL.matcher(sql);
		if (!m.matches())
			return null;
		String kind = m.group(1).toUpperCase().replaceAll("\\s+", " ");
		String query = kind.equals("VIEW") ? "SELECT VQL AS \"result\" FROM VDP.VIEWS WHERE DATABASE_NAME = ? AND NAME = ?"
				: "SELECT VQL AS \"result\" FROM VDP.DATASOURCES WHERE DATABASE_NAME = ? AND NAME = ? AND UPPER(SUBTYPE) = ?";
		PreparedStatement ps = target.prepareStatement(query);
		ps.setString(1, unquote(m.group(2)));
		ps.setString(2, unquote(m.group(3)));
		if (!kind.equals("VIEW"))
			ps.setString(3, kind.substring(kind.lastIndexOf(' ') + 1));
		ResultSet rs = ps.executeQuery();
		// the server refuses a DESC of an element it does not hold
		if (!rs.isBeforeFirst()) {
			rs.close();
			throw new SQLException(kind.toLowerCase() + " " + m.group(2) + "." + m.group(3) + " not found", "HY000", ELEMENT_NOT_FOUND);
		}
		return rs;
	}

	private static String unquote(String name)
	{
		return name.startsWith("\"") ? name.substring(1, name.length() - 1).replace("\"\"", "\"") : name;
	}

	private static DatabaseMetaData metaData(DatabaseMetaData target, Connection connection)
	{
		InvocationHandler handler = (proxy, method, args) -> {
			switch (method.getName()) {
			case "getDatabaseProductName":
				return "Virtual DataPort";
			case "getDatabaseProductVersion":
				return "8.0";
			case "getDatabaseMajorVersion":
			case "getDriverMajorVersion":
				return 8;
			case "getDatabaseMinorVersion":
			case "getDriverMinorVersion":
				return 0;
			case "getDriverName":
				return "Virtual DataPort JDBC driver (stand-in)";
			case "getDriverVersion":
				return "8.0";
			case "getConnection":
				return connection;
			default:
				return invoke(target, method, args);
			}
		};
		return (DatabaseMetaData) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { DatabaseMetaData.class }, handler);
	}
}
