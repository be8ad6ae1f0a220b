// Stand-in for a GraphQL server: loads a schema from an SDL file and answers each query POSTed to
// /graphql ({"query": ..., "operationName": ..., "variables": {...}}) by executing it with
// graphql-java, so introspection queries get the schema's own answer. Fields have no data
// fetchers, so other queries answer null data. Bodies that are not valid JSON get HTTP 400.
// Start: java standin.graphql.GraphqlStandInServer SCHEMA.graphqls [PORT] (port 0 or none: any free port).
package standin.graphql;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.UnExecutableSchemaGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Construction builds the schema and binds a loopback HttpServer whose /graphql context goes to
 * handle, but nothing is served until start is called. handle turns non-POST requests into 405 and
 * parses the body with its own recursive reader into maps, lists and scalars. It requires a
 * "query" string, passes operationName and variables only when they have the right JSON types, and
 * replies with graphql-java's specification map. Every reply is serialised by write, error replies
 * share the {"errors":[{"message":...}]} shape, and the exchange is closed in a finally block
 * whatever happens.
 */
public class GraphqlStandInServer
{
	private static final JsonFactory JSON = new JsonFactory();

	private final GraphQL graphql;
	private final HttpServer server;

	public GraphqlStandInServer(File schemaFile, int port) throws IOException
	{
		GraphQLSchema schema = UnExecutableSchemaGenerator.makeUnExecutableSchema(new SchemaParser().parse(schemaFile));
		graphql = GraphQL.newGraphQL(schema).build();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/graphql", this::handle);
	}

	public GraphqlStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public int getPort() { return server.getAddress().getPort(); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + getPort() + "/graphql"; }

	private void handle(HttpExchange exchange) throws IOException
	{
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().add("Allow", "POST");
				reply(exchange, 405, error("Only POST is supported."));
				return;
			}
			Object body;
			try (InputStream in = exchange.getRequestBody(); JsonParser parser = JSON.createParser(in)) {
				body = read(parser, parser.nextToken());
			} catch (JsonProcessingException e) {
				reply(exchange, 400, error("The body is not valid JSON: " + e.getOriginalMessage()));
				return;
			}
			if (!(body instanceof Map) || !(((Map<?, ?>) body).get("query") instanceof String)) {
				reply(exchange, 400, error("The body has no \"query\" string."));
				return;
			}
			Map<?, ?> request = (Map<?, ?>) body;
			ExecutionInput.Builder input = ExecutionInput.newExecutionInput((String) request.get("query"));
			if (request.get("operationName") instanceof String)
				input.operationName((String) request.get("operationName"));
			if (request.get("variables") instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> variables = (Map<String, Object>) request.get("variables");
				input.variables(variables);
			}
			ExecutionResult result = graphql.execute(input.build());
			reply(exchange, 200, result.toSpecification());
		} finally {
			exchange.close();
		}
	}

	private static Map<String, Object> error(String message)
	{
		Map<String, Object> error = new LinkedHashMap<>();
		error.put("message", message);
		return Collections.singletonMap("errors", Collections.singletonList(error));
	}

	private static void reply(HttpExchange exchange, int status, Object json) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (JsonGenerator generator = JSON.createGenerator(buffer)) {
			write(generator, json);
		}
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, buffer.size());
		try (OutputStream out = exchange.getResponseBody()) {
			buffer.writeTo(out);
		}
	}

	/** The JSON value starting at token as maps, lists, strings, numbers, booleans and null. */
	private static Object read(JsonParser parser, JsonToken token) throws IOException
	{
		if (token == null)
			throw new JsonParseException(parser, "The body is empty.");
		switch (token) {
			case START_OBJECT:
				Map<String, Object> map = new LinkedHashMap<>();
				while (parser.nextToken() == JsonToken.FIELD_NAME) {
					String name = parser.currentName();
					map.put(name, read(parser, parser.nextToken()));
				}
				return map;
			case START_ARRAY:
				List<Object> list = new ArrayList<>();
				for (JsonToken t = parser.nextToken(); t != JsonToken.END_ARRAY; t = parser.nextToken())
					list.add(read(parser, t));
				return list;
			case VALUE_STRING:
				return parser.getText();
			case VALUE_NUMBER_INT:
			case VALUE_NUMBER_FLOAT:
				return parser.getNumberValue();
			case VALUE_TRUE:
				return Boolean.TRUE;
			case VALUE_FALSE:
				return Boolean.FALSE;
			default:
				return null;
		}
	}

	private static void write(JsonGenerator generator, Object value) throws IOException
	{
		if (value instanceof Map) {
			generator.writeStartObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				generator.writeFieldName(String.valueOf(e.getKey()));
				write(generator, e.getValue());
			}
			generator.writeEndObject();
		} else if (value instanceof Iterable) {
			generator.writeStartArray();
			for (Object item : (Iterable<?>) value)
				write(generator, item);
			generator.writeEndArray();
		} else if (value instanceof Number)
			generator.writeNumber(value.toString());
		else if (value instanceof Boolean)
			generator.writeBoolean((Boolean) value);
		else if (value == null)
			generator.writeNull();
		else
			generator.writeString(value.toString());
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: GraphqlStandInServer SCHEMA.graphqls [PORT]");
			System.exit(2);
		}
		GraphqlStandInServer server = new GraphqlStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("GraphQL stand-in serving " + args[0] + " at " + server.getUrl());
	}
}
