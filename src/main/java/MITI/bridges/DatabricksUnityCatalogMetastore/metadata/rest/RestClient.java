package MITI.bridges.DatabricksUnityCatalogMetastore.metadata.rest;

import MITI.MIRException;
import MITI.bridges.DatabricksUnityCatalogMetastore.backup.BackupUtils;
import MITI.bridges.DatabricksUnityCatalogMetastore.common.IDownloadedItemEvent;
import MITI.bridges.DatabricksUnityCatalogMetastore.common.IItemFilter;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Catalog;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Function;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Metastore;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Schema;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.Table;
import MITI.messages.MIRDatabricksUnityCatalogMetastore.MBI_UCMETA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.rest.RestUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Implements a REST client for the Databricks Unity Catalog API.
 *
 */
public class RestClient {
	// A different endpoint is needed to process metastore level objects
	private static final String URL_METASTORES = "api/2.0/metastores";
	// Commands to be sent to the Databricks REST server
	private static final String URL_CATALOGS = "api/2.1/unity-catalog/catalogs";
	private static final String URL_SCHEMAS = "api/2.0/unity-catalog/schemas?catalog_name=";
	private static final String URL_TABLES = "api/2.1/unity-catalog/tables?catalog_name=";
	/**
	 * Unlike the other paths this one starts with a slash; appendUrlPath joins it to the base URL.
	 */
	private static final String URL_FUNCTIONS = "/api/2.1/unity-catalog/functions?catalog_name=";

	// The URL used to connect to Databricks
	private String baseUrl;
	// The encoding for treating the input/output parameters
	protected String charset;
	// The timeout to read from a connection, in seconds
	private static final int readTimeOut = 300;
	// The connection timeout, in seconds
	private static final int connectTimeOut = 300;
	// Key for catalogs
	public static final String CatalogsOperation = "catalogs";

	private String user;
	private String password;

	private IItemFilter itemFilter = null;
	/**
	 * Subscribers are called in insertion order for every response and every parsed object.
	 */
	private List<IDownloadedItemEvent> eventSubscriber = new ArrayList<IDownloadedItemEvent>();

	public RestClient(String baseUrl, String user, String password, IItemFilter itemFilter) {
		this.baseUrl = baseUrl;
		this.charset = "UTF-8";
		this.user = user;
		this.password = password;
		this.itemFilter = itemFilter;
	}

	/**
	 * Adds a new subscription for receiving events while objects are loaded by the RestClient
	 * @param subscriber IDownloadedItemEvent
	 */
	public void addEventSubscriber(IDownloadedItemEvent subscriber) {
		this.eventSubscriber.add(subscriber);
	}

	/**
	 * Removes a subscription 
	 * @param subscriber IDownloadedItemEvent
	 */
	public void removeEventSubscriber(IDownloadedItemEvent subscriber) {
		this.eventSubscriber.remove(subscriber);
	}

	/**
	 * List all available metastores on Databricks REST services
	 * @return Map<String, Metastore>
	 * @throws MIRException
	 */
	public Map<String, Metastore> listMetastores() throws MIRException {
		Map<String, Metastore> result = new TreeMap<String, Metastore>();
		this.loadRootArrayObjects(URL_METASTORES, result, Metastore.class);
		return result;
	}

	/**
	 * List all available catalogs
	 * @return Map<String, Catalog>
	 * @throws MIRException
	 */
	public Map<String, Catalog> listCatalogs() throws MIRException {
		MBI_UCMETA.LOADING_CATALOGS.log();
		// Unpaged: only the objects in the first response are returned.
		return this.loadRootAttributeObjects(null, URL_CATALOGS, CatalogsOperation, Catalog.class);
	}

	/**
	 * List all available schemas
	 * @param catalogName String - The catalog name
	 * @return Map<String, Schema>
	 * @throws MIRException
	 */
	public Map<String, Schema> listSchemas(String catalogName) throws MIRException {
		MBI_UCMETA.LOADING_SCHEMAS.log();
		return this.loadRootAttributeObjects(catalogName, URL_SCHEMAS + catalogName, "schemas", Schema.class);
	}

