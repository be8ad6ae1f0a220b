/*
 * Imports a Cognos content store, or the search paths of its Repository subset, as a directory
 * structure: containers become folders and data modules, models, reports and explorations become
 * contents with an imported model. The run method connects, collects the selected objects by
 * search path and resolves shortcuts and dependent objects through a growing queue. It then builds
 * the folder tree, downloads uncached specifications through a driver pool, imports them on worker
 * threads, adds Transformer models and saves each XMI model through the mix manager. The test and
 * browse methods share the same connect and logoff helpers.
 */
package MITI.bridges.cognos.repository.common;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cognos.common.CognosBaseModule;
import MITI.bridges.cognos.common.CognosDataSourceConnection;
import MITI.bridges.cognos.common.CognosDataSourceSchema;
import MITI.bridges.cognos.common.ConnectionsList;
import MITI.bridges.cognos.common.SearchPath;
import MITI.bridges.cognos.repository.common.tasks.CognosDataModuleMIMBTask;
import MITI.bridges.cognos.repository.common.tasks.CognosDownloadTask;
import MITI.bridges.cognos.repository.common.tasks.CognosFmMIMBTask;
import MITI.bridges.cognos.repository.common.tasks.CognosReportMIMBTask;
import MITI.bridges.cognos.repository.common.tasks.CognosTransformerMIMBTask;
import MITI.bridges.concurrent.MIMBTask;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import standin.cognos.ContentStoreDriver;

/**
 * Imports the IBM Cognos content store, or a subset of it, as a directory structure: a folder per
 * folder, package and personal account, and a content per data module, package model and report,
 * whose model the matching bridge imports from the object's specification. The version-specific
 * bridges ClassPathBuilder starts extend it with the three nested classes the Interfaces name.
 */
public abstract class CognosRepositoryImport extends JavaBridge implements MultiModelImport, ModelTest, Browse {
	/**
	 * Bridge identifiers handed to the import tasks: importTask picks one of the first four by
	 * object type, and importTransformerModels uses the last.
	 */
	private static final String DATA_MODULE_BRIDGE = "CognosDataModule";
	private static final String FRAMEWORK_MANAGER_BRIDGE = "CognosRnFrameworkManager2";
	private static final String REPORT_STUDIO_BRIDGE = "CognosRnReportStudio";
	private static final String EXPLORATION_BRIDGE = "CognosExploration";
	private static final String TRANSFORMER_BRIDGE = "CognosPowerPlayTransformer";

	protected MIRLogger log = MIRLogger.getLogger();
	private final Version version;
	/**
	 * Stays 1 until connect computes it from the Worker threads option; run must call connect
	 * before it sizes the thread pool with it.
	 */
	private int workerThreads = 1;

	/**
	 * Every driver that cognosConnect makes gets this version.
	 */
	protected CognosRepositoryImport(Version version) {
		this.version = version;
	}

	/** The number of worker threads; the driver pool opens one session more. */
	public int getWorkerThreads() {
		return workerThreads;
	}

	/**
	 * Logs on to the dispatcher.
	 *
	 * @param keepAlive true to ping the session every half hour until the import ends
	 * @throws MIRException when the dispatcher cannot be reached or refuses the login
	 */
	public CognosDriver cognosConnect(String url, String namespace, String user, String password, boolean keepAlive) throws MIRException {
		// RemoteException is a subclass of IOException, so login refusals and unreachable
		// dispatchers both end up in the one catch below.
		try {
			CognosDriver driver = new ContentStoreDriver(url, namespace, user, password);
			driver.setVersion(version);
			if (keepAlive) {
				// Started only after the driver exists; run stops it in its finally block with
				// PingerTask.terminate.
				PingerTask.initialize(driver);
			}
			return driver;
		} catch (IOException e) {
			// The message carries the URL, the user and the cause's text, and the cause is kept.
			throw new MIRException(MBI_COGNR.ERR_LOGIN_FAILED.getMessage(url, user, e.getMessage()), e);
		}
	}

