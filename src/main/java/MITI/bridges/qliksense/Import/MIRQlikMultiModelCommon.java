package MITI.bridges.qliksense.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.qliksense.Import.QlikSenseObject.BaseDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the Qlik Sense multi-model imports share: the documents to import, those imported, the
 * customization options, and the post-processing that connects each imported document to the
 * documents it reads.
 */
public abstract class MIRQlikMultiModelCommon
{
    /** The usage of a connection from a document to a document it reads. */
    protected static final byte READ_USAGE = (byte) 0;

    protected MIRLogger log;
    /** The documents to import. */
    protected List<BaseDocument> docs;
    /** The documents imported, each with its content and cache file. */
    protected List<BaseDocument> documents = Collections.synchronizedList(new ArrayList<BaseDocument>());
    protected String customization;
    protected String qvdFolder;
    /** The extension of the app files ("qvf"). */
    protected String fileExt;
    protected String toolName;
    protected String backup;
    protected String restore;
    /**
     * True by default, so an app without lineage fails its import unless -log.notavailable is
     * given.
     */
    protected boolean requireLog = true;

    public MIRQlikMultiModelCommon(MIRLogger log, String customization, String qvdFolder, String fileExt, String toolName)
    {
        this.log = log;
        this.docs = new ArrayList<BaseDocument>();
        this.customization = customization;
        this.qvdFolder = qvdFolder;
        this.fileExt = fileExt;
        this.toolName = toolName;
    }

    /**
     * The last flag is not read by the cloud import, which passes false.
     */
    public MIRQlikMultiModelCommon(MIRLogger log, List<BaseDocument> docs, String customization, String fileExt, String toolName,
            String backup, String restore, boolean requireLog, boolean unused)
    {
        this(log, customization, null, fileExt, toolName);
        this.docs = docs;
        this.backup = backup;
        this.restore = restore;
        this.requireLog = requireLog;
    }

    /**
     * The name of the document's space; "Personal" for a document in no (known) space.
     */
    public static String lookupSpaceName(Map<String, Space> spaces, CloudDocument doc)
    {
        // A null map, a document with no spaceId, an unknown space and a space with no name all
        // give "Personal".
        Space space = (spaces != null && doc.spaceId != null) ? spaces.get(doc.spaceId) : null;
        return (space != null && space.name != null) ? space.name : "Personal";
    }

    /**
     * Reads the customization options: -log.notavailable, -backup DIR, -restore DIR.
     */
    protected void processCustomizationOption()
    {
        // Without customization, the values given at construction are kept.
        if (customization == null || customization.isEmpty())
            return;
        MiscParams params = MiscParams.parse(customization);
        // Any non-empty customization overrides the constructor's requireLog: true unless
        // -log.notavailable is present.
        requireLog = !params.contains("-log.notavailable");
        // -backup and -restore replace the constructor's values only when given.
        if (params.getValue("-backup") != null)
            backup = params.getValue("-backup");
        if (params.getValue("-restore") != null)
            restore = params.getValue("-restore");
    }

    /**
     * Connects each imported document to the documents its model reads: every store connection of
     * its model is handed to processOlapConnection.
     */
    protected void postProcessRepository(MIRMixManager repository, MIMBCache cache, MIRDirectoryStructureModel rootFolder, File importFolder,
            String qvdFolder, HashMap<String, String> options) throws MIRException
    {
        // Iterates a copy, so documents may still be added meanwhile.
        for (BaseDocument doc : new ArrayList<BaseDocument>(documents))
        {
            // A document whose import failed was taken out of the directory.
            if (doc.content == null || doc.content.getFolder() == null || !repository.getFile(doc.content).isFile())
                continue;
            MIRModel model = repository.loadModel(doc.content);
            if (model instanceof MIRStoreModel)
            {
                // Iterates a copy, so processOlapConnection may change the model's store
                // connections.
                for (MIRStoreConnection sc : new ArrayList<MIRStoreConnection>(((MIRStoreModel) model).getStoreConnections()))
                    processOlapConnection(repository, cache, rootFolder, importFolder, qvdFolder, null, doc, sc, READ_USAGE, (MIRStoreModel) model);
            }
            // Releases the model loaded above before the next document is processed.
            doc.content.removeModel();
        }
    }

    /**
     * Connects the document to the document the store connection of its model reads, if imported.
     */
    protected abstract void processOlapConnection(MIRMixManager repository, MIMBCache cacheFolder, MIRDirectoryStructureModel rootFolder,
            File importFolder, String qvdFolder, MIRFolder modelFolder, BaseDocument baseDoc, MIRStoreConnection sc, byte resourceUsageType,
            MIRStoreModel storeModel) throws MIRException;

    /**
     * Takes the content's model from the cache file.
     */
    protected void restoreFromCache(MIRDirectoryStructureModel rootFolder, MIRMixManager repository, MITI.sdk.MIRStoreContent content,
            MIMBCacheResourceFile cacheFile) throws MIRException
    {
        // The content's model becomes a copy of the model in the cache file.
        repository.copyModel(content, cacheFile.getFile());
    }
}
