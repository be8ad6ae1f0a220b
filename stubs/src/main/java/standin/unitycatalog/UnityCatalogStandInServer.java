// Stand-in for a Databricks Unity Catalog REST server (the calls the Unity Catalog import makes). It
// loads its catalogs, each with its schemas, and each schema with its tables (with columns) and
// functions, from one JSON data file:
//   {"tokens": [...], "pageSize": N,
//    "catalogs": [{"name", "comment", "schemas": [{"name", "comment", "tables": [...], "functions": [...]}]}]}
// and answers from them (objects as the file gives them, with catalog_name, schema_name and
// full_name added):
//   GET /api/2.1/unity-catalog/catalogs                                  {"catalogs": [...]}
//   GET /api/2.0/unity-catalog/schemas?catalog_name=C                    {"schemas": [...]}
//   GET /api/2.1/unity-catalog/tables?catalog_name=C&schema_name=S[&max_results=M][&page_token=T]
//       {"tables": [...], "next_page_token": ...}: pages of at most M (and "pageSize") tables
//   GET /api/2.1/unity-catalog/functions?catalog_name=C&schema_name=S    {"functions": [...]}
//   POST /api/2.0/sql/statements {"statement"}: the SQL warehouse's statement execution, for
//       SELECT * FROM `c`.`s`.`t` (a table's "rows" in the file: arrays of values in column order)
//       and SELECT COUNT(*) FROM `c`.`s`.`t`: {"manifest": {"schema": {"columns": [{"name"}]}},
//       "result": {"data_array": [[values as text]]}}; other statements give 400, an unknown table 404
// An unknown catalog or schema gives 404. With "tokens", requests need HTTP basic authentication
// whose user name is one of them (401 otherwise).
// Start: java standin.unitycatalog.UnityCatalogStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.unitycatalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import standin.rest.StandInHttp;

