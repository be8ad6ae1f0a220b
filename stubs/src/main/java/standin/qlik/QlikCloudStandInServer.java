// Stand-in for a Qlik Sense Cloud tenant's REST API (the api/v1 calls the Qlik Sense Cloud import
// makes). Everything comes from one JSON data file (API keys, spaces, apps with their tables and
// load sources, data sets with their fields): every call must send one of the keys as a bearer
// token; spaces and items are listed in pages (limit, next cursor) and items filtered by
// resourceType, spaceId and name; a data set is looked up by id; an app's data model (its tables,
// and each field with the tables that hold it) and its load lineage (a LOAD statement per table
// read from a file) are computed from its tables.
// Start: java standin.qlik.QlikCloudStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.qlik;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONAware;
import org.json.simple.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.rest.StandInHttp;
import standin.rest.StandInHttp.HttpError;

import static standin.rest.StandInHttp.array;

public class QlikCloudStandInServer
{
	private final JSONObject data;
	private final HttpServer server;

	public QlikCloudStandInServer(File dataFile, int port) throws IOException
	{
		data = StandInHttp.load(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/v1/", this::handle);
	}

	public QlikCloudStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort(); }

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("Usage: QlikCloudStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		QlikCloudStandInServer s = new QlikCloudStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("Qlik Sense Cloud stand-in listening on " + s.getUrl());
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			String header = exchange.getRequestHeaders().getFirst("Authorization");
			if (header == null || !header.startsWith("Bearer ") || !list("api_keys").contains(header.substring("Bearer ".length())))
				throw new HttpError(401, "Unauthorized");
			// Any other method gets 405 here, though the Qlik Cloud REST API also takes POST, PUT
			// and DELETE on many of its resources.
			if (!exchange.getRequestMethod().equals("GET"))
				throw new HttpError(405, "Only GET is supported");
			List<String> p = new ArrayList<>();
			for (String part : exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/"))
				p.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
			Map<String, String> query = query(exchange);
			Object result;
			if (p.equals(List.of("spaces")))
				result = page("spaces", list("spaces"), query);
			else if (p.equals(List.of("items")))
				result = page("items", items(query), query);
			else if (p.size() == 2 && p.get(0).equals("data-sets"))
				result = find("datasets", p.get(1));
			else if (p.size() == 4 && p.get(0).equals("apps") && p.get(2).equals("data") && p.get(3).equals("metadata"))
				result = metadata(find("apps", p.get(1)));
			else if (p.size() == 4 && p.get(0).equals("apps") && p.get(2).equals("data") && p.get(3).equals("lineage"))
				result = lineage(find("apps", p.get(1)));
			else
				throw new HttpError(404, "Not found: " + exchange.getRequestURI().getPath());
			reply(exchange, 200, result);
		} catch (HttpError e) {
			JSONObject error = new JSONObject();
			error.put("title", e.getMessage());
			reply(exchange, e.code, error);
		} catch (RuntimeException e) {
			JSONObject error = new JSONObject();
			error.put("title", String.valueOf(e));
			reply(exchange, 500, error);
		}
	}

	/** One item per app and data set: its id, the resource it stands for, its space and times. */
	private JSONArray items(Map<String, String> query)
	{
		List<String> types = query.containsKey("resourceType") ? Arrays.asList(query.get("resourceType").split(",")) : null;
		JSONArray items = new JSONArray();
		for (String[] kind : new String[][] { { "apps", "app" }, { "datasets", "dataset" } }) {
			for (Object o : list(kind[0])) {
				JSONObject resource = (JSONObject) o;
				if ((types != null && !types.contains(kind[1])) || (query.containsKey("spaceId") && !query.get("spaceId").equals(resource.get("spaceId")))
						|| (query.containsKey("name") && !query.get("name").equals(resource.get("name"))))
					continue;
				JSONObject item = new JSONObject();
				item.put("id", "item-" + resource.get("id"));
				item.put("name", resource.get("name"));
				item.put("resourceType", kind[1]);
				item.put("resourceId", resource.get("id"));
				item.put("spaceId", resource.get("spaceId"));
				item.put("description", resource.get("description"));
				item.put("updatedAt", resource.get("updatedAt"));
				items.add(item);
			}
		}
		return items;
	}

