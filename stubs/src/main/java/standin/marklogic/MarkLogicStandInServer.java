// Stand-in for a MarkLogic server's REST API, for the MarkLogic import through the MarkLogic Java
// client: it holds the JSON documents of one data file, {"<uri>": <document>, ...} (a URI such as
// "/orders/1.json" puts the document in directory /orders/), and answers the two calls the import
// makes: GET /v1/search (a page of the documents under "directory", all when "q" is empty, else
// those whose text holds each word of q; "start" and "pageLength" page them) as a search:response,
// and GET /v1/documents?uri= (the document). It asks for no authentication.
// Start: java standin.marklogic.MarkLogicStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.marklogic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bson.Document;

import standin.rest.StandInHttp;

public class MarkLogicStandInServer
{
	private final Map<String, String> documents = new LinkedHashMap<>();
	private final HttpServer server;

	public MarkLogicStandInServer(File dataFile, int port) throws IOException
	{
		Document data = Document.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		for (Map.Entry<String, Object> e : data.entrySet())
			documents.put(e.getKey(), ((Document) e.getValue()).toJson());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/search", this::search);
		server.createContext("/v1/documents", this::document);
	}

	public MarkLogicStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public int getPort() { return server.getAddress().getPort(); }

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + getPort() + "/"; }

	private static Map<String, String> query(HttpExchange exchange)
	{
		return StandInHttp.query(exchange.getRequestURI().getRawQuery());
	}

	private void search(HttpExchange exchange) throws IOException
	{
		if (!"GET".equals(exchange.getRequestMethod())) {
			reply(exchange, 405, "text/plain", "Only GET is supported.");
			return;
		}
		Map<String, String> params = query(exchange);
		String directory = params.getOrDefault("directory", "");
		if (!directory.isEmpty() && !directory.endsWith("/"))
			directory += "/";
		String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		List<String> matches = new ArrayList<>();
		for (Map.Entry<String, String> doc : documents.entrySet()) {
			if (!doc.getKey().startsWith(directory))
				continue;
			boolean all = true;
			for (String word : words)
				all &= word.isEmpty() || doc.getValue().toLowerCase(Locale.ROOT).contains(word);
			if (all)
				matches.add(doc.getKey());
		}
		long start, pageLength;
		try {
			start = Long.parseLong(params.getOrDefault("start", "1"));
			pageLength = Long.parseLong(params.getOrDefault("pageLength", "10"));
		} catch (NumberFormatException e) {
			reply(exchange, 400, "text/plain", "start and pageLength must be numbers.");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<search:response xmlns:search=\"http://marklogic.com/appservices/search\" snippet-format=\"snippet\"")
				.append(" total=\"").append(matches.size()).append("\" start=\"").append(start)
				.append("\" page-length=\"").append(pageLength).append("\">\n");
		for (long i = start - 1; i >= 0 && i < matches.size() && i < start - 1 + pageLength; i++) {
			String uri = xmlText(matches.get((int) i));
			String path = "fn:doc(&quot;" + uri + "&quot;)";
			xml.append("<search:result index=\"").append(i + 1).append("\" uri=\"").append(uri).append("\" path=\"").append(path)
					.append("\" score=\"0\" confidence=\"0\" fitness=\"0\" href=\"/v1/documents?uri=").append(uri)
					.append("\" mimetype=\"application/json\" format=\"json\">")
					.append("<search:snippet><search:match path=\"").append(path).append("/object-node()\">")
					.append("</search:match></search:snippet></search:result>\n");
		}
		xml.append("</search:response>\n");
		reply(exchange, 200, "application/xml; charset=utf-8", xml.toString());
	}

	private void document(HttpExchange exchange) throws IOException
	{
		if (!"GET".equals(exchange.getRequestMethod())) {
			reply(exchange, 405, "text/plain", "Only GET is supported.");
			return;
		}
		String uri = query(exchange).get("uri");
		String body = uri == null ? null : documents.get(uri);
		if (body == null) {
			reply(exchange, 404, "application/json", "{\"errorResponse\": {\"statusCode\": 404, \"status\": \"Not Found\", "
					+ "\"messageCode\": \"RESTAPI-NODOCUMENT\", \"message\": \"Resource or document does not exist: " + (uri == null ? "no uri" : uri.replace("\"", "")) + "\"}}");
			return;
		}
		exchange.getResponseHeaders().add("vnd.marklogic.document-format", "json");
		reply(exchange, 200, "application/json; charset=utf-8", body);
	}

	private static String xmlText(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: MarkLogicStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		MarkLogicStandInServer server = new MarkLogicStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("MarkLogic REST stand-in at " + server.getUrl() + "; Ctrl-C stops it");
	}
}
