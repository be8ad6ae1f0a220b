/*
 * Logs in to the cloud repository's REST API, selects tasks from a semicolon-separated subset
 * expression, and downloads each task's XML metadata into a cache directory after rewriting
 * generated names into readable project, folder and connection names. doLogin must run first (init
 * calls it), because it sets the session id and the base server URL that every later request and
 * endpoint lambda reads. loadContent then fills containerIdByPath, turns the subset into filter
 * queries, builds CloudTask objects with their dependencies and parameter-file info, and hands
 * each one to a type-specific download path. restoreContent repeats the rewrite offline from a
 * JSON snapshot and previously downloaded XML files, and browseProjects and browseSubset answer
 * listing queries. All HTTP goes through doRequest or doDownload, which record request and
 * response text to an optional log file under the backup directory.
 */
package MITI.bridges.InformaticaCloud.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRBridgeLib.FileConnectionOptions;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.messages.MIRInformaticaCloud.MBC_IC;
import MITI.util.rest.RestUtil;
import MITI.util.rest.RestUtil.Parameter;

import static MITI.bridges.bridgelib.MIRBridgeLib.getFileConnectionName;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.DEBUG_MSG;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.ERROR_LOAD_METADATA;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.ERROR_LOAD_WRITE;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.MSG_FIND_CACHED_TASK_METADATA;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.MSG_LOAD_SUBSET_INFO;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.MSG_LOAD_TASK;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.MSG_LOGIN;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.MSG_RESTORE_TASK_METADATA;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.WARNING_LOAD_PARAM_INFO;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.WARNING_NOT_EXIST;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.WARNING_NOT_IN_FILTER;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.WARNING_RESTORE_TASK_NOT_EXIST;
import static MITI.messages.MIRInformaticaCloud.MBC_IC.WARNING_SUBSET_FORMAT;
import static MITI.messages.MIRModelBridge.BLIB.DBG_DEBUG;
import static MITI.util.file.FileUtil.writeContent;
import static MITI.util.rest.RestUtil.appendURLPath;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * To work with Rest APIs of Informatica Cloud.
 */
public class RestManager
{
	
	// URLs and EndPoints.
	private final Function<String, String> LOGIN_URL = url -> String.format("%s/ma/api/v2/user/login", url);
	
	/**
	 * Relative endpoints are joined to baseServerUrl with appendURLPath; the lambdas below turn an
	 * id into such a relative path.
	 */
	private final String PROJECTS_ENDPOINT = "frs/api/v1/Projects";
	private final String ENTITIES_ENDPOINT = "frs/api/v1/BaseEntities";
	
	/**
	 * Called with a task's secondaryId (the repoHandle), not its document id; getParameterFileInfo
	 * reads paramFileType, parameterFileName and related fields from the response.
	 */
	private final Function<String, String> MAPPING_TASK_PARAMETERS_ENDPOINT = id -> String.format("saas/api/v2/mttask/%s", id);
	private final Function<String, String> POWERCENTER_TASK_PARAMETERS_ENDPOINT = id -> String.format("saas/api/v2/pcstask/%s", id);
	/**
	 * Resolve a connection id or runtime environment id to an object whose name becomes
	 * ParameterFile.connectionName.
	 */
	private final Function<String, String> CONNECTION_ENDPOINT = id -> String.format("saas/api/v2/connection/%s", id);
	private final Function<String, String> ENVIRONMENT_ENDPOINT = id -> String.format("saas/api/v2/runtimeEnvironment/%s", id);
	
	/**
	 * Must be set by doLogin before any endpoint that embeds it is built; the lambdas read this
	 * field when they are applied, not when they are created.
	 */
	private String baseServerUrl;
		/**
		 * Session token from login, sent in both session headers by doRequest and in the V1 header
		 * by doDownload; while it is null doRequest sends no session headers and log() writes
		 * nothing.
		 */
		private String sessuinId; 
	
	/**
	 * Already an absolute URL, so callers pass it to doGet without appendURLPath; expanding
	 * outboundRefs lists the connections and mapping a task depends on.
	 */
	private final Function<String, String> DOCUMENTS_ENDPOINT = id -> String.format("%s/frs/api/v1/Documents('%s')?$expand=outboundRefs", baseServerUrl, id);
	/**
	 * Relative path under Projects, e.g. id 42 gives frs/api/v1/Projects('42')/BaseEntities;
	 * browseSubset joins it to baseServerUrl.
	 */
	private final Function<String, String> PROJECT_ENTITIES_ENDPOINT = id -> String.format("%s('%s')/BaseEntities", PROJECTS_ENDPOINT, id);
	
	// (taskId, taskType) => download url of task metadata, where taskType is MTT or DSS.
	// MTT => Mapping Task.
	// DSS => Synchronization Task.
	private final BiFunction<String, String, String> DOWNLOAD_TASK_ENDPOIN = (id, type) -> String.format("%s/saas/app/downloadMappingXMLServlet?taskId=%s&taskType=%s", baseServerUrl, id, type);
	/**
	 * Also absolute; downloadPowerCenterTask passes the secondaryId as id and the document id as
	 * instanceId.
	 */
	private final BiFunction<String, String, String> DOWNLOAD_POWERCENTER_TASK_ENDPOIN = (taskId, instanceId) -> String.format("%s/saas/app/downloadPowerCenterXmlServlet?id=%s&instanceId=%s", baseServerUrl, taskId, instanceId);
	
	/**
	 * Percent-encoded space and apostrophe, used when filter expressions are built by hand,
	 * because doRequest appends parameter values exactly as given.
	 */
	private final String SPACE = "%20";
	private final String QUOTE = "%27";
	
	// Headers.
	private final String SESSION_ID_HEADER_NAME_V1 = "IDS-SESSION-ID";
	/**
	 * The login response field of this name carries the session id, and the same name is reused as
	 * a request header.
	 */
	private final String SESSION_ID_HEADER_NAME_V2 = "icSessionId";
	
	// Request Parameters.
	private final String FILTER_REQUEST_PARAM_NAME = "$filter";
	/**
	 * Sent as 'true' only when a subset's folder part is '*', so the query also returns entities
	 * nested in folders.
	 */
	private final String RECURSE_REQUEST_PARAM_NAME = "recurseContainer";
	
	// Object Types.
	private final String MAPPING_TASK_TYPE = "MCT";
	/**
	 * Repository documentType values compared with task.getType(); each one selects its own
	 * download method, changer and parameter lookup.
	 */
	private final String SYNCHRONIZATION_TASK_TYPE = "SAAS_DSS";
	private final String POWERCENTER_TASK_TYPE = "SAAS_PCTASK";
	/**
	 * Parent types found in each entity's parentInfo array; getParentName and loadAllContainers
	 * use them to recover project and folder names.
	 */
	private final String PROJECT_TYPE = "Project";
	private final String FOLDER_TYPE = "Folder";
	/**
	 * Outbound reference types that loadContent keeps: connections go to task.connections and a
	 * mapping becomes task.mapping.
	 */
	private final String MAPPING_TYPE = "MAPPING";
	private final String CONNECTION_TYPE = "SAAS_CONNECTION";
	
	// XML
	private final String WORKFLOW_XML_ELEMENT = "<WORKFLOW ";
	/**
	 * Markers searched with indexOf; the trailing space makes only an element start followed by
	 * attributes match, not a longer tag name sharing the prefix.
	 */
	private final String MAPPING_XML_ELEMENT = "<MAPPING ";
	private final String FOLDER_XML_ELEMENT = "<FOLDER ";
	private final String CONNECTION_REFERENCE = "<CONNECTIONREFERENCE ";
	private final String SESSION_XML_ELEMENT = "<SESSION ";
	/**
	 * The two parameter-file attributes differ in spacing before '=', and indexOf matches them
	 * literally, so each must match the exported XML exactly.
	 */
	private final String MAPPING_TASK_PARAM_FILE_ATTRIBUTE = "<ATTRIBUTE NAME=\"User Defined Parameter File\" ";
	private final String POWERCENTER_TASK_PARAM_FILE_ATTRIBUTE = "<ATTRIBUTE NAME =\"Parameter Filename\" ";
	/**
	 * Each attribute edit stops at the first '/>' after the element start, which limits lookups to
	 * that element's attribute list.
	 */
	private final String END_XML_ELEMENT = "/>";
	
	/**
	 * Joins project, folder and name in getFullElementName and in parameter-file section headers,
	 * e.g. P.F.T.
	 */
	public static final String NAME_DELIMITER = ".";
	
	// Internal.
	private Gson gson = new Gson();
	Map<String, String> containerIdByPath = new HashMap<>();
	
	// Log
	private static final String REQUESTSLOG= "Log.txt";
	/**
	 * Request/response log; stays null when no backup directory is set or the log file already
	 * exists, and is closed after a failed request.
	 */
	private PrintWriter writer = null;
	
	/**
	 * Root for the request log, the raw XML copies and cloud_info.json; null turns every backup
	 * off.
	 */
	private String backupDirectory;
	
	// API.
	/**
	 * Initialize Rest Manager. 
	 * Do login.
	 * @throws MIRException
	 */
	public void init() throws MIRException
	{
		// With a backup directory, the request log is prepared before login so the writer exists
		// for later calls.
		backupDirectory = Environment.getInstance().getBackup();
		
		if (backupDirectory != null)
		{
			try {
				Path logPath = Paths.get(backupDirectory, "RequestResponseLog", REQUESTSLOG);
				// The writer is opened only on this branch, so an existing log file is left
				// untouched and no requests are recorded to it.
				if (!Files.exists(logPath))
				{
					Files.createDirectories(logPath.getParent());
					Files.createFile(logPath);
					writer = new PrintWriter(logPath.toString(),"UTF-8");
				}
			}
			catch (IOException e)
			{
				// Failing to create the log is not fatal: the writer is closed if it was opened,
				// and login still proceeds.
				if (writer != null)
					writer.close();
				DBG_DEBUG.log("Failed to create metadata log file but cause: " + e);
			}
		}
		
		// Login comes last; it sets sessuinId, which log() requires, so the login exchange itself
		// is not recorded.
		doLogin();
	}
	
