/*
 * Wraps the Looker REST API with record and replay: each request is keyed by its endpoint path in
 * a BackupStorage, and if that storage already holds a non-empty file, the file is parsed instead
 * of calling the server. A public getter builds the endpoint, prepareUrl adds the /api/major.minor
 * prefix, and getObject or getObjects opens a connection and attaches credentials through
 * configureCookies. executeRequest then streams the body into the storage file and collects
 * Set-Cookie tokens, and the JSON becomes model objects. Credentials and session tokens are shared
 * across calls, and login only returns its token, so the caller must pass it to setAccessToken
 * before authenticated requests.
 */
package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.BackupStorage;
import MITI.bridges.looker.Import.Objects.AccessToken;
import MITI.bridges.looker.Import.Objects.ApiVersion;
import MITI.bridges.looker.Import.Objects.DBConnection;
import MITI.bridges.looker.Import.Objects.Dashboard;
import MITI.bridges.looker.Import.Objects.DashboardBase;
import MITI.bridges.looker.Import.Objects.DashboardLayout;
import MITI.bridges.looker.Import.Objects.DependencyGraph;
import MITI.bridges.looker.Import.Objects.DialectInfo;
import MITI.bridges.looker.Import.Objects.Folder;
import MITI.bridges.looker.Import.Objects.FolderBase;
import MITI.bridges.looker.Import.Objects.Look;
import MITI.bridges.looker.Import.Objects.LookerBaseObject;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.LookmlModelExplore;
import MITI.bridges.looker.Import.Objects.Project;
import MITI.bridges.looker.Import.Objects.ProjectFile;
import MITI.bridges.looker.Import.Objects.ProjectManifest;
import MITI.bridges.looker.Import.Objects.ProjectWorkspace;
import MITI.bridges.looker.Import.Objects.Query;
import MITI.bridges.looker.Import.Objects.User;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.VersionNumber;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;
import MITI.util.rest.RestUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Rest Client for Looker REST API.
 */
public class RestClient
{
    /**
     * Passed to the debug log calls that record which cookie tokens were picked up; token values
     * themselves are never logged.
     */
    private MIRLogger logger;
    /**
     * Fixed to UTF-8 in the constructor; sent as the Accept-Charset header and used to decode
     * error bodies from failed requests.
     */
    private String charset;
    /**
     * Base address of the server; prepareUrl appends the versioned API path to it.
     */
    private String serverUrl;
    /**
     * Holds one file per endpoint: recorded responses that are replayed when present, and the
     * target file that new responses are downloaded into.
     */
    private BackupStorage fileStorage;

    /**
     * Set only through setAccessToken; when present it takes priority as the Authorization header
     * value.
     */
    private String accessToken;
    /**
     * Holds the whole "rack.session=..." cookie pair, not just its value, because configureCookies
     * sends it as a Cookie header as it stands.
     */
    private String rackSession;
    /**
     * Value only, with the "CSRF-TOKEN=" prefix stripped; sent back as the X-CSRF-Token header.
     */
    private String csrfToken;
    /**
     * Value only, with the "XSRF-TOKEN=" prefix stripped; sent back under a header of the same
     * name.
     */
    private String xsrfToken;
    /**
     * Raw cookie string given to setCookies, appended as an extra Cookie header value on each
     * configured request.
     */
    private String cookies;

    /**
     * Becomes true only after login has made a live POST in this instance; logout contacts the
     * server only in that case.
     */
    private boolean mustLogout;
    /**
     * Chooses the /api/major.minor prefix of every URL and storage key, and whether folder calls
     * use /folders or /spaces.
     */
    private VersionNumber apiVersion;

    private static final String POST = "POST";
    private static final String GET = "GET";
    private static final String DELETE = "DELETE";

    /**
     * Threshold for getFolders and getFolder: versions at or above this use the folder endpoints,
     * lower ones the space endpoints.
     */
    public static final VersionNumber VERSION_40 = VersionNumber.parse("4.0");
    public static final VersionNumber VERSION_31 = VersionNumber.parse("3.1");