	/**
	 * List all available functions
	 * @param catalogName String - The name of the catalog
	 * @param schemaName String - The name of the schema
	 * @return - Map<String, Function>
	 * @throws MIRException
	 */
	public Map<String, Function> listFunctions(String catalogName, String schemaName) throws MIRException {
		MBI_UCMETA.LOADING_FUNCTIONS.log();
		return this.loadRootAttributeObjects(catalogName + "/" + schemaName, URL_FUNCTIONS + catalogName + "&schema_name=" + schemaName,
				"functions", Function.class);
	}

	public Map<String, Table> listTables(String catalogName, String schemaName) throws MIRException {
		MBI_UCMETA.LOADING_TABLES.log();
		// Catalog and schema names are appended unencoded, so a name holding '&', '#' or spaces
		// changes the query.
		String url = URL_TABLES + catalogName + "&schema_name=" + schemaName;
		Map<String, Table> result = new TreeMap<String, Table>();
		this.loadPagedResponse(catalogName + "/" + schemaName, url, result, "tables", Table.class);
		return result;
	}

	/**
	 * Issues a command to the REST Server and loads the objects found in the given attribute of the response
	 * @param parentName String - The name of the parent object
	 * @param commandURL String - The command to be executed
	 * @param jsonAttrib String - The attribute holding the array of objects
	 * @param objectClass Class<T> - The class of the objects to create
	 * @return Map<String, T>
	 * @throws MIRException 
	 */
	private <T extends BaseObject> Map<String, T> loadRootAttributeObjects(String parentName, String commandURL, String jsonAttrib,
			Class<T> objectClass) throws MIRException {
		Map<String, T> result = new TreeMap<String, T>();
		// readResponse never returns null; a non-200 status or I/O error throws instead.
		String responseStr = this.readResponse(parentName, jsonAttrib, objectClass, commandURL);
		// Subscribers see the raw text before parsing, so even a body that fails to parse is
		// passed on.
		for (IDownloadedItemEvent subscriber : eventSubscriber)
			subscriber.onObjectContentLoaded(parentName, jsonAttrib, responseStr);
		JSONObject jo = parseJsonObject(responseStr);
		// A body that is not a JSON object, or lacks the attribute, yields an empty map rather
		// than an error.
		if (jo != null) {
			Object o = jo.get(jsonAttrib);
			if (o instanceof JSONArray) {
				MBI_UCMETA.LOADED_N_OBJECTS.log(((JSONArray) o).size(), jsonAttrib);
				this.parseObjects((JSONArray) o, result, objectClass);
			}
		}
		return result;
	}

	private <T extends BaseObject> void loadRootArrayObjects(String commandURL, Map<String, T> result, Class<T> objectClass)
			throws MIRException {
		// This endpoint is parsed as a top-level JSON array; an object body leaves the result
		// empty.
		JSONArray jo = parseJsonArray(this.readResponse(null, null, objectClass, commandURL));
		if (jo == null) {
			BLIB.DBG_DEBUG.log("NULL for commandURL: " + commandURL);
			return;
		}
		this.parseObjects(jo, result, objectClass);
	}