	/** A page of the list: limit entries (default: the data file's page_size) from the next cursor. */
	private JSONObject page(String path, JSONArray all, Map<String, String> query) throws HttpError
	{
		int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : ((Number) data.getOrDefault("page_size", 100L)).intValue();
		int start;
		try {
			start = query.containsKey("next") ? Integer.parseInt(query.get("next")) : 0;
		} catch (NumberFormatException e) {
			throw new HttpError(400, "Bad cursor " + query.get("next"));
		}
		JSONObject page = new JSONObject();
		page.put("data", new JSONArray());
		((JSONArray) page.get("data")).addAll(all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size())));
		JSONObject links = new JSONObject();
		if (start + limit < all.size()) {
			Map<String, String> next = new LinkedHashMap<>(query);
			next.put("next", String.valueOf(start + limit));
			StringBuilder href = new StringBuilder(getUrl()).append("/api/v1/").append(path);
			for (Map.Entry<String, String> e : next.entrySet())
				href.append(href.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
			JSONObject link = new JSONObject();
			link.put("href", href.toString());
			links.put("next", link);
		}
		page.put("links", links);
		return page;
	}

	/** The app's tables, and its fields each with the tables that hold it and its type tag. */
	private static JSONObject metadata(JSONObject app)
	{
		JSONArray tables = new JSONArray();
		Map<String, JSONObject> fields = new LinkedHashMap<>();
		for (Object o : array(app, "tables")) {
			JSONObject table = (JSONObject) o;
			JSONObject t = new JSONObject();
			t.put("name", table.get("name"));
			t.put("is_system", false);
			t.put("no_of_rows", table.get("rows"));
			t.put("no_of_fields", (long) array(table, "fields").size());
			tables.add(t);
			for (Object f : array(table, "fields")) {
				JSONObject def = (JSONObject) f;
				JSONObject field = fields.computeIfAbsent(String.valueOf(def.get("name")), name -> {
					JSONObject n = new JSONObject();
					n.put("name", name);
					n.put("is_system", false);
					n.put("src_tables", new JSONArray());
					JSONArray tags = new JSONArray();
					// Each field gets exactly one tag, $numeric or $text. Qlik also tags fields
					// with others, such as $key or $date, which this never gives.
					tags.add("numeric".equals(def.get("type")) ? "$numeric" : "$text");
					n.put("tags", tags);
					return n;
				});
				((JSONArray) field.get("src_tables")).add(table.get("name"));
			}
		}
		JSONObject result = new JSONObject();
		result.put("tables", tables);
		JSONArray list = new JSONArray();
		list.addAll(fields.values());
		result.put("fields", list);
		return result;
	}

	/** A LOAD statement for each table read from a file: its fields (renamed with "as") from the file. */
	private static JSONArray lineage(JSONObject app)
	{
		JSONArray lineage = new JSONArray();
		for (Object o : array(app, "tables")) {
			JSONObject table = (JSONObject) o;
			if (table.get("source") == null)
				continue;
			StringBuilder statement = new StringBuilder("[").append(table.get("name")).append("]:\nLOAD ");
			int i = 0;
			for (Object f : array(table, "fields")) {
				JSONObject field = (JSONObject) f;
				statement.append(i++ > 0 ? ", " : "").append(field.containsKey("from") ? field.get("from") + " as " : "").append(field.get("name"));
			}
			// Every source is written as a QVD load, whatever the file's real format, so a Qlik
			// lineage naming another format is never produced.
			statement.append("\nFROM [").append(table.get("source")).append("] (qvd);");
			JSONObject entry = new JSONObject();
			entry.put("discriminator", table.get("source"));
			entry.put("statement", statement.toString());
			lineage.add(entry);
		}
		return lineage;
	}

	private JSONArray list(String key)
	{
		return array(data, key);
	}

	private JSONObject find(String listKey, String id) throws HttpError
	{
		for (Object o : list(listKey))
			if (id.equals(String.valueOf(((JSONObject) o).get("id"))))
				return (JSONObject) o;
		throw new HttpError(404, "No " + listKey + " " + id);
	}

	private static Map<String, String> query(HttpExchange exchange)
	{
		return StandInHttp.query(exchange.getRequestURI().getRawQuery());
	}

	private static void reply(HttpExchange exchange, int code, Object body) throws IOException
	{
		StandInHttp.reply(exchange, code, ((JSONAware) body).toJSONString());
	}
}