    /**
     * Endpoint paths are relative to the versioned prefix; each %s is filled with a URL-encoded
     * caller value before use.
     */
    private static final String ENDPOINT_VERSIONS = "/versions"; //$NON-NLS-1$
    private static final String ENDPOINT_LOGIN = "/login"; //$NON-NLS-1$
    private static final String ENDPOINT_LOGOUT = "/logout"; //$NON-NLS-1$
    private static final String ENDPOINT_CONNECTIONS = "/connections"; //$NON-NLS-1$
    private static final String ENDPOINT_DIALECTS = "/dialect_info"; //$NON-NLS-1$
    private static final String ENDPOINT_DASHBOARDS = "/dashboards"; //$NON-NLS-1$
    private static final String ENDPOINT_DASHBOARD = "/dashboards/%s"; //$NON-NLS-1$
    private static final String ENDPOINT_DASHBOARD_LAYOUTS = "/dashboards/%s/dashboard_layouts"; //$NON-NLS-1$
    private static final String ENDPOINT_CREATE_DASHBOARD_LAYOUT = "/dashboard_layouts"; //$NON-NLS-1$
    private static final String ENDPOINT_QUERY = "/queries/%s"; //$NON-NLS-1$
    private static final String ENDPOINT_QUERYSQL = "/queries/%s/run/sql"; //$NON-NLS-1$
    private static final String ENDPOINT_MODELS = "/lookml_models"; //$NON-NLS-1$
    private static final String ENDPOINT_MODEL = "/lookml_models/%s"; //$NON-NLS-1$
    private static final String ENDPOINT_MODELEXPLORE = "/lookml_models/%s/explores/%s"; //$NON-NLS-1$
    /**
     * The format query string is appended by getModelDerivedTables, so it is part of both the URL
     * and the storage key.
     */
    private static final String ENDPOINT_MODELDERIVEDTABLES = "/derived_table/graph/model/%s"; // ?format=dot   //$NON-NLS-1$
    private static final String ENDPOINT_LOOKS = "/looks"; //$NON-NLS-1$
    private static final String ENDPOINT_PROJECTS = "/projects"; //$NON-NLS-1$
    private static final String ENDPOINT_PROJECT_WORKSPACE = "/projects/%s/current_workspace"; //$NON-NLS-1$
    private static final String ENDPOINT_PROJECT_FILES = "/projects/%s/files"; //$NON-NLS-1$
    private static final String ENDPOINT_PROJECT_MANIFEST = "/projects/%s/manifest"; //$NON-NLS-1$
    private static final String ENDPOINT_CURRENT_USER = "/user"; //$NON-NLS-1$
    private static final String ENDPOINT_USERS = "/users"; //$NON-NLS-1$
    private static final String ENDPOINT_SPACES = "/spaces"; //$NON-NLS-1$
    private static final String ENDPOINT_SPACE = "/spaces/%s"; //$NON-NLS-1$
    private static final String ENDPOINT_FOLDERS = "/folders"; //$NON-NLS-1$
    private static final String ENDPOINT_FOLDER = "/folders/%s"; //$NON-NLS-1$

    /**
     * Only stores its arguments and makes no network call; the session starts with no credentials
     * and mustLogout false.
     */
    public RestClient(String serverUrl, VersionNumber apiVersion, BackupStorage fileStorage, MIRLogger logger) throws MIRException
    {
        this.logger = logger;
        this.charset = "UTF-8"; //$NON-NLS-1$
        this.serverUrl = serverUrl;
        this.fileStorage = fileStorage;
        this.mustLogout = false;
        this.apiVersion = apiVersion;        
    }

    /**
     * Affects only later calls: both URLs and storage keys change, so files recorded under a
     * different version key will not match.
     */
    public void setApiVersion(VersionNumber apiVersion)
    {
        this.apiVersion = apiVersion;
    }

    /**
     * Keeps the raw string for the Cookie header and also runs it through parseCookie, so any
     * CSRF, XSRF or rack.session entries it contains are captured as well.
     */
    public void setCookies(String cookies)
    {
        this.cookies = cookies;
        parseCookie(cookies);
    }

    /**
     * Must be called with the token from login before authenticated calls, because login does not
     * store it.
     */
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * Uses only the major and minor parts; for version 4.0 this yields "/api/4.0".
     */
    private String getVersionEndPoint()
    {
        return String.format("/api/%d.%d", apiVersion.getMajor(), apiVersion.getMinor()); //$NON-NLS-1$
    }

