/*
 * Connects the bridge framework to a Qlik Sense Cloud tenant. It decodes the bridge options and
 * customization flags into fields, then uses them to build a live REST client or a restore client.
 * browse lists apps and datasets into space folders without importing them. run lists spaces and
 * items, filters the items by the selection, and hands the list to MIRQlikSenseCloud, which
 * imports the models through the cache and a thread pool. test only checks that the spaces
 * endpoint answers. Every entry point calls decodeOptions and then processCustomizationOption
 * first, because later steps read the fields those two fill.
 */
package MITI.bridges.qliksensecloud.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.qliksense.Import.CloudClient.ICloudClient;
import MITI.bridges.qliksense.Import.CloudClient.QliksenseRestClient;
import MITI.bridges.qliksense.Import.CloudClient.QliksenseRestoreClient;
import MITI.bridges.qliksense.Import.MIRQlikMultiModelCommon;
import MITI.bridges.qliksense.Import.QlikSenseObject.BaseDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRQlikSenseCloud.MBI_QSC;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Import Qlik-Sense documents/models into DSS repository.
 */
public class MIRQlikSenseCloudImport extends JavaBridge implements MultiModelImport, ModelTest, Browse {

    boolean foundQlikSenseFile = false;
    
    /**
     * Import Log.
     */
    private MIRLogger log = MIRLogger.getLogger();
    /**
     * Mimb XMI Manager
     */
    MIRMixManager xmiManager = null;

    // -- Bridge options.
    private boolean bo_clearCache = false;
    private String  bo_customization;
    private String  bo_apps;
    /**
     * Holds each ';'-separated entry of the BP_APP option; decodeOptions only adds to it and never
     * clears it, so entries from an earlier call on the same instance stay in the set.
     */
    Set<String> bpSubset = new HashSet<String>();
    Set<String> bpSpacesSubset = new HashSet<String>();
    private String  bo_qvdFolder;
    private String bo_qlikSenseEngineAPIUrl;
    private String hostName;
    /**
     * Stays true unless the customization option contains -log.notavailable, and is passed on to
     * every app import task.
     */
    private boolean requireLog = true;    
    /**
     * Set only from the -backup customization value; when restore is empty, a REST client is given
     * this folder.
     */
    private String backup = null;
    /**
     * Set from the -restore customization value; when it is non-empty, run reads from this folder
     * instead of the live API.
     */
    private String restore = null;
    private String bo_token;

    /**
     * Access method to discover models, if any, accessible via this import bridge strategy.
     */
    @Override
    public MIRDirectoryStructureModel browse(String browseType, BridgeOptions bridgeOptions)  throws MIRException {
        MIRDirectoryStructureModel rootFolder = new MIRDirectoryStructureModel();

        // The metadata origin is added before options are decoded, so it is present even when
        // decoding fails and the exception is rethrown.
        setMetadataOrigin(rootFolder);

        try {
            // Decode the bridge options.
            decodeOptions(bridgeOptions);
            
            processCustomizationOption();
            
            rootFolder.setName(hostName);

            
            // Browsing always uses the live API with no backup folder, even when a -restore value
            // is set.
            QliksenseRestClient apis = new QliksenseRestClient(bo_qlikSenseEngineAPIUrl, bo_token, null); // No backup to browse
            List<CloudDocument> docList = new ArrayList<CloudDocument>();
            Map<String, Space> spaces = null;
            // Only the "Applications" browse type queries items and spaces; any other type returns
            // the root folder with no content.
            if (browseType.equals("Applications")){        
                 Map<String,String> aparams = new HashMap<String, String>();
                 aparams.put("resourceType", "app,qvapp,dataset");
                 docList = apis.getItems("api/v1/items", aparams);
                 spaces = getSpaces(apis);
            }
            
            Map<String, String> browsedObjects = new HashMap<String, String>();
            for(CloudDocument cd : docList) {
                String spaceName = MIRQlikMultiModelCommon.lookupSpaceName(spaces, cd);
                cd.spaceName = spaceName;
                String fullNativeId = cd.spaceName + "/" + cd.getName();
                // Deduplicates on "space/name" regardless of item type: the first item with a
                // given key wins, so a later app or dataset with the same name in the same space
                // is not listed.
                if (!browsedObjects.containsKey(fullNativeId)){
                    if (cd.type.equals("app")) {
                        MIRFolder mirFolder = MIRQlikSenseCloud.getDocParentFolder(rootFolder, cd, spaceName, "Apps", cd.spaceId);
                        MIRStoreContent sd = new MIRStoreContent();
                        sd.setName(cd.getName());
                        // The browse native id is "space/name", such as "Finance/Sales", which is
                        // the same form that getItemsToImport accepts as an exact selection.
                        sd.setNativeId(fullNativeId);
                        sd.setNativeType("QVF");
                        mirFolder.addFolderContentUniqueName(sd);
                    }
                    else if (cd.type.equals("dataset")){
                        MIRFolder mirFolder = MIRQlikSenseCloud.getDocParentFolder(rootFolder, cd, spaceName, "QVDs", cd.spaceId);
                        MIRStoreContent sd = new MIRStoreContent();
                        sd.setName(cd.getName());
                        sd.setNativeId(fullNativeId);
                        sd.setNativeType("QVD");
                        mirFolder.addFolderContentUniqueName(sd);
                    }
                }
                browsedObjects.put(fullNativeId, fullNativeId);
            }
            
        }
        catch (Exception e) {
            // Any failure is logged at debug level and rethrown wrapped in MIRException, so browse
            // never returns a partly filled tree.
            BLIB.DBG_DEBUG.log(e, e.getMessage());
            throw new MIRException(e);
        }

        return rootFolder;
    }

