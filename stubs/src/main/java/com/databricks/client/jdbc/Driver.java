// Stand-in for the Databricks JDBC driver (com.databricks.client.jdbc.Driver), which the Unity
// Catalog import's data profiling loads. It accepts jdbc:databricks://host:port/...;httpPath=PATH
// and runs each query through the SQL statement execution API of the server at host:port, over
// plain HTTP whatever ssl says (the Unity Catalog stand-in, standin.unitycatalog.UnityCatalogStandInServer):
// POST /api/2.0/sql/statements {"statement", "warehouse_id": the last part of PATH}, signing in with
// the password (the personal access token) as the stand-in's REST calls do. The rows come back as
// text; a statement's maximum row count is applied to them.
package com.databricks.client.jdbc;

import org.h2.tools.SimpleResultSet;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import standin.jdbc.StandInDriver;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver extends StandInDriver
{
	private static final Pattern URL = Pattern.compile("jdbc:databricks://([^:/;]+)(?::(\\d+))?[^;]*(?:;.*)?");
	private static final Pattern HTTP_PATH = Pattern.compile(";httpPath=([^;]*)", Pattern.CASE_INSENSITIVE);

	static
	{
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError("Cannot register the Databricks stand-in driver: " + e);
		}
	}

	public Driver()
	{
		super("jdbc:databricks://", 2, 6);
	}

	@Override
	protected Connection open(String url, Properties info) throws SQLException
	{
		Matcher m = URL.matcher(url);
		Matcher path = HTTP_PATH.matcher(url);
		if (!m.matches() || !path.find())
			throw new SQLException("Invalid Databricks URL (host, port and httpPath): " + url);
		URI statements = URI.create("http://" + m.group(1) + ":" + (m.group(2) == null ? "443" : m.group(2)) + "/api/2.0/sql/statements");
		String warehouse = path.group(1).substring(path.group(1).lastIndexOf('/') + 1);
		String authorization = "Basic " + Base64.getEncoder().encodeToString((info.getProperty("password", "") + ":").getBytes(StandardCharsets.UTF_8));
		boolean[] closed = { false };
		return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "createStatement":
				return statement((Connection) proxy, statements, warehouse, authorization);
			case "close":
				closed[0] = true;
				return null;
			case "isClosed":
				return closed[0];
			default:
				// Every Connection method other than createStatement, close and isClosed fails
				// here, whereas the real Databricks driver implements them, including
				// prepareStatement and getMetaData.
				throw new SQLFeatureNotSupportedException("Connection." + method.getName());
			}
		});
	}

	private static Statement statement(Connection connection, URI statements, String warehouse, String authorization)
	{
		int[] maxRows = { 0 };
		return (Statement) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { Statement.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "executeQuery":
				return query((Statement) proxy, statements, warehouse, authorization, (String) args[0], maxRows[0]);
			case "setMaxRows":
				maxRows[0] = (Integer) args[0];
				return null;
			case "getMaxRows":
				return maxRows[0];
			case "getConnection":
				return connection;
			case "close":
				return null;
			default:
				// Only executeQuery, setMaxRows, getMaxRows, getConnection and close work on these
				// statements; the real driver's statements also support execute and executeUpdate.
				throw new SQLFeatureNotSupportedException("Statement." + method.getName());
			}
		});
	}

	private static ResultSet query(Statement statement, URI statements, String warehouse, String authorization, String sql, int maxRows) throws SQLException
	{
		HttpResponse<String> response;
		try {
			response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(statements).header("Authorization", authorization)
					.header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(JSONValue.toJSONString(Map.of("statement", sql, "warehouse_id", warehouse))))
					.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException e) {
			throw new SQLException("Cannot reach " + statements + ": " + e, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new SQLException("Interrupted", e);
		}
		JSONObject answer = (JSONObject) JSONValue.parse(response.body());
		if (response.statusCode() != 200)
			throw new SQLException(answer == null ? "HTTP " + response.statusCode() : answer.get("error_code") + ": " + answer.get("message"));
		SimpleResultSet rows = new SimpleResultSet()
		{
			@Override
			public Statement getStatement()
			{
				return statement;
			}
		};
		JSONObject schema = (JSONObject) ((JSONObject) answer.get("manifest")).get("schema");
		for (Object column : (JSONArray) schema.get("columns"))
			rows.addColumn((String) ((JSONObject) column).get("name"), Types.VARCHAR, 0, 0);
		JSONArray data = (JSONArray) ((JSONObject) answer.get("result")).get("data_array");
		for (int i = 0; i < data.size() && (maxRows <= 0 || i < maxRows); i++)
			rows.addRow(((JSONArray) data.get(i)).toArray());
		return rows;
	}
}
