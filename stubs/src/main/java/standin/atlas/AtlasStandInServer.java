// Stand-in for an Apache Atlas metadata server (REST API v2, the calls the Atlas import makes). It
// loads its entities (data sets such as hive tables and hdfs paths, and the processes between them,
// whose "inputs"/"outputs" attributes name data sets by guid) from one JSON data file:
//   {"version": {...}, "users": {"name": "password"}, "superTypes": {"hive_table": ["DataSet"], ...},
//    "entities": [{"guid", "typeName", "status", "attributes": {...}}]}
// and answers from them:
//   GET /api/atlas/admin/version                    the data file's "version" object
//   GET /api/atlas/v2/search/basic?typeName=&query=&offset=&limit=
//                                                   entities of the type (or a subtype) whose name or
//                                                   qualifiedName holds the query text (* is a wildcard)
//   GET /api/atlas/v2/search/dsl?query=TYPE [where ATTR = 'V' [and|or ...]]&offset=&limit=
//   GET /api/atlas/v2/lineage/GUID?depth=&direction=INPUT|OUTPUT|BOTH
//                                                   the processes and data sets upstream and/or
//                                                   downstream of the entity, up to depth processes
// Pages hold 100 entities unless a limit is given. With "users", requests need HTTP basic
// authentication by one of them (otherwise 401 with an HTML page, as the server's web front gives).
// Start: java standin.atlas.AtlasStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.atlas;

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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtlasStandInServer
{
	/**
	 * The type name, then an optional "where" clause holding the conditions.
	 */
	private static final Pattern DSL = Pattern.compile("(?i)\\s*(\\w+)(?:\\s+where\\s+(.+))?");
	/**
	 * An attribute, an operator, then a value in single quotes, in double quotes or as one bare
	 * token.
	 */
	private static final Pattern CONDITION = Pattern.compile("(?i)\\s*(\\w+)\\s*(!=|=|like)\\s*(?:'([^']*)'|\"([^\"]*)\"|(\\S+))\\s*");

	private final JSONObject data;
	/**
	 * Insertion order keeps search results, and so their pages, in the data file's order.
	 */
	private final Map<String, JSONObject> byGuid = new LinkedHashMap<>();
	/** Lineage edges: data set guid -> processes reading it, process guid -> data sets it writes. */
	private final Map<String, List<String>> downstream = new HashMap<>();
	/** And back: process guid -> data sets it reads, data set guid -> processes writing it. */
	private final Map<String, List<String>> upstream = new HashMap<>();
	private final HttpServer server;

	public AtlasStandInServer(File dataFile, int port) throws IOException
	{
		data = StandInHttp.load(dataFile);
		for (Object o : array(data, "entities")) {
			JSONObject entity = (JSONObject) o;
			byGuid.put((String) entity.get("guid"), entity);
		}
		// An entity listing X among its inputs gives the edge X -> entity, and Y among its outputs
		// gives entity -> Y. Guids absent from the file still get edges, which walk skips.
		for (JSONObject entity : byGuid.values()) {
			String guid = (String) entity.get("guid");
			for (Object in : array(attributes(entity), "inputs"))
				edge(guidOf(in), guid);
			for (Object out : array(attributes(entity), "outputs"))
				edge(guid, guidOf(out));
		}
		// Loopback only. Port 0 lets the system pick a free port, which getUrl then reports.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/atlas/", this::handle);
	}

	public AtlasStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/"; }

	private void edge(String from, String to)
	{
		downstream.computeIfAbsent(from, k -> new ArrayList<>()).add(to);
		upstream.computeIfAbsent(to, k -> new ArrayList<>()).add(from);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			// Authentication is checked before the path, so an unknown path also gets 401 when
			// users are set.
			if (!authorized(exchange)) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"atlas\"");
				byte[] page = "<html><body><h2>HTTP ERROR 401</h2>Authentication required</body></html>".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "text/html");
				exchange.sendResponseHeaders(401, page.length);
				exchange.getResponseBody().write(page);
				return;
			}
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
			if (path.equals("/api/atlas/admin/version"))
				StandInHttp.reply(exchange, 200, JSONValue.toJSONString(data.get("version")));
			else if (path.equals("/api/atlas/v2/search/basic"))
				StandInHttp.reply(exchange, 200, JSONValue.toJSONString(search("BASIC", query, basic(query.getOrDefault("typeName", ""), query.getOrDefault("query", "")))));
			else if (path.equals("/api/atlas/v2/search/dsl")) {
				List<JSONObject> found = dsl(query.getOrDefault("query", ""));
				if (found == null)
					StandInHttp.reply(exchange, 400, JSONValue.toJSONString(error("Invalid DSL query: " + query.get("query"))));
				else
					StandInHttp.reply(exchange, 200, JSONValue.toJSONString(search("DSL", query, found)));
			} else if (path.startsWith("/api/atlas/v2/lineage/") && byGuid.containsKey(path.substring(22)))
				StandInHttp.reply(exchange, 200, JSONValue.toJSONString(lineage(path.substring(22), query)));
			else
				StandInHttp.reply(exchange, 404, JSONValue.toJSONString(error("Not found: " + path)));
		} catch (RuntimeException e) {
			StandInHttp.reply(exchange, 400, JSONValue.toJSONString(error(e.toString())));
		} finally {
			// Runs on every path, including the 401 page and errors.
			exchange.close();
		}
	}

	private boolean authorized(HttpExchange exchange)
	{
		JSONObject users = (JSONObject) data.get("users");
		// With no "users", or an empty object, every request is let in.
		if (users == null || users.isEmpty())
			return true;
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Basic "))
			return false;
		// Splitting at the first colon only lets the password hold colons. Text that is not Base64
		// throws IllegalArgumentException, which handle answers with 400, not 401.
		String[] user = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
		return user.length == 2 && user[1].equals(users.get(user[0]));
	}

	/** Data sets of the type (or a subtype) whose name or qualified name holds the text. */
	private List<JSONObject> basic(String typeName, String text)
	{
		// Pattern.quote wraps the text in \Q...\E, so each * ends the quote, adds .* and reopens
		// it. For example, "cust*orders" gives (?i).*\Qcust\E.*\Qorders\E.*, a case-insensitive
		// match anywhere. Empty text matches every entity.
		Pattern pattern = Pattern.compile("(?i).*" + Pattern.quote(text.trim()).replace("*", "\\E.*\\Q") + ".*");
		List<JSONObject> found = new ArrayList<>();
		// A missing attribute is compared as the text "null". An empty typeName takes every type.
		for (JSONObject entity : byGuid.values())
			if ((typeName.isEmpty() || isA(entity, typeName)) && (pattern.matcher(String.valueOf(attributes(entity).get("qualifiedName"))).matches()
					|| pattern.matcher(String.valueOf(attributes(entity).get("name"))).matches()))
				found.add(entity);
		return found;
	}

	/** Entities of the DSL query's type whose attributes meet its conditions, taken left to right; null for a query not understood. */
	private List<JSONObject> dsl(String text)
	{
		Matcher m = DSL.matcher(text);
		if (!m.matches())
			return null;
		// The lookahead keeps the keyword at the start of each later part. For example, "a = '1'
		// and b = '2'" gives ["a = '1'", "and b = '2'"].
		String[] parts = m.group(2) == null ? new String[0] : m.group(2).split("(?i)\\s+(?=(?:and|or)\\s)");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject entity : byGuid.values()) {
			if (!isA(entity, m.group(1)))
				continue;
			boolean result = true;
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				boolean or = false;
				if (i > 0) {
					or = part.toLowerCase().startsWith("or");
					// Drops "or" (2 characters) or "and" (3). The leading spaces left over are
					// allowed by CONDITION.
					part = part.substring(or ? 2 : 3);
				}
				Matcher c = CONDITION.matcher(part);
				if (!c.matches())
					return null;
				String value = c.group(3) != null ? c.group(3) : c.group(4) != null ? c.group(4) : c.group(5);
				String actual = String.valueOf(attributes(entity).get(c.group(1)));
				// "=" and "!=" compare the whole text exactly. "like" is case-sensitive and must
				// match the whole value, with * as the only wildcard.
				boolean met = c.group(2).equals("=") ? actual.equals(value) : c.group(2).equals("!=") ? !actual.equals(value)
						: actual.matches(Pattern.quote(value).replace("*", "\\E.*\\Q"));
				// There is no precedence: "a or b and c" is evaluated as (a or b) and c.
				result = or ? result || met : result && met;
			}
			if (result)
				found.add(entity);
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private JSONObject search(String type, Map<String, String> query, List<JSONObject> found)
	{
		int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
		JSONArray entities = new JSONArray();
		// Takes the slice [offset, offset + limit). For example, offset 100 with 150 found returns
		// entities 100 to 149. An offset past the end gives an empty page.
		for (int i = offset; i < found.size() && i < offset + limit; i++)
			entities.add(header(found.get(i)));
		JSONObject result = new JSONObject();
		result.put("queryType", type);
		result.put("queryText", query.get("query"));
		result.put("entities", entities);
		return result;
	}

	/** The entities upstream (INPUT), downstream (OUTPUT) or both of the guid, up to depth processes away, and the edges between them. */
	@SuppressWarnings("unchecked")
	private JSONObject lineage(String guid, Map<String, String> query)
	{
		// Any direction other than INPUT or OUTPUT walks both ways. The base entity is always in
		// guidEntityMap.
		String direction = query.getOrDefault("direction", "BOTH").toUpperCase();
		int depth = Integer.parseInt(query.getOrDefault("depth", "3"));
		JSONObject entities = new JSONObject();
		JSONArray relations = new JSONArray();
		entities.put(guid, header(byGuid.get(guid)));
		if (!direction.equals("OUTPUT"))
			walk(guid, depth, upstream, false, entities, relations);
		if (!direction.equals("INPUT"))
			walk(guid, depth, downstream, true, entities, relations);
		JSONObject result = new JSONObject();
		result.put("baseEntityGuid", guid);
		result.put("lineageDirection", direction);
		result.put("lineageDepth", depth);
		result.put("guidEntityMap", entities);
		result.put("relations", relations);
		return result;
	}

	@SuppressWarnings("unchecked")
	private void walk(String start, int depth, Map<String, List<String>> edges, boolean forward, JSONObject entities, JSONArray relations)
	{
		// Level counts the processes crossed from start, not the hops. Each entity is queued once,
		// so cycles end.
		Map<String, Integer> level = new HashMap<>();
		level.put(start, 0);
		Deque<String> queue = new ArrayDeque<>();
		queue.add(start);
		while (!queue.isEmpty()) {
			String guid = queue.poll();
			boolean process = isA(byGuid.get(guid), "Process");
			// Processes are always expanded, so the data sets a boundary process reads or writes
			// are still included. For example, at depth 1 downstream of table A: A (0) -> process
			// P (0) -> table B (1), and B is not expanded.
			if (!process && level.get(guid) >= depth)
				continue;
			for (String next : edges.getOrDefault(guid, List.of())) {
				if (!byGuid.containsKey(next))
					continue;
				JSONObject relation = new JSONObject();
				// Relations always point from producer to consumer, whichever way the walk goes.
				relation.put("fromEntityId", forward ? guid : next);
				relation.put("toEntityId", forward ? next : guid);
				// JSONObject equality is map equality, so an edge met twice, for example by both
				// walks or through a guid listed twice, is kept once.
				if (!relations.contains(relation))
					relations.add(relation);
				if (!level.containsKey(next)) {
					level.put(next, level.get(guid) + (process ? 1 : 0));
					entities.put(next, header(byGuid.get(next)));
					queue.add(next);
				}
			}
		}
	}

	/** The entity as a header: guid, type, status, display text and its attributes but the process's inputs and outputs. */
	@SuppressWarnings("unchecked")
	private static JSONObject header(JSONObject entity)
	{
		JSONObject header = new JSONObject();
		header.put("guid", entity.get("guid"));
		header.put("typeName", entity.get("typeName"));
		// An entity with no status is reported as ACTIVE.
		header.put("status", entity.get("status") == null ? "ACTIVE" : entity.get("status"));
		header.put("displayText", attributes(entity).get("name"));
		JSONObject attributes = new JSONObject();
		// Works on a copy, so removing inputs and outputs leaves the stored entity and its lineage
		// edges intact.
		attributes.putAll(attributes(entity));
		attributes.remove("inputs");
		attributes.remove("outputs");
		header.put("attributes", attributes);
		return header;
	}

	/** Whether the entity's type is the type or has it among its super types (transitively). */
	private boolean isA(JSONObject entity, String typeName)
	{
		Deque<String> types = new ArrayDeque<>(List.of(String.valueOf(entity.get("typeName"))));
		JSONObject superTypes = (JSONObject) data.get("superTypes");
		// The cap of 100 looked-up types ends the search when superTypes is cyclic. A match that
		// would need more lookups than that reports false.
		for (int n = 0; !types.isEmpty() && n < 100; n++) {
			String type = types.poll();
			if (type.equals(typeName))
				return true;
			if (superTypes != null)
				for (Object s : array(superTypes, type))
					types.add((String) s);
		}
		return false;
	}

	private static JSONObject attributes(JSONObject entity)
	{
		JSONObject attributes = (JSONObject) entity.get("attributes");
		// A missing attribute object gives a fresh empty one, which is not stored in the entity.
		return attributes == null ? new JSONObject() : attributes;
	}

	private static String guidOf(Object reference)
	{
		// A reference may be an object with a "guid" or the guid itself.
		return reference instanceof JSONObject ? (String) ((JSONObject) reference).get("guid") : String.valueOf(reference);
	}

	@SuppressWarnings("unchecked")
	private static JSONObject error(String message)
	{
		JSONObject error = new JSONObject();
		error.put("errorMessage", message);
		return error;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: AtlasStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		AtlasStandInServer server = new AtlasStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("Atlas stand-in serving " + args[0] + " at " + server.getUrl());
	}
}
