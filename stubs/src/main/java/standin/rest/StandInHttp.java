// Helpers shared by the REST stand-in servers (Atlas, ThoughtSpot, Unity Catalog, Looker, Qlik,
// MarkLogic): reading a request's query parameters and sending a JSON reply.
package standin.rest;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInHttp
{
	private StandInHttp()
	{
	}

	/** The decoded parameters of a raw query string (null: none); a name given twice keeps its last value. */
	public static Map<String, String> query(String raw)
	{
		Map<String, String> query = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&"))
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
		return query;
	}

	/** Sends the JSON text with the status. */
	public static void reply(HttpExchange exchange, int status, String json) throws IOException
	{
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
