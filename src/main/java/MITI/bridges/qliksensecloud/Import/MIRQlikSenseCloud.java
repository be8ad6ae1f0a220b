package MITI.bridges.qliksensecloud.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.concurrent.Task;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.qliksense.Import.CloudClient.ICloudClient;
import MITI.bridges.qliksense.Import.MIRQlikMultiModelCommon;
import MITI.bridges.qliksense.Import.MIRQlikSenseAppImport;
import MITI.bridges.qliksense.Import.QVDImport;
import MITI.bridges.qliksense.Import.QlikSenseObject.BaseDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.QVDDataset;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRQlikSense.MBI_QS;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Import Qlik-Sense Cloud apps and QVD datasets into the repository.
 *
 */
public class MIRQlikSenseCloud extends MIRQlikMultiModelCommon {

    private String url;

    private String token;


    /**
     * Constructor
     *
     * @param log Import logger
     * @param customization Customization options
     * @param qvdFolder Root QVD folder, if any
     */
    public MIRQlikSenseCloud(MIRLogger log, String customization, String qvdFolder) {
        // This constructor leaves url and token null, so it cannot feed importAppCloud, whose
        // tasks receive both fields.
        super(log, customization, qvdFolder, "qvf", "QlikSense");
    }

    /**
     * Returns an empty map whatever the arguments; this bridge passes no per-document import
     * options.
     */
    protected HashMap<String,String> getImportOptions(File importFolder, String documentName, String oneFileName, String byteCodeVersion, String apiUrl) {
        HashMap<String,String> options = new HashMap<String,String>();
        return options;
    }

    /**
     * Constructor
     *
     * @param log Import logger
     * @param documents Documents to import
     * @param customization Customization options
     * @param url Qlik Sense Cloud API URL
     * @param token API token
     * @param requireLog Whether the app load log is required
     * @param backup Backup folder, if any
     * @param restore Restore folder, if any
     */
    public MIRQlikSenseCloud(MIRLogger log, List<BaseDocument> documents, String customization, String url,
                                String token, boolean requireLog, String backup, String restore) {
        super(log, documents, customization, "qvf", "QlikSense", backup, restore, requireLog, false);
        this.url = url;
        this.token = token;
    }
    


    /**
     * Import Qlik-Sense Cloud apps and QVD datasets using the REST API.
     *
     * @param xmiFolder XMI folder (unused)
     * @param repository Repository where to import the data
     * @param cacheFolder Cache folder
     * @param rootFolder Model Directory object
     * @param modelFolder Folder to use to import the repository
     * @param qvdFolder Root QVD folder, if any
     * @param apis Qlik Sense Cloud REST API interface
     * @param spaces Spaces by identifier
     * @param customization Customization options
     * @param workerThreadsCount Number of worker threads for app imports
     * @throws MIRException 
     */
    public void importCloudApps(File xmiFolder, MIRMixManager repository, MIMBCache cacheFolder, MIRDirectoryStructureModel rootFolder,
                                File modelFolder, String qvdFolder, ICloudClient apis, Map<String,Space> spaces, String customization, int workerThreadsCount) throws MIRException {
        //Get customization options for import
        processCustomizationOption();

        // The root folder is stamped with the current time, not with any document's modification
        // date.
        rootFolder.setImportDate(MIRDate.getCurrentDate());
        rootFolder.setType((byte) 1);

        // import each document.
        List<Task> listTask = new ArrayList<Task>();
        // Every entry in docs is cast to CloudDocument, so a list holding any other BaseDocument
        // subtype fails here with ClassCastException.
        for (BaseDocument bd : this.docs) {
            CloudDocument doc = (CloudDocument) bd;
            // The space name is stored on the document before import because processOlapConnection
            // later builds its lookup prefix from ca.spaceName.
            String spaceName = lookupSpaceName(spaces, doc);
            doc.spaceName = spaceName;
            // Only "app" and "dataset" are handled; any other type, such as "qvapp" that browse
            // requests, is silently skipped.
            if (doc.type.equals("app")) {
                importAppCloud(doc, rootFolder, getDocParentFolder(rootFolder, doc, spaceName, "Apps", doc.spaceId), cacheFolder,
                        repository, doc.description, apis, spaces, customization, listTask);
           }
            else if (doc.type.equals("dataset")) {
                // Datasets are fetched and imported one by one on this thread; only apps are
                // queued for the pool.
                QVDDataset ds = apis.doGetData("api/v1/data-sets/" + doc.getId(), QVDDataset.class, null);
                // A dataset with no schema or no fields is skipped with no log entry and never
                // reaches documents.
                if (ds != null && ds.schema != null && ds.schema.dataFields != null)
                    importQVDModel(doc, rootFolder, getDocParentFolder(rootFolder, doc, spaceName, "QVDs", doc.spaceId),
                            cacheFolder, repository, ds);
            }
        }
        
        // Queued app tasks run only here, after every document has been placed in its folder, so
        // folders and the documents list are complete before any task starts.
        MIRThreadPoolManager parallelTasksManager = new MIRThreadPoolManager("mimb", workerThreadsCount, this.log);
        parallelTasksManager.invokeTasks(listTask);
        
        // Runs after invokeTasks so connections are resolved against the fully imported documents.
        postProcessRepository(repository, cacheFolder, rootFolder, modelFolder, qvdFolder, (HashMap<String,String>)null);
    }

