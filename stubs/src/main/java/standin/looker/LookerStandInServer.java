// Stand-in for a Looker server's REST API (the /api/3.1 and /api/4.0 endpoints the Looker import
// calls). Everything comes from one JSON data file (users with their API keys, connections,
// projects, LookML models with their explores, folders, queries, looks and dashboards): the login
// checks the key and hands out a token that every other call must send ("Authorization: token ..."),
// objects are looked up by id or name, a model lists the explores it holds, a dashboard embeds the
// queries and looks its elements name, and a query's SQL is built from its fields' definitions in
// its explore. 3.1 names folders "spaces".
// Start: java standin.looker.LookerStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.looker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONAware;
import org.json.simple.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.rest.StandInHttp;
import standin.rest.StandInHttp.HttpError;

import static standin.rest.StandInHttp.array;

public class LookerStandInServer
{
	private static final Pattern FIELD_REF = Pattern.compile("\\$\\{([\\w.]+)\\}");

	private final JSONObject data;
	private final HttpServer server;
	/** Access token -> user id. */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();

	public LookerStandInServer(File dataFile, int port) throws IOException
	{
		data = StandInHttp.load(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", this::handle);
	}

	public LookerStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public int getPort() { return server.getAddress().getPort(); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + getPort(); }

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("Usage: LookerStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		LookerStandInServer s = new LookerStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("Looker stand-in listening on " + s.getUrl());
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			// The body is read and thrown away, so login reads client_id and client_secret only
			// from the query string. A real Looker server also takes them as a form-encoded body.
			exchange.getRequestBody().readAllBytes();
			String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
			if (!versions().contains(path[0]))
				throw new HttpError(404, "Unknown API version " + path[0]);
			String version = path[0];
			String method = exchange.getRequestMethod();
			List<String> p = new ArrayList<>();
			for (int i = 1; i < path.length; i++)
				p.add(URLDecoder.decode(path[i], StandardCharsets.UTF_8));
			String route = p.isEmpty() ? "" : p.get(0);
			if (route.equals("versions")) {
				reply(exchange, 200, versionInfo());
				return;
			}
			if (route.equals("login") && method.equals("POST")) {
				reply(exchange, 200, login(query(exchange)));
				return;
			}
			String user = authorize(exchange);
			if (route.equals("logout") && method.equals("DELETE")) {
				// Removes one session belonging to this user, which need not be the token sent. A
				// real server ends the session of the token in the request.
				sessions.values().remove(user);
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			// Every other method answers 405, though the real API also has POST, PATCH and DELETE
			// endpoints, such as those for creating or running queries.
			if (!method.equals("GET"))
				throw new HttpError(405, method + " is not supported here");
			Object result = get(version, p, user);
			if (result instanceof String) {
				byte[] bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			} else
				reply(exchange, 200, result);
		} catch (HttpError e) {
			JSONObject error = new JSONObject();
			error.put("message", e.getMessage());
			reply(exchange, e.code, error);
		} catch (RuntimeException e) {
			JSONObject error = new JSONObject();
			error.put("message", String.valueOf(e));
			reply(exchange, 500, error);
		}
	}

	private Object get(String version, List<String> p, String user) throws HttpError
	{
		String route = p.isEmpty() ? "" : p.get(0);
		int n = p.size();
		boolean v4 = version.compareTo("4.0") >= 0;
		switch (route) {
		case "user":
			return publicUser(find("users", "id", user));
		case "users": {
			JSONArray users = new JSONArray();
			for (Object o : list("users"))
				users.add(publicUser((JSONObject) o));
			return users;
		}
		case "connections":
			return list("connections");
		case "projects":
			return list("projects");
		case "folders":
		case "spaces":
			if (route.equals("folders") != v4)
				throw new HttpError(404, "/" + route + " is not in API " + version);
			return n == 1 ? list("folders") : find("folders", "id", p.get(1));
		case "lookml_models":
			if (n == 1) {
				JSONArray models = new JSONArray();
				for (Object o : list("models"))
					models.add(modelSummary((JSONObject) o));
				return models;
			}
			if (n == 2)
				return modelSummary(find("models", "name", p.get(1)));
			if (n == 4 && p.get(2).equals("explores"))
				return findIn(array(find("models", "name", p.get(1)), "explores"), "name", p.get(3), "explore");
			break;
		case "looks":
			return n == 1 ? list("looks") : find("looks", "id", p.get(1));
		case "queries":
			if (n == 2)
				return find("queries", "id", p.get(1));
			if (n == 4 && p.get(2).equals("run") && p.get(3).equals("sql"))
				return sql(find("queries", "id", p.get(1)));
			break;
		case "dashboards":
			if (n == 1) {
				JSONArray dashboards = new JSONArray();
				for (Object o : list("dashboards"))
					dashboards.add(copy((JSONObject) o, "id", "title", "description", "user_id", "folder_id"));
				return dashboards;
			}
			if (n == 2)
				return dashboard(find("dashboards", "id", p.get(1)));
			if (n == 3 && p.get(2).equals("dashboard_layouts"))
				return array(find("dashboards", "id", p.get(1)), "dashboard_layouts");
			break;
		default:
		}
		throw new HttpError(404, "Not found: /" + String.join("/", p));
	}

	// -- Sign-in

	private JSONObject login(Map<String, String> params) throws HttpError
	{
		for (Object o : list("users")) {
			JSONObject user = (JSONObject) o;
			if (user.get("client_id") != null && user.get("client_id").equals(params.get("client_id"))
					&& String.valueOf(user.get("client_secret")).equals(params.get("client_secret"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				sessions.put(token, String.valueOf(user.get("id")));
				JSONObject result = new JSONObject();
				result.put("access_token", token);
				result.put("token_type", "Bearer");
				// Tokens here never expire despite expires_in. A real server stops accepting them
				// once that many seconds have passed.
				result.put("expires_in", 3600L);
				return result;
			}
		}
		throw new HttpError(401, "Invalid client id or client secret");
	}

	private String authorize(HttpExchange exchange) throws HttpError
	{
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		String user = header != null && header.startsWith("token ") ? sessions.get(header.substring("token ".length())) : null;
		if (user == null)
			throw new HttpError(401, "Requires authentication");
		return user;
	}

	private static JSONObject publicUser(JSONObject user)
	{
		JSONObject result = new JSONObject(user);
		result.remove("client_id");
		result.remove("client_secret");
		return result;
	}

	// -- Versions

	private List<String> versions()
	{
		List<String> versions = new ArrayList<>();
		for (Object o : (JSONArray) data.get("api_versions"))
			versions.add(String.valueOf(o));
		return versions;
	}

	private JSONObject versionInfo()
	{
		JSONObject result = new JSONObject();
		result.put("looker_release_version", data.get("release"));
		JSONArray supported = new JSONArray();
		for (String v : versions()) {
			JSONObject element = new JSONObject();
			element.put("version", v);
			element.put("full_version", v + ".0");
			element.put("status", "stable");
			supported.add(element);
			result.put("current_version", element);
		}
		result.put("supported_versions", supported);
		return result;
	}

	// -- Models, dashboards, queries

	/** A model as the model endpoints give it: its explores by name and label only. */
	private static JSONObject modelSummary(JSONObject model)
	{
		JSONObject result = copy(model, "name", "label", "project_name");
		JSONArray explores = new JSONArray();
		for (Object o : array(model, "explores"))
			explores.add(copy((JSONObject) o, "name", "label", "description", "hidden"));
		result.put("explores", explores);
		return result;
	}

	/** A dashboard with the queries and looks its elements name embedded. */
	private JSONObject dashboard(JSONObject dashboard) throws HttpError
	{
		JSONObject result = new JSONObject(dashboard);
		JSONArray elements = new JSONArray();
		for (Object o : array(dashboard, "dashboard_elements")) {
			JSONObject element = new JSONObject((JSONObject) o);
			if (element.get("query_id") != null) {
				JSONObject resultMaker = new JSONObject();
				resultMaker.put("query_id", element.get("query_id"));
				JSONObject query = find("queries", "id", String.valueOf(element.get("query_id")));
				resultMaker.put("query", query);
				resultMaker.put("vis_config", query.get("vis_config"));
				element.put("result_maker", resultMaker);
			}
			if (element.get("look_id") != null) {
				JSONObject look = new JSONObject(find("looks", "id", String.valueOf(element.get("look_id"))));
				look.put("query", find("queries", "id", String.valueOf(look.get("query_id"))));
				element.put("look", look);
			}
			elements.add(element);
		}
		result.put("dashboard_elements", elements);
		return result;
	}

	/**
	 * The SQL of a query: its fields' SQL (${TABLE} read as the view, ${view.field} as that field's
	 * SQL, measures aggregated by their type) from the explore's table, joined to the views of the
	 * fields it reads, grouped by its dimensions.
	 */
	private String sql(JSONObject query) throws HttpError
	{
		JSONObject model = find("models", "name", String.valueOf(query.get("model")));
		JSONObject explore = findIn(array(model, "explores"), "name", String.valueOf(query.get("view")), "explore");
		Map<String, JSONObject> fields = new LinkedHashMap<>();
		JSONObject fieldset = (JSONObject) explore.get("fields");
		for (String kind : new String[] { "dimensions", "measures", "filters", "parameters" })
			for (Object o : array(fieldset, kind))
				fields.put(String.valueOf(((JSONObject) o).get("name")), (JSONObject) o);

		StringBuilder select = new StringBuilder();
		List<Integer> groupBy = new ArrayList<>();
		Set<String> views = new LinkedHashSet<>();
		int position = 0;
		// Only the query's fields are read: its filters, sorts and limit are ignored. A real
		// server's generated SQL carries them as WHERE, ORDER BY and LIMIT clauses.
		for (Object o : array(query, "fields")) {
			String name = String.valueOf(o);
			JSONObject field = fields.get(name);
			if (field == null)
				throw new HttpError(422, "Unknown field " + name + " in explore " + explore.get("name"));
			position++;
			views.add(String.valueOf(field.get("view")));
			String expression = expand(field, fields, views);
			if (Boolean.TRUE.equals(field.get("measure")))
				expression = aggregate(String.valueOf(field.get("type")), expression);
			else
				groupBy.add(position);
			select.append(position > 1 ? ",\n\t" : "SELECT\n\t").append(expression).append(" AS ").append(name.replace('.', '_'));
		}
		StringBuilder sql = new StringBuilder(select);
		sql.append("\nFROM ").append(explore.get("sql_table_name"));
		for (Object o : array(explore, "joins")) {
			JSONObject join = (JSONObject) o;
			String view = String.valueOf(join.get("name"));
			if (!views.contains(view))
				continue;
			String type = String.valueOf(join.get("type") == null ? "left_outer" : join.get("type")).replace('_', ' ').toUpperCase();
			JSONObject joined = findIn(array(model, "explores"), "view_name", view, null);
			String table = joined != null ? String.valueOf(joined.get("sql_table_name")) : view;
			JSONObject on = new JSONObject();
			on.put("sql", join.get("sql_on"));
			on.put("view", view);
			sql.append("\n").append(type).append(" JOIN ").append(table).append(" ON ").append(expand(on, fields, views));
		}
		if (!groupBy.isEmpty() && groupBy.size() < position) {
			sql.append("\nGROUP BY ");
			for (int i = 0; i < groupBy.size(); i++)
				sql.append(i > 0 ? "," : "").append(groupBy.get(i));
		}
		return sql.toString();
	}

	private static String expand(JSONObject field, Map<String, JSONObject> fields, Set<String> views)
	{
		String sql = String.valueOf(field.get("sql")).replace("${TABLE}", String.valueOf(field.get("view")));
		Matcher m = FIELD_REF.matcher(sql);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			JSONObject ref = fields.get(m.group(1));
			String text = ref != null && ref != field ? "(" + expand(ref, fields, views) + ")" : m.group(1);
			m.appendReplacement(out, Matcher.quoteReplacement(text));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static String aggregate(String type, String expression)
	{
		switch (type) {
		case "sum": return "SUM(" + expression + ")";
		case "average": return "AVG(" + expression + ")";
		case "count": return "COUNT(" + expression + ")";
		case "count_distinct": return "COUNT(DISTINCT " + expression + ")";
		case "min": return "MIN(" + expression + ")";
		case "max": return "MAX(" + expression + ")";
		default: return expression;
		}
	}

	// -- Data look-ups

	private JSONArray list(String key)
	{
		return array(data, key);
	}

	private JSONObject find(String listKey, String key, String value) throws HttpError
	{
		return findIn(list(listKey), key, value, listKey);
	}

	/** The object of the list whose key has the value (ids compare as text); 404 when none, or null when kind is null. */
	private static JSONObject findIn(JSONArray list, String key, String value, String kind) throws HttpError
	{
		for (Object o : list)
			if (o instanceof JSONObject && value.equals(String.valueOf(((JSONObject) o).get(key))))
				return (JSONObject) o;
		if (kind == null)
			return null;
		throw new HttpError(404, "No " + kind + " " + value);
	}

	private static JSONObject copy(JSONObject object, String... keys)
	{
		JSONObject result = new JSONObject();
		for (String key : keys)
			if (object.containsKey(key))
				result.put(key, object.get(key));
		return result;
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