	private CognosDriver connect(BridgeOptions options, boolean keepAlive) throws MIRException {
		// Each of test, browse and run goes through here, so workerThreads is recomputed on every
		// connection.
		workerThreads = MIRThreadPoolManager.computeWorkerThreadsCount(options.getValue(BLIB.BP_WORKER_THREADS), true);
		// Trimmed so the URL in the log, the cache key and the structure name all match.
		String url = options.getValue(MBI_COGNR.BP_DISPATCHER_URL, true).trim();
		CognosDriver driver = cognosConnect(url, options.getValue(MBI_COGNR.BP_LOGIN_NAMESPACE), options.getValue(MBI_COGNR.BP_LOGIN_USER),
				options.getValue(MBI_COGNR.BP_LOGIN_PASSWORD), keepAlive);
		MBI_COGNR.MSG_CONNECTED.log(log, url);
		return driver;
	}

	/**
	 * Swallows the logoff failure and logs it at debug level, so a finally block that calls it
	 * cannot replace the exception already being thrown.
	 */
	private static void logoff(CognosDriver driver) {
		try {
			driver.logoff();
		} catch (RemoteException e) {
			BLIB.DBG_DEBUG.log(e, "Exception while logging off from Cognos");
		}
	}

	//--------------------------------------------------------------------------------------
	// Bridge operations

	@Override
	public boolean test(BridgeOptions options) throws MIRException {
		// No keep-alive, because the session lasts only for one fetch.
		CognosDriver driver = connect(options, false);
		try {
			// The connection counts as working only if /content itself can be fetched; the session
			// is logged off whether this throws or not.
			if (CognosRepositoryUtil.fetchSingleCognosObject(driver, "/content") == null) {
				throw new MIRException(MBI_COGNR.ERR_OBJECT_NOT_FOUND.getMessage("/content"));
			}
		} finally {
			logoff(driver);
		}
		return true;
	}

	/**
	 * Lists the children of the search path (of /content when the path is none): folders for
	 * containers, and with the "All objects" browsing mode a content for every other object.
	 */
	@Override
	public MIRDirectoryStructureModel browse(String object, BridgeOptions options) throws MIRException {
		// Like test, this connects without keep-alive and logs off in finally.
		CognosDriver driver = connect(options, false);
		try {
			// && binds tighter than ||, so /content is used when the object is null or starts with
			// neither "/" nor "CAMID". For example, "Public" browses /content, while
			// "/content/folder[@name='A']" is kept as given.
			String path = object == null || !object.startsWith("/") && !object.startsWith("CAMID") ? "/content" : object;
			boolean all = options.getValue(MBI_COGNR.BP_CONTENT_BROWSING_MODE).equals(MBI_COGNR.BP_CONTENT_BROWSING_MODE_ENUM_ALL.getId());
			MIRDirectoryStructureModel structure = new MIRDirectoryStructureModel();
			structure.setName(path);
			structure.setType((byte) 1);
			for (Object child : CognosRepositoryUtil.fetchCognosObjects(driver, path + "/*")) {
				MIRFolderContent item;
				if (isContainer(driver, child)) {
					item = new MIRFolder();
				} else if (all) {
					item = new MIRStoreContent();
				} else {
					// In the default browsing mode, objects that are not containers are left out.
					continue;
				}
				describe(driver, child, item);
				structure.addFolderContentUniqueName(item);
			}
			return structure;
		} finally {
			logoff(driver);
		}
	}