    /**
     * @param rootFolder
     * @param doc
     * @param spaceName
     * @param subFolderName name of subfolder where to store the content
     * @param spaceId Identifier of the space owning the document
     * @return
     */
    static public MIRFolder getDocParentFolder(MIRDirectoryStructureModel rootFolder, CloudDocument doc, String spaceName, String subFolderName, String spaceId){
        // Layout is root, then space folder, then subfolder ("Apps" or "QVDs"); both levels are
        // created on first use and reused by name after that.
        MIRFolder spaceFolder = createFoldersForSpaces(rootFolder, doc, spaceName, spaceId);
        MIRFolder mirFolder = (MIRFolder) spaceFolder.getFolderContent(subFolderName);
        if (mirFolder == null){
            mirFolder = new MIRFolder();
            mirFolder.setName(subFolderName);
            spaceFolder.addFolderContent(mirFolder);
        }
        return mirFolder;
    }

    private static MIRFolder createFoldersForSpaces(MIRDirectoryStructureModel rootFolder, CloudDocument bd, String spaceName, String spaceId) {
        // Space folders are looked up by display name, so two spaces with the same name share one
        // folder.
        MIRFolder spaceFolder = (MIRFolder) rootFolder.getFolderContent(spaceName);
        if (spaceFolder == null){
            spaceFolder = new MIRFolder();
            spaceFolder.setName(spaceName);
            spaceFolder.setNativeType("Space");
            if (spaceId != null && !spaceId.isEmpty())
                spaceFolder.setNativeId(spaceId);
            else
                spaceFolder.setNativeId(spaceName);
            rootFolder.addFolderContent(spaceFolder);
        }
        return spaceFolder;
    }