import static standin.rest.StandInHttp.array;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnityCatalogStandInServer
{
	private static final String NAME = "(`(?:[^`]|``)*`|\\w+)";
	private static final Pattern SELECT = Pattern.compile("\\s*SELECT\\s+(\\*|COUNT\\(\\*\\))\\s+FROM\\s+" + NAME + "\\." + NAME + "\\." + NAME + "\\s*",
			Pattern.CASE_INSENSITIVE);

	private final JSONObject data;
	private final HttpServer server;

	public UnityCatalogStandInServer(File dataFile, int port) throws IOException
	{
		data = StandInHttp.load(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", this::handle);
	}

	public UnityCatalogStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/"; }

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			if (!authorized(exchange)) {
				StandInHttp.reply(exchange, 401, error("UNAUTHENTICATED", "Invalid access token."));
				return;
			}
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
			JSONObject catalog = path.endsWith("/catalogs") ? null : find(array(data, "catalogs"), query.get("catalog_name"));
			JSONObject schema = catalog == null ? null : find(array(catalog, "schemas"), query.get("schema_name"));
			JSONObject result = new JSONObject();
			if (path.equals("/api/2.1/unity-catalog/catalogs"))
				result.put("catalogs", list(array(data, "catalogs"), null, null));
			else if (path.equals("/api/2.0/unity-catalog/schemas") && catalog != null)
				result.put("schemas", list(array(catalog, "schemas"), catalog, null));
			else if (path.equals("/api/2.1/unity-catalog/tables") && schema != null) {
				JSONArray tables = list(array(schema, "tables"), catalog, schema);
				long size = Math.min(limit(query.get("max_results")), limit(String.valueOf(data.getOrDefault("pageSize", 0))));
				int from = Integer.parseInt(query.getOrDefault("page_token", "0"));
				JSONArray page = new JSONArray();
				for (int i = from; i < tables.size() && i < from + size; i++)
					page.add(tables.get(i));
				result.put("tables", page);
				if (from + size < tables.size())
					result.put("next_page_token", String.valueOf(from + size));
			} else if (path.equals("/api/2.1/unity-catalog/functions") && schema != null)
				result.put("functions", list(array(schema, "functions"), catalog, schema));
			else if (path.equals("/api/2.0/sql/statements") && exchange.getRequestMethod().equals("POST")) {
				// Fields of the request body other than "statement", such as "warehouse_id", are
				// ignored here. The reply carries only "manifest" and "result", without the
				// "statement_id" and "status" that the Databricks statement execution API returns.
				String sql = (String) ((JSONObject) JSONValue.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).get("statement");
				Matcher m = SELECT.matcher(sql);
				if (!m.matches())
					throw new IllegalArgumentException("Statement not supported by the stand-in: " + sql);
				JSONObject table = find(array(find(array(find(array(data, "catalogs"), unquote(m.group(2))), "schemas"), unquote(m.group(3))), "tables"), unquote(m.group(4)));
				if (table == null) {
					StandInHttp.reply(exchange, 404, error("TABLE_OR_VIEW_NOT_FOUND", "Table or view not found: " + m.group(2) + "." + m.group(3) + "." + m.group(4)));
					return;
				}
				JSONArray columns = new JSONArray();
				JSONArray rows = new JSONArray();
				if (m.group(1).equals("*")) {
					for (Object column : array(table, "columns"))
						columns.add(Map.of("name", ((JSONObject) column).get("name")));
					for (Object row : array(table, "rows")) {
						JSONArray text = new JSONArray();
						for (Object value : (JSONArray) row)
							text.add(value == null ? null : value.toString());
						rows.add(text);
					}
				} else {
					columns.add(Map.of("name", "count(1)"));
					JSONArray count = new JSONArray();
					count.add(String.valueOf(array(table, "rows").size()));
					rows.add(count);
				}
				result.put("manifest", Map.of("schema", Map.of("columns", columns)));
				result.put("result", Map.of("data_array", rows));
			}
			else {
				StandInHttp.reply(exchange, 404, error("NOT_FOUND", "Not found: " + path + (catalog == null ? "" : " in catalog " + catalog.get("name"))));
				return;
			}
			StandInHttp.reply(exchange, 200, result.toJSONString());
		} catch (RuntimeException e) {
			StandInHttp.reply(exchange, 400, error("INVALID_PARAMETER_VALUE", e.toString()));
		} finally {
			exchange.close();
		}
	}

	private boolean authorized(HttpExchange exchange)
	{
		JSONArray tokens = array(data, "tokens");
		if (tokens.isEmpty())
			return true;
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Basic "))
			return false;
		String user = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2)[0];
		return tokens.contains(user);
	}

	/** A page size: the number given, or no limit for none or 0. */
	private static long limit(String value)
	{
		long n = value == null || value.isEmpty() ? 0 : Long.parseLong(value);
		return n <= 0 ? Long.MAX_VALUE : n;
	}

	/** The objects without their children lists, with the catalog and schema names and the full name added. */
	@SuppressWarnings("unchecked")
	private static JSONArray list(JSONArray objects, JSONObject catalog, JSONObject schema)
	{
		JSONArray list = new JSONArray();
		for (Object o : objects) {
			JSONObject object = new JSONObject();
			object.putAll((JSONObject) o);
			object.remove("schemas");
			object.remove("tables");
			object.remove("functions");
			object.remove("rows");
			String fullName = (String) object.get("name");
			if (schema != null) {
				object.put("schema_name", schema.get("name"));
				fullName = schema.get("name") + "." + fullName;
			}
			if (catalog != null) {
				object.put("catalog_name", catalog.get("name"));
				fullName = catalog.get("name") + "." + fullName;
			}
			object.put("full_name", fullName);
			list.add(object);
		}
		return list;
	}

	private static String unquote(String name)
	{
		return name.startsWith("`") ? name.substring(1, name.length() - 1).replace("``", "`") : name;
	}

	private static JSONObject find(JSONArray objects, String name)
	{
		for (Object o : objects)
			if (((JSONObject) o).get("name").equals(name))
				return (JSONObject) o;
		return null;
	}

	private static String error(String code, String message)
	{
		return JSONValue.toJSONString(Map.of("error_code", code, "message", message));
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: UnityCatalogStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		UnityCatalogStandInServer server = new UnityCatalogStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("Unity Catalog stand-in serving " + args[0] + " at " + server.getUrl());
	}
}
