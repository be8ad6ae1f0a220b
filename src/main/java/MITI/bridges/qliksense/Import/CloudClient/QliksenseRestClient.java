/*
 * Each public read appends a query to the path and hands that string to get. get sends one GET to
 * the base URL plus the string and returns the body as text. getPages parses list answers,
 * collecting each page's data array and following links.next until no next page is given. get does
 * all the network access, and the restore subclass overrides only get. The path-and-query string
 * is both what is requested and the key answers are saved under, so its exact form decides whether
 * a restore finds them.
 */
package MITI.bridges.qliksense.Import.CloudClient;

import MITI.bridges.bridgelib.BackupStorage;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;
import MITI.messages.MIRQlikSense.MBI_QS;
import MITI.util.log.MIRLogger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the REST API of a Qlik Sense Cloud tenant with an API key (sent as a bearer token). List
 * answers come in pages ({"data": [...], "links": {"next": {"href": ...}}}), which are followed to
 * the end. With a backup folder, every answer is also saved there, for QliksenseRestoreClient.
 */
public class QliksenseRestClient implements ICloudClient
{
    protected static final Gson GSON = new Gson();

    /**
     * Always ends in '/', so url + path needs no separator and next-page hrefs can be cut by
     * prefix.
     */
    protected final String url;
    private final String token;
    /** Where answers are saved, keyed by their path and query; null for none. */
    protected final BackupStorage storage;

    public QliksenseRestClient(String url, String token, File backup)
    {
        // A null backup folder means answers are not saved.
        this(url, token, backup != null ? new BackupStorage(backup, false, MIRLogger.getLogger()) : null);
    }

    protected QliksenseRestClient(String url, String token, BackupStorage storage)
    {
        // For example, a base URL X becomes "X/", and one already ending in '/' is kept as is.
        this.url = url.endsWith("/") ? url : url + "/";
        this.token = token;
        this.storage = storage;
    }

    @Override
    public List<CloudDocument> getItems(String path, Map<String, String> params)
    {
        return getPages(path + query(params), CloudDocument.class);
    }

    @Override
    public List<CloudDocument> getItems(String path, String query)
    {
        // The query is appended as given, so it must already be encoded and start with '?', or be
        // empty.
        return getPages(path + query, CloudDocument.class);
    }

    @Override
    public List<Space> getSpaces(String path, Map<String, String> params)
    {
        return getPages(path + query(params), Space.class);
    }

    @Override
    public <T> T doGetData(String path, Class<T> type, Map<String, String> params)
    {
        return GSON.fromJson(get(path + query(params)), type);
    }

    private <T> List<T> getPages(String pathAndQuery, Class<T> type)
    {
        List<T> result = new ArrayList<T>();
        String next = pathAndQuery;
        // A page without a data array adds nothing, but its next link is still followed.
        while (next != null)
        {
            JsonObject page = JsonParser.parseString(get(next)).getAsJsonObject();
            JsonArray data = page.getAsJsonArray("data");
            if (data != null)
            {
                for (JsonElement element : data)
                    result.add(GSON.fromJson(element, type));
            }
            next = null;
            JsonElement links = page.get("links");
            // A next link that is missing, JSON null or not an object ends the loop.
            if (links != null && links.isJsonObject() && links.getAsJsonObject().get("next") instanceof JsonObject)
            {
                // For example, with the href equal to url followed by "api/v1/items?page=2", next
                // becomes "api/v1/items?page=2".
                String href = links.getAsJsonObject().getAsJsonObject("next").get("href").getAsString();
                // The next page is named by its full URL; it is read, and saved, by its path.
                next = href.startsWith(url) ? href.substring(url.length()) : href;
            }
        }
        return result;
    }

    private static String query(Map<String, String> params)
    {
        // Returns "" for no parameters, so callers can always concatenate. Otherwise '?' goes
        // before the first pair and '&' before the rest, with each key and value UTF-8 encoded.
        // For example, {limit=100} gives "?limit=100". The pairs follow the map's iteration order,
        // which also becomes part of the backup key.
        if (params == null || params.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
        {
            sb.append(sb.length() == 0 ? '?' : '&');
            sb.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * The text the path (with its query) answers; saved in the backup folder when there is one.
     */
    protected String get(String pathAndQuery)
    {
        String address = url + pathAndQuery;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            // Any status but 200 throws. The message holds the error body when the server sent
            // one, else the status message.
            if (code != HttpURLConnection.HTTP_OK)
            {
                InputStream error = connection.getErrorStream();
                String message = error != null ? new String(error.readAllBytes(), StandardCharsets.UTF_8) : connection.getResponseMessage();
                throw new IllegalStateException(MBI_QS.REQUEST_FAILED.getMessage(address, code, message));
            }
            String text;
            try (InputStream in = connection.getInputStream())
            {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Saved only after a 200 answer was read, under the same pathAndQuery the restore
            // client looks up.
            if (storage != null)
            {
                Files.write(storage.getFile(pathAndQuery, "Response", ".json").toPath(), text.getBytes(StandardCharsets.UTF_8));
            }
            return text;
        }
        catch (IOException e)
        {
            // Connection, read and file-write failures all surface unchecked, as ICloudClient
            // promises. Status failures throw IllegalStateException instead.
            throw new UncheckedIOException(MBI_QS.REQUEST_FAILED.getMessage(address, "", e.toString()), e);
        }
    }
}
