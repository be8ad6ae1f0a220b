// Helpers shared by the REST stand-in servers (Atlas, ThoughtSpot, Unity Catalog, Looker, Qlik,
// MarkLogic): reading the JSON data file, a request's query parameters and sending a JSON reply.
package standin.rest;

import com.sun.net.httpserver.HttpExchange;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StandInHttp
{
	private StandInHttp()
	{
	}

	/** An error answer: its HTTP status and message. */
	public static final class HttpError extends Exception
	{
		public final int code;

		public HttpError(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	/** The JSON object of a data file. */
	public static JSONObject load(File dataFile) throws IOException
	{
		try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			return (JSONObject) new JSONParser().parse(in);
		} catch (ParseException e) {
			throw new IOException(dataFile + ": " + e, e);
		}
	}

	/** The array under the key of the object (an empty one when there is none). */
	public static JSONArray array(JSONObject object, String key)
	{
		Object value = object == null ? null : object.get(key);
		return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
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