    private BaseDocument importQVDModel(CloudDocument bd, MIRDirectoryStructureModel rootFolder, MIRFolder modelFolder,
            MIMBCache cache, MIRMixManager xmiManager, QVDDataset qvd) throws MIRException {
        String id = bd.getId();
        MBI_QS.IMPORTING_FILE.log(log, bd.getName());
        MIRStoreContent storeContent = new MIRStoreContent();
        storeContent.setName(bd.getName());
        storeContent.setNativeId(id);
        String bdName = bd.getName();
        // With no dot, lastIndexOf returns -1 and the whole name is taken, so "sales" gives
        // "sales" and the native type is left unset.
        String fileExtension = bdName.substring(bdName.lastIndexOf(".")+1).toLowerCase();
        if (fileExtension.equals("qvd"))
            storeContent.setNativeType("QVD");

        // A missing modification date falls back to now, which also becomes the cache key, so such
        // a dataset will not hit the cache on the next run.
        MIRDate mirdate = new MIRDate(bd.getModifiedDate());
        if (mirdate.isNull()) {
            MBI_QS.MODIFICATION_TIME_MISSING.log(this.log, bd.getName());
            mirdate = MIRDate.getCurrentDate();
        }
        storeContent.setLastModificationTime(mirdate);


        // addFolderContentUniqueName is used so that two documents with the same name do not
        // collide in one folder.
        if (modelFolder != null)
            modelFolder.addFolderContentUniqueName(storeContent);
        else
            rootFolder.addFolderContentUniqueName(storeContent);

        // ---------------------- Create/Access to XMI file.
        MIMBCacheResourceFile xmi = cache.getXmiFile(id, mirdate);
        // A cached XMI for this id and date is reused as is; otherwise the model is built and
        // written to the cache.
        if (!xmi.isWritten()) {
            try {
                // -- Create memory model.
                MIRStoreModel storeModel = new MIRStoreModel();
                // The profile is overridden to QVD after the generic origin is created.
                MIRMetadataOrigin metadataOrigin = MIRQlikSenseAppImport.createMetadataOriginGeneric(storeModel);
                metadataOrigin.setProfileId(ProfileIds.QLIKSENSE__QVD);

                QVDImport qvdImport = new QVDImport(log, storeModel);
                qvdImport.importQVDCloud(bd, qvd);


                // -- Serialize memory model
                storeContent.addModel(storeModel);
                // Store in cache and reload "as is"
                try {
                    xmiManager.saveModel(storeContent);
                } catch (Exception e) {
                    throw e;
                }
                // The model is detached once saved; the content keeps only its reference to the
                // saved file.
                storeContent.removeModel();

                // Save in cache
                File xmiFile = xmi.getFile();
                File tmpFile = xmiManager.getFile(storeContent);
                // setWritten is reached only after a successful copy, so a failed run leaves the
                // cache entry unwritten and retried next time.
                if (MIRBridgeLib.copyFile(tmpFile, xmiFile) == false) {
                    throw new IOException(BLIB.DBG_ERROR_COPYING_FILE.getMessage(tmpFile.getAbsolutePath(), xmiFile.getAbsolutePath()));
                }
                xmi.setWritten();
            } catch (Exception e) {
                MBI_QS.FILE_IMPORT_ERROR.log(log, e, bd.getName());
                // On failure the content stays in the folder, but the document is not added to
                // documents, so connections to it are reported missing.
                return null;
            }
        } else {
            // Cache hit: the cached XMI is copied into the repository for this content.
            xmiManager.copyModel(storeContent, xmi.getFile());
        }

        // Mark object as imported.
        bd.content = storeContent;
        bd.resource = xmi;
        documents.add(bd);

        return bd;
    }