	protected <T extends BaseObject> void loadPagedResponse(String parentName, String commandURL, Map<String, T> result, String jsonAttrib,
			Class<T> objectClass) throws MIRException {
		// The command already carries a query string, so page parameters are appended with '&'.
		String commandUrl = this.appendUrlPath(this.baseUrl, commandURL);
		String pageToken = null;
		int pageNumber = 1;
		while (true) {
			String url = commandUrl;
			if (pageToken != null)
				url += "&page_token=" + pageToken;
			// Pages hold at most 1000 objects, so 2500 tables take three requests.
			url += "&max_results=" + 1000;
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("GET");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Authorization", getBasicAuthenticationHeader(this.user, this.password));
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("X-Requested-By", "DatabricksUnityCatalogMetastore");
				int responseCode = conn.getResponseCode();
				if (responseCode != 200) {
					String errMsg = conn.getResponseMessage();
					String detailMsg = "";
					InputStream iErrorStream = conn.getErrorStream();
					if (iErrorStream != null) 
						detailMsg = this.readStream(iErrorStream, charset);
					throw new MIRException(MBI_UCMETA.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), Integer.toString(responseCode), 
																						  errMsg + ": " + detailMsg));
				} else {
					// This branch uses the platform default charset, unlike readStream which uses
					// charset.
					BufferedReader in = new BufferedReader( new InputStreamReader(conn.getInputStream()));
					String line;
					StringBuffer data = new StringBuffer();
					// readLine drops line breaks; the JSON stays valid because newlines are only
					// whitespace there.
					while ( ( line = in.readLine()) != null )
						data.append(line);
					in.close();
					// Each page is reported under its own name, the attribute plus the formatted
					// page number, so pages do not overwrite each other.
					String partial = jsonAttrib + BackupUtils.formatPageNumber(pageNumber);
					for (IDownloadedItemEvent subscriber : eventSubscriber)
						subscriber.onObjectContentLoaded(parentName, partial, data.toString());

					// Numbered from 1 and bumped before parsing, so a parse failure still uses a
					// fresh number next time.
					pageNumber++;
					// Process the result
					JSONObject jo = parseJsonObject(data.toString());
					// A missing next_page_token ends the loop; any present token, including an
					// empty one, requests another page.
					Object o = jo.get("next_page_token");
					if (o != null)
						pageToken = (String) o;
					else
						pageToken = null;
					o = jo.get(jsonAttrib);
					if (o instanceof JSONArray) {
						JSONArray obs = (JSONArray) o;
						MBI_UCMETA.LOADED_N_OBJECTS.log(obs.size(), jsonAttrib);
						// Objects whose names are already in the map are skipped, so repeats
						// across pages keep the first copy.
						this.parseObjects(obs, result, objectClass);
					}
					// Enter another cycle of the loop if needed to process paging
					if (pageToken != null)
						MBI_UCMETA.NEXT_PAGE.log(jsonAttrib);
					else
						break;
				}
			} catch (IOException e) {
				// The connection is not disconnected on this path or after success here, unlike
				// readResponse.
				throw new MIRException(MBI_UCMETA.ERROR_RECEIVED_FROM_URL.getMessage(sanitize(url), e.getMessage()), e);
			}
		}
	}

	/**
	 * Establishes a connection and issues a request to submit a command
	 * @param parentName String - The name of the parent object
	 * @param attributeName String - The attribute holding the objects
	 * @param objectClass Class<T> - The class of the objects to load
	 * @param commandURL String - The command to be executed
	 * @return String - The result
	 * @throws MIRException
	 */
	protected <T extends BaseObject> String readResponse(String parentName, String attributeName, Class<T> objectClass, String commandURL)
			throws MIRException {
		// Timeouts are set only on this path; loadPagedResponse opens its connection with the URL
		// defaults.
		String url = this.appendUrlPath(this.baseUrl, commandURL);
		HttpURLConnection conn = this.openConnection(url);
		String resultString = "";
		try {
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Authorization", getBasicAuthenticationHeader(this.user, this.password));
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("X-Requested-By", "DatabricksUnityCatalogMetastore");
			int responseCode = conn.getResponseCode();
			if (responseCode != 200) {
				String errMsg = conn.getResponseMessage();
				String detailMsg = "";
				InputStream iErrorStream = conn.getErrorStream();
				if (iErrorStream != null) 
					detailMsg = this.readStream(iErrorStream, charset);
				throw new MIRException(MBI_UCMETA.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), Integer.toString(responseCode), 
						                                                              errMsg + ": " + detailMsg));
			} else {
				InputStream content = conn.getInputStream();
				resultString = this.readStream(content, charset);
			}
		} catch (IOException e) {
			throw new MIRException(MBI_UCMETA.ERROR_RECEIVED_FROM_URL.getMessage(sanitize(url), e.getMessage()), e);
		} finally {
			// Runs after both success and a thrown MIRException, releasing the connection either
			// way.
			conn.disconnect();
		}
		return resultString;
	}

	/**
	 * Parses all objects in an array
	 *
	 * @param results JSONArray
	 * @param result Map<String, T>
	 */
	protected <T extends BaseObject> void parseObjects(JSONArray results, Map<String, T> result, Class<T> objectClass) {
		Iterator<?> iter = results.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof JSONObject)
				this.parseObject((JSONObject) obj, result, objectClass);
		}
	}

	/**
	 * Parses an object
	 *
	 * @param jo JSONObject
	 * @param result Map<String, T>
	 * @param objectClass
	 */
	private <T extends BaseObject> void parseObject(JSONObject jo, Map<String, T> result, Class<T> objectClass) {
		// A missing or non-string name gives null, or a ClassCastException; a null key fails in
		// the TreeMap on get.
		String name = (String) jo.get("name");

		// If a filter of objects is provided, determine if the current object name matches the filter pattern.
		// If not matched then skip processing the object.
		if (this.itemFilter != null && !this.itemFilter.match(name, objectClass.getSimpleName()))
			return;
		// Continue extracting missing objects
		if (result.get(name) == null) {
			try {
				// Needs a public no-argument constructor; failures are only logged and the object
				// is skipped.
				T newObject = objectClass.newInstance();
				newObject.parse(jo);
				// Every subscriber is asked; the object is stored if any one returns false, and
				// dropped only when all return true.
				if (this.eventSubscriber.size() > 0) {
					// Keep the object unless a subscriber has taken it over
					for (IDownloadedItemEvent subscriber : this.eventSubscriber)
						if (!subscriber.onObjectParsed(newObject))
							result.put(name, newObject);
				} else {
					result.put(name, newObject);
				}
			} catch (InstantiationException | IllegalAccessException e) {
				BLIB.DBG_DEBUG.log(e, "Error instanciating " + objectClass.getCanonicalName());
			}
		}
	}

	private String appendUrlPath(String baseURL, String path) {
		return RestUtil.appendURLPath(baseURL, path);
	}

	private static final String getBasicAuthenticationHeader(String username, String password) {
		String valueToEncode = username + ":" + password;
		// getBytes uses the platform default charset, so non-ASCII credentials encode differently
		// across hosts. Example: "u:p" encodes to "Basic dTpw".
		return "Basic " + Base64.getEncoder().encodeToString(valueToEncode.getBytes());
	}

	private HttpURLConnection openConnection(String url) throws MIRException {
		InputStream stream = null;
		HttpURLConnection conn = null;
		String errorMessage = "";
		try {
			conn = RestUtil.openConnection(new URL(url));
			// Both timeouts are held in seconds and converted to milliseconds: 300 gives 300000.
			conn.setConnectTimeout(connectTimeOut * 1000);
			conn.setReadTimeout(readTimeOut * 1000);
		} catch (MalformedURLException e) {
			throw new MIRException(MBI_UCMETA.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), errorMessage, e.getMessage()), e);
		} catch (IOException e) {
			throw new MIRException(MBI_UCMETA.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), errorMessage, e.getMessage()), e);
		} catch (GeneralSecurityException e) {
			throw new MIRException(MBI_UCMETA.ERROR_CONNECTING_TO_URL.getMessage(sanitize(url), errorMessage, e.getMessage()), e);
		}
		return conn;
	}

	/**
	 * Read the stream and returns the result as a string
	 *
	 * @param stream InputStream
	 * @return String - The result of reading the stream
	 * @throws IOException
	 */
	protected String readStream(InputStream stream, String charset) throws IOException {
		String line = null;
		String resultString = "";
		StringBuilder strBuilder = new StringBuilder();
		// Lines are joined without separators, as in loadPagedResponse.
		BufferedReader br = new BufferedReader(new InputStreamReader(stream, charset));
		while ((line = br.readLine()) != null) {
			strBuilder.append(line);
		}
		br.close();
		resultString = strBuilder.toString();
		return resultString;
	}

	protected static JSONObject parseJsonObject(String instr) {
		JSONParser parser = new JSONParser();
		try {
			Object o = parser.parse(instr);
			if (o instanceof JSONObject)
				return (JSONObject) o;
			else
				return null;
		} catch (ParseException e) {
			// The whole body goes into the debug log, and null is returned as for a non-object
			// result.
			BLIB.DBG_DEBUG.log("Error parsing json string: " + instr);
		}
		return null;
	}

	private static JSONArray parseJsonArray(String instr) {
		JSONParser parser = new JSONParser();
		try {
			Object o = parser.parse(instr);
			if (o instanceof JSONArray)
				return (JSONArray) o;
			else
				return null;
		} catch (ParseException e) {
			BLIB.DBG_DEBUG.log("Error parsing json string: " + instr);
		}
		return null;
	}

	/**
	 * Removes from the first occurrence of the password up to the next '&', or to the end if none,
	 * so it never shows in error messages.
	 */
	private String sanitize(String str) {
		// An empty or null password is not looked for, so the URL is kept whole.
		int i = this.password == null || this.password.isEmpty() ? -1 : str.indexOf(this.password);
		if (i != -1) {
			int n = str.indexOf("&", i+ 1);
			if (n != -1) {
				String first = str.substring(0, i);
				String last = str.substring(n);
				return first + last;
			} else 
				return str.substring(0, i);
		} else
			return str;
	}
}