    /**
     * For example, the endpoint "/looks" under version 4.0 becomes serverUrl followed by
     * "/api/4.0/looks".
     */
    private String prepareUrl(String endpoint)
    {
        return RestUtil.appendURLPath(serverUrl, getVersionEndPoint() + endpoint);
    }

    /**
     * Picks the storage file for an endpoint. A recording kept under the bare endpoint key is
     * preferred; otherwise the versioned key is used whether or not it exists yet. For "/looks"
     * under 4.0, a stored "/looks" wins, and failing that "/api/4.0/looks" is read or becomes the
     * download target.
     */
    private File getLocalStorageFile(String endpoint, String filePrefix, String fileExt) throws MIRException
    {
        String versionEndPoint = getVersionEndPoint();
        String versionedEndpoint = versionEndPoint + endpoint;

        File file;
        if (fileStorage.containsFile(endpoint))
        {
            file = fileStorage.getFile(endpoint, filePrefix, fileExt);
        }
        else if (fileStorage.containsFile(versionedEndpoint))
        {
            file = fileStorage.getFile(versionedEndpoint, filePrefix, fileExt);
        }
        else
        {
            file = fileStorage.getFile(versionedEndpoint, filePrefix, fileExt);
        }
        return file;
    }

    /**
     * Creates the connection object without sending anything; the request goes out later, when
     * executeRequest asks for the response code.
     */
    private HttpURLConnection openConnection(String url) throws MIRException
    {
        HttpURLConnection connection = null;
        try
        {
            URL addr = new URL(url);

            connection = RestUtil.openConnection(addr);

            // Long timeouts allow for large responses such as full dashboard or model listings.
            connection.setConnectTimeout(300000); /* 5 min. */
            connection.setReadTimeout(600000); /* 10 min. */

        }
        catch (MalformedURLException e)
        {
            // Every failure case reports the URL through sanitize, so the login secret never
            // appears in an error message.
            throw new MIRException(MBI_LOOK.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), "", e.toString()), e); //$NON-NLS-1$
        }
        catch (IOException e)
        {
            throw new MIRException(MBI_LOOK.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), "", e.toString()), e); //$NON-NLS-1$
        }
        catch (GeneralSecurityException e)
        {
            throw new MIRException(MBI_LOOK.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), "", e.toString()), e); //$NON-NLS-1$
        }

        return connection;
    }

    /**
     * Cuts out the "&client_secret=..." parameter. For example, "?client_id=a&client_secret=b&x=1"
     * becomes "?client_id=a&x=1", and "?client_id=a&client_secret=b" becomes "?client_id=a". Only
     * the first occurrence is removed, and only the "&" form that login builds is matched.
     */
    private String sanitize(String url)
    {
        // the client secret is passed on the URL at login; strip it from messages
        String secretKey = "&client_secret="; //$NON-NLS-1$
        int startPassword = url.indexOf(secretKey);
        if (startPassword != -1)
        {
            // Searches from one past the match, so the leading "&" of the secret itself is skipped
            // and the next parameter's "&" is found.
            int endPassword = url.indexOf("&", startPassword + 1); //$NON-NLS-1$
            if (endPassword != -1)
            {
                String sub1 = url.substring(0, startPassword);
                String sub2 = url.substring(endPassword);
                return sub1 + sub2;
            }

            return url.substring(0, startPassword);
        }

        return url;
    }

    /**
     * Header names are compared ignoring case, so any capitalisation of Set-Cookie is accepted.
     * Each of its values is parsed separately, and later cookies overwrite tokens set by earlier
     * ones.
     */
    private void parseCookies(Map<String, List<String>> hdrs)
    {
        Set<String> keys = hdrs.keySet();
        String key;
        for (Iterator<String> I = keys.iterator(); I.hasNext(); /**/)
        {
            key = I.next();
            if ("Set-Cookie".equalsIgnoreCase(key)) //$NON-NLS-1$
            {
                List<String> cookies = hdrs.get(key);
                for (String string : cookies)
                {
                    parseCookie(string);
                }
            }
        }
    }

    /**
     * Splits a cookie string on ";" and any following whitespace, and keeps only the three known
     * entries; attributes such as Path are ignored. For "CSRF-TOKEN=abc; Path=/", csrfToken
     * becomes "abc".
     */
    private void parseCookie(String cook)
    {
        String[] cookies = cook.split(";\\s*"); //$NON-NLS-1$
        if (cookies != null)
        {
            for (String cookie : cookies)
            {
                if (cookie.startsWith("CSRF-TOKEN=")) //$NON-NLS-1$
                {
                    this.csrfToken = cookie.substring("CSRF-TOKEN=".length()); //$NON-NLS-1$
                    BLIB.DBG_DEBUG.log(this.logger, "CSRF-TOKEN"); //$NON-NLS-1$
                }
                else if (cookie.startsWith("XSRF-TOKEN=")) //$NON-NLS-1$
                {
                    this.xsrfToken = cookie.substring("XSRF-TOKEN=".length()); //$NON-NLS-1$
                    BLIB.DBG_DEBUG.log(this.logger, "XSRF-TOKEN"); //$NON-NLS-1$
                }
                else if (cookie.startsWith("rack.session=")) //$NON-NLS-1$
                {
                    this.rackSession = cookie;
                    BLIB.DBG_DEBUG.log(this.logger, "rack.session"); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Applied before each request except login. The Authorization header uses the access token if
     * one is set, otherwise the session cookie. The CSRF and XSRF values are echoed back as
     * headers.
     */
    private void configureCookies(HttpURLConnection connection)
    {
        if (this.accessToken != null)
        {
            connection.setRequestProperty("Authorization", "token " + this.accessToken); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // When no access token is known but a rack session is, the session value is set under
        // the same header name instead.
        else if (this.rackSession != null)
        {
            connection.setRequestProperty("Authorization", "token " + this.rackSession); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (this.xsrfToken != null)
        {
            connection.setRequestProperty("XSRF-TOKEN", this.xsrfToken); //$NON-NLS-1$
        }
        
        if (this.csrfToken != null)
        {
            connection.setRequestProperty("X-CSRF-Token", this.csrfToken); //$NON-NLS-1$
        }
        if (this.rackSession != null)
        {
            // setRequestProperty replaces any earlier Cookie value, and the raw cookies string
            // below is then added as a second value rather than replacing it.
            connection.setRequestProperty("Cookie", this.rackSession); //$NON-NLS-1$
        }

        if (this.cookies != null)
        {
            connection.addRequestProperty("Cookie", this.cookies); //$NON-NLS-1$
        }
    }

    /**
     * Returns null rather than failing when the file is missing, empty, or holds JSON whose top
     * level is not an object, such as an array. Callers must handle null. The url argument is used
     * only in error messages.
     */
    public static JSONObject parseJsonObjectTemporaryFile(File file, String url) throws MIRException
    {
        JSONObject json = null;

        if (file.exists() && file.length() > 0)
        {
            JSONParser parser = new JSONParser();
            InputStream is = null;
            InputStreamReader isr = null;

            try
            {
                is = new FileInputStream(file);
                // Responses are always decoded as UTF-8, whatever charset the server declared.
                isr = new InputStreamReader(is, StandardCharsets.UTF_8);

                Object result = parser.parse(isr);
                if (result instanceof JSONObject)
                {
                    json = (JSONObject) result;
                }
            }
            catch (IOException e)
            {
                throw new MIRException(MBI_LOOK.ERROR_PARSING_RESPONSE_FROM_URL.getMessage(url, e.getMessage()), e);
            }
            catch (ParseException e)
            {
                throw new MIRException(MBI_LOOK.ERROR_PARSING_RESPONSE_FROM_URL.getMessage(url, e.getMessage()), e);
            }
            finally
            {
                // Errors on close are ignored so that they cannot hide the parse result or the
                // exception already being thrown.
                if (isr != null)
                {
                    try
                    {
                        isr.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }

                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }
            }
        }

        return json;
    }

    /**
     * Counterpart of the object parser for responses whose top level is a JSON array. It also
     * returns null for a missing or empty file, or for a top-level object.
     */
    public static JSONArray parseJsonArrayTemporaryFile(File file, String url) throws MIRException
    {
        JSONArray jsonArray = null;

        if (file.exists() && file.length() > 0)
        {
            JSONParser parser = new JSONParser();
            InputStream is = null;
            InputStreamReader isr = null;

            try
            {
                is = new FileInputStream(file);
                isr = new InputStreamReader(is, StandardCharsets.UTF_8);

                Object result = parser.parse(isr);
                if (result instanceof JSONArray)
                {
                    jsonArray = (JSONArray) result;
                }
            }
            catch (IOException e)
            {
                throw new MIRException(MBI_LOOK.ERROR_PARSING_RESPONSE_FROM_URL.getMessage(url, e.getMessage()), e);
            }
            catch (ParseException e)
            {
                throw new MIRException(MBI_LOOK.ERROR_PARSING_RESPONSE_FROM_URL.getMessage(url, e.getMessage()), e);
            }
            finally
            {
                if (isr != null)
                {
                    try
                    {
                        isr.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }

                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }
            }
        }

        return jsonArray;
    }

    /**
     * Sends one request and stores the response body in the given file. Only 200 and 204 count as
     * success; any other status throws with the code, the status message and the server's error
     * body. Cookies are collected only after a successful download.
     */
    private void executeRequest(HttpURLConnection connection, String url, String requestMethod, File file, String content) throws MIRException
    {
        InputStream errorStream = null;
        OutputStream output = null;
        try
        {
            // Output is enabled for every method, but a body is written only when content is
            // non-empty, so GET and DELETE requests go out without one.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(requestMethod);
            connection.setRequestProperty("Accept-Charset", this.charset); //$NON-NLS-1$

            if (content != null && !content.isEmpty())
            {
                output = connection.getOutputStream();
                output.write(content.getBytes(FileUtil.UTF8));
                output.flush();
            }

            // The request is actually sent here; the response headers are captured before the
            // status check but used only on success.
            int httpCode = connection.getResponseCode();
            Map<String, List<String>> hdrs = connection.getHeaderFields();

            if (httpCode != HttpURLConnection.HTTP_OK && httpCode != HttpURLConnection.HTTP_NO_CONTENT)
            {
                String httpMsg = connection.getResponseMessage();
                String httpError = ""; //$NON-NLS-1$
                errorStream = connection.getErrorStream();
                if (errorStream != null)
                {
                    httpError = RestUtil.readStream(errorStream, charset);
                }
                // The URL is sanitized because a failed login would otherwise expose the client
                // secret in the error message.
                throw new MIRException(MBI_LOOK.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), String.valueOf(httpCode), httpMsg + ": " + httpError)); //$NON-NLS-1$
            }

            InputStream input = connection.getInputStream();
            // The body goes straight to the storage file rather than into memory; callers then
            // parse it from that file.
            RestUtil.downloadFile(input, file);

            if (hdrs != null)
            {
                parseCookies(hdrs);
            }
        }
        catch (IOException e)
        {
            throw new MIRException(MBI_LOOK.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), "", e.getMessage()), e); //$NON-NLS-1$
        }
        finally
        {
            // Runs on success and on failure, so every connection is released after exactly one
            // request.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    /**
     * GET and DELETE wrappers pass a null body, so nothing is written to the output stream.
     */
    private void executeGetRequest(HttpURLConnection connection, String url, File file) throws MIRException
    {
        executeRequest(connection, url, GET, file, null);
    }

    private void executePostRequest(HttpURLConnection connection, String url, File file, String content) throws MIRException
    {
        executeRequest(connection, url, POST, file, content);
    }

    private void executeDeleteRequest(HttpURLConnection connection, String url, File file) throws MIRException
    {
        executeRequest(connection, url, DELETE, file, null);
    }

    /**
     * A zero-length file counts as absent, so an empty recording leads to a new request instead of
     * being replayed.
     */
    private boolean isAvailable(File file)
    {
        boolean hasFile = file.exists();
        long fileSize = file.length();
        return hasFile && fileSize > 0;
    }

    /**
     * POSTs the client id and secret as URL-encoded query parameters with no body. A live request
     * is made only when no recording exists and the storage is writable, and only then is
     * mustLogout set. Returns null if nothing usable was recorded, for example a read-only storage
     * without a login file.
     */
    public AccessToken login(String clientId, String clientSecret) throws MIRException
    {
        final String endpoint = ENDPOINT_LOGIN;
        final String urlEndpoint = prepareUrl(endpoint);
        final String queryParams = "?client_id=" + encodeUrlParameter(clientId); //$NON-NLS-1$
        final String urlLoginEndpoint = urlEndpoint + (queryParams + "&client_secret=" + encodeUrlParameter(clientSecret)); //$NON-NLS-1$
        File localFileStorage = getLocalStorageFile(endpoint, "Login", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!isAvailable(localFileStorage) && fileStorage.isWritable())
        {
            HttpURLConnection connection = openConnection(urlLoginEndpoint);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$

            // configureCookies is not called here, but executeRequest still collects any
            // Set-Cookie tokens the login response returns.
            executePostRequest(connection, urlLoginEndpoint, localFileStorage, null);
            mustLogout = true;
        }

        AccessToken result = null;

        JSONObject jsonToken = parseJsonObjectTemporaryFile(localFileStorage, urlLoginEndpoint);
        if (jsonToken != null)
        {
            result = new AccessToken(jsonToken);
        }

        return result;
    }

    /**
     * Sends DELETE only when this instance performed a live login and no recorded logout exists.
     * Either way it returns the stored response text rather than parsed JSON.
     */
    public String logout() throws MIRException
    {
        final String endpoint = ENDPOINT_LOGOUT;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = this.getLocalStorageFile(endpoint, "Logout", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!isAvailable(localFileStorage) && mustLogout)
        {
            HttpURLConnection connection = openConnection(urlEndpoint);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            configureCookies(connection);

            executeDeleteRequest(connection, urlEndpoint, localFileStorage);
        }

        String response = FileUtil.readContent(localFileStorage, FileUtil.UTF8);
        return response;
    }

    /**
     * Unlike login, it does not check whether the storage is writable, so a missing recording
     * always triggers a live request.
     */
    public ApiVersion getVersion() throws MIRException
    {
        final String endpoint = ENDPOINT_VERSIONS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = this.getLocalStorageFile(endpoint, "Versions", ".json");//$NON-NLS-1$ //$NON-NLS-2$
        if (!isAvailable(localFileStorage))
        {
            HttpURLConnection connection = openConnection(urlEndpoint);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  //$NON-NLS-1$//$NON-NLS-2$
            configureCookies(connection);
            executeGetRequest(connection, urlEndpoint, localFileStorage);
        }
        JSONObject json = parseJsonObjectTemporaryFile(localFileStorage, urlEndpoint);
        ApiVersion version = new ApiVersion();
        // The parsed object may be null when the response was missing or not a JSON object;
        // ApiVersion.parse receives it unchanged.
        version.parse(json);

        return version;
    }

    /**
     * Like the other list getters, this delegates to getObjects, so a recording under
     * "/dialect_info" or its versioned key is replayed instead of calling the server.
     */
    public List<DialectInfo> getConnectionDialects() throws MIRException
    {
        String endpoint = ENDPOINT_DIALECTS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = this.getLocalStorageFile(endpoint, "Dialects", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, DialectInfo.class);
    }

    public List<DBConnection> getConnections() throws MIRException
    {
        String endpoint = ENDPOINT_CONNECTIONS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = this.getLocalStorageFile(endpoint, "Connections", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, DBConnection.class);
    }

    public List<DashboardBase> getDashboards() throws MIRException
    {
        String endpoint = ENDPOINT_DASHBOARDS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = this.getLocalStorageFile(endpoint, "Dashboards", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, DashboardBase.class);
    }
    
    /**
     * The id is URL-encoded before being placed in the path; for id "12" the endpoint is
     * "/dashboards/12".
     */
    public Dashboard getDashboard(String dashboardId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_DASHBOARD, encodeUrlParameter(dashboardId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Dashboard", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObject(urlEndpoint, localFileStorage, Dashboard.class);
    }

    public List<DashboardLayout> getDashboardLayouts(String dashboardId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_DASHBOARD_LAYOUTS, encodeUrlParameter(dashboardId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "DashboardLayouts", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, DashboardLayout.class);
    }

    /**
     * Always POSTs, even if a recording exists, and overwrites the storage file with the response.
     * The caller's content is sent as the body under a form-urlencoded content type.
     */
    public void createDashboardLayout(String content) throws MIRException
    {
        String endpoint = ENDPOINT_CREATE_DASHBOARD_LAYOUT;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "CreateDashboardLayouts", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        HttpURLConnection connection = openConnection(urlEndpoint);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  //$NON-NLS-1$//$NON-NLS-2$
        connection.setRequestProperty("Accept", "application/json");  //$NON-NLS-1$//$NON-NLS-2$
        configureCookies(connection);

        executePostRequest(connection, urlEndpoint, localFileStorage, content);
        // The response text is read and then discarded; the call serves only to fail on unreadable
        // output.
        FileUtil.readContent(localFileStorage, FileUtil.UTF8);
    }

    public Query getQuery(String queryId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_QUERY, encodeUrlParameter(queryId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Query", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
        
        return getObject(urlEndpoint, localFileStorage, Query.class);
    }

    /**
     * Returns the raw response text instead of parsed JSON, even though the storage file uses a
     * .json extension.
     */
    public String getQuerySQL(String queryId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_QUERYSQL, encodeUrlParameter(queryId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "QuerySQL", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!isAvailable(localFileStorage))
        {
            HttpURLConnection connection = openConnection(urlEndpoint);
            connection.setRequestProperty("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            configureCookies(connection);

            executeGetRequest(connection, urlEndpoint, localFileStorage);
        }

        String response = FileUtil.readContent(localFileStorage, FileUtil.UTF8);
        return response;
    }

    /**
     * Each call returns a new list built from the replayed or downloaded array.
     */
    public List<LookmlModel> getModels() throws MIRException
    {
        String endpoint = ENDPOINT_MODELS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Models", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, LookmlModel.class);
    }

    public LookmlModel getModel(String modelName) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_MODEL, encodeUrlParameter(modelName));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Model", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObject(urlEndpoint, localFileStorage, LookmlModel.class);
    }
    
    /**
     * Both names are encoded separately; model "m" and explore "e" give
     * "/lookml_models/m/explores/e".
     */
    public LookmlModelExplore getModelExplore(String modelName, String exploreName) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_MODELEXPLORE, encodeUrlParameter(modelName), encodeUrlParameter(exploreName));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "ModelExplore", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObject(urlEndpoint, localFileStorage, LookmlModelExplore.class);
    }

    public List<Look> getLooks() throws MIRException
    {
        String endpoint = ENDPOINT_LOOKS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Looks", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, Look.class);
    }

    /**
     * Shared fetch-or-replay path for endpoints returning a JSON array: it downloads only when the
     * file is unavailable, then parses the whole file into objects of the given type. The request
     * always carries JSON content and accept headers plus the session credentials.
     */
    private <T extends LookerBaseObject> List<T> getObjects(String url, File file, Class<T> type) throws MIRException
    {
        if (!isAvailable(file))
        {
            HttpURLConnection connection = openConnection(url);
            connection.setRequestProperty("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            configureCookies(connection);

            executeGetRequest(connection, url, file);
        }

        // When the file holds no array, data is null and is passed as it is to
        // LookerBaseObject.parseArray.
        JSONArray data = parseJsonArrayTemporaryFile(file, url);
        final List<T> result = new ArrayList<>();
        LookerBaseObject.parseArray(data, result, type);
        
        return result;
    }    
    
    /**
     * Single-object variant of getObjects; the file is downloaded only when unavailable, and the
     * top-level JSON object is converted through LookerBaseObject.parseObject.
     */
    private <T extends LookerBaseObject> T getObject(String url, File file, Class<T> type) throws MIRException
    {
        if (!isAvailable(file))
        {
            HttpURLConnection connection = openConnection(url);
            connection.setRequestProperty("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            configureCookies(connection);

            executeGetRequest(connection, url, file);
        }

        JSONObject data = parseJsonObjectTemporaryFile(file, url);     
        return LookerBaseObject.parseObject(data, type);
    }

    public List<User> getUsers() throws MIRException
    {
        String endpoint = ENDPOINT_USERS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Users", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, User.class);
    }

    /**
     * Fetches the user the current credentials belong to, parsed with the same User type as the
     * list from getUsers.
     */
    public User getCurrentUser() throws MIRException
    {
        String endpoint = ENDPOINT_CURRENT_USER;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "CurrentUser", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObject(urlEndpoint, localFileStorage, User.class);
    }

    public List<Project> getProjects() throws MIRException
    {
        String endpoint = ENDPOINT_PROJECTS;
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "Projects", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, Project.class);
    }

    /**
     * Each per-project getter encodes the project id into its own path, so each project gets a
     * separate storage key.
     */
    public ProjectWorkspace getProjectWorkspace(String projectId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_PROJECT_WORKSPACE, encodeUrlParameter(projectId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "ProjectWorkspace", ".json");  //$NON-NLS-1$ //$NON-NLS-2$

        return getObject(urlEndpoint, localFileStorage, ProjectWorkspace.class);
    }
    
    public List<ProjectFile> getProjectFiles(String projectId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_PROJECT_FILES, encodeUrlParameter(projectId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "ProjectFiles", ".json");  //$NON-NLS-1$ //$NON-NLS-2$

        return getObjects(urlEndpoint, localFileStorage, ProjectFile.class);
    }
  
    public ProjectManifest getProjectManifest(String projectId) throws MIRException
    {
        String endpoint = String.format(ENDPOINT_PROJECT_MANIFEST, encodeUrlParameter(projectId));
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "ProjectManifest", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        return getObject(urlEndpoint, localFileStorage, ProjectManifest.class);
    }

    /**
     * Version 4.0 and above uses "/folders" with prefix "Folders"; version 3.1 falls below the
     * threshold and uses "/spaces" with prefix "Spaces". Both are parsed as FolderBase.
     */
    public List<FolderBase> getFolders() throws MIRException
    {
        String endpoint;
        String filePrefix;
        if (this.apiVersion.compareTo(VERSION_40) >= 0)
        {
            endpoint = ENDPOINT_FOLDERS;
            filePrefix = "Folders"; //$NON-NLS-1$
        }
        else
        {
            endpoint = ENDPOINT_SPACES;
            filePrefix = "Spaces";  //$NON-NLS-1$
        }
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, filePrefix, ".json"); //$NON-NLS-1$

        return getObjects(urlEndpoint, localFileStorage, FolderBase.class);
    }

    /**
     * Same version switch as getFolders: for id "7" under 3.1 the endpoint is "/spaces/7", and
     * under 4.0 it is "/folders/7".
     */
    public Folder getFolder(String folderId) throws MIRException
    {
        String endpoint;
        String filePrefix;
        if (this.apiVersion.compareTo(VERSION_40) >= 0)
        {
            endpoint = String.format(ENDPOINT_FOLDER, encodeUrlParameter(folderId));
            filePrefix = "Folder"; //$NON-NLS-1$
        }
        else
        {
            endpoint = String.format(ENDPOINT_SPACE, encodeUrlParameter(folderId));
            filePrefix = "Space"; //$NON-NLS-1$
        }
        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, filePrefix, ".json"); //$NON-NLS-1$

        return getObject(urlEndpoint, localFileStorage, Folder.class);
    }    
    
    /**
     * Applied to every caller-supplied value before it is placed in an endpoint path or query
     * string.
     */
    private static String encodeUrlParameter(String value)
    {
        return RestUtil.encodeUrlParameter(value);
    }

    public DependencyGraph getModelDerivedTables(String modelName) throws MIRException
    {    
        String endpointBase = String.format(ENDPOINT_MODELDERIVEDTABLES, encodeUrlParameter(modelName));
        // For model "sales" this gives "/derived_table/graph/model/sales?format=dot", and the
        // query string is also part of the storage key.
        String endpoint = endpointBase + "?" + "format" + "=" + encodeUrlParameter("dot");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$

        String urlEndpoint = prepareUrl(endpoint);
        File localFileStorage = getLocalStorageFile(endpoint, "DerivedTables", ".json"); //$NON-NLS-1$ //$NON-NLS-2$

        // The response file is parsed as a JSON object through getObject, like the other
        // single-object endpoints.
        DependencyGraph graph = getObject(urlEndpoint, localFileStorage, DependencyGraph.class);
        return graph;
    }
}