	/**
	 * Load metadata from Informatica Cloud.
	 * @param cacheDirectory directory of cache.
	 * @throws MIRException if failed to load metadata.
	 */
	public void loadContent(String cacheDirectory) throws MIRException
	{
		// Load all containers.
		// Container ids are used to build the subset queries.
		loadAllContainers();
		
		// Load tasks info.
		
		List<String[]> subsets = parseSubsetItems();
		
		// Each entry of subsets is a four-part array of project, folder, type and name, already
		// validated and reduced by parseSubsetItems.
		List<CloudTask> tasks = new ArrayList<>();
		
		for (String[] subset : subsets)
		{
			// Each subset becomes one BaseEntities query whose 'value' array holds the matching
			// tasks; an empty array only logs a warning.
			JsonObject tasksObject = JsonParser.parseString(loadSubset(subset)).getAsJsonObject();
			JsonArray tasksArray = tasksObject.get("value").getAsJsonArray();
			if (tasksArray.size() == 0)
			{
				WARNING_NOT_EXIST.log("Subset", Util.getTypedPath(subset[0], subset[1], subset[2], subset[3]));
				continue;
			}
			
			for (JsonElement taskElement : tasksArray)
			{
				JsonObject taskObject = taskElement.getAsJsonObject();
				CloudTask task = new CloudTask();
				task.setId(taskObject.get("id").getAsString());
				// secondaryId is the repoHandle used by the v2 task, download and parameter
				// endpoints, while id is the document id used by the Documents query.
				task.setSecondaryId(taskObject.get("repoInfo").getAsJsonObject().get("repoHandle").getAsString());
				task.setLastUpdatedTime(taskObject.get("lastUpdatedTime").getAsString());
				task.setName(taskObject.get("name").getAsString());
				task.setType(taskObject.get("documentType").getAsString()); 
				// An entity without a project or folder parent gets an empty string, which later
				// keeps that part out of full names.
				task.setProject(getParentName(taskObject, PROJECT_TYPE));
				task.setFolder(getParentName(taskObject, FOLDER_TYPE));
				
				MSG_LOAD_TASK.log("info", Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
				
				// Loaded before XML download because the changers read parameterInfo while
				// rewriting; it is null when the first parameter request failed.
				task.parameterInfo = getParameterFileInfo(task);
				
				String downloadMetadataUrl = DOCUMENTS_ENDPOINT.apply(task.getId());
				
				try {
					String content = doGet(downloadMetadataUrl, null, null);
					
					// Only connection and mapping references are kept; when several mapping
					// references appear, the last one wins because each overwrites task.mapping.
					for (JsonElement dependElement : JsonParser.parseString(content).getAsJsonObject().get("outboundRefs").getAsJsonArray())
					{
						JsonObject dependObject = dependElement.getAsJsonObject();
						
						String docType = dependObject.get("documentType").getAsString();
					
						if (docType.equals(CONNECTION_TYPE) || docType.equals(MAPPING_TYPE)) {
							CloudObject object = new CloudObject();
							object.id = dependObject.get("id").getAsString();
							object.secondaryId = dependObject.get("repoInfo").getAsJsonObject().get("repoHandle").getAsString();
							object.lastUpdatedTime = dependObject.get("lastUpdatedTime").getAsString();
							object.name = dependObject.get("name").getAsString();
							object.type = docType;
							object.project = getParentName(dependObject, PROJECT_TYPE);
							object.folder = getParentName(dependObject, FOLDER_TYPE);
							
							String taskPath = Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()); 
							
							if (object.type.equals(CONNECTION_TYPE)) {
								DEBUG_MSG.log("Find dependence of task '" + taskPath + "' on Source with name '" + object.getName() + "' and id '" + object.getSecondaryId() + "'");
								task.connections.add(object);
							}
							else {
								DEBUG_MSG.log("Find dependence of task '" + taskPath + "' on Mapping with name '" + object.getName() + "' and id '" + object.getSecondaryId() + "'");
								task.mapping = object;
							}
						}
					}
					
				} catch (MIRException e) {
					throw e;
				}
				
				tasks.add(task);
			}
		}
		
		// Sorting by typed path gives the snapshot JSON and the download order the same sequence
		// on every run over the same content.
		tasks.sort((c1,c2) -> Util.compareTypedPaths(Util.getTypedPath(c1.getProject(), c1.getFolder(), c1.getType(), c1.getName()), Util.getTypedPath(c2.getProject(), c2.getFolder(), c2.getType(), c2.getName())));
		
		// The snapshot is written before any XML download, so it lists every selected task even
		// when a later download fails; restoreContent reads it back.
		tryBackupCloudObjects(tasks);
		
		for (CloudTask task : tasks)
		{
			MSG_LOAD_TASK.log("metadata", Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
			
			// The subset queries ask only for the three supported documentType values, and
			// anything else that still arrives is logged and skipped.
			if (task.getType().equals(MAPPING_TASK_TYPE))
				downloadMappingTask(task, cacheDirectory);
			else if (task.getType().equals(SYNCHRONIZATION_TASK_TYPE))
				downloadSynchronizationTask(task, cacheDirectory);
			else if (task.getType().equals(POWERCENTER_TASK_TYPE))
				downloadPowerCenterTask(task, cacheDirectory);
			else
				DEBUG_MSG.log("Unsupported task info was loaded. With type '" + task.getType() + "' and name '" + task.getName() + "'");
		}
	}
	
	/**
	 * Builds parameter-file and connection-reference info for MAPPING_TASK_TYPE and
	 * POWERCENTER_TASK_TYPE tasks, while other types get an empty ParametersInfo. A failed first
	 * request returns null, so the changers skip every parameter edit; a failed connection or
	 * runtime environment lookup only drops parameterFile and keeps the connection references.
	 */
	private ParametersInfo getParameterFileInfo(CloudTask task) throws MIRException
	{
		ParametersInfo parametersInfo = new ParametersInfo();
		
		if (task.getType().equals(MAPPING_TASK_TYPE) || task.getType().equals(POWERCENTER_TASK_TYPE))
		{
			ParameterFile parameterFile = null;
			String relativeUrl = null;
			
			if (task.getType().equals(POWERCENTER_TASK_TYPE))
			{
				relativeUrl = POWERCENTER_TASK_PARAMETERS_ENDPOINT.apply(task.getSecondaryId());
			}
			else
			{
				relativeUrl = MAPPING_TASK_PARAMETERS_ENDPOINT.apply(task.getSecondaryId());
			}
			
			String url = appendURLPath(baseServerUrl, relativeUrl);
			
			String content;
			try {
				content = doGet(url, null, null);
			} catch (MIRException e) {
				WARNING_LOAD_PARAM_INFO.log(Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
				DBG_DEBUG.log(e, e.getMessage());
				return null;
			}
			
			JsonObject parametersObject = JsonParser.parseString(content).getAsJsonObject();
			
			List<PowerCenterConnectionReference> connectionReferences = null;
			
			if (task.getType().equals(POWERCENTER_TASK_TYPE))
			{
				// Each reference pairs a name used inside the exported XML with a connectionId;
				// getPowerCenterTaskChanger later matches connectionId to a dependency's
				// secondaryId to rename CONNECTIONREFERENCE entries.
				JsonArray connectionsArray = parametersObject.get("connections").getAsJsonArray();
				if (connectionsArray != null)
				{
					connectionReferences = new ArrayList<>();
					
					for (JsonElement connectionsElement : connectionsArray)
					{
						JsonObject connectionObject = connectionsElement.getAsJsonObject();
						PowerCenterConnectionReference ref = new PowerCenterConnectionReference();
						ref.name = connectionObject.get("name").getAsString();
						ref.type = connectionObject.get("type").getAsString();
						ref.subType = connectionObject.get("subType").getAsString();
						ref.connectionId = connectionObject.get("connectionId").getAsString();
						connectionReferences.add(ref);
					}
				}
			}
			
			// A missing paramFileType leaves the empty string, which matches neither branch below,
			// so parameterFile stays null.
			JsonElement paramFilePathTypeElement = parametersObject.get("paramFileType");
			String paramFilePathType = "";
			if (paramFilePathTypeElement != null)
				paramFilePathType = paramFilePathTypeElement.getAsString();
			
			// A cloud parameter file is identified by its path and the connection it lives on,
			// e.g. parameterFileName a/b.txt with a connection named ConnA gives path a/b.txt and
			// connectionName ConnA.
			if ("PARAM_FILE_CLOUD".equals(paramFilePathType))
			{
				if (parametersObject.get("parameterFileName") != null && parametersObject.get("paramFileConnectionId") != null)
				{
					parameterFile = new ParameterFile();
					parameterFile.isLocal = false;
					parameterFile.path = parametersObject.get("parameterFileName").getAsString();
					
					String id = parametersObject.get("paramFileConnectionId").getAsString();
					relativeUrl = CONNECTION_ENDPOINT.apply(id);
					url = appendURLPath(baseServerUrl, relativeUrl);
					try {
						content = doGet(url, null, null);
						JsonObject connectionObject = JsonParser.parseString(content).getAsJsonObject();
						
						parameterFile.connectionName = connectionObject.get("name").getAsString();
						
					} catch (MIRException e) {
						WARNING_LOAD_PARAM_INFO.log(Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
						DBG_DEBUG.log(e, e.getMessage());
						parameterFile = null;
					}
				}
			}
			else if ("PARAM_FILE_LOCAL".equals(paramFilePathType))
			{
				// A local file joins directory and name with '/', after backslashes become forward
				// slashes, e.g. C:\params and x.txt give C:/params/x.txt; the runtime
				// environment's name becomes connectionName.
				if (parametersObject.get("parameterFileName") != null && parametersObject.get("parameterFileDir") != null)
				{
					parameterFile = new ParameterFile();
					parameterFile.isLocal = true;
					
					String fileName = parametersObject.get("parameterFileName").getAsString();
					String fileDirectory = parametersObject.get("parameterFileDir").getAsString().replaceAll("\\\\", "/");
		
					parameterFile.path = fileDirectory + "/" + fileName;
					
					String runTimeEnvId = parametersObject.get("runtimeEnvironmentId").getAsString();
					relativeUrl = ENVIRONMENT_ENDPOINT.apply(runTimeEnvId);
					url = appendURLPath(baseServerUrl, relativeUrl);
					try {
						content = doGet(url, null, null);
						JsonObject environmentObject = JsonParser.parseString(content).getAsJsonObject();
						
						parameterFile.connectionName = environmentObject.get("name").getAsString();
						
					} catch (MIRException e) {
						WARNING_LOAD_PARAM_INFO.log(Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
						DBG_DEBUG.log(e, e.getMessage());
						parameterFile = null;
					}
				}
			}
			
			parametersInfo.parameterFile = parameterFile;
			parametersInfo.connectionReferences = connectionReferences;
		}
		
		return parametersInfo;
	}
	
	/**
	 * Queries every Project and Folder entity in one request and fills containerIdByPath, keying
	 * each folder under the first project found in its parentInfo. It must run before
	 * parseSubsetItems and loadSubset, which rely on the map.
	 */
	private void loadAllContainers() throws MIRException
	{
		String url = appendURLPath(baseServerUrl, ENTITIES_ENDPOINT);
		
		List<Parameter> reqestParameters = new ArrayList<>();
		// The filter reads
		// (documentType%20eq%20%27Project%27%20or%20documentType%20eq%20%27Folder%27).
		reqestParameters.add(new Parameter(FILTER_REQUEST_PARAM_NAME, getEqualsFilter("documentType", Arrays.asList(PROJECT_TYPE, FOLDER_TYPE))));
		
		try {
			String contentString = doGet(url, null, reqestParameters);
			JsonObject entitiesObject = JsonParser.parseString(contentString).getAsJsonObject();
			JsonArray entitiesArray = entitiesObject.get("value").getAsJsonArray();

			for (JsonElement entityElement : entitiesArray)
			{
				JsonObject entityObject = entityElement.getAsJsonObject();
				String type = entityObject.get("documentType").getAsString();
				String name = entityObject.get("name").getAsString();
				String id = entityObject.get("id").getAsString();
				
				if (type.equals(PROJECT_TYPE))
				{
					containerIdByPath.put(name + "/*", id);
				}
				else
				{
					for (JsonElement infoElement : entityObject.get("parentInfo").getAsJsonArray())
					{
						JsonObject infoObject = infoElement.getAsJsonObject();
						if (infoObject.get("parentType").getAsString().equals(PROJECT_TYPE))
						{
							String projectName = infoObject.get("parentName").getAsString(); 
							containerIdByPath.put(projectName + "/" + name, id);
							break;
						}
					}
				}
			}
		} catch (MIRException e) {
			throw e;
		}
	}
	
	/**
	 * Turns one four-part subset into a BaseEntities URL plus $filter and recurseContainer
	 * parameters and returns the raw JSON response. For example {P, *, <mapping task text>, *}
	 * with an empty search gives frs/api/v1/Projects('<id of P>')/BaseEntities,
	 * recurseContainer=true and a documentType filter for MCT only.
	 */
	private String loadSubset(String[] subset) throws MIRException
	{
		MSG_LOAD_SUBSET_INFO.log(Util.getTypedPath(subset[0], subset[1], subset[2], subset[3]));
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("frs/api/v1");
		StringBuilder filterBuilder = new StringBuilder();
		
		String recurseContainer = "false";
		
		if (!subset[0].equals("*"))
			urlBuilder.append(String.format("/Projects('%s')", containerIdByPath.get(subset[0] + "/*")));
		
		// An empty folder restricts the query to the project's direct contents without recursion,
		// a named folder adds a Folders segment, and '*' asks the server to recurse into folders.
		if (!subset[1].equals("*") && !subset[1].isEmpty())
			urlBuilder.append(String.format("/Folders('%s')", containerIdByPath.get(subset[0] + "/" + subset[1])));
		else if (subset[1].equals("*"))
			recurseContainer = "true";
		
		urlBuilder.append("/BaseEntities");
		
		// The global search string applies only when the name part is '*'; an explicit name is
		// matched exactly instead.
		String searchString = Environment.getInstance().getSearch();
		String contains = "";
		if (!subset[3].equals("*"))
		{
			contains = getEqualsFilter("name", Arrays.asList(subset[3]));
		}
		else if (!searchString.isEmpty())
		{
			String search = searchString.trim().replaceAll(" ", SPACE);
			contains =  "(contains(name," + QUOTE + search + QUOTE + "))";
		}
		
		String in = "";
		in = getEqualsFilter("documentType", getRepoObjectTypesByTypes(subset[2]));
		
		// With both parts the filter nests them, e.g. name T and type MCT give
		// ((name%20eq%20%27T%27)%20and%20(documentType%20eq%20%27MCT%27)).
		if (contains.isEmpty())
			filterBuilder.append(in);
		else
			filterBuilder.append("(").append(contains).append(SPACE).append("and").append(SPACE).append(in).append(")");
		
		List<Parameter> reqestParameters = new ArrayList<>();
		reqestParameters.add(new Parameter(FILTER_REQUEST_PARAM_NAME, filterBuilder.toString()));
		reqestParameters.add(new Parameter(RECURSE_REQUEST_PARAM_NAME, recurseContainer));
		
		String url = appendURLPath(baseServerUrl, urlBuilder.toString());
		
		try {
			return doGet(url, null, reqestParameters);
		} catch (MIRException e) {
			throw e;
		}
	}
	
	private String[] getFullForm(String subset)
	{
		subset = subset.trim();
		String[] subsetItems = subset.split("/");
		if (subsetItems.length != 4)
		{
			if (subsetItems[subsetItems.length - 1].equals("*"))
			{
				for (int i = subsetItems.length; i < 4; i++)
				{
					subset += "/*";
				}
				subsetItems = subset.split("/");
			}
			else
				subsetItems = null;
		}
		
		return subsetItems;
	}
	
	/**
	 * Returns the configured object type, or an empty string, meaning no type restriction, when it
	 * equals the all-supported-objects text ignoring spaces and case.
	 */
	private String getTypeFilter()
	{
		String types =  Environment.getInstance().getObjectsTypes();
		return MBC_IC.BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS.getText().replaceAll(" ", "").toLowerCase().equals(types.replaceAll(" ", "").toLowerCase()) ? "" : types;
	}
	
	/**
	 * Parses the semicolon-separated project filter into names present in containerIdByPath;
	 * unknown names are warned about and dropped, and an empty result means no project
	 * restriction. It depends on loadAllContainers having run.
	 */
	private Set<String> getProjectsFilter()
	{
		String projectsString =  Environment.getInstance().getProjects();
		
		Set<String> result = new HashSet<>();
		
		if (!projectsString.isEmpty())
		{
			String[] projects = projectsString.split(";");
			Arrays.sort(projects, (p1,p2) -> p1.compareTo(p2));
			
			for (String name : projects)
			{
				if (!name.isEmpty())
				{
					String projectPath = name.trim();
					if (!containerIdByPath.containsKey(projectPath + "/*"))
					{
						WARNING_NOT_EXIST.log("Project in filter", projectPath);
						continue;
					}
					result.add(projectPath);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Converts the subset option into a sorted list of four-part items, applying format checks,
	 * existence checks against containerIdByPath, the type filter and the project filter in that
	 * order, then drops items covered by an earlier kept item. Throws MIRException when nothing is
	 * left.
	 */
	private List<String[]> parseSubsetItems() throws MIRException
	{
		Environment env = Environment.getInstance();
		String subset = env.getSubset();
		
		String[] subsetItemsString = subset.split(";");
		
		List<String[]> regularSubsetItems = new ArrayList<>();
		
		String filterType = getTypeFilter();
		Set<String> filterProjects = getProjectsFilter();
		
		for (String item : subsetItemsString)
		{
			if (item.isEmpty())
				continue;
			
			String[] subset2 = getFullForm(item);
			
			// Items are rejected when the project is unknown or a named folder is unknown under
			// that project; an empty folder needs only the project to exist.
			if (subset2 == null || !isValidSubset(subset2))
			{
				WARNING_SUBSET_FORMAT.log(item);
				continue;
			}
			else if ((!subset2[0].equals("*") && (!containerIdByPath.containsKey(subset2[0] + "/*") || (!containerIdByPath.containsKey(subset2[0] + "/" + subset2[1]) && !subset2[1].isEmpty()))) )
			{
				WARNING_NOT_EXIST.log("Subset", item);
				continue;
			}
			
			if (!filterType.isEmpty())
			{
				if (!subset2[2].replaceAll(" ", "").toLowerCase().equals(filterType.replaceAll(" ", "").toLowerCase()))
				{
					if (subset2[3].equals("*") && subset2[2].equals("*"))
						subset2[2] = filterType;
					else
					{
						WARNING_NOT_IN_FILTER.log(item, "Object Types", env.getObjectsTypes());
						continue;
					}
				}
			}
			
			if (!filterProjects.isEmpty())
			{
				if (subset2[0].equals("*"))
				{
					String objectType = subset2[2];
					for (String project : filterProjects)
					{
						regularSubsetItems.add(new String[] {project, "*", objectType, "*"});
					}
					continue;
				}
				else if (!filterProjects.contains(subset2[0]))
				{
					WARNING_NOT_IN_FILTER.log(item, "Projects", env.getProjects());
					continue;
				}
				else
				{
					regularSubsetItems.add(subset2);
					continue;
				}
			}
			else
			{
				regularSubsetItems.add(subset2);
			}
		}
		
		// Sorting first lets the loop below keep an item only when no already kept item covers it
		// through isChild; coverage is tested only against earlier items, in the order set by
		// Util.compareTypedPaths.
		regularSubsetItems.sort((s1,s2) -> Util.compareTypedPaths(Util.getTypedPath(s1), Util.getTypedPath(s2)));
		
		List<String[]> optimizedSubsetItems = new ArrayList<>();
		
		for (String[] subset2 : regularSubsetItems)
		{
			boolean detectChild = false;
			
			for (String[] item : optimizedSubsetItems)
			{
				if (isChild(item, subset2))
				{
					detectChild = true;
					break;
				}
			}
			
			if (!detectChild)
				optimizedSubsetItems.add(subset2);
		}
		
		// Throwing here stops loadContent before any task query when every item was malformed,
		// missing or filtered out.
		if (optimizedSubsetItems.size() == 0)
		{
			throw new MIRException("No one subset of input '" + subset + "' exists or present in project filter.");
		}
		
		DEBUG_MSG.log("Unique subset items: " + optimizedSubsetItems);
		
		return optimizedSubsetItems;
	}
	
	/**
	 * Restore metadata of the tasks listed in a snapshot.
	 * @param downloadedTasksFolder directory of downloaded tasks.
	 * @param metadataFolder directory of metadata of tasks.
	 * @param snapShotFile file that contains snapshot.
	 */
	public void restoreContent(File downloadedTasksFolder, File metadataFolder, File snapShotFile)
	{	
		// Reads JSON in the form written by tryBackupCloudObjects back into CloudTask objects,
		// including connections, mapping and parameterInfo, so the same changers can run without
		// contacting the server.
		Gson gson = new Gson();
		
		String content = "";
		try {
			content = readAsString(snapShotFile.toPath());
		} catch (IOException e) {
			DBG_DEBUG.log(e, e.getMessage());
		}
		List<CloudTask> tasks = gson.fromJson(content, new TypeToken<List<CloudTask>>() {}.getType());
		
		for(CloudTask task : tasks)
		{
			MSG_RESTORE_TASK_METADATA.log(Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
			restoreTask(downloadedTasksFolder, metadataFolder, task);
		}
		
	}
	
	/**
	 * Finds the previously downloaded XML of one task and writes a rewritten copy into
	 * metadataFolder. Two file names are tried: the short prefix plus secondaryId, e.g.
	 * DSS_123.xml, then getFileName's form, e.g. SAAS_DSS_123.xml, and for mapping tasks both are
	 * MCT_123.xml. The parameter file is processed before the XML is looked for, so it is updated
	 * even when the XML is missing.
	 */
	private void restoreTask(File downloadedTasksFolder, File metadataFolder, CloudTask task)
	{
		String taskType = "";
		Function<String, String> changer = null;
		
		if (task.getType().equals(MAPPING_TASK_TYPE))
		{
			taskType = "MCT_";
			changer = getMappingTaskChanger(task);
			processParameterFile(task);
		}
		else if (task.getType().equals(SYNCHRONIZATION_TASK_TYPE))
		{
			taskType = "DSS_";
			changer = getSynchronizationTaskChanger(task);
		}
		else if (task.getType().equals(POWERCENTER_TASK_TYPE))
		{
			taskType = "PCTASK_";
			changer = getPowerCenterTaskChanger(task);
			processParameterFile(task);
		}
		else
		{
			DEBUG_MSG.log("Unsupported task info was loaded. With type '" + task.getType() + "' and name '" + task.getName() + "'");
			return;
		}
		
		// 1. File name with short task type prefix.
		String sourceFileName = taskType + task.getSecondaryId() + ".xml";
		File xmlFile = new File(downloadedTasksFolder, sourceFileName);
		
		if (!xmlFile.exists())
		{
			// 2. File name with repository task type prefix.
			sourceFileName = getFileName(task) + ".xml";
			xmlFile = new File(downloadedTasksFolder, sourceFileName);
		}
		
		if (!xmlFile.exists())
		{
			WARNING_RESTORE_TASK_NOT_EXIST.log(Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()), task.getId());
			return;
		}
		
		String path = Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName());
		try {
			String xml = readAsString(xmlFile.toPath());
			cnahgeWriteXml(xml, metadataFolder.toString(), sourceFileName, changer, path);
			
		} catch (Exception e) {
			ERROR_LOAD_WRITE.log("task '" + path + "'", e);
		}
	}
	
	/**
	 * Always decodes UTF-8, matching how writeContent stores cache, backup and output files here.
	 */
	private String readAsString(Path path) throws IOException
	{
		byte[] bytes = Files.readAllBytes(path);
		String xml = new String(bytes, StandardCharsets.UTF_8);
		return xml;
	}
	
	/**
	 * The parameter file is processed after the XML, and because downloadChangeWriteXml only logs
	 * its failures, a failed download does not stop it.
	 */
	private void downloadPowerCenterTask(CloudTask task, String cashePath)
	{
		String url = DOWNLOAD_POWERCENTER_TASK_ENDPOIN.apply(task.getSecondaryId(), task.getId());
		
		downloadChangeWriteXml(url, cashePath, getPowerCenterTaskChanger(task), task);
		
		processParameterFile(task);
	}
	
	/**
	 * Uses taskType MTT in the shared download servlet; the parameter file is handled afterwards
	 * as for POWERCENTER_TASK_TYPE tasks.
	 */
	private void downloadMappingTask(CloudTask task, String cashePath)
	{
		String url = DOWNLOAD_TASK_ENDPOIN.apply(task.getSecondaryId(), "MTT");
		downloadChangeWriteXml(url, cashePath, getMappingTaskChanger(task), task);
	
		processParameterFile(task);
	}
	
	/**
	 * Copies the task's parameter file into the working parameter directory and renames its
	 * section header from the cloud form [P].[F].[T] to the form the rewritten XML uses, e.g.
	 * [P.F.WF:T]. An existing working copy is read in place of the original, so several tasks
	 * sharing one parameter file each rename their own section in the same copy. Nothing happens
	 * when no parameter directory is set or the task has no parameter file.
	 */
	private void processParameterFile(CloudTask task)
	{
		Environment env = Environment.getInstance();
		
		String parametersFolderPath = env.getParameterFilesDirectory();
		
		if (parametersFolderPath == null || parametersFolderPath.isEmpty() || task.parameterInfo == null || task.parameterInfo.parameterFile == null)
			return; 
		
		String relativeFilePath = getLocalSystemRelativeFilePath(task.parameterInfo.parameterFile);
		
		Path copyParameterPath = null;
		
		String workingParametersFolder = Environment.getInstance().getWorkingCopyOfParameterFilesDirectory();
		Path workingParametersFolderPath = Paths.get(workingParametersFolder, relativeFilePath);
		// Both resolved paths must stay inside their roots after normalisation; a relative path
		// such as Local/env/../../../x would leave them and is skipped.
		if (!isInsideFolder(Paths.get(workingParametersFolder), workingParametersFolderPath)
			|| !isInsideFolder(Paths.get(parametersFolderPath), Paths.get(parametersFolderPath, relativeFilePath)))
		{
			DEBUG_MSG.log("Parameter file path '" + relativeFilePath + "' of task '" + Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()) + "' is outside of the parameter files directory");
			return;
		}
		
		if (Files.exists(workingParametersFolderPath))
		{
			copyParameterPath = workingParametersFolderPath;
		}
		else
		{
			copyParameterPath = Paths.get(parametersFolderPath, relativeFilePath);
		}
		
		// A missing file or a directory at that path is skipped without a message; only read or
		// write errors are logged.
		if (!Files.exists(copyParameterPath) || Files.isDirectory(copyParameterPath))
			return;
		
		try {
			String content = readAsString(copyParameterPath);
			
			String originalSection = getParameterFileCloudSection(task);
			String newSection = getParameterFilePowerCenterSection(task);
			
			// Both the section header and the new section are quoted as literals, so "$" or "\"
			// in names are kept as they are.
			String changedContent = content.replaceAll(Pattern.quote(originalSection).toString(), Matcher.quoteReplacement(newSection));
			
			if (!Files.exists(workingParametersFolderPath))
			{
				Files.createDirectories(workingParametersFolderPath.getParent());
				Files.createFile(workingParametersFolderPath);
			}
			writeContent(workingParametersFolderPath.toFile(), changedContent, StandardCharsets.UTF_8);
		} catch (IOException e) {
			ERROR_LOAD_WRITE.log("working copy of parameter file of task " + Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()), e);
		}
	}
	
	/**
	 * Compares normalised absolute paths element by element, so /a/bc is not inside /a/b, and '..'
	 * segments are resolved before the check.
	 */
	private boolean isInsideFolder(Path folder, Path path)
	{
		Path base = folder.toAbsolutePath().normalize();
		return path.toAbsolutePath().normalize().startsWith(base);
	}
	
	/**
	 * E.g. project P, folder F and task T give [P].[F].[T]; an empty folder gives [P].[T].
	 */
	private String getParameterFileCloudSection(CloudTask task)
	{	
		StringBuilder builder = new StringBuilder();
		
		builder.append("[").append(task.getProject()).append("]");
		if (!task.getFolder().isEmpty())
			builder.append(NAME_DELIMITER).append("[").append(task.getFolder()).append("]");
		builder.append(NAME_DELIMITER).append("[").append(task.getName()).append("]");
		
		return builder.toString();
	}
	
	/**
	 * With a mapping dependency the header is [mapping project.folder.WF:task
	 * project.folder.name], e.g. [MP.MF.WF:P.F.T]; without one it is [P.F.WF:T]. These match the
	 * folder and workflow names the changers write into the XML.
	 */
	private String getParameterFilePowerCenterSection(CloudTask task)
	{
		String project = null;
		String name = null;
		
		if (task.mapping != null)
		{
			project = getFullElementName(task.mapping.getProject(), task.mapping.getFolder(), "");
			name = getFullElementName(task.getProject(), task.getFolder(), task.getName());
		}
		else
		{
			project = getFullElementName(task.getProject(), task.getFolder(), "");
			name = task.getName(); 
		}
		
		return "[" + project + ".WF:" + name + "]";
	}
	
	/**
	 * Same servlet as mapping tasks with taskType DSS; no parameter file is processed for this
	 * type.
	 */
	private void downloadSynchronizationTask(CloudTask task, String cashePath)
	{
		String url = DOWNLOAD_TASK_ENDPOIN.apply(task.getSecondaryId(), "DSS");
		downloadChangeWriteXml(url, cashePath, getSynchronizationTaskChanger(task), task);
	}
	
	/**
	 * Returns the rewrite for exported XML: the first WORKFLOW takes the task name, every FOLDER
	 * takes the task's project.folder name and a UUID from that name's hashCode, FOLDERNAME
	 * references follow the rename, and then the parameter file attribute and connection
	 * references are updated.
	 */
	private Function<String, String> getPowerCenterTaskChanger(CloudTask task)
	{
		return xml -> {
			String result = changeFirstXMLELementAttributeValue(WORKFLOW_XML_ELEMENT, "NAME", task.getName(), xml);

			int start = 0;
			int end = 0;
			start = result.indexOf(FOLDER_XML_ELEMENT);
			
			while(start > -1)
			{
				end = result.indexOf(END_XML_ELEMENT, start);
				if (end > -1)
				{
					String oldName = getXMLAttributeValue("NAME", result, start, end);
					
					String folderName = getFullElementName(task.getProject(), task.getFolder(), "");
					String xml2 = changeXMLAttributeValue("NAME", folderName, result, start, end);
					if (xml2 != null)
					{
						result = xml2;
						// Only FOLDERNAME values written with a space before '=' and followed by a
						// space are rewritten, matching the exported spacing; the quoted pattern
						// keeps the old name literal.
						result = result.replaceAll(Pattern.quote("FOLDERNAME =\"" + oldName + "\" "), Matcher.quoteReplacement("FOLDERNAME =\"" + folderName + "\" "));
					}
					// UUID is the decimal String.hashCode of the folder name, so the same name
					// always yields the same UUID, e.g. 'P' gives 80.
					xml2 = changeXMLAttributeValue("UUID", String.valueOf(folderName.hashCode()), result, start, end);
					if (xml2 != null)
					{
						result = xml2;
					}
				}
				
				// Searching on from this element's '/>' moves past the folder just edited.
				start = result.indexOf(FOLDER_XML_ELEMENT, end);
			}
			
			if (task.parameterInfo != null)
			{
				if (task.parameterInfo.parameterFile != null)
				{
					// The attribute is set to the same relative path under which
					// processParameterFile writes the working copy.
					result = changeFirstXMLELementAttributeValue(POWERCENTER_TASK_PARAM_FILE_ATTRIBUTE, "VALUE", getLocalSystemRelativeFilePath(task.parameterInfo.parameterFile), result);
				}
				
				if (task.parameterInfo.connectionReferences != null)
				{
					// A reference is renamed only when its connectionId equals the secondaryId of
					// a connection found among the task's outbound references.
					for (PowerCenterConnectionReference ref : task.parameterInfo.connectionReferences)
					{
						for (CloudObject c : task.connections)
						{
							if (ref.connectionId.equals(c.secondaryId))
								result = changePowerCenterTaskConnectionReference(result, ref, c);
						}
					}
				}
			}
			
			return result;
			
		};
	}
	
	/**
	 * Sets CONNECTIONNAME to the dependency's name in every CONNECTIONREFERENCE element whose
	 * current value equals ref.name; elements with other names are left as they are.
	 */
	private String changePowerCenterTaskConnectionReference(String xml, PowerCenterConnectionReference ref, CloudObject c)
	{
		String result = xml;
		
		int start = 0; 
		int end = 0;
		start = result.indexOf(CONNECTION_REFERENCE);
		
		while(start > -1)
		{
			end = result.indexOf(END_XML_ELEMENT, start);
			if (end > -1)
			{
				String name = getXMLAttributeValue("CONNECTIONNAME", result, start, end);
				if (name != null && name.equals(ref.name))
				{
					String xml2 = changeXMLAttributeValue("CONNECTIONNAME", c.name, result, start, end);
					if (xml2 != null)
					{
						result = xml2;
					}
				}
			}
			
			start = result.indexOf(CONNECTION_REFERENCE, end);
		}
		
		return result;
	}
	
	/**
	 * Replaces connection placeholders, then the generated workflow and mapping values with
	 * project.folder.name and the session value with 'Session', and finally gives the first FOLDER
	 * the task's project.folder name and a UUID from its hashCode.
	 */
	private Function<String, String> getSynchronizationTaskChanger(CloudTask task)
	{
		return xml -> {
			for (CloudObject c : task.connections)
			{
				// Placeholders such as SrcConn_<handle> and TargConn_<handle> are replaced with
				// connection names, as plain text.
				xml = xml.replace("=\"SrcConn_" + c.getSecondaryId() + "\" ", "=\"" + c.getName() + "\" ");
				xml = xml.replace("=\"TargConn_" + c.getSecondaryId() + "\" ", "=\"" + c.getName() + "\" ");
			}

			String fullElementName = getFullElementName(task.getProject(), task.getFolder(), task.getName());
			// The patterns are built from the secondaryId, e.g. id 123 turns every ="wf_mtt_123"
			// into ="P.F.T"; quoteReplacement keeps '$' or '\' in names literal.
			String result = xml.replaceAll("=\"wf_mtt_" + task.getSecondaryId() + "\"", Matcher.quoteReplacement("=\"" + fullElementName + "\""))
				.replaceAll("=\"s_mtt_" + task.getSecondaryId() + "\"", "=\"" + "Session" + "\"")
				.replaceAll("=\"m_dss_" + task.getSecondaryId() + "\"", Matcher.quoteReplacement("=\"" + fullElementName + "\""));
			
			String folderName = getFullElementName(task.getProject(), task.getFolder(), "");
			result = changeFirstXMLELementAttributeValue(FOLDER_XML_ELEMENT, "NAME", folderName, result);
			result = changeFirstXMLELementAttributeValue(FOLDER_XML_ELEMENT, "UUID", String.valueOf(folderName.hashCode()), result);
			
			return result;
		};
	}
	
	/**
	 * Replaces Conn_<secondaryId> placeholders with connection names, renames the generated
	 * workflow and session values, and, when a mapping dependency exists, renames the first
	 * MAPPING, the SESSION's MAPPINGNAME and the first FOLDER; last it points the parameter file
	 * attribute at the local relative path.
	 */
	private Function<String, String> getMappingTaskChanger(CloudTask task)
	{
		return xml -> {
			for (CloudObject c : task.connections)
			{
				xml = xml.replace("=\"Conn_" + c.getSecondaryId() + "\" ", "=\"" + c.getName() + "\" ");
			}
			
			String fullElementName = getFullElementName(task.getProject(), task.getFolder(), task.getName());
			
			String result = xml.replaceAll("=\"wf_mtt_" + task.getSecondaryId() + "\"", Matcher.quoteReplacement("=\"" + fullElementName + "\""))
				.replaceAll("=\"s_mtt_" + task.getSecondaryId() + "\"", "=\"" + "Session" + "\"");
			
			// Without a mapping dependency, the mapping, session and folder names from the export
			// are kept.
			if (task.mapping != null)
			{
				result = changeFirstXMLELementAttributeValue(MAPPING_XML_ELEMENT, "NAME", task.mapping.getName(), result);
				result = changeFirstXMLELementAttributeValue(SESSION_XML_ELEMENT, "MAPPINGNAME", task.mapping.getName(), result);
				
				// The folder takes the mapping's project and folder, not the task's, which is the
				// same prefix getParameterFilePowerCenterSection puts before WF:.
				String folder = getFullElementName(task.mapping.getProject(), task.mapping.getFolder(), "");
				result = changeFirstXMLELementAttributeValue(FOLDER_XML_ELEMENT, "NAME", folder, result);
				result = changeFirstXMLELementAttributeValue(FOLDER_XML_ELEMENT, "UUID", String.valueOf(folder.hashCode()), result);
			}
			
			if (task.parameterInfo != null)
			{
				if (task.parameterInfo.parameterFile != null)
					result = changeFirstXMLELementAttributeValue(MAPPING_TASK_PARAM_FILE_ATTRIBUTE, "VALUE", getLocalSystemRelativeFilePath(task.parameterInfo.parameterFile), result);
			}
			
			return result;
		};
	}
	
	/**
	 * Turns a server-side path into a path relative to the parameter directories. E.g. C:\p\\a.txt
	 * becomes C:/p/a.txt after slash folding, then C/p/a.txt after removing the colon, and is then
	 * nested under the connection name and a Local or Cloud top folder through appendURLPath.
	 */
	private String getLocalSystemRelativeFilePath(ParameterFile parameterFile)
	{
		String relativeFilePath = parameterFile.path.replaceAll("\\\\", "/");
		
		while (relativeFilePath.contains("//"))
		{
			relativeFilePath = relativeFilePath.replaceAll("//", "/");
		}
		
		// Removes characters that Windows forbids in file names, including the drive colon.
		relativeFilePath = relativeFilePath.replaceAll("[<>:\"*?|]", "");
		relativeFilePath = appendURLPath(parameterFile.connectionName, relativeFilePath);
		
		String localRelativeFilePath = "";
		if (parameterFile.isLocal)
		{
			localRelativeFilePath = appendURLPath("Local", relativeFilePath);
		}
		else
		{
			localRelativeFilePath = appendURLPath("Cloud", relativeFilePath);
		}
		
		return localRelativeFilePath;
	}
	
	/**
	 * Takes a task's XML from the bridge cache when allowed and present, otherwise downloads it.
	 * The raw XML is backed up before the changer runs, and every exception is logged rather than
	 * thrown, so one failed task does not stop the others.
	 */
	private void downloadChangeWriteXml(String downloadUrl, String cashePath, Function<String, String> changer, CloudTask task)
	{
		String fileName = getFileName(task);
		String taskPath = Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName());
		try {
			
			String xml = null;
			// With the clear-cache option on, the cache is bypassed entirely: the download is
			// neither read from nor stored in it.
			if (!Environment.getInstance().isCacheClear())
			{
				MIMBCacheResourceFile file = Environment.getInstance().getCache().getNativeFile(task);
				if (file.isWritten())
				{
					xml = readAsString(file.getFile().toPath());
					MSG_FIND_CACHED_TASK_METADATA.log(Util.getTypedPath(task.getProject(), task.getFolder(), task.getType(), task.getName()));
				}
				else
				{
					xml = doDownload(downloadUrl);
					// Only content starting with an XML declaration is cached, so an error
					// response is fetched again on the next run.
					if (!xml.isEmpty() && xml.startsWith("<?xml "))
					{
						writeContent(file.getFile(), xml, StandardCharsets.UTF_8);
						file.setWritten();
					}
				}
			}
			else
			{
				xml = doDownload(downloadUrl);
			}
			
			tryBackup(xml, fileName, ".xml", taskPath);
			cnahgeWriteXml(xml, cashePath, fileName, changer, taskPath);
			
		} catch (Exception e) {
			ERROR_LOAD_WRITE.log("task '" + taskPath + "'", e);
		}
	}
	
	/**
	 * Writes the changed XML to a new file made by MIRBridgeLib.makeTempFile in the target
	 * directory under the given name. Content that is empty or lacks '<?xml ' at its start, such
	 * as an error page, is logged instead of written.
	 */
	private void cnahgeWriteXml(String xml, String cashePath, String fileName, Function<String, String> changer, String path)
	{
		try {
			
			if (xml.isEmpty() || !xml.startsWith("<?xml "))
			{
				ERROR_LOAD_METADATA.log(xml);
			}
			else
			{
				if (changer != null)
					xml = changer.apply(xml);
				
				File cacheXmlFile = MIRBridgeLib.makeTempFile(new File(cashePath), fileName, ".xml");
				
				writeContent(cacheXmlFile, xml, StandardCharsets.UTF_8);
			}
			
		} catch (Exception e)
		{
			ERROR_LOAD_WRITE.log("task '" + path + "'", e);
		}
	}
	
	private void tryBackupCloudObjects(List<CloudTask> tasks)
	{
		if (backupDirectory == null)
			return;

		// Pretty-printed JSON of all tasks including parameterInfo and dependencies, in the form
		// restoreContent reads back.
		String content = new GsonBuilder().setPrettyPrinting().create().toJson(tasks);
		
		tryBackup(content, "cloud_info", ".json", null);
	}
	
	/**
	 * Overwrites backupDirectory/fileName plus extension with content, creating directories as
	 * needed; any failure is only logged at debug level, and a null taskPath only changes the log
	 * message.
	 */
	private void tryBackup(String content, String fileName, String fileExtension, String taskPath)
	{
		if (backupDirectory == null)
			return;
		
		if (taskPath != null)
			DEBUG_MSG.log("Backup metadata of task '" + taskPath + "' to directory '" + backupDirectory + "'");
		else
			DEBUG_MSG.log("Backup cloud info of tasks to directory '" + backupDirectory + "'");
		
		FileWriter fw = null;
		
		try {
			
			Path backupPath = Paths.get(backupDirectory);
				
			if (!Files.exists(backupPath))
			{
				Files.createDirectories(backupPath);
			}
					
			File backup = new File(backupPath.toFile(), fileName + fileExtension);
			
			if (!backup.exists())
				backup.createNewFile();

			fw = new FileWriter(backup, false);
			fw.write(content);
			fw.close();
			
		} catch (Exception e) { 
			DBG_DEBUG.log("Try backup but cause: " + e);
		} finally {
			if (fw != null)
				try {
					fw.close();
				} catch (IOException e) {
					DBG_DEBUG.log(e, e.getMessage());
				}
		}
	}
	
	/**
	 * Fetches task XML with Accept application/xml and only the V1 session header. An IOException
	 * closes the request log and is rethrown as MIRException, and the connection is always
	 * disconnected.
	 */
	private String doDownload(String downloadUrl) throws MIRException
	{
		HttpURLConnection con = null;
		String result = "";
		String request = "";
		try {
			
			URL url = new URL(downloadUrl);
			
			con = (HttpURLConnection) url.openConnection();
			
			con.addRequestProperty("Accept", "application/xml");
			con.setDoInput(true);
			
			con.addRequestProperty(SESSION_ID_HEADER_NAME_V1, sessuinId);
			
			request = prepareRequestString(downloadUrl, "GET", null);
		
			result = RestUtil.readStream(con.getInputStream(), StandardCharsets.UTF_8.name());
			
			// A 5000-character export is logged as its first 1000 characters.
			String logRes = result.length() > 1000 ? result.substring(0,1000) : result;
			log(request, prepareResponseString(con.getResponseCode(),logRes ));
			
		} catch (IOException e) {
			try {
				log(request, prepareResponseString(con != null ? con.getResponseCode() : 0, e.toString()));
				if (writer != null)
					writer.close();
			} catch (IOException ex) {
				DBG_DEBUG.log(ex, ex.getMessage());
			}
			throw new MIRException(e);
		} 
		finally
		{
			if (con != null)
				con.disconnect();
		}
		
		return result;
	}
	
	/**
	 * Joins the non-empty parts with '.', e.g. (P, '', T) gives P.T and (P, F, '') gives P.F;
	 * project is always written.
	 */
	private String getFullElementName(String project, String folder, String name)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(project);
		if(folder != null && !folder.isEmpty())
			builder.append(NAME_DELIMITER).append(folder);
		if(name != null && !name.isEmpty())
			builder.append(NAME_DELIMITER).append(name);
		return builder.toString();
	}
	
	private String changeFirstXMLELementAttributeValue(String element, String attribute, String newValue, String xml)
	{
		return changeFirstXMLELementAttributeValue(element, attribute, newValue, xml, 0);
	}
	
	/**
	 * Edits only the first occurrence of element at or after fStart, and only an attribute lying
	 * before that element's first '/>'; when anything is missing the XML is returned unchanged.
	 */
	private String changeFirstXMLELementAttributeValue(String element, String attribute, String newValue, String xml, int fStart)
	{
		String result = xml;
		
		int start = result.indexOf(element, fStart);
		
		if (start > -1)
		{
			int end = result.indexOf(END_XML_ELEMENT, start);
			
			if (end > -1)
			{
				String xml2 = changeXMLAttributeValue(attribute, newValue, result, start, end);
				if (xml2 != null)
				{
					result = xml2;
				}
			}
		}
		return result;
	}
	
	/**
	 * Looks for name=" first and falls back to name ="; the match counts only when it starts
	 * before end, the element's '/>' index. Returns the text up to the next quote, or null.
	 */
	private String getXMLAttributeValue(String name, String xml, int start, int end)
	{
		String res = null;
		
		String target = name + "=\"";
		int nameIndex = xml.indexOf(target, start);
		
		if (nameIndex <= -1)
		{
			target = name + " =\"";
			nameIndex = xml.indexOf(target, start);
		}
		
		if (nameIndex > -1 && nameIndex < end)
		{
			int valueStart = nameIndex + target.length();
			int valueEnd = xml.indexOf("\"", valueStart);
			if (valueEnd > - 1)
			{
				res = xml.substring(valueStart, valueEnd);
			}
		}
		return res;
	}
	
	/**
	 * Same lookup as getXMLAttributeValue but returns the whole XML with the value replaced, e.g.
	 * NAME="old" becomes NAME="new"; null when the attribute is not inside the element, which
	 * every caller treats as no change.
	 */
	private String changeXMLAttributeValue(String name, String newValue, String xml, int start, int end)
	{
		String result = null;
		
		String target = name + "=\"";
		int nameIndex = xml.indexOf(target, start);
		
		if (nameIndex <= -1)
		{
			target = name + " =\"";
			nameIndex = xml.indexOf(target, start);
		}
		
		if (nameIndex > -1 && nameIndex < end)
		{
			int valueStart = nameIndex + target.length();
			int valueEnd = xml.indexOf("\"", valueStart);
			if (valueEnd > - 1)
			{
				result = xml.substring(0, valueStart) + newValue + xml.substring(valueEnd, xml.length());
			}
		}
		return result;
	}
	
	/**
	 * Returns the parentName of the last parentInfo entry of the given type, or an empty string
	 * when there is none.
	 */
	private String getParentName(JsonObject object, String type)
	{
		String parentName = "";
		
		for (JsonElement elem : object.get("parentInfo").getAsJsonArray())
		{
			JsonObject pObject = elem.getAsJsonObject();
			if (pObject.get("parentType").getAsString().equals(type))
			{
				parentName = pObject.get("parentName").getAsString();
			}
		}
		
		return parentName;
	}
	
	private boolean isValidSubset(String[] subset)
	{
		if (subset.length != 4)
			return false;
		
		try {
			this.getRepoObjectTypesByTypes(subset[2]);
		} catch (Exception e) {
			DBG_DEBUG.log(e, e.getMessage());
			return false;
		}
		
		boolean detectSubstitution = false;
		for (int i = 0; i < subset.length; i++) {
			if (subset[i].equals("*"))
				detectSubstitution = true;

			if ((i != 2 && !subset[i].equals("*")) && detectSubstitution)
				return false;
		}
		
		return true;
	}
	
	/**
	 * A parent part matches when it is equal or '*', e.g. {P, *, *, *} covers {P, F, T, N}, while
	 * {P, F, *, *} does not cover {P, '', T, *}; every item covers itself.
	 */
	private boolean isChild(String[] parentSubset, String[] childSubset)
	{
		boolean isProjectFits = parentSubset[0].equals(childSubset[0]) || parentSubset[0].equals("*");
		boolean isFolderFits = parentSubset[1].equals(childSubset[1]) || parentSubset[1].equals("*");
		boolean isTypeFits = parentSubset[2].equals(childSubset[2]) || parentSubset[2].equals("*");
		boolean isNameFits = parentSubset[3].equals(childSubset[3]) || parentSubset[3].equals("*");
		return isProjectFits && isFolderFits && isTypeFits && isNameFits;
	}
	
	/**
	 * Do login to instance of Informatica Cloud.
	 * @throws MIRException if failed.
	 */
	public void doLogin() throws MIRException
	{
		// Reads URL, user and password from the environment and posts a JSON body with @type
		// login.
		Environment env = Environment.getInstance();
		String baseUrl = env.getUrl(); 
		String user = env.getUsername();
		String password = env.getPassword();
		
		MSG_LOGIN.log(baseUrl, user);
		
		Map<String, String> reqBody = new HashMap<>();
		
		reqBody.put("@type", "login");
		reqBody.put("username", user);
		reqBody.put("password", password);
		
		String url = LOGIN_URL.apply(baseUrl);
		
		try {
			
			// doPost runs while sessuinId is still null, so no session headers are sent and log()
			// records nothing for this call.
			String responseString = doPost(url, gson.toJson(reqBody), null);
			JsonObject respObject = gson.fromJson(responseString, JsonObject.class);
			
			// Set session id
			sessuinId = respObject.get(SESSION_ID_HEADER_NAME_V2).getAsString();
			
			// Set base url
			String remoteBaseUrl = respObject.get("serverUrl").getAsString();
			// Every later endpoint is built from the server URL in the login response, not from
			// the configured login URL.
			baseServerUrl = getFileConnectionName(remoteBaseUrl, new StringBuilder(), new StringBuilder(), new FileConnectionOptions());
		
		} catch (MIRException e) {
			throw e;
		}
	}
	
	private String doPost(String url, String body, List<Parameter> parameters) throws MIRException
	{
		return doRequest(url, "POST",  body, parameters);
	}
	
	private String doGet(String url, String body, List<Parameter> parameters) throws MIRException
	{
		return doRequest(url, "GET",  body, parameters);
	}
	
	/**
	 * Appends parameters as ?name=value&..., adds the JSON Accept header and, once logged in, both
	 * session headers, and returns the body from RestUtil.callRestJsonApi. Values are appended as
	 * given, which is why filters are pre-encoded with SPACE and QUOTE. An IOException is logged,
	 * closes the request log and is rethrown as MIRException.
	 */
	private String doRequest(String url, String method, String body, List<Parameter> parameters) throws MIRException
	{
		HttpURLConnection con = null;
		
		if (parameters != null)
		{
			StringBuilder builder = new StringBuilder();
			for(Parameter p : parameters)
			{
				if (builder.length() == 0)
				{
					builder.append("?");
				}
				else
				{
					builder.append("&");
				}
				
				// E.g. $filter and recurseContainer give
				// ...?$filter=(documentType%20eq%20%27MCT%27)&recurseContainer=true.
				builder.append(String.format("%s=%s", p.name, p.value));
			}
			url += builder;
		}
		
		
		String result = "";
		
		String requestString = "";
		
		// Before login the real body, which holds the password, is replaced by a placeholder in
		// the logged request text.
		if (sessuinId != null)
		{
			requestString = prepareRequestString(url, method, body);
		}
		else
		{
			requestString = prepareRequestString(url, method, "Authorization info");
		}
		
		try {
			
			URL realUrl = new URL(url);
			con = (HttpURLConnection)realUrl.openConnection();

			con.addRequestProperty("Accept", "application/json");
			
			// 1. Add session parameter if exists.
			if (sessuinId != null)
			{	
				con.addRequestProperty(SESSION_ID_HEADER_NAME_V1, sessuinId);
				con.addRequestProperty(SESSION_ID_HEADER_NAME_V2, sessuinId);
			}
		
			result = RestUtil.callRestJsonApi(con, method, body, null);

			log(requestString, prepareResponseString(con.getResponseCode(), result));
			
		} catch (IOException e) {
			try {
				DBG_DEBUG.log(e, e.getMessage());
				// The response code is logged as 0 when no connection was opened; getResponseCode
				// can itself throw, which the inner catch absorbs.
				log(requestString, prepareResponseString(con != null ? con.getResponseCode() : 0, e.toString()));
				if (writer != null)
					writer.close();
			} catch (IOException ex) {
				DBG_DEBUG.log(ex, ex.getMessage());
			}
			
			throw new MIRException(e);
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}
		
		return result;
	}
	
	/**
	 * Formats three lines, Method, URL and Body, with a null body shown as empty.
	 */
	public String prepareRequestString(String cURL, String method, String body)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Method: " + method).append("\n");
		builder.append("URL: " + cURL).append("\n");
		builder.append("Body: " + (body == null ? "" : body));
		
		return builder.toString();
	}
	
	/**
	 * Formats the status code and body on two lines, with a null body shown as empty.
	 */
	public String prepareResponseString(int code, String response)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Response Code: " + code).append("\n");
		builder.append("Responce: " + (response == null ? "" : response));
		
		return builder.toString();
	}
	
	/**
	 * Browse subset in cloud repository.
	 * @param projects Projects semicolon separated.
	 * @param search Search pattern. May be empty.
	 * @param type Object type.
	 * @return list of found cloud objects.
	 * @throws MIRException if failed.
	 */
	public List<CloudObject> browseSubset(String projects, String search, String type) throws MIRException
	{
		// With projects given, names are first resolved to ids by one Projects query, then each
		// project's BaseEntities is queried with the same search and type filter; otherwise one
		// root BaseEntities query runs. An unknown type text throws IllegalArgumentException from
		// getRepoObjectTypesByTypes.
		List<CloudObject> objects = new ArrayList<>();
		
		List<Parameter> parameters = getbrowseSubsetParameters(search, getRepoObjectTypesByTypes(type));
		
		if (!projects.isEmpty())
		{
			String requestUrl = appendURLPath(baseServerUrl, PROJECTS_ENDPOINT);
		
			List<Parameter> projectParameters = new ArrayList<>();
			// Names are split on ';', then trimmed and space-encoded by getEqualsFilter, giving
			// one name eq clause per project joined by or.
			projectParameters.add(new Parameter(FILTER_REQUEST_PARAM_NAME, getEqualsFilter("name", Arrays.asList(projects.split(";")))));
			try {
				String result = doGet(requestUrl, null, projectParameters);
				JsonObject respObject = JsonParser.parseString(result).getAsJsonObject();
				JsonArray objArray = respObject.get("value").getAsJsonArray();
				
				List<String> projectIds = new ArrayList<>();
				for (JsonElement elem : objArray)
				{
					JsonObject projectObject = elem.getAsJsonObject();
					projectIds.add(projectObject.get("id").getAsString());
				}
				
				for (String id: projectIds)
				{
					requestUrl = appendURLPath(baseServerUrl, PROJECT_ENTITIES_ENDPOINT.apply(id));
					
					try {
						result = doGet(requestUrl, null, parameters);
						objects.addAll(processSubset(JsonParser.parseString(result)));
					} catch (MIRException e) {
						throw e;
					}
				}
				
			} catch (MIRException e) {
				throw e;
			}
			
		}
		else
		{
			String requestUrl = appendURLPath(baseServerUrl, ENTITIES_ENDPOINT);
			
			try {
				
				String result = doGet(requestUrl, null, parameters);
				objects.addAll(processSubset(JsonParser.parseString(result)));
				
			} catch (MIRException e) {
				throw e;
			}
		}
		
		return objects;
	}
	
	/**
	 * Builds an or-list, e.g. (name, [A B, C]) gives
	 * (name%20eq%20%27A%20B%27%20or%20name%20eq%20%27C%27); an empty collection gives an empty
	 * string.
	 */
	private String getEqualsFilter(String filterName, Collection<String> values)
	{
		StringBuilder filterBuilder = new StringBuilder();
		
		for (String name : values)
		{
			String value = name.trim().replaceAll(" ", SPACE);
			if (filterBuilder.length() != 0)
			{
				filterBuilder.append(SPACE).append("or").append(SPACE);
			}
			else
			{
				filterBuilder.append("(");
			}
			
			filterBuilder.append(filterName).append(SPACE).append("eq").append(SPACE).append(QUOTE).append(value).append(QUOTE);
		}
		
		if (filterBuilder.length() != 0)
		{
			filterBuilder.append(")");
		}
		
		return filterBuilder.toString();
	}
	
	/**
	 * Maps each entity whose aclRule is not system to a CloudObject with name, display type,
	 * project and folder; ids are not copied.
	 */
	private List<CloudObject> processSubset(JsonElement element)
	{
		List<CloudObject> objects = new ArrayList<>();
		JsonObject respObject = element.getAsJsonObject();
		JsonArray objArray = respObject.get("value").getAsJsonArray();
		
		for (JsonElement elem : objArray)
		{
			JsonObject objectObject = elem.getAsJsonObject();
			if (objectObject.get("aclRule").getAsString().equals("system"))
				continue;
			CloudObject object = new CloudObject();
			object.name = objectObject.get("name").getAsString();
			object.type = getObjectTypeByRepoType(objectObject.get("documentType").getAsString());

			for (JsonElement pElem : objectObject.get("parentInfo").getAsJsonArray())
			{
				JsonObject pObject = pElem.getAsJsonObject();
				String pType = pObject.get("parentType").getAsString();
				if (pType.equals(PROJECT_TYPE))
				{
					object.project = pObject.get("parentName").getAsString();
				}
				else if (pType.equals(FOLDER_TYPE))
				{
					object.folder = pObject.get("parentName").getAsString();
				}
			}
			
			objects.add(object);
		}
		
		return objects;
	}
	
	/**
	 * Compares the type text, ignoring spaces and case, with the three task type texts; the
	 * all-supported text or '*' gives all three repository types, and anything else throws
	 * IllegalArgumentException, on which isValidSubset relies to reject a subset.
	 */
	private List<String> getRepoObjectTypesByTypes(String type)
	{
		List<String> types = new ArrayList<>();
		
		type = type.replaceAll(" ", "").toLowerCase();
		
		if (BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK.getText().replaceAll(" ", "").toLowerCase().equals(type))
			types.add(MAPPING_TASK_TYPE);
		else if (BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK.getText().replaceAll(" ", "").toLowerCase().equals(type))
			types.add(POWERCENTER_TASK_TYPE);
		else if (BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK.getText().replaceAll(" ", "").toLowerCase().equals(type))
			types.add(SYNCHRONIZATION_TASK_TYPE);
		else if (BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS.getText().replaceAll(" ", "").toLowerCase().equals(type) || type.equals("*"))
		{
			types.add(MAPPING_TASK_TYPE);
			types.add(POWERCENTER_TASK_TYPE);
			types.add(SYNCHRONIZATION_TASK_TYPE);
		}
		else
			throw new IllegalArgumentException();
		
		return types;
	}
	
	/**
	 * Any repository type other than MCT and POWERCENTER_TASK_TYPE is reported with the
	 * synchronization task text.
	 */
	private String getObjectTypeByRepoType(String type)
	{
		if (MAPPING_TASK_TYPE.equals(type))
			return BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK.getText();
		
		if (POWERCENTER_TASK_TYPE.equals(type))
			return BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK.getText();
		
		return BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK.getText();
	}
	
	/**
	 * Builds the single $filter parameter, optionally a contains(name,...) clause joined by and
	 * with the documentType or-list; unlike loadSubset no recurseContainer parameter is added.
	 */
	private List<Parameter> getbrowseSubsetParameters(String search, List<String> types)
	{
		StringBuilder builder = new StringBuilder();
		String contains = "";
		
		if (!search.isEmpty())
		{
			search = search.trim().replaceAll(" ", SPACE);
			
			builder.append("(contains(name,").append(QUOTE).append(search).append(QUOTE).append("))");
		}
		
		String in = getEqualsFilter("documentType", types);
	
		StringBuilder filterBuilder = new StringBuilder();
		
		if (builder.length() == 0)
			filterBuilder.append(in);
		else
			filterBuilder.append("(").append(builder).append(SPACE).append("and").append(SPACE).append(in).append(")");
		
		List<Parameter> reqestParameters = new ArrayList<>();
		reqestParameters.add(new Parameter(FILTER_REQUEST_PARAM_NAME, filterBuilder.toString()));
		
		return reqestParameters;
	}
	
	/**
	 * Browse project in cloud repository.
	 * @return list of cloud objects representing projects.
	 * @throws MIRException if failed.
	 */
	public List<CloudObject> browseProjects() throws MIRException
	{
		// Lists entities of documentType Project whose aclRule is not system, with only name and
		// type set.
		String requestUrl = appendURLPath(baseServerUrl, PROJECTS_ENDPOINT);
		try {
			String result = doGet(requestUrl, null, null);
			JsonObject respObject = JsonParser.parseString(result).getAsJsonObject();
			JsonArray objArray = respObject.get("value").getAsJsonArray();
			
			List<CloudObject> objects = new ArrayList<>();
			for (JsonElement elem : objArray)
			{
				JsonObject projectObject = elem.getAsJsonObject();
				if (projectObject.get("aclRule").getAsString().equals("system"))
					continue;
				if (projectObject.get("documentType").getAsString().equals(PROJECT_TYPE))
				{
					CloudObject object = new CloudObject();
					object.name = projectObject.get("name").getAsString();
					object.type = PROJECT_TYPE; 
					objects.add(object);
				}
			}
			
			return objects;
			
		} catch (MIRException e) {
			throw e;
		}
	}
	
	// Internal classes.
	class CloudObject
	{
		/**
		 * id is the document id used by the Documents endpoint; secondaryId is the repoHandle used
		 * by v2 endpoints, download URLs and the names of downloaded XML files.
		 */
		private String id;
		private String secondaryId;
		private String lastUpdatedTime;
		/**
		 * Empty defaults let the name builders and comparisons work for entities lacking a project
		 * or folder parent.
		 */
		private String project = "";
		private String folder = "";
		private String name = "";
		private String type = "";
		
		public String getName()
		{
			return name;
		}
		
		public String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}
		public String getSecondaryId() {
			return secondaryId;
		}
		
		public String getLastUpdatedTime() {
			return lastUpdatedTime;
		}
		
		void setLastUpdatedTime(String lastUpdatedTime) {
			this.lastUpdatedTime = lastUpdatedTime;
		}
		void setSecondaryId(String secondaryId) {
			this.secondaryId = secondaryId;
		}
		
		void setProject(String project) {
			this.project = project;
		}
		void setFolder(String folder) {
			this.folder = folder;
		}
		void setName(String name) {
			this.name = name;
		}
		void setType(String type) {
			this.type = type;
		}
		
		public String getType()
		{
			return type;
		}
		
		public String getProject()
		{
			return project;
		}
		
		public String getFolder()
		{
			return folder;
		}
	}
	
