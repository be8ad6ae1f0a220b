// Stand-in for a ThoughtSpot server (the REST calls the ThoughtSpot import makes). It loads its
// principals and metadata objects from one JSON data file:
//   {"principals": [{"id", "name", "displayName", "principalTypeEnum": "LOCAL_USER"|"LOCAL_GROUP",
//                    "groupNames": [...], "password"}],
//    "objects": [{"id", "type", "name", header fields ("description", "author", "modifiedBy", "owner",
//                 "created", "modified", "schemaStripe", "databaseStripe"), "links": {RELATION: [ids]}}]}
// and answers from them:
//   POST /callosum/v1/tspublic/v1/session/login?username=&password=   a session cookie, or 401
//   POST /callosum/v1/tspublic/v1/session/logout                      ends the session
//   GET  /callosum/v1/tspublic/v1/metadata/listobjectheaders?type=&offset=&batchsize=[&tagname=['t',...]]
//        the headers of the objects of the type (with one of the tags), a page of them (-1: all)
//   GET  /callosum/v1/tspublic/v1/user/list                           the principals
//   GET  /callosum/v1/admin/debug/node/ID    the object (or principal) with the objects its links name
//        ("outNodes") and the objects whose links name it ("inNodes"), by relation
// Every call but login needs the session cookie of a login (401 otherwise).
// Start: java standin.thoughtspot.ThoughtSpotStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.thoughtspot;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import standin.rest.StandInHttp;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThoughtSpotStandInServer
{
	private static final String PUBLIC = "/callosum/v1/tspublic/v1/";
	private static final String DEBUG = "/callosum/v1/admin/debug/node/";
	private static final Pattern QUOTED = Pattern.compile("'([^']*)'");

	private final JSONArray principals;
	private final Map<String, JSONObject> objects = new LinkedHashMap<>();
	/**
	 * Sessions last until logout or until the server stops. None ever expires here, unlike
	 * ThoughtSpot sessions, which time out.
	 */
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
	private final HttpServer server;

	public ThoughtSpotStandInServer(File dataFile, int port) throws IOException
	{
		JSONObject data;
		data = StandInHttp.load(dataFile);
		principals = (JSONArray) data.getOrDefault("principals", new JSONArray());
		for (Object o : (JSONArray) data.getOrDefault("objects", new JSONArray()))
			objects.put((String) ((JSONObject) o).get("id"), (JSONObject) o);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/callosum/", this::handle);
	}

	public ThoughtSpotStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/"; }

	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
			boolean post = exchange.getRequestMethod().equals("POST");
			if (post && path.equals(PUBLIC + "session/login")) {
				if (principal(query.get("username"), query.get("password")) == null) {
					StandInHttp.reply(exchange, 401, "{\"debug\":\"Invalid user name or password\"}");
					return;
				}
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
				exchange.getResponseHeaders().add("Set-Cookie", "clientId=" + UUID.nameUUIDFromBytes(session.getBytes(StandardCharsets.UTF_8)) + "; Path=/");
				exchange.sendResponseHeaders(204, -1);
				return;
			}
			String session = session(exchange);
			if (session == null) {
				StandInHttp.reply(exchange, 401, "{\"debug\":\"Not logged in\"}");
				return;
			}
			if (post && path.equals(PUBLIC + "session/logout")) {
				sessions.remove(session);
				exchange.sendResponseHeaders(204, -1);
			} else if (path.equals(PUBLIC + "metadata/listobjectheaders"))
				StandInHttp.reply(exchange, 200, JSONValue.toJSONString(headers(query)));
			else if (path.equals(PUBLIC + "user/list"))
				StandInHttp.reply(exchange, 200, JSONValue.toJSONString(userList()));
			else if (path.startsWith(DEBUG) && node(path.substring(DEBUG.length())) != null)
				StandInHttp.reply(exchange, 200, JSONValue.toJSONString(node(path.substring(DEBUG.length()))));
			else
				StandInHttp.reply(exchange, 404, "{\"debug\":\"Not found: " + path + "\"}");
		} catch (RuntimeException e) {
			StandInHttp.reply(exchange, 400, JSONValue.toJSONString(Collections.singletonMap("debug", e.toString())));
		} finally {
			exchange.close();
		}
	}

	private JSONObject principal(String name, String password)
	{
		for (Object o : principals) {
			JSONObject p = (JSONObject) o;
			if (p.get("name").equals(name) && p.get("password") != null && p.get("password").equals(password))
				return p;
		}
		return null;
	}

	/** The session of the request's JSESSIONID cookie, when it is one a login opened. */
	private String session(HttpExchange exchange)
	{
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String cookie : header.split(";\\s*|,\\s*"))
				if (cookie.startsWith("JSESSIONID=") && sessions.contains(cookie.substring(11)))
					return cookie.substring(11);
		return null;
	}

	/** The headers of the objects of the type having one of the tags (when given), from offset, batchsize of them (-1: all). */
	@SuppressWarnings("unchecked")
	private JSONArray headers(Map<String, String> query)
	{
		List<String> tags = new ArrayList<>();
		for (Matcher m = QUOTED.matcher(query.getOrDefault("tagname", "")); m.find(); )
			tags.add(m.group(1));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : objects.values())
			if (o.get("type").equals(query.get("type")) && (tags.isEmpty() || !Collections.disjoint(tags, tagNames(o))))
				found.add(o);
		int offset = Math.max(0, Integer.parseInt(query.getOrDefault("offset", "-1")));
		int size = Integer.parseInt(query.getOrDefault("batchsize", "-1"));
		JSONArray page = new JSONArray();
		for (int i = offset; i < found.size() && (size < 0 || i < offset + size); i++) {
			JSONObject header = new JSONObject();
			header.putAll(found.get(i));
			header.remove("links");
			header.remove("type");
			header.put("tags", tagNames(found.get(i)));
			page.add(header);
		}
		return page;
	}

	private List<String> tagNames(JSONObject object)
	{
		List<String> names = new ArrayList<>();
		for (Object id : links(object).getOrDefault("object_to_tag", new JSONArray()))
			if (objects.containsKey(id))
				names.add((String) objects.get(id).get("name"));
		return names;
	}

	@SuppressWarnings("unchecked")
	private JSONArray userList()
	{
		JSONArray list = new JSONArray();
		for (Object o : principals) {
			JSONObject p = new JSONObject();
			p.putAll((JSONObject) o);
			p.remove("password");
			list.add(p);
		}
		return list;
	}

	/** The debug view of an object or principal: itself, and its linked objects by relation both ways; null for an unknown id. */
	@SuppressWarnings("unchecked")
	private JSONObject node(String id)
	{
		JSONObject root = null;
		if (objects.containsKey(id))
			root = reference(objects.get(id));
		else
			for (Object o : principals)
				if (id.equals(((JSONObject) o).get("id"))) {
					root = new JSONObject();
					root.put("id", id);
					root.put("type", "LOCAL_GROUP".equals(((JSONObject) o).get("principalTypeEnum")) ? "USER_GROUP" : "USER");
					root.put("name", ((JSONObject) o).get("name"));
				}
		if (root == null)
			return null;
		if (objects.containsKey(id))
			root.put("author", objects.get(id).get("author"));
		Map<String, JSONArray> out = new HashMap<>();
		Map<String, JSONArray> in = new HashMap<>();
		for (Map.Entry<String, JSONArray> link : links(objects.get(id)).entrySet())
			for (Object target : link.getValue())
				if (objects.containsKey(target))
					out.computeIfAbsent(link.getKey(), k -> new JSONArray()).add(reference(objects.get(target)));
		for (JSONObject other : objects.values())
			for (Map.Entry<String, JSONArray> link : links(other).entrySet())
				if (link.getValue().contains(id))
					in.computeIfAbsent(link.getKey(), k -> new JSONArray()).add(reference(other));
		JSONObject node = new JSONObject();
		node.put("root", root);
		node.put("outNodes", new JSONObject(out));
		node.put("inNodes", new JSONObject(in));
		return node;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject reference(JSONObject object)
	{
		JSONObject reference = new JSONObject();
		reference.put("id", object.get("id"));
		reference.put("type", object.get("type"));
		reference.put("name", object.get("name"));
		return reference;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, JSONArray> links(JSONObject object)
	{
		Object links = object == null ? null : object.get("links");
		return links instanceof JSONObject ? (Map<String, JSONArray>) links : Map.of();
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: ThoughtSpotStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		ThoughtSpotStandInServer server = new ThoughtSpotStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("ThoughtSpot stand-in serving " + args[0] + " at " + server.getUrl());
	}
}
