// Stand-in for the Informatica Cloud (IICS) REST service, which cannot be had here. It loads users,
// projects, folders, connections, runtime environments, mappings and tasks from one JSON data file
// and answers the calls the import makes: login, the project and entity lists (with their OData
// $filter and recurseContainer), a document with its outbound references, a task's parameters, a
// connection, a runtime environment, and the two XML download servlets, which write the task's
// PowerCenter XML from its mapping in the data (its source and target tables with their fields).
package standin.informaticacloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformaticaCloudStandInServer
{
	private final JsonObject data;
	private final Set<String> sessions = new HashSet<>();
	private final HttpServer server;

	public InformaticaCloudStandInServer(File dataFile, int port) throws IOException
	{
		data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public InformaticaCloudStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop()
	{
		server.stop(0);
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** InformaticaCloudStandInServer <data file> <port> */
	public static void main(String[] args) throws IOException
	{
		InformaticaCloudStandInServer server = new InformaticaCloudStandInServer(new File(args[0]), Integer.parseInt(args[1])).start();
		System.out.println(server.getUrl());
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (path.equals("/ma/api/v2/user/login")) {
				login(exchange);
				return;
			}
			// Session ids here stay valid for as long as this server runs and are held only in its
			// memory, unlike the service, whose session ids time out after a spell without calls.
			if (!sessions.contains(exchange.getRequestHeaders().getFirst("IDS-SESSION-ID"))) {
				send(exchange, 401, "application/json", "{\"error\":{\"code\":\"AUTH_01\",\"message\":\"Invalid session\"}}");
				return;
			}
			Matcher m;
			if (path.equals("/frs/api/v1/Projects"))
				json(exchange, list(projects(query.get("$filter"))));
			else if ((m = Pattern.compile("/frs/api/v1(?:/Projects\\('([^']*)'\\))?(?:/Folders\\('([^']*)'\\))?/BaseEntities").matcher(path)).matches())
				json(exchange, list(entities(m.group(1), m.group(2), !"false".equals(query.get("recurseContainer")), query.get("$filter"))));
			else if ((m = Pattern.compile("/frs/api/v1/Documents\\('([^']*)'\\)").matcher(path)).matches())
				document(exchange, m.group(1));
			else if ((m = Pattern.compile("/saas/api/v2/(mttask|pcstask)/(.*)").matcher(path)).matches())
				json(exchange, taskParameters(byField("tasks", "handle", m.group(2))));
			else if ((m = Pattern.compile("/saas/api/v2/connection/(.*)").matcher(path)).matches())
				json(exchange, byField("connections", "id", m.group(1)));
			else if ((m = Pattern.compile("/saas/api/v2/runtimeEnvironment/(.*)").matcher(path)).matches())
				json(exchange, byField("runtimeEnvironments", "id", m.group(1)));
			else if (path.equals("/saas/app/downloadMappingXMLServlet"))
				send(exchange, 200, "application/xml", TaskXml.of(data, byField("tasks", "handle", query.get("taskId"))));
			else if (path.equals("/saas/app/downloadPowerCenterXmlServlet"))
				send(exchange, 200, "application/xml", TaskXml.of(data, byField("tasks", "handle", query.get("id"))));
			else
				send(exchange, 404, "application/json", "{\"error\":{\"message\":\"No such resource " + path + "\"}}");
		} catch (NotFound e) {
			send(exchange, 404, "application/json", "{\"error\":{\"message\":\"" + e.getMessage() + "\"}}");
		}
	}

	private void login(HttpExchange exchange) throws IOException
	{
		JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement user : data.getAsJsonArray("users"))
			if (user.getAsJsonObject().get("username").equals(body.get("username")) && user.getAsJsonObject().get("password").equals(body.get("password"))) {
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				// The answer holds only the session id, a server URL on this server and the user
				// name, where the service's login answer also carries the user's and
				// organization's other fields.
				JsonObject answer = new JsonObject();
				answer.addProperty("icSessionId", session);
				answer.addProperty("serverUrl", getUrl() + "/saas");
				answer.addProperty("name", body.get("username").getAsString());
				json(exchange, answer);
				return;
			}
		send(exchange, 401, "application/json", "{\"error\":{\"code\":\"AUTH_01\",\"message\":\"Invalid user name or password\"}}");
	}

	private List<JsonObject> projects(String filter)
	{
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement project : data.getAsJsonArray("projects")) {
			JsonObject entity = entity(project.getAsJsonObject(), "Project");
			if (matches(entity, filter))
				result.add(entity);
		}
		return result;
	}

	/** The entities in the project (or folder), or everywhere; a folder's contents only with recurse. */
	private List<JsonObject> entities(String projectId, String folderId, boolean recurse, String filter)
	{
		List<JsonObject> result = new ArrayList<>();
		for (String kind : new String[] { "projects", "folders", "mappings", "connections", "tasks" })
			for (JsonElement element : data.getAsJsonArray(kind)) {
				JsonObject object = element.getAsJsonObject();
				String project = kind.equals("projects") ? null : string(object, "project");
				String folder = string(object, "folder");
				boolean inside = projectId == null ? true
						: folderId != null ? folderId.equals(folder)
						: projectId.equals(project) && (recurse || folder == null || kind.equals("folders"));
				JsonObject entity = entity(object, type(kind, object));
				if (inside && matches(entity, filter))
					result.add(entity);
			}
		return result;
	}

	private void document(HttpExchange exchange, String id) throws IOException
	{
		JsonObject task = byField("tasks", "id", id);
		JsonObject document = entity(task, type("tasks", task));
		JsonArray refs = new JsonArray();
		JsonObject mapping = task.has("mapping") ? byField("mappings", "id", task.get("mapping").getAsString()) : null;
		if (mapping != null && "MCT".equals(string(task, "type")))
			refs.add(entity(mapping, "MAPPING"));
		for (JsonElement connection : TaskXml.connections(data, task))
			refs.add(entity(connection.getAsJsonObject(), "SAAS_CONNECTION"));
		document.add("outboundRefs", refs);
		json(exchange, document);
	}

	private JsonObject taskParameters(JsonObject task)
	{
		// Only these fields and the connection list are answered, where the service answers this
		// call with the whole task definition.
		JsonObject answer = new JsonObject();
		for (String field : new String[] { "paramFileType", "parameterFileName", "parameterFileDir", "paramFileConnectionId", "runtimeEnvironmentId" })
			if (task.has(field))
				answer.add(field, task.get(field));
		JsonArray connections = new JsonArray();
		for (JsonElement connection : TaskXml.connections(data, task)) {
			JsonObject reference = new JsonObject();
			reference.addProperty("name", TaskXml.referenceName(task, connection.getAsJsonObject()));
			reference.add("type", connection.getAsJsonObject().get("type"));
			reference.addProperty("subType", string(connection.getAsJsonObject(), "type"));
			reference.add("connectionId", connection.getAsJsonObject().get("handle"));
			connections.add(reference);
		}
		answer.add("connections", connections);
		return answer;
	}

	private static String type(String kind, JsonObject object)
	{
		switch (kind) {
		case "projects": return "Project";
		case "folders": return "Folder";
		case "mappings": return "MAPPING";
		case "connections": return "SAAS_CONNECTION";
		default: return string(object, "type");
		}
	}

	/** An object as the entity lists show it: ids, name, type, time and its project and folder. */
	private JsonObject entity(JsonObject object, String documentType)
	{
		JsonObject entity = new JsonObject();
		entity.add("id", object.get("id"));
		entity.addProperty("name", string(object, "name"));
		entity.addProperty("documentType", documentType);
		// An object without an updated value gets one fixed time, where the service gives each
		// object its own last update time.
		entity.addProperty("lastUpdatedTime", object.has("updated") ? string(object, "updated") : "2024-01-15T10:00:00.000Z");
		entity.addProperty("aclRule", object.has("system") ? "system" : "user");
		JsonObject repoInfo = new JsonObject();
		repoInfo.addProperty("repoHandle", object.has("handle") ? string(object, "handle") : string(object, "id"));
		entity.add("repoInfo", repoInfo);
		JsonArray parents = new JsonArray();
		if (object.has("project"))
			parents.add(parent("Project", byField("projects", "id", string(object, "project"))));
		if (object.has("folder"))
			parents.add(parent("Folder", byField("folders", "id", string(object, "folder"))));
		entity.add("parentInfo", parents);
		return entity;
	}

	private static JsonObject parent(String type, JsonObject container)
	{
		JsonObject parent = new JsonObject();
		parent.addProperty("parentType", type);
		parent.addProperty("parentName", string(container, "name"));
		parent.add("parentId", container.get("id"));
		return parent;
	}

	/**
	 * The OData filters the import sends: clauses joined by "and", each "(field eq 'v' or field eq
	 * 'w')" or "(contains(name,'v'))".
	 */
	static boolean matches(JsonObject entity, String filter)
	{
		if (filter == null || filter.isBlank())
			return true;
		String text = filter.trim();
		while (text.startsWith("((") && text.endsWith("))"))
			text = text.substring(1, text.length() - 1);
		for (String clause : text.split("\\)\\s+and\\s+\\(")) {
			boolean any = false;
			Matcher contains = Pattern.compile("contains\\((\\w+),'([^']*)'\\)").matcher(clause);
			if (contains.find())
				any = string(entity, contains.group(1)).toLowerCase().contains(contains.group(2).toLowerCase());
			Matcher eq = Pattern.compile("(\\w+) eq '([^']*)'").matcher(clause);
			while (eq.find())
				any |= string(entity, eq.group(1)).equals(eq.group(2));
			if (!any)
				return false;
		}
		return true;
	}

	JsonObject byField(String kind, String field, String value)
	{
		for (JsonElement element : data.getAsJsonArray(kind))
			if (string(element.getAsJsonObject(), field).equals(value))
				return element.getAsJsonObject();
		throw new NotFound("No " + kind + " with " + field + " " + value);
	}

	static String string(JsonObject object, String field)
	{
		return object.has(field) ? object.get(field).getAsString() : null;
	}

	private static JsonObject list(List<JsonObject> values)
	{
		JsonObject list = new JsonObject();
		JsonArray array = new JsonArray();
		values.forEach(array::add);
		list.add("value", array);
		return list;
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> query = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
			}
		return query;
	}

	private static void json(HttpExchange exchange, JsonObject body) throws IOException
	{
		send(exchange, 200, "application/json", new Gson().toJson(body));
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static class NotFound extends RuntimeException
	{
		NotFound(String message) { super(message); }
	}
}