	/**
	 * Adds what the changers need: connection dependencies, the mapping dependency and parameter
	 * info. Gson writes these fields into the snapshot, so restoreTask can rewrite XML offline
	 * with them.
	 */
	class CloudTask extends CloudObject
	{
		private List<CloudObject> connections = new ArrayList<>();
		private CloudObject mapping;
		private ParametersInfo parameterInfo;

		CloudTask()
		{
			super();
		}
		
		public List<CloudObject> getConnections()
		{
			return connections;
		}
		
		public CloudObject getMapping()
		{
			return mapping;
		}
		
		public ParametersInfo getParameterInfo()
		{
			return parameterInfo;
		}
	}
	
	/**
	 * path is the file path as the server reports it, connectionName the connection or runtime
	 * environment name, and isLocal selects the Local or Cloud top folder.
	 */
	class ParameterFile
	{
		String path;
		String connectionName;
		boolean isLocal;
	}
	
	/**
	 * connectionId is compared with CloudObject.secondaryId; name is the CONNECTIONNAME value
	 * found in the exported XML.
	 */
	class PowerCenterConnectionReference
	{
		String name;
		String type;
		String subType;
		String connectionId;
	}
	
	/**
	 * parameterFile is null when no file is configured or its lookup failed; connectionReferences
	 * is null for any task other than POWERCENTER_TASK_TYPE.
	 */
	class ParametersInfo
	{
		ParameterFile parameterFile;
		List<PowerCenterConnectionReference> connectionReferences;
	}
	
	/**
	 * E.g. type SAAS_DSS and secondaryId 123 give SAAS_DSS_123, used for cache output and backup
	 * XML names and as restoreTask's second candidate.
	 */
	private String getFileName(CloudTask task)
	{
		return task.getType() + "_" + task.getSecondaryId();
	}
	
	/**
	 * Writes nothing before login or while the writer is null.
	 */
	private void log(String request, String responce)
	{
		if (writer != null && sessuinId != null)
		{
			writer.println(String.format("\nRequest:[\n%s\n]\nResponse:[\n%s\n]\n", request, responce));
		}
	}
}
