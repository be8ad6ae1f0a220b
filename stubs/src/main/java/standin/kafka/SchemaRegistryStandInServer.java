// Stand-in for a Confluent schema registry server, for the Kafka import: holds schemas by subject,
// version and global id, loaded from one data file, {"<subject>": [{"schemaType": "AVRO"|"PROTOBUF"|
// "JSON", "schema": <text, or the Avro schema as JSON>}, ...], ...} (the list gives versions 1, 2, ...),
// and answers GET /subjects, /subjects/{s}/versions, /subjects/{s}/versions/{v|latest}[/schema],
// /schemas/ids/{id}, and POST /subjects/{s}/versions {"schema": ..., "schemaType": ...} (the Avro
// serializer's registration: a schema text already held keeps its id; a new one gets the next id,
// and a subject not holding it yet a new version). Errors answer {"error_code", "message"} with the
// registry's codes (40401 subject, 40402 version, 40403 schema not found).
// Start: java standin.kafka.SchemaRegistryStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.kafka;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SchemaRegistryStandInServer
{
	private static final String CONTENT_TYPE = "application/vnd.schemaregistry.v1+json";

	/** The schemas by id - 1: type and text. */
	private final List<String[]> schemas = new ArrayList<>();
	/** The schema ids of each subject's versions, version v at v - 1. */
	private final Map<String, List<Integer>> subjects = new LinkedHashMap<>();
	private final HttpServer server;

	public SchemaRegistryStandInServer(File dataFile, int port) throws IOException
	{
		try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			JSONObject data = (JSONObject) new JSONParser().parse(in);
			for (Object subject : data.keySet())
				for (Object version : (JSONArray) data.get(subject)) {
					JSONObject v = (JSONObject) version;
					Object schema = v.get("schema");
					register((String) subject, v.get("schemaType") == null ? "AVRO" : (String) v.get("schemaType"),
							schema instanceof String ? (String) schema : JSONValue.toJSONString(schema));
				}
		} catch (ParseException | ClassCastException e) {
			throw new IOException("Not a schema registry data file: " + dataFile, e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public SchemaRegistryStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort(); }

	/** The id of the schema, registered under the subject as its next version unless it holds it already. */
	private synchronized int register(String subject, String type, String text)
	{
		int id = 0;
		for (int i = 0; i < schemas.size() && id == 0; i++)
			if (schemas.get(i)[0].equals(type) && schemas.get(i)[1].equals(text))
				id = i + 1;
		if (id == 0) {
			schemas.add(new String[] { type, text });
			id = schemas.size();
		}
		List<Integer> versions = subjects.computeIfAbsent(subject, s -> new ArrayList<>());
		if (!versions.contains(id))
			versions.add(id);
		return id;
	}

	@SuppressWarnings("unchecked")
	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		// Only the routes below are served. Others, such as /config, /compatibility or POST
		// /subjects/{s} (a schema lookup), answer 404 here, though a real registry serves them.
		String[] path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
		for (int i = 0; i < path.length; i++)
			path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
		String method = exchange.getRequestMethod();
		if (path.length == 1 && path[0].equals("subjects") && method.equals("GET")) {
			JSONArray names = new JSONArray();
			names.addAll(subjects.keySet());
			reply(exchange, 200, names.toJSONString());
		} else if (path.length == 3 && path[0].equals("schemas") && path[1].equals("ids") && method.equals("GET")) {
			int id = number(path[2]);
			if (id < 1 || id > schemas.size()) {
				error(exchange, 404, 40403, "Schema " + path[2] + " not found");
				return;
			}
			JSONObject json = new JSONObject();
			json.put("schema", schemas.get(id - 1)[1]);
			if (!schemas.get(id - 1)[0].equals("AVRO"))
				json.put("schemaType", schemas.get(id - 1)[0]);
			json.put("references", new JSONArray());
			reply(exchange, 200, json.toJSONString());
		} else if (path.length >= 3 && path[0].equals("subjects") && path[2].equals("versions")) {
			List<Integer> versions = subjects.get(path[1]);
			if (path.length == 3 && method.equals("POST")) {
				Object body;
				try (InputStream in = exchange.getRequestBody()) {
					body = JSONValue.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				// Only checks that schema is a string. A real registry parses the schema of the
				// given type and answers 422 with 42201 when it does not parse, whereas here any
				// text is stored.
				if (!(body instanceof JSONObject) || !(((JSONObject) body).get("schema") instanceof String)) {
					error(exchange, 422, 42201, "Invalid schema");
					return;
				}
				JSONObject request = (JSONObject) body;
				JSONObject json = new JSONObject();
				// Registers without any compatibility check. A real registry tests a new version
				// against the subject's earlier versions under its compatibility setting and
				// answers 409 when it is incompatible.
				json.put("id", register(path[1], request.get("schemaType") == null ? "AVRO" : (String) request.get("schemaType"), (String) request.get("schema")));
				reply(exchange, 200, json.toJSONString());
			} else if (!method.equals("GET"))
				error(exchange, 405, 405, "Method not allowed");
			else if (versions == null)
				error(exchange, 404, 40401, "Subject '" + path[1] + "' not found.");
			else if (path.length == 3) {
				JSONArray list = new JSONArray();
				for (int v = 1; v <= versions.size(); v++)
					list.add(v);
				reply(exchange, 200, list.toJSONString());
			} else {
				// Only latest and positive numbers are read. A real registry also takes -1 as the
				// latest version, which answers 40402 here.
				int version = path[3].equals("latest") ? versions.size() : number(path[3]);
				if (version < 1 || version > versions.size()) {
					error(exchange, 404, 40402, "Version " + path[3] + " not found.");
					return;
				}
				int id = versions.get(version - 1);
				if (path.length == 5 && path[4].equals("schema")) {
					reply(exchange, 200, schemas.get(id - 1)[1]);
					return;
				}
				JSONObject json = new JSONObject();
				json.put("subject", path[1]);
				json.put("version", version);
				json.put("id", id);
				if (!schemas.get(id - 1)[0].equals("AVRO"))
					json.put("schemaType", schemas.get(id - 1)[0]);
				json.put("schema", schemas.get(id - 1)[1]);
				reply(exchange, 200, json.toJSONString());
			}
		} else
			error(exchange, 404, 404, "HTTP 404 Not Found");
	}

	private static int number(String s)
	{
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@SuppressWarnings("unchecked")
	private static void error(HttpExchange exchange, int status, int code, String message) throws IOException
	{
		JSONObject json = new JSONObject();
		json.put("error_code", code);
		json.put("message", message);
		reply(exchange, status, json.toJSONString());
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", CONTENT_TYPE);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: SchemaRegistryStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		SchemaRegistryStandInServer server = new SchemaRegistryStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("Schema registry stand-in at " + server.getUrl() + " (Schema Registry URL); Ctrl-C stops it");
	}
}