	/**
	 * Collects and imports in four stages: select, resolve dependents, build the tree, then
	 * download and import. The sessions are released in the finally block whatever fails.
	 */
	@Override
	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException {
		String url = options.getValue(MBI_COGNR.BP_DISPATCHER_URL, true).trim();
		String subset = options.getValue(MBI_COGNR.BP_REPOSITORY_SUBSET, true);
		String misc = options.getValue(MBI_COGNR.BP_MISCELLANEOUS);
		String folderRepresentation = options.getValue(MBI_COGNR.BP_FOLDER_REPRESENTATION);
		String macroValuesFile = options.getValue(MITI.messages.MIRCognosRnFrameworkManager2.MBI_CFM2.BP_MACRO_VALUES_FILE);
		// Both caches are reset before the cache below is built, so every specification is
		// downloaded and imported again.
		if (MiscParams.parse(misc).contains("-cache.clear")) {
			MIMBCache.setResetNativeCache(true);
			MIMBCache.setResetXmiCache(true);
		}
		MIMBCache cache = new MIMBCache("CognosRepository", url, 1, 1);

		// Keep-alive is on because downloads and imports can outlast the session.
		CognosDriver driver = connect(options, true);
		// Stays null if anything fails before the pool is built, which tells the finally block
		// whether there are sessions to close.
		CognosDriverPool pool = null;
		try {
			// The objects to import, by search path, in the order they were found.
			Map<String, Object> selected = new LinkedHashMap<String, Object>();
			// Entries are separated by ';' and trimmed. Blank entries are skipped, and a path that
			// cannot be fetched is logged and skipped rather than failing the run. For example,
			// "/content/package[@name='P']; ;/x" selects P and its contents, skips the blank entry
			// and logs /x if it is not found.
			for (String path : subset.split(";")) {
				path = path.trim();
				if (path.isEmpty()) {
					continue;
				}
				Object object = CognosRepositoryUtil.fetchSingleCognosObject(driver, path);
				if (object == null) {
					MBI_COGNR.ERR_OBJECT_NOT_FOUND.log(log, path);
					continue;
				}
				select(driver, object, selected);
			}
			if (options.getBooleanValue(MBI_COGNR.BP_PERSONAL_FOLDERS)) {
				// "//account" fetches every account, and select adds each one with everything
				// under it.
				for (Object account : CognosRepositoryUtil.fetchCognosObjects(driver, "//account")) {
					select(driver, account, selected);
				}
			}
			// Shortcuts stand for their targets; with dependent objects, reports bring the packages
			// and data modules they are based on, and those the packages and modules they were
			// deployed with.
			boolean dependents = options.getBooleanValue(MBI_COGNR.BP_ADD_DEPENDENT_OBJECTS);
			// An index loop because the queue grows while it is walked. Each object is enqueued
			// only when first selected, so the loop ends.
			List<Object> queue = new ArrayList<Object>(selected.values());
			for (int i = 0; i < queue.size(); i++) {
				Object object = queue.get(i);
				List<String> targets = new ArrayList<String>();
				if (driver.isShortcut(object)) {
					targets.add(driver.getShortcutTarget(object));
				} else if (dependents) {
					// Either reference may be null; a report has at most one package and one data
					// module.
					for (Reference reference : new Reference[] { driver.getReportPackageReference(object), driver.getReportModuleReference(object) }) {
						if (reference != null) {
							targets.add(reference.getSearchPath());
						}
					}
					// Deployment references are followed for every object that is not a shortcut,
					// not only for reports.
					for (Reference reference : driver.getDeploymentReferences(object)) {
						targets.add(reference.getSearchPath());
					}
				}
				for (String target : targets) {
					// Targets already selected are skipped, which also stops cycles between
					// objects that reference each other.
					if (target != null && !selected.containsKey(target)) {
						Object dependent = CognosRepositoryUtil.fetchSingleCognosObject(driver, target);
						if (dependent != null) {
							int before = selected.size();
							select(driver, dependent, selected);
							// LinkedHashMap appends only new keys and keeps the position of keys
							// it already has, so the range from before to size holds exactly what
							// select added. For example, if size goes from 5 to 9 after a package
							// and three new children, those 4 objects are enqueued.
							queue.addAll(new ArrayList<Object>(selected.values()).subList(before, selected.size()));
						}
					}
				}
			}

			// Saved once before any task is built; the data module, report and exploration tasks
			// all get its path.
			File connectionsList = saveConnectionsList(driver, cache);

			MIRDirectoryStructureModel structure = new MIRDirectoryStructureModel();
			structure.setName(url);
			structure.setType((byte) 1);
			MIRMetadataOrigin origin = generateMetadataOrigin();
			origin.setSource(url);
			structure.addMetadataOrigin(origin);
			// Folders by search path, so a container reached several times gets a single folder.
			Map<String, MIRFolder> folders = new HashMap<String, MIRFolder>();
			List<CognosObject> cognosObjects = new ArrayList<CognosObject>();
			for (Object object : selected.values()) {
				CognosObject.Type type = typeOf(driver, object);
				// A container gets its folder even when it holds no model, so empty folders still
				// appear in the structure.
				if (isContainer(driver, object)) {
					folder(driver, structure, folders, driver.getObjectSearchPath(object), selected);
				}
				// Objects that typeOf does not recognise, folders included, get no content.
				if (type == null) {
					continue;
				}
				String path = driver.getObjectSearchPath(object);
				CognosObject cognosObject = new CognosObject(type);
				cognosObject.cognosObject = object;
				cognosObject.objectSearchPath = path;
				cognosObject.storeID = driver.getStoreID(object);
				cognosObject.lastModification = new MIRDate(driver.getModificationTime(object));
				// Without a store ID, the search path keys the cache instead.
				cognosObject.cacheIdentifier = cognosObject.storeID == null ? path : cognosObject.storeID;
				// Data module specifications are JSON and all others XML; the extension names the
				// cached native file.
				cognosObject.specExtension = type == CognosObject.Type.DATA_MODULE ? "json" : "xml";
				cognosObject.modelContent = new MIRStoreContent();
				describe(driver, object, cognosObject.modelContent);
				String parent = type == CognosObject.Type.PACKAGE ? path : SearchPath.getParentObjectPath(path);
				// A null folder means the parent is the content root, so the content goes straight
				// onto the structure.
				MIRFolder folder = folder(driver, structure, folders, parent, selected);
				if (folder == null) {
					structure.addFolderContentUniqueName(cognosObject.modelContent);
				} else {
					folder.addFolderContentUniqueName(cognosObject.modelContent);
				}
				Reference model = driver.getReportPackageReference(object);
				// The report's package path, passed to report and exploration tasks; it is null
				// for objects with no package reference.
				cognosObject.modelName = model == null ? null : model.getSearchPath();
				// Both cache entries are looked up by identifier and last modification time, and
				// the checks below decide from them what still has to run.
				cognosObject.nativeResource = cache.getNativeFile(cognosObject.cacheIdentifier, cognosObject.lastModification, cognosObject.specExtension);
				cognosObject.xmiResource = cache.getXmiFile(cognosObject.cacheIdentifier, cognosObject.lastModification);
				cognosObjects.add(cognosObject);
			}

			// Download the specifications that are not cached yet, then import them.
			pool = new CognosDriverPool(this, url, options.getValue(MBI_COGNR.BP_LOGIN_NAMESPACE), options.getValue(MBI_COGNR.BP_LOGIN_USER),
					options.getValue(MBI_COGNR.BP_LOGIN_PASSWORD));
			MIRThreadPoolManager threads = new MIRThreadPoolManager("Cognos", workerThreads, log);
			List<CognosDownloadTask> downloads = new ArrayList<CognosDownloadTask>();
			List<MIMBTask> imports = new ArrayList<MIMBTask>();
			for (CognosObject cognosObject : cognosObjects) {
				// A written XMI needs neither download nor import; the loop at the end loads it.
				if (cognosObject.xmiResource.isWritten()) {
					continue;
				}
				// With the specification already cached, only the import task is created.
				if (!cognosObject.nativeResource.isWritten()) {
					downloads.add(new CognosDownloadTask(cognosObject.cognosObject, cognosObject.nativeResource, pool));
				}
				cognosObject.mimbTask = importTask(cognosObject, connectionsList, folderRepresentation, options, macroValuesFile, misc);
				imports.add(cognosObject.mimbTask);
			}
			// All downloads finish before any import starts, and their drivers go back to the pool
			// first.
			threads.invokeTasks(downloads);
			pool.reclaimDrivers();
			List<MIMBTask> ready = new ArrayList<MIMBTask>();
			// An import runs only if its specification was written, so a failed download skips its
			// import without stopping the others.
			for (CognosObject cognosObject : cognosObjects) {
				if (cognosObject.mimbTask != null && cognosObject.nativeResource.isWritten()) {
					ready.add(cognosObject.mimbTask);
				}
			}
			threads.invokeTasks(ready);

			// Runs after the Cognos imports, on the same thread pool and cache.
			importTransformerModels(options.getValue(MBI_COGNR.BP_TRANSFORMER_CONFIG_FILE), structure, threads, cache, mixManager);

			for (CognosObject cognosObject : cognosObjects) {
				File xmi = cognosObject.getXmiFile();
				if (cognosObject.xmiResource.isWritten() && xmi != null && xmi.isFile()) {
					// Each model is loaded, saved through the mix manager and detached again, so
					// the returned structure holds contents without their models.
					cognosObject.modelContent.addModel((MIRModel) MIRMIXImport.load(xmi));
					mixManager.saveModel(cognosObject.modelContent);
					cognosObject.modelContent.removeModel();
				}
			}
			return structure;
		} finally {
			// The pinger stops first, then the pool sessions close, and the main session logs off
			// last.
			PingerTask.terminate();
			if (pool != null) {
				pool.closeAllSessions();
			}
			logoff(driver);
		}
	}

