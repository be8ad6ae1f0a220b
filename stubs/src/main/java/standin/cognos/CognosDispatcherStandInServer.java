// Stand-in for an IBM Cognos dispatcher: serves the version page the bridges' auto-detection reads
// (GET /p2pd/servlet) and answers the content manager requests of the CognosDriver stand-in
// (standin.cognos.ContentStoreDriver) from one content store data file (JSON): its version, its
// namespaces with their users, and its objects (class, name, searchPath, storeID, dates, owner,
// connection string, catalog/schema, package/module/model/target references and specification).
//   POST /p2pd/servlet/dispatch/logon          namespace, user, password (form) -> session id
//   GET  /p2pd/servlet/dispatch/query          searchPath, skip, max (X-Session header) -> JSON array
//   GET  /p2pd/servlet/dispatch/specification  searchPath -> the object's specification text
//   POST /p2pd/servlet/dispatch/logoff
// Search paths: an object's path, storeID("id"), P/* (children), P//* (descendants), //class and
// P//class (descendants of a class); anything else is refused with HTTP 400.
// Start: java standin.cognos.CognosDispatcherStandInServer CONTENT.json [PORT] (port 0 or none: any free port).
package standin.cognos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CognosDispatcherStandInServer
{
	private static final Pattern STORE_ID = Pattern.compile("storeID\\(\"([^\"]*)\"\\)");
	private static final Pattern CLASS = Pattern.compile("[A-Za-z0-9]+");

	private final JSONObject content;
	private final List<JSONObject> objects = new ArrayList<>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	public CognosDispatcherStandInServer(File contentFile, int port) throws IOException
	{
		try (Reader in = Files.newBufferedReader(contentFile.toPath(), StandardCharsets.UTF_8)) {
			content = (JSONObject) new JSONParser().parse(in);
		}
		catch (ParseException e) {
			throw new IOException("Not a content store file: " + contentFile + " (" + e + ")", e);
		}
		for (Object o : (JSONArray) content.get("objects"))
			objects.add((JSONObject) o);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/p2pd/servlet", this::handle);
	}

	public CognosDispatcherStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public int getPort() { return server.getAddress().getPort(); }

	/** The dispatcher URL to give the bridges. */
	public String getDispatcherUrl() { return "http://127.0.0.1:" + getPort() + "/p2pd/servlet/dispatch"; }

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: CognosDispatcherStandInServer CONTENT.json [PORT]");
			System.exit(2);
		}
		CognosDispatcherStandInServer s = new CognosDispatcherStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("Cognos dispatcher stand-in at " + s.getDispatcherUrl());
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> parameters = parameters(exchange);
			if (path.equals("/p2pd/servlet") || path.equals("/p2pd/servlet/")) {
				send(exchange, 200, "text/html", "<html><head><title>IBM Cognos</title></head><body><table>"
						+ "<tr><td><font face=\"Arial\">Build:</font></td><td><font face=\"Arial\">" + content.get("version") + "</font></td></tr>"
						+ "</table></body></html>");
			} else if (path.equals("/p2pd/servlet/dispatch/logon")) {
				logon(exchange, parameters);
			} else if (!sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-Session")))) {
				send(exchange, 403, "text/plain", "No valid session; log on first");
			} else if (path.equals("/p2pd/servlet/dispatch/query")) {
				query(exchange, parameters);
			} else if (path.equals("/p2pd/servlet/dispatch/specification")) {
				JSONObject object = find(parameters.get("searchPath"));
				Object specification = object == null ? null : object.get("specification");
				if (specification == null)
					send(exchange, 404, "text/plain", "No specification for " + parameters.get("searchPath"));
				else
					send(exchange, 200, "text/xml", specification instanceof JSONObject ? ((JSONObject) specification).toJSONString() : specification.toString());
			} else if (path.equals("/p2pd/servlet/dispatch/logoff")) {
				sessions.remove(exchange.getRequestHeaders().getFirst("X-Session"));
				send(exchange, 200, "text/plain", "");
			} else {
				send(exchange, 404, "text/plain", "Unknown request " + path);
			}
		}
		catch (RuntimeException e) {
			send(exchange, 500, "text/plain", e.toString());
		}
	}

	private void logon(HttpExchange exchange, Map<String, String> parameters) throws IOException
	{
		String namespace = parameters.getOrDefault("namespace", "");
		String user = parameters.getOrDefault("user", "");
		boolean allowed = namespace.isEmpty() && user.isEmpty() && Boolean.TRUE.equals(content.get("anonymous"));
		Object namespaces = content.get("namespaces");
		if (!allowed && namespaces instanceof JSONArray)
			for (Object n : (JSONArray) namespaces)
				if (namespace.equals(((JSONObject) n).get("name")))
					for (Object u : (JSONArray) ((JSONObject) n).get("users"))
						if (user.equals(((JSONObject) u).get("name")) && parameters.getOrDefault("password", "").equals(((JSONObject) u).get("password")))
							allowed = true;
		if (!allowed) {
			send(exchange, 403, "text/plain", "CAM-AAA-0036 Unable to authenticate " + (user.isEmpty() ? "anonymously" : user + " in namespace " + namespace));
			return;
		}
		String session = UUID.randomUUID().toString();
		// The session stays valid until logoff, with no expiry in this stub, whereas Cognos ends a
		// logon session after a period of inactivity.
		sessions.add(session);
		send(exchange, 200, "text/plain", session);
	}

	@SuppressWarnings("unchecked")
	private void query(HttpExchange exchange, Map<String, String> parameters) throws IOException
	{
		List<JSONObject> matches = match(parameters.getOrDefault("searchPath", ""));
		if (matches == null) {
			send(exchange, 400, "text/plain", "CM-REQ-4159 The search path \"" + parameters.get("searchPath") + "\" is not valid");
			return;
		}
		int skip = Integer.parseInt(parameters.getOrDefault("skip", "0"));
		int max = Integer.parseInt(parameters.getOrDefault("max", "0"));
		JSONArray page = new JSONArray();
		for (int i = skip; i < matches.size() && (max <= 0 || page.size() < max); i++) {
			JSONObject copy = new JSONObject(matches.get(i));
			copy.remove("specification");
			page.add(copy);
		}
		send(exchange, 200, "application/json", page.toJSONString());
	}

	/** The objects the search path selects, in the data file's order, or null for a path it cannot read. */
	private List<JSONObject> match(String searchPath)
	{
		List<JSONObject> result = new ArrayList<>();
		Matcher storeId = STORE_ID.matcher(searchPath);
		if (storeId.matches()) {
			for (JSONObject o : objects)
				if (storeId.group(1).equals(o.get("storeID")))
					result.add(o);
			return result;
		}
		int all = searchPath.lastIndexOf("//");
		if (all >= 0 && !searchPath.substring(all + 2).contains("/")) {
			String base = searchPath.substring(0, all);
			String cls = searchPath.substring(all + 2);
			// A class step with a predicate, such as //report[@name='Sales'], fails this check and
			// the whole path gets HTTP 400, although Cognos search paths accept predicates like
			// that.
			if (!cls.equals("*") && !CLASS.matcher(cls).matches())
				return null;
			for (JSONObject o : objects) {
				String path = String.valueOf(o.get("searchPath"));
				if ((base.isEmpty() || path.startsWith(base + "/")) && (cls.equals("*") || cls.equals(o.get("class"))))
					result.add(o);
			}
			return result;
		}
		if (searchPath.endsWith("/*")) {
			String parent = searchPath.substring(0, searchPath.length() - 2);
			for (JSONObject o : objects)
				if (parent.equals(parentOf(String.valueOf(o.get("searchPath")))))
					result.add(o);
			return result;
		}
		// A path without a wildcard is matched only as an exact searchPath string, so
		// /content/folder[@name='Sales'] gives an empty page here, where Cognos would evaluate the
		// predicate.
		if (searchPath.contains("*") || searchPath.isEmpty())
			return null;
		JSONObject object = find(searchPath);
		if (object != null)
			result.add(object);
		return result;
	}

	private JSONObject find(String searchPath)
	{
		for (JSONObject o : objects)
			if (String.valueOf(o.get("searchPath")).equals(searchPath))
				return o;
		return null;
	}

	/** The path without its last step; a '/' inside [...] or quotes is not a step separator. */
	static String parentOf(String path)
	{
		int depth = 0;
		boolean quoted = false;
		int last = -1;
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '\'' || c == '"')
				quoted = !quoted;
			else if (!quoted && c == '[')
				depth++;
			else if (!quoted && c == ']')
				depth--;
			else if (!quoted && depth == 0 && c == '/')
				last = i;
		}
		return last <= 0 ? "" : path.substring(0, last);
	}

	private static Map<String, String> parameters(HttpExchange exchange) throws IOException
	{
		Map<String, String> map = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String text : new String[] { query, body })
			if (text != null && !text.isEmpty())
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