    /**
     * Import one application and update root folder.
     *
     * @param bd Qlik-Sense document
     * @param rootFolder Model Directory object
     * @param modelFolder Optional model folder
     * @param cache Cache manager
     * @param xmiManager XMI File manager
     * @param description Description of the application
     * @param apis Access the QS API
     * @param spaces Spaces by identifier
     * @param customization Customization options
     * @param listTask Tasks to run for applications not found in cache
     * @return
     * @throws MIRException
     */
    protected BaseDocument importAppCloud(CloudDocument bd, 
            MIRDirectoryStructureModel rootFolder, MIRFolder modelFolder, 
            MIMBCache cache, MIRMixManager xmiManager, String description,
            ICloudClient apis, Map<String,Space> spaces, String customization, List<Task> listTask) throws MIRException {
        String id = bd.getId();
        // ----------------------  Create model source info.
        MIRStoreContent storeContent = new MIRStoreContent();
        storeContent.setName(bd.getName());
        storeContent.setNativeId(id);
        // The model key is the modification date text, tying the repository model to the revision
        // that was imported.
        storeContent.setDescription(description);
        storeContent.setNativeType("QVF");

        // Get modification date
        MIRDate mirdate = new MIRDate(bd.getModifiedDate());
        if (mirdate.isNull()) {
            MBI_QS.MODIFICATION_TIME_MISSING.log(this.log, bd.getName());
            mirdate = MIRDate.getCurrentDate();
        }
        storeContent.setLastModificationTime(mirdate);
        storeContent.setModelKey(mirdate.toString());

        // Add this model now to folder
            if (modelFolder != null)
                modelFolder.addFolderContentUniqueName(storeContent);
            else
                rootFolder.addFolderContentUniqueName(storeContent);
        
        // ---------------------- Create/Access to XMI file.
        MIMBCacheResourceFile xmi = cache.getXmiFile(id, mirdate);
        // Cache misses are only queued here; the download and import run later in importCloudApps'
        // thread pool.
        if (!xmi.isWritten()) {
            listTask.add(new QlikSenseCloudAppTask(bd, this.url, this.backup, this.restore, this.requireLog, storeContent, rootFolder, xmiManager, xmi, this.token, spaces, apis, customization));
        }
        else {
            // Cache hits are restored right away on the calling thread.
            restoreFromCache(rootFolder, xmiManager, storeContent, xmi);
        }

        // Mark object as imported.
        bd.content = storeContent;
        // The document is added to documents before its queued task has run, so content exists but
        // its model may still be pending.
        bd.resource = xmi;
        documents.add(bd);

        return bd;
    }

    /**
     * This method adds a connection if the referenced app or qvd has been imported before
     *
     */
    protected void processOlapConnection(MIRMixManager repository, MIMBCache cacheFolder, MIRDirectoryStructureModel rootFolder, File importFolder, 
            String qvdFolder, MIRFolder modelFolder, BaseDocument baseDoc, MIRStoreConnection sc,
             byte resourceUsageType, MIRStoreModel storeModel) throws MIRException {

        String tableName = sc.getName();
        // Only names ending in the app extension (qvf) or .qvd are linked; the check ignores case,
        // but matching below is exact.
        if (!tableName.toLowerCase().endsWith("." + this.fileExt) && !tableName.toLowerCase().endsWith(".qvd"))
            return; // Not an application nor qvd file.

        BaseDocument doc = null;
        if (baseDoc.getName() != null)
            MBI_QS.PROCESSING_MODEL_SOURCE.log(log, baseDoc.getName(), tableName);
        else
            MBI_QS.PROCESSING_MODEL_SOURCE.log(log, baseDoc.content.getNativeId(), tableName);
        // Find which app to connect to
        for (BaseDocument app : this.documents) {
            if (app instanceof CloudDocument) {
                CloudDocument ca = (CloudDocument) app;
                // Personal-space files match "DataFiles/name"; other spaces match
                // "Space:DataFiles/name", e.g. "Sales:DataFiles/orders.qvd".
                String spacePrefix = "DataFiles/";
				if (!ca.spaceName.equals("Personal"))
                	spacePrefix = ca.spaceName + ":" + spacePrefix;
				if (tableName.equals(spacePrefix + app.getName())) {
                	doc = app;
                	break;
                }
            }
        }
        
        // Finding no match, or a match without content, is logged and skipped, not thrown.
        if (doc == null || doc.content == null) {
            MBI_QS.MODEL_SOURCE_MISSING.log(log, sc.getName());
        } else {
            // ----------------------  Create a connection
            MIRConnection connection = new MIRConnection();
            connection.setName(sc.getName());
            // The referencing document is the client and the matched document is the supplier.
            connection.setUsage(resourceUsageType); // Connection to an reference document
            connection.addClientContent(baseDoc.content);
            connection.addSupplierStoreContent(doc.content);
        }
    }

}