	/**
	 * Imports the PowerPlay Transformer models the configuration file names for the cubes' data
	 * sources, a content each.
	 */
	private void importTransformerModels(String configFile, MIRDirectoryStructureModel structure, MIRThreadPoolManager threads, MIMBCache cache,
			MIRMixManager mixManager) throws MIRException {
		// An empty Transformer configuration file option means there are no Transformer models to
		// import.
		if (configFile.isEmpty()) {
			return;
		}
		TransformerImportConfiguration configuration = new TransformerImportConfiguration();
		try {
			configuration.parseConfiguration(new File(configFile));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// Parse and read failures become a MIRException naming the file, with the cause kept.
			throw new MIRException(MBI_COGNR.ERR_INVALID_TRANSFORMER_CONFIG_XML.getMessage(configFile, e.getMessage()), e);
		}
		Map<MIRStoreContent, File> models = new LinkedHashMap<MIRStoreContent, File>();
		List<CognosTransformerMIMBTask> tasks = new ArrayList<CognosTransformerMIMBTask>();
		// The LinkedHashSet drops model files listed more than once and keeps the order of the
		// configuration.
		for (File model : new LinkedHashSet<File>(configuration.getTransformerModels())) {
			MIRStoreContent content = new MIRStoreContent();
			content.setName(model.getName());
			content.setNativeId(model.getPath());
			content.setNativeType("Transformer Model");
			structure.addFolderContentUniqueName(content);
			// Cached by model file path and the file's modification time; the task writes the XMI
			// to this file.
			File xmi = cache.getXmiFile(model.getPath(), new MIRDate(model.lastModified())).getFile();
			models.put(content, xmi);
			tasks.add(new CognosTransformerMIMBTask(model, TRANSFORMER_BRIDGE, configFile, xmi));
		}
		threads.invokeTasks(tasks);
		for (Map.Entry<MIRStoreContent, File> entry : models.entrySet()) {
			// Models whose task wrote no XMI are left as contents without a model.
			if (entry.getValue().isFile()) {
				entry.getKey().addModel((MIRModel) MIRMIXImport.load(entry.getValue()));
				mixManager.saveModel(entry.getKey());
				entry.getKey().removeModel();
			}
		}
	}

