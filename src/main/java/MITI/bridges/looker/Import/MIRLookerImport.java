/*
 * Imports a Looker server through its REST API into a directory structure model. It decodes the
 * options, then connect opens a session, either live or replayed from saved responses, and
 * buildStructure reads the shared objects, downloads the explores in parallel and places one
 * content per selected model, look and dashboard. In run, import tasks then fill those contents on
 * one thread; each result is copied from its XMI file, and the contents of failed tasks are
 * removed. The fields restClient, sharedObjects, modelContents and folderContents carry state
 * between these steps, so decodeOptions, connect and buildStructure must run in that order. browse
 * builds only the structure, and test only checks the login.
 */
package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.BackupStorage;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.concurrent.Task;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.looker.Import.Objects.AccessToken;
import MITI.bridges.looker.Import.Objects.ApiVersion;
import MITI.bridges.looker.Import.Objects.ApiVersionElement;
import MITI.bridges.looker.Import.Objects.DBConnection;
import MITI.bridges.looker.Import.Objects.Dashboard;
import MITI.bridges.looker.Import.Objects.DashboardBase;
import MITI.bridges.looker.Import.Objects.FolderBase;
import MITI.bridges.looker.Import.Objects.Look;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.LookmlModelNavExplore;
import MITI.bridges.looker.Import.Objects.Project;
import MITI.bridges.looker.Import.Objects.Query;
import MITI.bridges.looker.Import.Objects.User;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.VersionNumber;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Imports the content of a Looker server: one model per LookML model (its explores and views, with
 * the lineage from the database tables), one per look and one per dashboard (their queries, with
 * the lineage from the model's views), in a directory structure of projects and folders.
 */
public class MIRLookerImport extends JavaBridge implements MultiModelImport, ModelTest, Browse
{
    /**
     * The same logger goes to the rest client, the thread pools and every import task.
     */
    private MIRLogger logger = MIRLogger.getLogger();

    // -- Bridge options.
    private String serverUrl;
    /**
     * The client id and secret are sent only to the login call in connect.
     */
    private String clientId;
    private String clientSecret;
    /**
     * Project names are trimmed and empty ones are dropped. The linked set drops duplicates and
     * keeps their order, which also shapes the cache key. An empty set selects every project.
     */
    private Set<String> projectSubset = new LinkedHashSet<String>();
    /**
     * The -backup and -restore directories come from the miscellaneous options; a non-empty
     * restore takes precedence over backup wherever both are checked.
     */
    private String backup;
    private String restore;
    private boolean clearCache;

    /**
     * Set by connect; every later API read goes through it, and each public entry point logs it
     * out in a finally block.
     */
    private RestClient restClient;
    /**
     * Replaced on each buildStructure call and handed to every import task, which reads
     * connections, users, models and explores from it.
     */
    private SharedObjects sharedObjects;

    /** Model contents by model name, so that looks and dashboards connect to the model they use. */
    private Map<String, MIRStoreContent> modelContents = new HashMap<String, MIRStoreContent>();
    /** Directory folders by Looker folder id. */
    private Map<String, MIRFolder> folderContents = new HashMap<String, MIRFolder>();

    @Override
    public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager xmiManager) throws MIRException
    {
        // The options must be decoded first, because connect and the cache key read the fields set
        // here.
        decodeOptions(options);
        if (clearCache)
        {
            MIMBCache.setResetXmiCache(true);
        }
        // The cache key joins the server URL and the project subset. For example, server srv with
        // projects a and b gives "srv;a;b", so a different subset uses separate cached files.
        MIMBCache cache = new MIMBCache("Looker", serverUrl + ";" + String.join(";", projectSubset), 1, 0);
        MIRDataTypeConverter dataTypeConverter = new MIRDataTypeConverter(new MIRDataStoreVersion("LOOKER", 1, 0, 0), "LOOKER");

        // Sets restClient, which the finally block below logs out.
        connect();
        try
        {
            MIRDirectoryStructureModel rootFolder = createRootFolder();
            List<SelectedModel> models = new ArrayList<SelectedModel>();
            List<SelectedLook> looks = new ArrayList<SelectedLook>();
            List<SelectedDashboard> dashboards = new ArrayList<SelectedDashboard>();
            // Fills the three lists with contents that are already placed in rootFolder and
            // already connected to their models.
            buildStructure(rootFolder, cache, models, looks, dashboards);

            // The tasks, contents and resources lists grow together, so index i names the same
            // entry in all three; a null task marks an entry whose cached file is used as is.
            List<Task> tasks = new ArrayList<Task>();
            List<MIRStoreContent> contents = new ArrayList<MIRStoreContent>();
            List<MIMBCacheResourceFile> resources = new ArrayList<MIMBCacheResourceFile>();
            // Models carry no modification date, so they are imported again on every run.
            for (SelectedModel selected : models)
            {
                tasks.add(new ModelTask(selected.getLookmlModel(), new ModelImport(restClient, sharedObjects, dataTypeConverter, logger),
                        xmiManager, selected.getContent(), selected.getXmiResource().getFile()));
                contents.add(selected.getContent());
                resources.add(selected.getXmiResource());
            }
            // Looks and dashboards cached for their modification date are taken from the cache, except
            // with -backup: they are imported again so that the backup holds the answers they read.
            boolean backingUp = (restore == null || restore.isEmpty()) && backup != null && !backup.isEmpty();
            for (SelectedLook selected : looks)
            {
                // The null is added rather than skipped so that tasks stays aligned with contents
                // and resources.
                tasks.add(selected.getXmiResource().isWritten() && !backingUp ? null : new LookTask(selected.getLook(), selected.getLookmlModel(),
                        new ReportImport(restClient, sharedObjects, dataTypeConverter, logger), xmiManager, selected.getContent(), selected.getXmiResource()));
                contents.add(selected.getContent());
                resources.add(selected.getXmiResource());
            }
            for (SelectedDashboard selected : dashboards)
            {
                tasks.add(selected.getXmiResource().isWritten() && !backingUp ? null : new DashboardTask(selected.getDashboard(), selected.getLookmlModel(),
                        new ReportImport(restClient, sharedObjects, dataTypeConverter, logger), xmiManager, selected.getContent(), selected.getXmiResource()));
                contents.add(selected.getContent());
                resources.add(selected.getXmiResource());
            }
            // The pool receives only real tasks, while tasks keeps its nulls for the index lookup
            // below.
            List<Task> toRun = new ArrayList<Task>();
            for (Task task : tasks)
            {
                if (task != null)
                {
                    toRun.add(task);
                }
            }
            // One thread: looks and dashboards read shared queries through the same stored responses.
            new MIRThreadPoolManager("Looker", 1, logger).invokeTasks(toRun);

            // A null task counts as success: its cached file is copied without an import.
            for (int i = 0; i < contents.size(); i++)
            {
                Task task = tasks.get(i);
                MIRStoreContent content = contents.get(i);
                if (task != null && !task.isSuccessful())
                {
                    // The error was logged by the task; a content without a model is left out.
                    removeContent(content);
                    continue;
                }
                // Copies the model in the resource file, just written by the task or found in the
                // cache, into the content placed in the directory.
                xmiManager.copyModel(content, resources.get(i).getFile());
            }
            return rootFolder;
        }
        finally
        {
            // Runs even when structure building or an import throws.
            restClient.logout();
        }
    }

    @Override
    public MIRDirectoryStructureModel browse(String object, BridgeOptions options) throws MIRException
    {
        // Builds the same structure as run, without importing any model; the selection lists are
        // thrown away.
        decodeOptions(options);
        MIMBCache cache = new MIMBCache("Looker", serverUrl + ";" + String.join(";", projectSubset), 1, 0);
        connect();
        try
        {
            MIRDirectoryStructureModel rootFolder = createRootFolder();
            buildStructure(rootFolder, cache, new ArrayList<SelectedModel>(), new ArrayList<SelectedLook>(), new ArrayList<SelectedDashboard>());
            return rootFolder;
        }
        finally
        {
            restClient.logout();
        }
    }

    @Override
    public boolean test(BridgeOptions options) throws MIRException
    {
        decodeOptions(options);
        connect();
        try
        {
            // The test passes when the session returns a current user.
            return restClient.getCurrentUser() != null;
        }
        finally
        {
            restClient.logout();
        }
    }

    private void decodeOptions(BridgeOptions options) throws MIRException
    {
        serverUrl = options.getValue(MBI_LOOK.BP_SERVER_URL, true);
        clientId = options.getValue(MBI_LOOK.BP_LOGIN_USER, true);
        clientSecret = options.getValue(MBI_LOOK.BP_LOGIN_PASSWORD, true);
        // The subset is split on semicolons; for example " a; ;b " yields a and b.
        for (String project : options.getValue(MBI_LOOK.BP_PROJECT_SUBSET).split(";"))
        {
            if (!project.trim().isEmpty())
            {
                projectSubset.add(project.trim());
            }
        }
        MiscParams misc = MiscParams.parse(options.getValue(MBI_LOOK.BP_MISCELLANEOUS));
        backup = misc.getValue("-backup");
        restore = misc.getValue("-restore");
        // A flag with no value: present means the XMI cache is reset before the cache is opened.
        clearCache = misc.contains("-cache.clear");
    }

    /**
     * Opens the API session: the version the server offers (4.0 when it can, else 3.1), then the
     * login. With -restore the responses are read from the saved directory and no login is made.
     */
    private void connect() throws MIRException
    {
        BackupStorage storage;
        // With -restore, the storage is opened from the saved directory; otherwise it records into
        // the -backup directory when one is given, or into no directory.
        if (restore != null && !restore.isEmpty())
        {
            storage = new BackupStorage(new File(restore), true, logger);
        }
        else
        {
            storage = new BackupStorage((backup != null && !backup.isEmpty()) ? new File(backup) : null, false, logger);
        }
        // The versions are asked through the oldest API version read, which every server answers.
        restClient = new RestClient(serverUrl, RestClient.VERSION_31, storage, logger);
        ApiVersion version = restClient.getVersion();
        VersionNumber apiVersion = RestClient.VERSION_31;
        // Any listed version that parses equal to 4.0 selects it; for example 3.0, 3.1 and 4.0
        // give 4.0, while 3.0 and 3.1 keep 3.1.
        for (ApiVersionElement element : version.getSupportedApiVersion())
        {
            if (RestClient.VERSION_40.equals(VersionNumber.parse(element.getVersion())))
            {
                apiVersion = RestClient.VERSION_40;
            }
        }
        restClient.setApiVersion(apiVersion);

        // A missing token is an error only when the storage is writable; when restoring, the saved
        // responses are read without a token.
        AccessToken token = restClient.login(clientId, clientSecret);
        if (token != null && token.getAccessToken() != null)
        {
            restClient.setAccessToken(token.getAccessToken());
        }
        else if (storage.isWritable())
        {
            throw new MIRException(MBI_LOOK.LOGIN_FAILED.getMessage(serverUrl));
        }
    }

    private MIRDirectoryStructureModel createRootFolder()
    {
        MIRDirectoryStructureModel rootFolder = new MIRDirectoryStructureModel();
        // Only the host names the root, so the scheme, port and path are dropped; a URL with no
        // host part keeps the whole string as the name.
        String host = URI.create(serverUrl).getHost();
        rootFolder.setName(host != null ? host : serverUrl);
        rootFolder.setImportDate(MIRDate.getCurrentDate());
        rootFolder.addMetadataOrigin(generateMetadataOrigin());
        return rootFolder;
    }

    /**
     * Reads the objects shared by all models (connections, users, projects, folders, models and
     * their explores), then places a content for each selected model, look and dashboard: models
     * under their project, looks and dashboards under their folder, each connected to the models it
     * reads.
     */
    private void buildStructure(MIRDirectoryStructureModel rootFolder, MIMBCache cache, List<SelectedModel> models,
            List<SelectedLook> looks, List<SelectedDashboard> dashboards) throws MIRException
    {
        // A fresh SharedObjects is built on each call, so objects from an earlier call never leak
        // in.
        sharedObjects = new SharedObjects();
        for (DBConnection connection : restClient.getConnections())
        {
            sharedObjects.addConnection(connection);
        }
        for (User user : restClient.getUsers())
        {
            sharedObjects.addUser(user);
        }
        for (Project project : restClient.getProjects())
        {
            sharedObjects.addProject(project);
        }
        for (FolderBase folder : restClient.getFolders())
        {
            sharedObjects.addFolder(folder);
        }

        List<LookmlModel> lookmlModels = new ArrayList<LookmlModel>();
        List<ModelExploreDownloadTask> exploreTasks = new ArrayList<ModelExploreDownloadTask>();
        for (LookmlModel model : restClient.getModels())
        {
            // Models outside a non-empty project subset are not registered, so looks and
            // dashboards that read them are filtered out below.
            if (!projectSubset.isEmpty() && !projectSubset.contains(model.getProjectName()))
            {
                continue;
            }
            sharedObjects.addModel(model);
            lookmlModels.add(model);
            for (LookmlModelNavExplore explore : model.getExplores())
            {
                exploreTasks.add(new ModelExploreDownloadTask(restClient, model, explore));
            }
        }
        // The explores of all selected models are downloaded in parallel, with a worker count
        // computed by the pool manager.
        new MIRThreadPoolManager("Looker", MIRThreadPoolManager.computeWorkerThreadsCount(null, false), logger).invokeTasks(exploreTasks);
        // The index i walks exploreTasks in the order they were added, model by model. For
        // example, models with 2 and 3 explores map to tasks 0–1 and 2–4.
        int i = 0;
        for (LookmlModel model : lookmlModels)
        {
            for (int n = 0; n < model.getExplores().size(); n++, i++)
            {
                ModelExploreDownloadTask task = exploreTasks.get(i);
                // A task that fails without an exception, or succeeds with no result, is skipped
                // without a log entry.
                if (task.isSuccessful() && task.getExploreResult() != null)
                {
                    sharedObjects.addModelExplore(model, task.getExploreResult());
                }
                else if (task.getException() != null)
                {
                    MBI_LOOK.LOOK_MODEL_ERROR.log(logger, task.getException(), task.getExploreName(), task.getException().getMessage());
                }
            }
        }

        MIRFolder projectsFolder = new MIRFolder();
        projectsFolder.setName("Projects");
        rootFolder.addFolderContent(projectsFolder);
        for (LookmlModel model : lookmlModels)
        {
            MIRStoreContent content = new MIRStoreContent();
            // The label is shown when present; the map below still uses the model name.
            content.setName(model.getLabel() != null ? model.getLabel() : model.getName());
            content.setNativeId(Util.getNativeId(model));
            content.setNativeType("Model");
            getProjectFolder(projectsFolder, model.getProjectName()).addFolderContentUniqueName(content);
            // Keyed by name because queries and dashboards name their source models this way;
            // connectModel looks them up here.
            modelContents.put(model.getName(), content);
            // Model files are asked for with no date, which matches models being imported on every
            // run.
            models.add(new SelectedModel(model, content, cache.getXmiFile(Util.getNativeId(model), null)));
        }

        for (Look look : restClient.getLooks())
        {
            Query query = look.getQuery();
            // A look may carry its query inline or only its id; in the second case the query is
            // fetched separately.
            if (query == null && look.getQueryId() != null)
            {
                query = restClient.getQuery(look.getQueryId());
            }
            String modelName = (query != null) ? query.getModel() : null;
            // With a subset, a look whose model is not selected, or that has no query, is skipped.
            // Without a subset, every look is kept, even one with no model.
            if (!projectSubset.isEmpty() && !modelContents.containsKey(modelName))
            {
                continue;
            }
            MIRDate modified = getModificationTime(look.getCreatedAt(), look.getUpdatedAt());
            MIRStoreContent content = createReportContent(rootFolder, look.getTitle(), Util.getNativeId(look), "Look", look.getFolderId(), modified);
            connectModel(content, modelName);
            LookmlModel lookmlModel = (modelName != null) ? sharedObjects.getModel(modelName) : null;
            looks.add(new SelectedLook(look, lookmlModel, content, cache.getXmiFile(Util.getNativeId(look), modified)));
        }

        for (DashboardBase dashboardBase : restClient.getDashboards())
        {
            // The list returns base records, so each dashboard is fetched in full to get its
            // source models.
            Dashboard dashboard = restClient.getDashboard(dashboardBase.getId());
            Set<String> sourceModels = dashboard.getSourceModels();
            // A dashboard is kept when no subset is given or when at least one of its source
            // models was selected.
            boolean selected = projectSubset.isEmpty();
            for (String modelName : sourceModels)
            {
                selected |= modelContents.containsKey(modelName);
            }
            if (!selected)
            {
                continue;
            }
            MIRDate modified = getModificationTime(dashboard.getCreatedAt(), dashboard.getUpdatedAt());
            MIRStoreContent content = createReportContent(rootFolder, dashboard.getTitle(), Util.getNativeId(dashboard), "Dashboard", dashboard.getFolderId(), modified);
            // Each known source model gets a connection, but the first selected one becomes the
            // model passed to the dashboard import.
            LookmlModel lookmlModel = null;
            for (String modelName : sourceModels)
            {
                connectModel(content, modelName);
                if (lookmlModel == null && modelContents.containsKey(modelName))
                {
                    lookmlModel = sharedObjects.getModel(modelName);
                }
            }
            dashboards.add(new SelectedDashboard(dashboard, lookmlModel, content, cache.getXmiFile(Util.getNativeId(dashboard), modified)));
        }
    }

    private MIRFolder getProjectFolder(MIRFolder projectsFolder, String projectName)
    {
        // Models with no project share one folder named by the empty string; each project folder
        // is created once and found again by name.
        String name = (projectName != null) ? projectName : "";
        MIRFolder folder = (MIRFolder) projectsFolder.getFolderContent(name);
        if (folder == null)
        {
            folder = new MIRFolder();
            folder.setName(name);
            folder.setNativeType("Project");
            Project project = sharedObjects.getProject(name);
            if (project != null)
            {
                folder.setNativeId(Util.getNativeId(project));
            }
            projectsFolder.addFolderContent(folder);
        }
        return folder;
    }

    /**
     * The directory folder of a Looker folder, created with its parents; looks and dashboards of an
     * unknown folder go to the root.
     */
    private MIRFolder getFolder(MIRDirectoryStructureModel rootFolder, String folderId)
    {
        // A null or unknown folder id places the content directly under the root.
        FolderBase folder = (folderId != null) ? sharedObjects.getFolder(folderId) : null;
        if (folder == null)
        {
            return rootFolder;
        }
        MIRFolder result = folderContents.get(folderId);
        if (result == null)
        {
            result = new MIRFolder();
            result.setName(folder.getName());
            result.setNativeId(Util.getNativeId(folder));
            result.setNativeType("Folder");
            // The id is registered before the parent is looked up, so a cycle of parents ends.
            folderContents.put(folderId, result);
            // Parents are resolved recursively up to a folder with no known parent, which hangs
            // under the root.
            getFolder(rootFolder, folder.getParentId()).addFolderContentUniqueName(result);
        }
        return result;
    }

    private MIRStoreContent createReportContent(MIRDirectoryStructureModel rootFolder, String name, String nativeId, String nativeType,
            String folderId, MIRDate modified)
    {
        MIRStoreContent content = new MIRStoreContent();
        content.setName(name);
        content.setNativeId(nativeId);
        content.setNativeType(nativeType);
        content.setLastModificationTime(modified);
        getFolder(rootFolder, folderId).addFolderContentUniqueName(content);
        return content;
    }

    private static MIRDate getModificationTime(String createdAt, String updatedAt)
    {
        // Prefers updatedAt, then createdAt, then MIRDate.NONE; this date is also passed to
        // cache.getXmiFile with the native id.
        MIRDate date = Util.convertDate(updatedAt);
        if (date == null || date.isNull())
        {
            date = Util.convertDate(createdAt);
        }
        return (date != null) ? date : MIRDate.NONE;
    }

    /**
     * The report content reads the model content: the connection bears the name of the model, as
     * the report model's store connection does.
     */
    private void connectModel(MIRStoreContent content, String modelName)
    {
        // An unknown or null model name adds no connection, so reports of unselected models stay
        // unlinked.
        MIRStoreContent modelContent = (modelName != null) ? modelContents.get(modelName) : null;
        if (modelContent != null)
        {
            MIRConnection connection = new MIRConnection();
            connection.setName(modelName);
            connection.addClientContent(content);
            connection.addSupplierStoreContent(modelContent);
        }
    }

    /**
     * Detaches a content whose import failed from the directory and from every connection, so no
     * other content still points at it.
     */
    private static void removeContent(MIRStoreContent content)
    {
        // The lists are copied because the loops remove entries from the collections they walk.
        for (MIRConnection connection : new ArrayList<MIRConnection>(content.getClientOfConnections()))
        {
            content.removeClientOfConnection(connection);
            connection.addSupplierStoreContent(null);
        }
        // When the content is a model, each report that reads it drops its connection too.
        for (MIRConnection connection : new ArrayList<MIRConnection>(content.getSupplierOfConnections()))
        {
            connection.getClientContent().removeClientOfConnection(connection);
            connection.addSupplierStoreContent(null);
        }
        content.removeFolder();
    }
}