    /**
     * General run() method to collect models given on input and populate repository with them.
     *
     * @param bridgeOptions Bridge Options
     * @param repository Model Repository
     *
     * @return MIRProject root folder where models are saved
     * @throws MIRException in case of execution error.
     */
    @Override
    public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager repository)  throws MIRException {
        MIRDirectoryStructureModel rootFolder;

        
        try {
            // Decode the bridge options.
            decodeOptions(bridgeOptions);

            processCustomizationOption();

            
            // The reset flags are static on MIMBCache and are set before the cache below is
            // constructed.
            if (bo_clearCache) {
                MIMBCache.setResetXmiCache(true);
                MIMBCache.setResetNativeCache(true);
            }

            /**
             *  Building Qlik Sense repository cache identifier for where we download XMI folder.
             *  We use 2 parameters to distinguish between caches: 
             *   - Qlik sense API URL
             *   - Customization option 
             */
            String qseUri = bo_qlikSenseEngineAPIUrl.replaceAll(":", "_").replaceAll("/", "_");
            MIMBCache mbCache = new MIMBCache("QlikSenseCloud", qseUri + ";" + bo_customization, 1, 0);
            
            MIRMixManager xmiManager = repository;
            
            // Default import folder is the one given in the dialog box
            rootFolder = new MIRDirectoryStructureModel();
            rootFolder.setName(hostName);
            setMetadataOrigin(rootFolder);

            // The spaces map built here is shared with filtering and import, where document space
            // ids are looked up to get folder names.
            ICloudClient apis = getQlikSenseClient();
            Map<String, Space> spaces = getSpaces(apis);
            List<BaseDocument> docList = new ArrayList<BaseDocument>();
            // A selection that starts with "?" is treated as query text: each subset entry is sent
            // to the items endpoint as-is, and the space and name filtering below is skipped.
            if (bo_apps.startsWith("?")){
                for (String subSelection : bpSubset){
                    docList.addAll(getItems(apis, subSelection));
                }
            } else {
                docList = getItemsToImport(getItems(apis), spaces);
            }
            
            int workerThreadsCount = MIRThreadPoolManager.computeWorkerThreadsCount(bridgeOptions.getValue(BLIB.BP_WORKER_THREADS, false), false);

            // importCloudApps queues a task for each app whose XMI is not yet in the cache,
            // imports datasets at once, and then runs the queued tasks on workerThreadsCount
            // threads.
            MIRQlikSenseCloud common = new MIRQlikSenseCloud(this.log, docList, this.bo_customization, this.bo_qlikSenseEngineAPIUrl, this.bo_token,
                                                                                    this.requireLog, this.backup, this.restore);
            common.importCloudApps(null, xmiManager, mbCache, rootFolder, null, this.bo_qvdFolder, apis, spaces, this.bo_customization, workerThreadsCount);
        }
        catch (Exception e) {
            BLIB.DBG_DEBUG.log(e, e.getMessage());
            throw new MIRException(e);
        }
        catch (Error e) {
            // Errors are also wrapped, so callers receive only MIRException from run.
            BLIB.DBG_DEBUG.log(e, e.getMessage());
            throw new MIRException(e);
        }

        return rootFolder;
    }
    
    /**
     * Requests apps, qvapps and datasets in a single call to the items endpoint.
     */
    private List<CloudDocument> getItems(ICloudClient apis) {
        Map<String,String> aparams = new HashMap<String, String>();
        aparams.put("resourceType", "app,qvapp,dataset");
        return apis.getItems("api/v1/items", aparams);
    }
    private List<CloudDocument> getItems(ICloudClient apis, String subSelection) {
        return apis.getItems("api/v1/items", subSelection); 
    }

    /**
     * Keeps an item when the subset is empty, when the subset names the item's whole space, or
     * when it holds "spaceName/name" or "spaceId/itemId" exactly. Otherwise the wildcard entries
     * are tried in turn.
     */
    private List<BaseDocument> getItemsToImport(List<CloudDocument> items, Map<String, Space> spaces) {
        List<BaseDocument> docList = new ArrayList<BaseDocument>();
        for (CloudDocument cd : items) {
            if (bpSubset.size() == 0) {
                docList.add(cd);
            } else {
                String spaceName = MIRQlikMultiModelCommon.lookupSpaceName(spaces, cd);
                boolean addCd = false;
                if (bpSubset.contains(spaceName)) {
                    docList.add(cd);
                } else {
                    String fullObjectName = spaceName + "/" + cd.getName();
                    // For example, the item "Sales.qvf" in space "Finance" matches either
                    // "Finance/Sales.qvf" or its space id and item id joined by '/'.
                    String fullObjectID = cd.spaceId + "/" + cd.getId();
                    if (bpSubset.contains(fullObjectName) || bpSubset.contains(fullObjectID))
                        docList.add(cd);
                    else {
                        for (String selectedName : bpSubset) {
                        	String selectedSpaceName = "";
                            String objectName = "";
                            String[] nameSplit = null;
                            // In an include entry, the item is kept at the first entry whose space
                            // is empty or equal to the item's space and whose name text appears
                            // anywhere in the item name.
                            if (selectedName.contains("/*")) {
                                // Include pattern: [space]/*name
                                nameSplit = selectedName.split("//*");
                                if (nameSplit.length == 2) {
                                    selectedSpaceName = nameSplit[0];
                                    objectName = nameSplit[1].substring(1);
                                } else if (nameSplit.length == 1) {
                                    objectName = nameSplit[0].substring(1);
                                } 
                                // An empty space part in the entry matches items from every space.
                                if (selectedSpaceName.equals(spaceName) || selectedSpaceName.isEmpty()) {
                                	if (cd.getName().contains(objectName)){
	                                    addCd = true;
	                                    break;
                                	}
                                } 
                            } else if (selectedName.contains("/^*")) {
                                // Exclude pattern: [space]/^*name
                                nameSplit = selectedName.split("/^*");
                                if (nameSplit.length == 2) {
                                    selectedSpaceName = nameSplit[0];
                                    objectName = nameSplit[1].substring(2);
                                } else if (nameSplit.length == 1) {
                                    objectName = nameSplit[0].substring(2);
                                } 
                                if (selectedSpaceName.equals(spaceName) || selectedSpaceName.isEmpty()) {
	                                addCd = true;
	                                if (cd.getName().contains(objectName)){
	                                	addCd = false;
	                                    break;
	                               	}
                            	} 
                            }
                        }
                        // addCd starts false for each item, so an item that matches no wildcard
                        // entry is dropped.
                        if (addCd)
                            docList.add(cd);
                    }
                }
            }
        }
        
        return docList;
    }
    
    /**
     * Add a metadata origin object within the rootFolder to place additional information
     * for this import.
     *
     * @param rootFolder MIRFolder where to place the metadata origin object.
     */
    private void setMetadataOrigin(MIRDirectoryStructureModel rootFolder) {
        // Metadata origin information.
        // The Store Metadata Origin which will be associated to the topmost DTF.
        MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();

        rootFolder.addMetadataOrigin(metadataOrigin);

        // Tool and format versions are left empty. The source "Hub" and the hub profile id
        // describe the whole import, while each QVD model gets its own QVD profile during import.
        metadataOrigin.setToolVersion("");
        metadataOrigin.setFormatName("QVF");
        metadataOrigin.setFormatVersion("");
        metadataOrigin.setSource("Hub");
        metadataOrigin.setProfileId(ProfileIds.QLIKSENSE__HUB);                
    }

	/**
	 * A non-empty restore folder takes precedence: responses are read from that folder and the
	 * token and backup settings are ignored. Otherwise a REST client is built with the token and
	 * the backup folder, if one is set.
	 */
	private ICloudClient getQlikSenseClient() {
        File backupFolder = null;
        ICloudClient apis = null;
        if (this.restore != null && !this.restore.isEmpty()) {
            apis = new QliksenseRestoreClient(this.bo_qlikSenseEngineAPIUrl, new File(restore));
        }
        else { 
            if (this.backup != null && !this.backup.isEmpty()) {
                backupFolder = new File(backup);
            }        
            apis = new QliksenseRestClient(this.bo_qlikSenseEngineAPIUrl, this.bo_token, backupFolder);
        }
		return apis;
	}

    /**
     * Keys spaces by their id. If two spaces share an id, the one listed later replaces the
     * earlier one.
     */
    private Map<String, Space> getSpaces(ICloudClient apis) throws MIRException {
        Map<String,Space> spaceList = new HashMap<String,Space>();
        List<Space> spaces = apis.getSpaces("api/v1/spaces", null);
        for (Space s : spaces) {
            spaceList.put(s.id, s);
        }
        return spaceList;
    }
    
    /**
     * decodeOptions runs outside the try, so an option error is thrown to the caller. Only a
     * failed spaces request is logged and reported as false.
     */
    @Override
    public boolean test(BridgeOptions options) throws MIRException {

        // Decode the bridge options.
        decodeOptions(options);
        processCustomizationOption();
        
        try {
            QliksenseRestClient apis = new QliksenseRestClient(this.bo_qlikSenseEngineAPIUrl, this.bo_token, null);
            apis.getSpaces("api/v1/spaces", null);
        } catch(Exception e) {
            MBI_QSC.CANNOT_CONNECT.log(log, e);
            return false;
        }
        return true;

    }

    /**
     * Decode the general bridge options.
     *
     * @param bridgeOptions Bridge Options
     * @throws MIRException in case of execution error.
     */
    private void decodeOptions(BridgeOptions bridgeOptions) throws MIRException {
        // Get the bridge options.
        bo_qlikSenseEngineAPIUrl = bridgeOptions.getValue(MBI_QSC.BP_QLIKSENSE_ENGINE_API_URL, true);

        bo_customization = bridgeOptions.getValue(MBI_QSC.BP_CUSTOMIZATION);
        // The token is read without the flag passed for the URL and goes unchanged to every REST
        // client and app task.
        bo_token = bridgeOptions.getValue(MBI_QSC.BP_TOKEN, false);
        bo_customization = bridgeOptions.getValue(MBI_QSC.BP_CUSTOMIZATION);
        
        // Entries are split on ';' with no trimming, so whitespace around an entry becomes part of
        // the name it must match.
        bo_apps = bridgeOptions.getValue(MBI_QSC.BP_APP);
        if (bo_apps != null && bo_apps.length() > 0) {
                String splitArray[] = bo_apps.split(";"); //$NON-NLS-1$
                for (String app : splitArray)
                    bpSubset.add(app);
        }

        // The host name follows the scheme ("https://" or "http://").
        int hostIndex = bo_qlikSenseEngineAPIUrl.indexOf("://") + 3;
        int docIndex = bo_qlikSenseEngineAPIUrl.indexOf("/", hostIndex);
        if (docIndex == -1)
            docIndex = bo_qlikSenseEngineAPIUrl.length();
        hostName = bo_qlikSenseEngineAPIUrl.substring(hostIndex, docIndex);

    }
    
    /**
     * Does nothing when the customization string is empty, which leaves the defaults in place: the
     * log is required, the cache is kept, and neither backup nor restore is set.
     */
    private void processCustomizationOption(){
        // -- Custom import parameter
        if (this.bo_customization.isEmpty()==false) {
            MiscParams cio = MiscParams.parse(this.bo_customization);
            // MiscParams checks for flag presence, so -log.notavailable and -cache.clear need no
            // value, while -backup and -restore each take a folder path as their value.
            requireLog = cio.contains("-log.notavailable")==false;
            
            bo_clearCache = cio.contains("-cache.clear");
            
            backup = cio.getValue("-backup");
            restore = cio.getValue("-restore");

        }          
    }
}