	//--------------------------------------------------------------------------------------
	// Objects

	/** Adds the object and, for a folder, package or account, everything under it. */
	private static void select(CognosDriver driver, Object object, Map<String, Object> selected) {
		// Keyed by search path, so selecting an object twice replaces the value but keeps its
		// first position.
		selected.put(driver.getObjectSearchPath(object), object);
		if (isContainer(driver, object) || "/content".equals(driver.getObjectSearchPath(object))) {
			for (Object child : CognosRepositoryUtil.fetchCognosObjects(driver, driver.getObjectSearchPath(object) + "//*")) {
				selected.put(driver.getObjectSearchPath(child), child);
			}
		}
	}

	private static boolean isContainer(CognosDriver driver, Object object) {
		return driver.isFolder(object) || driver.isPackage(object) || driver.isAccount(object);
	}

	/** The kind of model the object holds, or null when it holds none this import reads. */
	private static CognosObject.Type typeOf(CognosDriver driver, Object object) {
		// The data module test comes before the model test, so an object that passes both is read
		// as a data module.
		if (driver.isDataModule(object)) {
			return CognosObject.Type.DATA_MODULE;
		} else if (driver.isModel(object)) {
			return CognosObject.Type.FM;
		} else if (driver.isReport(object) || driver.isInteractiveReport(object)) {
			return CognosObject.Type.REPORT;
		} else if (driver.isExploration(object)) {
			return CognosObject.Type.EXPLORATION;
		}
		return null;
	}

