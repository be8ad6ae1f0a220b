// Stand-in for the Confluent schema registry REST client: the registry calls the Kafka import and
// the Avro serializer make, over HTTP with JSON bodies (application/vnd.schemaregistry.v1+json).
// An error answer becomes a RestClientException with the registry's error code.
package io.confluent.kafka.schemaregistry.client.rest;

import io.confluent.kafka.schemaregistry.client.rest.entities.Schema;
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference;
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaString;
import io.confluent.kafka.schemaregistry.client.rest.exceptions.RestClientException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RestService
{
	private static final String CONTENT_TYPE = "application/vnd.schemaregistry.v1+json";

	private final String baseUrl;
	/**
	 * The library's client can be given credentials and SSL settings; this stub's plain HttpClient
	 * sends neither.
	 */
	private final HttpClient http = HttpClient.newHttpClient();

	public RestService(String baseUrl)
	{
		// Takes the whole string as one base URL, while the library's RestService splits a
		// comma-separated list of URLs and moves on to the next one when a call fails.
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
	}

	private static String segment(String s)
	{
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private Object request(String method, String path, String body) throws IOException, RestClientException
	{
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl + path)).header("Accept", CONTENT_TYPE);
		if (body == null)
			request.GET();
		else
			request.header("Content-Type", CONTENT_TYPE).method(method, HttpRequest.BodyPublishers.ofString(body));
		HttpResponse<String> response;
		try {
			response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (ConnectException e) {
			throw new ConnectException("The schema registry at " + baseUrl + " could not be reached");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		Object json;
		try {
			json = new JSONParser().parse(response.body());
		} catch (ParseException e) {
			throw new RestClientException("Not a JSON answer from " + path + ": " + response.body(), 50005);
		}
		if (response.statusCode() >= 400) {
			JSONObject error = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
			Object code = error.get("error_code");
			throw new RestClientException(String.valueOf(error.get("message")), code instanceof Number ? ((Number) code).intValue() : response.statusCode());
		}
		return json;
	}

	public List<String> getAllSubjects() throws IOException, RestClientException
	{
		List<String> subjects = new ArrayList<>();
		for (Object s : (JSONArray) request("GET", "/subjects", null))
			subjects.add((String) s);
		return subjects;
	}

	public List<Integer> getAllVersions(String subject) throws IOException, RestClientException
	{
		List<Integer> versions = new ArrayList<>();
		for (Object v : (JSONArray) request("GET", "/subjects/" + segment(subject) + "/versions", null))
			versions.add(((Number) v).intValue());
		return versions;
	}

	public Schema getVersion(String subject, int version) throws IOException, RestClientException
	{
		JSONObject json = (JSONObject) request("GET", "/subjects/" + segment(subject) + "/versions/" + version, null);
		// Keeps only the id of the answer, unlike the library's Schema, which also carries the
		// subject, version, type, references and schema text.
		return new Schema(((Number) json.get("id")).intValue());
	}

	public SchemaString getId(int id) throws IOException, RestClientException
	{
		JSONObject json = (JSONObject) request("GET", "/schemas/ids/" + id, null);
		List<SchemaReference> references = new ArrayList<>();
		if (json.get("references") instanceof JSONArray)
			for (Object o : (JSONArray) json.get("references")) {
				JSONObject r = (JSONObject) o;
				references.add(new SchemaReference((String) r.get("name"), (String) r.get("subject"),
						r.get("version") instanceof Number ? ((Number) r.get("version")).intValue() : null));
			}
		return new SchemaString((String) json.get("schema"), (String) json.get("schemaType"), references);
	}

	/** Registers the (Avro) schema under the subject and returns its id; the same schema keeps its id. */
	@SuppressWarnings("unchecked")
	public int registerSchema(String schemaString, String subject) throws IOException, RestClientException
	{
		JSONObject body = new JSONObject();
		body.put("schema", schemaString);
		JSONObject json = (JSONObject) request("POST", "/subjects/" + segment(subject) + "/versions", body.toJSONString());
		return ((Number) json.get("id")).intValue();
	}
}
