package MITI.bridges.ThoughtSpot.common;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.Objects.BaseObject;
import MITI.bridges.ThoughtSpot.common.Objects.DataSource;
import MITI.bridges.ThoughtSpot.common.Objects.DebugDependency;
import MITI.bridges.ThoughtSpot.common.Objects.DebugObjectInfo;
import MITI.bridges.ThoughtSpot.common.Objects.Filter;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalColumn;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalRelationship;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalTable;
import MITI.bridges.ThoughtSpot.common.Objects.PhysicalColumn;
import MITI.bridges.ThoughtSpot.common.Objects.PhysicalTable;
import MITI.bridges.ThoughtSpot.common.Objects.PinboardAnswerBook;
import MITI.bridges.ThoughtSpot.common.Objects.PinboardAnswerSheet;
import MITI.bridges.ThoughtSpot.common.Objects.Principal;
import MITI.bridges.ThoughtSpot.common.Objects.QuestionAnswerBook;
import MITI.bridges.ThoughtSpot.common.Objects.QuestionAnswerSheet;
import MITI.bridges.ThoughtSpot.common.Objects.Tag;
import MITI.bridges.ThoughtSpot.common.Objects.Visualization;
import MITI.bridges.bridgelib.BackupStorage;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRThoughtSpot.MBI_THSP;
import MITI.util.file.FileUtil;
import MITI.util.rest.RestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RestClient {
	private final static String  URL_DEBUG                    = "/callosum/v1/admin/debug/node/";
	private final static String  URL_PUBLIC_LOGIN             = "/callosum/v1/tspublic/v1/session/login";
	private final static String  URL_PUBLIC_LOGOUT            = "/callosum/v1/tspublic/v1/session/logout";
	private final static String  URL_PINBOARDDATA             = "/callosum/v1/tspublic/v1/pinboarddata";
	private final static String  URL_LISTOBJECT               = "/callosum/v1/tspublic/v1/metadata/listobjectheaders";
	private final static String  URL_LISTVIZ                  = "/callosum/v1/tspublic/v1/metadata/listvizheaders";
	private final static String  URL_LISTUSER                 = "/callosum/v1/tspublic/v1/user/list";
	private final static String  URL_LOGIN                    = "/callosum/v1/session/login";
	private final static String  URL_LOGOUT                   = "/callosum/v1/session/logout";
	private final static String  URL_AUTHENTICATION           = "/callosum/v1/session/auth/token";
	private String baseUrl						= null;
	private String charset                      = null;
	
	private String jSessionId                   = null;
	private String clientId                     = null;
	private String route                        = null;
	private static final Integer batchSize     				= 200;
	// timeouts in seconds
	private static final int	 readTimeOut	            = 300;
	private static final int 	 connectTimeOut             = 300;	
	private BackupStorage fileStorage;
	/**
	 * Maps the type names declared on debug dependencies to the classes used to build them.
	 */
	private Map<String, Class<? extends BaseObject>> objectTypes = new HashMap<>();
	/**
	 * Types already reported, so each unknown type is logged only once.
	 */
	private Set<String> unknownObjectTypes = new HashSet<>();
	
	public RestClient(String baseUrl, BackupStorage fileStorage) {
		this.baseUrl 			= baseUrl;
		this.charset 			= "UTF-8";
		this.fileStorage		= fileStorage;
		
		
		objectTypes.put("LOGICAL_TABLE",LogicalTable.class);
		objectTypes.put("LOGICAL_COLUMN",LogicalColumn.class);
		objectTypes.put("DATA_SOURCE", DataSource.class);
		objectTypes.put("PINBOARD_ANSWER_BOOK", PinboardAnswerBook.class);
		objectTypes.put("PINBOARD_ANSWER_SHEET", PinboardAnswerSheet.class);
		objectTypes.put("QUESTION_ANSWER_BOOK", QuestionAnswerBook.class);
		objectTypes.put("QUESTION_ANSWER_SHEET", QuestionAnswerSheet.class);
		objectTypes.put("VISUALIZATION", Visualization.class);
		objectTypes.put("TAG", Tag.class);
		objectTypes.put("LOGICAL_RELATIONSHIP", LogicalRelationship.class);
		
		objectTypes.put("PHYSICAL_TABLE", PhysicalTable.class);
		objectTypes.put("PHYSICAL_COLUMN", PhysicalColumn.class);
		objectTypes.put("FILTER", Filter.class);
	}
		
	private String appendUrlPath(String baseUrl, String url)
	{
		return RestUtil.appendURLPath(baseUrl, url);
	}
	
	/**
	 * Creates an HttpURLConnection for the given url, with the connect
	 * and read timeouts set
	 * 
	 * @param url
	 * @return
	 * @throws MIRException
	 */
	private HttpURLConnection openConnection(String url) throws MIRException
	{
		URL connectionUrl		= null;
		HttpURLConnection conn	= null;
		try {
			connectionUrl			= new URL(url);	
			conn 					= RestUtil.openConnection(connectionUrl);
			// The constants are in seconds and the connection expects milliseconds: 300 s becomes
			// 300000 ms.
			conn.setConnectTimeout(connectTimeOut * 1000);
			conn.setReadTimeout(readTimeOut * 1000);
		} catch (MalformedURLException e) {
			throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), "", e.getMessage()}), e);
		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), "", e.getMessage()}), e);
		}
		 catch (GeneralSecurityException e) {
			 throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), "", e.getMessage()}), e);
		}
		
		return conn;
	}
	
	
	/**
	 * Reads the whole stream; lines are concatenated without separators
	 */
	private String readStream(InputStream in, String charset) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
		String line;
		while ((line = reader.readLine()) != null)
			sb.append(line);
		reader.close();
		return sb.toString();
	}
	
	/**
	 * An empty file counts as missing, so a zero-length cached response is fetched again.
	 */
	private boolean isAvailable(File file)
	{
		return file.exists() && file.length() > 0;
	}
	
	/**
	 * Returns null when the text is not valid JSON or when its top level is not an object. Parse
	 * errors are only logged.
	 */
	private static JSONObject parseJsonObject(String str)
	{
		JSONObject res = null;
		JSONParser parser = new JSONParser();
		try {
			Object o = parser.parse(str);
			if (o instanceof JSONObject)
				res = (JSONObject) o;
		} catch (ParseException e) {
			BLIB.DBG_DEBUG.log("Error parsing json string: " + str);
		}

		return res;
	}

	/**
	 * Returns null when the text is not valid JSON or when its top level is not an array. Parse
	 * errors are only logged.
	 */
	private static JSONArray parseJsonArray(String str)
	{
		JSONArray res = null;
		JSONParser parser = new JSONParser();
		try {
			Object o = parser.parse(str);
			if (o instanceof JSONArray)
				res = (JSONArray) o;
		} catch (ParseException e) {
			BLIB.DBG_DEBUG.log("Error parsing json string: " + str);
		}

		return res;
	}
	
	private String sanitize(String url)
	{
		// Removes the "&password=..." parameter up to the next "&" before a URL goes into an error
		// message. Example: "login?username=u&password=p&x=1" becomes "login?username=u&x=1". A
		// password given as the first parameter, after "?", is not matched. A "secret_key=..."
		// parameter given first, after "?", is removed the same way.
		int k = url.indexOf("?secret_key=");
		if (k != -1)
		{
			int e = url.indexOf("&", k);
			url = url.substring(0, k + 1) + (e != -1 ? url.substring(e + 1) : "");
		}
		int i = url.indexOf("&password=");
		if (i != -1)
		{
			int j = url.indexOf("&", i + 1);
			if (j != -1)
				return url.substring(0,i) + url.substring(j);
			else
				return url.substring(0,i);
		}
		return url;
	}

	@Deprecated
	public String getAuthenticationToken(String secret_key, String username, String access_level, String id) throws MIRException
	{
		// secret_key and username are URL-encoded; access_level and id are appended as given.
		String url = URL_AUTHENTICATION + "?secret_key="
				+ encodeParameter(secret_key)
				+ "&username="
				+ encodeParameter(username)
				+ "&access_level=" + access_level;
		if (id != null && !id.isEmpty())
			url += "&id=" + id;

		url = appendUrlPath(baseUrl, url);
		HttpURLConnection conn = openConnection(url);
		String returnText = "";
		try
		{
			conn.setDoOutput(true);
			conn.setDoInput(true);

			conn.setRequestMethod("POST"); // === POST

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			InputStream in = conn.getInputStream();
			returnText = readStream(in, charset);

		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally
		{
			conn.disconnect();
		}
		return returnText;
	}

	
	/**
	 * Calls the pinboarddata method of ThoughtSpot public API
	 * 
	 * @param id Indicates the object we want the data of
	 * @param vizId Indicates the visualization we want the data of	
	 * 
	 * @return A json object as a result of the call to the ThoughtSpot REST API
	 * @throws MIRException
	 */
	public JSONObject getPinboardData(String id, String vizId) throws MIRException {

		// Unlike the list calls, pinboard data is never cached and is always fetched over the
		// network.
		String url = URL_PINBOARDDATA + "?id=" + id;
		
		 if (vizId != null && !vizId.isEmpty())
			 url += "&vizid=%5B" + vizId + "%5D";
		 
		url += "&batchsize=-1";
		url += "&pagenumber=-1";
		url += "&offset=-1";
		url += "&formattype=COMPACT";
		
		url = appendUrlPath(baseUrl, url);
		HttpURLConnection conn = openConnection(url);
		String returnText = "";
		try {

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");
			
			configureCookies(conn);

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			InputStream in = conn.getInputStream();
			returnText = readStream(in, charset);
			
		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally {
			conn.disconnect();
		}

		JSONObject res = parseJsonObject(returnText);
		return res;
	}

	/**
	 * Calls the method listobjectheaders of the public REST API of ThougtSpot
	 * 
	 * @param type			The type of the object to query
	 * @param subtypes		The subtypes of the object to query
	 * @param category		The category of the object to query
	 * @param tagName		The tag of the objects to query
	 * @param offset		The offset in the result set where to start getting results from
	 * @param batchsize		The size of the requested batch
	 * @return				The returned value of the REST invocation as a json array
	 * @throws MIRException 
	 */
	private JSONArray listObjects(String type, String subtypes, String category, String tagName, Integer offset, Integer batchsize) throws MIRException {

		// None of the parameters are URL-encoded, so they must already be valid in a query string.
		String url = URL_LISTOBJECT + "?type=" + type;
		
		url += "&subtypes=" + subtypes;
		url += "&category=" + category;
		url += "&offset=" + offset.toString();
		url += "&batchsize=" + batchsize.toString();
		// The tag filter is added only when a non-empty tag name is given.
		if (tagName != null && !tagName.isEmpty())
			url += "&tagname=" + tagName;
		
		String fullUrl = appendUrlPath(baseUrl, url);
		
		// The response is cached in a file keyed by the relative URL, offset and batch size
		// included. When the file already exists and is not empty, no request is sent and no
		// session cookies are needed.
		File f = fileStorage.getFile(url, "Objects_", ".json");
		if (!isAvailable(f)) {
			HttpURLConnection conn = openConnection(fullUrl);
			
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");
			configureCookies(conn);
			
			executeGetRequest(conn, fullUrl, f);
		}
		
		JSONArray res = parseJsonArray(FileUtil.readContent(f, FileUtil.UTF8));
		return res;
	}
	
	/**
	 * Invokes the method listobjects of the REST API to retrieve metadata objects
	 * 
	 * @param <T>			The type use as value of the map map
	 * @param type			The type of the objects to retrieve
	 * @param subtypes		The subtypes of the object to query
	 * @param category		The category of the object to query
	 * @param tagName		The tag of the objects to query
	 * @param map			The map containing all the read objects
	 * @param objectClass	The Class of T type
	 * @param paged			Flag indicating to read the objects in batches until all are retrieved, or all at once
	 * 
	 * @throws MIRException
	 */
	private <T extends BaseObject> void listObjects(String type, String subtypes, String category, String tagName, Map<String, T> map, Class<T> objectClass, boolean paged) throws MIRException {
		// Paged calls fetch batchSize (200) rows per request. Unpaged calls pass -1 for both
		// offset and batchsize and read everything in one request.
		if (paged)
		{
			Integer offset = 0;
			for (;;)
			{
				JSONArray ja = listObjects(type, subtypes, category, tagName, offset, batchSize);
				int count = ja.size(); 
				int known = map.size();
				parseObjects(ja, map, objectClass);
				
				// The offset advances by the rows actually returned, not by batchSize, so the next
				// request starts right after the last row received.
				offset += count;
				// The loop stops on an empty page, on a page that adds no new object, or on a page
				// larger than batchSize, which means the server ignored paging and sent everything.
				// A short page with new objects does not stop
				// it, so one more request follows. Example: 450 objects are read at offsets 0, 200
				// and 400, then offset 450 returns 0 rows and the loop ends.
				if (count <=0 || count > batchSize || map.size() == known)
					break;
			}
		}
		else
		{
			JSONArray ja = listObjects(type, subtypes, category, tagName, -1, -1);
			parseObjects(ja, map, objectClass);
		}
	}	
	
	/**
	 * Parses a json array to deserialize objects
	 * 
	 * @param ja			The json array containing the objects
	 * @param map			The map containing the deserialized objects, by id (BaseObject.id)
	 * @param objectClass	The class of the objects to deserialize
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T extends BaseObject> void parseObjects(JSONArray ja, Map<String, T> map, Class<T> objectClass) {
		for (Object o : ja)
		{
			if (o instanceof JSONObject)
			{
				parseObject((JSONObject) o, map, objectClass);
			}
		}
		
	}

	/**
	 * Deserializes a json object into a metadata object
	 * @param o
	 */
	@SuppressWarnings("unchecked")
	private <T extends BaseObject> void  parseObject(JSONObject o, Map<String, T> map, Class<T> objectClass)
	{
		// The first object read for an id wins; a later entry with the same id is ignored.
		String id = (String) o.get("id");
		T obj = map.get(id);
		if (obj == null)
		{
			
			try {
				obj = objectClass.newInstance();
				obj.parse(o);
				map.put(id, obj);
			} catch (InstantiationException | IllegalAccessException e) {
				BLIB.DBG_DEBUG.log(e, "Error instanciating " + objectClass.getCanonicalName());
			}
			
		}
	}
	
	/**
	 * Returns one entry per dependency, in input order. A null list gives an empty result.
	 */
	public <T extends BaseObject> List<T> parseObjects(List<DebugDependency> dependencies, ObjectCache depCache, Class<T> objectClass) {
		List<T> depList = new ArrayList<>();
		if (dependencies != null)
		{
			for (DebugDependency dep : dependencies)
			{
				parseObject(dep, depCache, depList, objectClass);
			}
		}
		
		return depList;
	}
	
	/**
	 * Deserializes a json object into a metadata object
	 * @param o
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseObject> void  parseObject(DebugDependency o, ObjectCache depCache, List<T> depList, Class<T> objectClass)
	{
		// The dependency cache is checked first, so each id is built only once and the same
		// instance goes into every list that refers to it.
		BaseObject obj = depCache.getObject(o.getId());
		if (obj == null)
		{
			String type = o.getType();
			// The class comes from the type declared by the dependency, not from objectClass. An
			// unknown type falls back to objectClass. A known type that differs is only logged and
			// is still built with its declared class.
			Class<? extends BaseObject> objCls = objectTypes.get(type);
			if (objCls == null)
			{
				complainUnknownObjectType(type);
				objCls = objectClass;
			} else 
				if (objCls != objectClass) 
					BLIB.DBG_DEBUG.log("Expected '" + objectClass.getName() + "' but the object is declared as '" + type + "'");
			
			
			try {
				obj = objCls.newInstance();
				obj.setFrom(o);
				depCache.registerObject(obj);
			} catch (InstantiationException | IllegalAccessException e) {
				BLIB.DBG_DEBUG.log(e, "Error instanciating " + objCls.getCanonicalName());
			}
		}
		depList.add((T)obj);
	}

	/**
	 * Reports unknown type of object
	 * @param type
	 */
	private void complainUnknownObjectType(String type) {
		// Each unknown type is logged only once for the lifetime of this client.
		if (!unknownObjectTypes.contains(type))
		{
			unknownObjectTypes.add(type);
			BLIB.DBG_DEBUG.log("Unkown object type: '" + type + "'");
		}
		
	}

	/**
	 * Read the LOGICAL_TABLE objects from the REST API enpoint
	 * 
	 * @return  A map containing all the read logical tables, by id
	 * @throws MIRException
	 */
	public Map<String, LogicalTable> listLogicalTables() throws MIRException {

		// A TreeMap keeps the results ordered by id.
		Map<String, LogicalTable> map = new TreeMap<>();
		listObjects("LOGICAL_TABLE", "", "ALL", null, map, LogicalTable.class, true);

		return map;
	}

	/**
	 * Read the LOGICAL_COLUMN objects from the REST API enpoint
	 * 
	 * @return  A map containing all the read logical columns, by id
	 * @throws MIRException
	 */
	public Map<String, LogicalColumn> listLogicalColumns() throws MIRException {

		Map<String, LogicalColumn> laList = new TreeMap<String, LogicalColumn>();
		listObjects("LOGICAL_COLUMN", "", "ALL", null, laList, LogicalColumn.class, true);

		return laList;
	}
	
	/**
	 * Read the PINBOARD_ANSWER_BOOK objects from the REST API enpoint
	 * so only the PinBoards with the given tag will be retrieved 
	 * 
	 * @param tagName	The tag name of the objects to query
	 * 
	 * @return A map containing all the read pinboard answer boos, by id
	 * @throws MIRException
	 */
	public Map<String, PinboardAnswerBook> listPinboardAnswerBooks(String tagName) throws MIRException {

		Map<String, PinboardAnswerBook> pabList = new TreeMap<String, PinboardAnswerBook>();
		listObjects("PINBOARD_ANSWER_BOOK", "", "ALL", tagName, pabList, PinboardAnswerBook.class, true);

		return pabList;
	}

	/**
	 * Read the PINBOARD_ANSWER_SHEET objects from the REST API enpoint
	 * 
	 * @return A map containing all the read pinboard answer sheets, by id
	 * @throws MIRException
	 */
	public Map<String, PinboardAnswerSheet> listPinboardAnswerSheets() throws MIRException {

		Map<String, PinboardAnswerSheet> pasList = new TreeMap<String, PinboardAnswerSheet>();
		String subtypes = "";

		listObjects("PINBOARD_ANSWER_SHEET", subtypes, "ALL", null, pasList, PinboardAnswerSheet.class, true);

		return pasList;
	}

	/**
	 * Read the QUESTION_ANSWER_BOOK objects from the REST API enpoint
	 * so only the pinboards with the given tag will be retrieved
	 * 
	 * @param tagName	The tag name of the objects to query
	 * 
	 * @return   A map containing all the read question answer books, by id
	 * @throws MIRException
	 */
	public Map<String, QuestionAnswerBook> listQuestionAnswerBooks(String tagName) throws MIRException {

		Map<String, QuestionAnswerBook> qabList = new TreeMap<String, QuestionAnswerBook>();
		listObjects("QUESTION_ANSWER_BOOK", "", "ALL", tagName, qabList, QuestionAnswerBook.class, true);

		return qabList;
	}

	/**
	 * Read the TAG objects from the REST API enpoint
	 * 
	 * @return A map containing all the read tags, by id
	 * @throws MIRException
	 */
	public Map<String, Tag> listTags() throws MIRException {

		Map<String, Tag> tags = new TreeMap<>();
		// Tags are read in a single unpaged request.
		listObjects("TAG", "", "ALL", null, tags, Tag.class, false);

		return tags;
	}

	/**
	 * Read the DATA_SOURCE objects from the REST API enpoint
	 * 
	 * @return A map containing all the read data sources, by id
	 * @throws MIRException
	 */
	public Map<String, DataSource> listDataSources() throws MIRException {

		Map<String, DataSource> dsList = new TreeMap<String, DataSource>();
		listObjects("DATA_SOURCE", "", "ALL", null, dsList, DataSource.class, true);

		return dsList;
	}

	/**
	 * Calls the method listvizheaders of the public REST API of ThougtSpot
	 * 
	 * @param id		The identifier (BaseObject.id) of the pinboard of which we want to get visualizations
	 * @return			The returned value of the REST invocation as a json array
	 * @throws MIRException
	 */
	public JSONArray listViz(String id) throws MIRException {

		String url = URL_LISTVIZ + "?id=" + id;
		
		String fullUrl = appendUrlPath(baseUrl, url);
		
		// The cached file is keyed by the relative URL, so each pinboard id gets its own file.
		File f = fileStorage.getFile(url, "VizHeaders_", ".json");
		
		if (!isAvailable(f))
		{	
			HttpURLConnection conn = openConnection(fullUrl);

			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");
			
			configureCookies(conn);
			
			executeGetRequest(conn, fullUrl, f);
		}
		
		JSONArray res = parseJsonArray(FileUtil.readContent(f, FileUtil.UTF8));
		return res;
	}

	/**
	 * Calls the method user/list of the REST API of ThougtSpot
	 * 
	 * @return	The users returned by the REST invocation
	 * @throws MIRException
	 */
	public List<Principal> listUsers() throws MIRException {

		String url = URL_LISTUSER;
		
		String fullUrl = appendUrlPath(baseUrl, url);
		
		File f = fileStorage.getFile(url, "Users_", ".json");
		
		if (!isAvailable(f))
		{
			HttpURLConnection conn = openConnection(fullUrl);

			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");
			
			configureCookies(conn);
			
			executeGetRequest(conn, fullUrl, f);
		}
		
		JSONArray res = parseJsonArray(FileUtil.readContent(f, FileUtil.UTF8));
		
		List<Principal> list = new ArrayList<>();
		
		// Entries that are not JSON objects are skipped.
		for (Object o : res)
		{
			if (o instanceof JSONObject)
			{
				Principal user = new Principal((JSONObject) o);
				list.add(user);
			}
		}
		
		return list;
	}
	
	@Deprecated
	/**
	 * Calls the login ThoughtSpot REST method to login with a normal account 
	 * to the ThoughtSpot web server
	 * 
	 * @param username		The ThoughtSpot account tu use to login
	 * @param password		The password of the specified account
	 * @return				The json text returned by the invocation of ThoughtSpot REST service (see login REST API call)
	 * @throws MIRException
	 */
	public String login(String username, String password) throws MIRException {

		String url = URL_LOGIN
					 + "?username=" + encodeParameter(username)
					 + "&password=" + encodeParameter(password);

		url = appendUrlPath(baseUrl, url);
		HttpURLConnection conn = openConnection(url);
		String returnText = "";
		try {

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");

			
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");


			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			InputStream in = conn.getInputStream();
			returnText = readStream(in, charset);

		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally {
			conn.disconnect();
		}
		// The parse result is discarded; this call only logs the text when it is not valid JSON.
		// The raw text is returned as it was received.
		parseJsonObject(returnText);
		return returnText;
	}
	
	@Deprecated
	/**
	 * Calls the logout ThoughtSpot REST method to logout from the web server account
	 * 
	 * @return			The text returned by the invocation of ThoughtSpot REST API
	 * @throws MIRException
	 */
	public String logout() throws MIRException {
		String url = appendUrlPath(baseUrl, URL_LOGOUT);
		HttpURLConnection conn = openConnection(url);
		String returnText = "";
		try {

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");


			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");

			int status = conn.getResponseCode();
			// This endpoint treats only 204 as success; any other status, 200 included, raises an
			// error.
			if (status != HttpURLConnection.HTTP_NO_CONTENT)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			InputStream in = conn.getInputStream();
			returnText = readStream(in, charset);

		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally {
			conn.disconnect();
		}
		return returnText;
	}

	private void parseCookies(Map<String, List<String>> headerFields) {
		// Header names are compared case-insensitively, so "set-cookie" is handled too.
		for (String name : headerFields.keySet())
		{
			if ("Set-Cookie".equalsIgnoreCase(name)) 
			{
				for (String nv : headerFields.get(name))
				{
					parseCookie(nv);		
				}
			}
		}
		
	}

	private void parseCookie(String nv) {
		// Keeps only the name=value part before the first ";". Example: "JSESSIONID=abc; Path=/;
		// HttpOnly" is stored as "JSESSIONID=abc".
		String[] nvArray = nv.split(";\\s*");
		nv = nvArray[0];
		// Only the clientId, JSESSIONID and route cookies are kept; any other cookie is dropped. A
		// later Set-Cookie with the same name replaces the stored value.
		if (nv.startsWith("clientId="))
		{
			this.clientId = nv;
			BLIB.DBG_DEBUG.log("clientId cookie received");
		}
		else if (nv.startsWith("JSESSIONID="))
		{
			this.jSessionId = nv;
			BLIB.DBG_DEBUG.log("JSESSIONID cookie received");
		}
		else if (nv.startsWith("route="))
		{
			this.route = nv;
			BLIB.DBG_DEBUG.log(route);
		}
	}
	
	/**
	 * Sends the cookies captured by publicLogin. Each value is added as a separate Cookie header
	 * entry. route is added only when the server has sent one.
	 */
	private void configureCookies(HttpURLConnection conn)
	{
		conn.addRequestProperty("Cookie", this.clientId);
		conn.addRequestProperty("Cookie", this.jSessionId);
		
		if (this.route != null)
			conn.addRequestProperty("Cookie", this.route);	
	}

	private void executeGetRequest(HttpURLConnection conn, String url, File f) throws MIRException {
		
		try {

			conn.setDoOutput(true);
			conn.setDoInput(true);	
			conn.setRequestMethod("GET");
		
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			RestUtil.downloadFile(conn.getInputStream(), f);
		
		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * This method logs in into the ThoughtSpot application, and get the cookies
	 * needed to maintain the session open 
	 * 
	 * @param username		The user name to log in as to ThoughtSpot
	 * @param password		The password of the specified the user
	 * @throws MIRException
	 */
	public void publicLogin(String username, String password) throws MIRException {

		String url = URL_PUBLIC_LOGIN + "?username=" + encodeParameter(username)
										+ "&password=" + encodeParameter(password);

		url = appendUrlPath(baseUrl, url);
		HttpURLConnection conn = openConnection(url);
		try {

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");


			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");

			int status = conn.getResponseCode();
			// The public login and logout endpoints accept both 200 and 204 as success.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			// The body is read and discarded before the headers are inspected; only the cookies
			// from this response are kept.
			InputStream in = conn.getInputStream();
			readStream(in, charset);
			
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			if (headerFields != null)
			{
				parseCookies(headerFields);
			}
		
		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * This method logs out the current logged in user
	 * 
	 * @throws MIRException
	 */
	public void publicLogout() throws MIRException {
		String url = URL_PUBLIC_LOGOUT;

		url = appendUrlPath(baseUrl, url);
		HttpURLConnection conn = openConnection(url);
		try {

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");
			
			this.configureCookies(conn);
			
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT)
			{
				String sts = conn.getResponseMessage();
				String detail = "";
				InputStream in = conn.getErrorStream();
				if (in != null)
					detail = readStream(in, charset);

				throw new MIRException(MBI_THSP.ERROR_CONNECTING_TO_URL.getMessage(new Object[] {sanitize(url), Integer.toString(status), sts + ": " + detail}));
			}
			InputStream in = conn.getInputStream();
			readStream(in, charset);
			
			// Cookies in the logout response are also parsed, so any value the server resets
			// replaces the stored one.
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			if (headerFields != null)
			{
				parseCookies(headerFields);
			}
		
		} catch (IOException e) {
			throw new MIRException(MBI_THSP.ERROR_RECEIVED_FROM_URL.getMessage(new Object[] {sanitize(url), e.getMessage()}), e);
		} finally {
			conn.disconnect();
		}
	}
	
	public DebugObjectInfo debug(String objectId) throws MIRException {
		String url = URL_DEBUG + objectId;
		
		String fullUrl = appendUrlPath(baseUrl, url);
		
		// The response is cached per object id and is fetched only when the file is missing or
		// empty.
		File f = fileStorage.getFile(url, "Object_", ".json");
		
		if (!isAvailable(f))
		{
			HttpURLConnection conn = openConnection(fullUrl);
	
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("X-Requested-By", "ThoughtSpot");
			
			this.configureCookies(conn);
			
			executeGetRequest(conn, fullUrl, f);
		}
		
		JSONObject data = parseJsonObject(FileUtil.readContent(f, FileUtil.UTF8));
		
		// The parsed data is null when the cached text is not a JSON object.
		return new DebugObjectInfo(data);
	}

	private String encodeParameter(String parameter)
	{
		return RestUtil.encodeUrlParameter(parameter);
	}
}