	private MIMBTask importTask(CognosObject cognosObject, File connectionsList, String folderRepresentation, BridgeOptions options,
			String macroValuesFile, String misc) {
		File specification = cognosObject.getXmlSpecificationFile();
		String list = connectionsList == null ? null : connectionsList.getAbsolutePath();
		switch (cognosObject.getType()) {
			case DATA_MODULE:
				return new CognosDataModuleMIMBTask(cognosObject.objectSearchPath, DATA_MODULE_BRIDGE, list, specification, cognosObject.xmiResource, misc);
			case FM:
				// The Framework Manager task gets the model's parent search path rather than the
				// model's own.
				return new CognosFmMIMBTask(SearchPath.getParentObjectPath(cognosObject.objectSearchPath), FRAMEWORK_MANAGER_BRIDGE, folderRepresentation,
						options, specification, cognosObject.xmiResource, macroValuesFile, misc);
			case EXPLORATION:
				return new CognosReportMIMBTask(cognosObject.objectSearchPath, EXPLORATION_BRIDGE, list, specification, cognosObject.xmiResource,
						cognosObject.modelName, misc);
			// REPORT falls here and uses the Report Studio bridge.
			default:
				return new CognosReportMIMBTask(cognosObject.objectSearchPath, REPORT_STUDIO_BRIDGE, list, specification, cognosObject.xmiResource,
						cognosObject.modelName, misc);
		}
	}

	/** The folder of the container at the path, made with its parents; null for the content root. */
	private static MIRFolder folder(CognosDriver driver, MIRDirectoryStructureModel structure, Map<String, MIRFolder> folders, String path,
			Map<String, Object> selected) {
		// The content root and a missing or empty path have no folder; the caller then adds to the
		// structure itself.
		if (path == null || path.equals("/content") || path.isEmpty()) {
			return null;
		}
		MIRFolder folder = folders.get(path);
		if (folder == null) {
			folder = new MIRFolder();
			// An object already selected is reused; otherwise it is fetched, and a path that
			// cannot be fetched gives a folder named by the path.
			Object object = selected.get(path);
			if (object == null) {
				object = CognosRepositoryUtil.fetchSingleCognosObject(driver, path);
			}
			if (object != null) {
				describe(driver, object, folder);
			} else {
				folder.setName(path);
				folder.setNativeId(path);
			}
			// Registered before the parent is resolved, and the recursion ends at /content or a
			// null parent.
			folders.put(path, folder);
			// For example, for /content/folder[@name='A']/folder[@name='B'], B is made first and
			// the recursion makes A, whose parent is /content, so A goes on the structure and B
			// goes into A.
			MIRFolder parent = folder(driver, structure, folders, SearchPath.getParentObjectPath(path), selected);
			if (parent == null) {
				structure.addFolderContentUniqueName(folder);
			} else {
				parent.addFolderContentUniqueName(folder);
			}
		}
		return folder;
	}

	/**
	 * Shared by browse, folder creation and model contents, so all three describe objects the same
	 * way.
	 */
	private static void describe(CognosDriver driver, Object object, MIRFolderContent item) {
		item.setName(driver.getObjectDefaultName(object));
		item.setNativeId(driver.getObjectSearchPath(object));
		item.setDescription(driver.getObjectDescription(object));
		item.setAuthor(driver.getOwner(object));
		// Times the driver does not give are left unset rather than set to a default.
		Calendar created = driver.getCreationTime(object);
		if (created != null) {
			item.setCreationTime(new MIRDate(created));
		}
		Calendar modified = driver.getModificationTime(object);
		if (modified != null) {
			item.setLastModificationTime(new MIRDate(modified));
		}
		// The first matching kind wins, and an object of none of these kinds gets no native type.
		if (driver.isFolder(object)) {
			item.setNativeType("Folder");
		} else if (driver.isPackage(object)) {
			item.setNativeType("Package");
		} else if (driver.isAccount(object)) {
			item.setNativeType("Account");
		} else if (driver.isDataModule(object)) {
			item.setNativeType("Data Module");
		} else if (driver.isModel(object)) {
			item.setNativeType("Model");
		} else if (driver.isReport(object) || driver.isInteractiveReport(object)) {
			item.setNativeType("Report");
		} else if (driver.isExploration(object)) {
			item.setNativeType("Exploration");
		}
	}

	/**
	 * Saves the data source connections, base modules and data source schemas of the content store
	 * as the connections list the data module and report bridges read.
	 */
	private File saveConnectionsList(CognosDriver driver, MIMBCache cache) throws MIRException {
		// All three lists come from the whole content store, not only the selected subset.
		List<CognosDataSourceConnection> connections = new ArrayList<CognosDataSourceConnection>();
		for (Object object : CognosRepositoryUtil.fetchCognosObjects(driver, "//dataSourceConnection")) {
			CognosDataSourceConnection connection = new CognosDataSourceConnection();
			name(driver, object, connection);
			connection.setConnectionString(driver.getConnectionString(object));
			connections.add(connection);
		}
		List<CognosBaseModule> baseModules = new ArrayList<CognosBaseModule>();
		for (Object object : CognosRepositoryUtil.fetchCognosObjects(driver, "//baseModule")) {
			CognosBaseModule module = new CognosBaseModule();
			name(driver, object, module);
			module.setCatalog(driver.getCatalog(object));
			module.setSchema(driver.getSchema(object));
			baseModules.add(module);
		}
		List<CognosDataSourceSchema> schemas = new ArrayList<CognosDataSourceSchema>();
		for (Object object : CognosRepositoryUtil.fetchCognosObjects(driver, "//dataSourceSchema")) {
			CognosDataSourceSchema schema = new CognosDataSourceSchema();
			name(driver, object, schema);
			schema.setCatalog(driver.getCatalog(object));
			schema.setSchema(driver.getSchema(object));
			schemas.add(schema);
		}
		// The parent directories are created before saving, in case the cache folder does not
		// exist yet.
		File file = cache.getNativeFile("connections", "xml").getFile();
		file.getParentFile().mkdirs();
		new ConnectionsList(connections, baseModules, schemas).saveToFile(file);
		return file;
	}

	private static void name(CognosDriver driver, Object object, MITI.bridges.cognos.common.CognosObject target) {
		// Name and default name both get the object's default name.
		target.setName(driver.getObjectDefaultName(object));
		target.setDefaultName(driver.getObjectDefaultName(object));
		target.setStoreID(driver.getStoreID(object));
		target.setSearchPath(driver.getObjectSearchPath(object));
	}
}
