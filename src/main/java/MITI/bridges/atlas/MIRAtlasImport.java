/*
 * Imports Apache Atlas metadata into a directory structure model. run reads the bridge options and
 * the miscellaneous options, checks the HTTP connection, builds a root folder, and hands an
 * AtlasApiV2 client to a ProcessesBuilder that fills that folder. It then passes the builder's
 * store connections to AtlasDesignTreeProcessor, a post-processor that tags "Processes" models
 * with their own profile and copies system types onto store models by name.
 * AtlasSimpleParameterFinder strips the "#…#" and "@" parameter markers during post-processing.
 */
package MITI.bridges.atlas;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.EtlBridgeLib.parameterProcessor.MIRSimpleParameterFinder;
import MITI.MIRException;
import MITI.bridges.atlas.api.AtlasApiV2;
import MITI.bridges.atlas.builders.ProcessesBuilder;
import MITI.bridges.atlas.common.GenericUtils;
import MITI.bridges.atlas.common.HttpClient;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRApacheAtlas.MBI_ATLAS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;

import org.json.simple.JSONObject;

/*
  Import methods for Atlas Bridge
*/
public class MIRAtlasImport extends JavaBridge implements MultiModelImport, ModelTest, Browse {
    public enum LineageDirection {
        INPUT, OUTPUT, BOTH;

        /**
         * Matches the constant's name ignoring case, so "input", "Input" and "INPUT" all match
         * INPUT.
         */
        public boolean isEqual(String name) {
            return name.equalsIgnoreCase(super.toString());
        }
    }

    /**
     * Set on each run call before it is passed to AtlasApiV2, so run must set it before building.
     */
    private LineageDirection direction;

    /*
    Function is needed for import Apache Atlas, it starts entire process (extract, transform and fill MIRDirectoryStructureModel)
    */
    @Override
    public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager mixManager) throws MIRException {
        String entitiesQuery = bridgeOptions.getValue(MBI_ATLAS.BP_ENTITIES_QUERY, false);
        String miscellaneous = bridgeOptions.getValue(MBI_ATLAS.BP_MISCELLANEOUS, false);

        // Only the exact input or output option ids select INPUT or OUTPUT; any other value,
        // including the "both" id, falls through to BOTH.
        if (bridgeOptions.getValue(MBI_ATLAS.BP_LINEAGE_DIRECTION).equals(MBI_ATLAS.BP_LINEAGE_DIRECTION_INPUT.getId())) {
            this.direction = LineageDirection.INPUT;
        } else if (bridgeOptions.getValue(MBI_ATLAS.BP_LINEAGE_DIRECTION).equals(MBI_ATLAS.BP_LINEAGE_DIRECTION_OUTPUT.getId())) {
            this.direction = LineageDirection.OUTPUT;
        } else {
            this.direction = LineageDirection.BOTH;
        }

        ArrayList<MIRParameterFinder> parameterFinders = null;

        //fill miscellaneous parameters
        MiscParams miscParams = MiscParams.parse(miscellaneous);
        // Defaults used when an option is missing or unparsable: each parse below swallows any
        // failure, so "-threads.count=abc" leaves 5 threads.
        int numThreads = 5, limitRequest = 0, limitEntities = 0;
        try {
            numThreads = Integer.valueOf(miscParams.getValue("-threads.count"));
        } catch (Throwable ex) {
        }
        try {
            limitRequest = Integer.valueOf(miscParams.getValue("-request.limit"));
        } catch (Throwable ex) {
        }
        try {
            limitEntities = Integer.valueOf(miscParams.getValue("-entities.limit"));
        } catch (Throwable ex) {

        }

        // True whenever the option is present; no value is read.
        boolean processDeleted = miscParams.contains("-ignore.deleted");

        // Surrounding quotes and blanks are removed, so a value of `"dir" ` becomes dir; the same
        // applies to the restore directory.
        String backupDir = miscParams.getValue("-backup");
        if (backupDir != null) {
            backupDir = backupDir.replace("\"", "").trim();
        }

        String restoreDir = miscParams.getValue("-restore.dir");
        if (restoreDir != null) {
            restoreDir = restoreDir.replace("\"", "").trim();
        }

        HttpClient httpClient = GenericUtils.createHttpClient(bridgeOptions);

        // When a restore directory is given, the live connection check is skipped.
        if (restoreDir == null || restoreDir.isEmpty()) {
            //try to test the http connection
            test(bridgeOptions);
        }

        //flag for using quoted identifiers
        boolean quoted = "none".equals(miscParams.getValue("-hive.support.quoted.identifiers"));


        //fill the base model
        MIRDirectoryStructureModel directoryStructureModel = new MIRDirectoryStructureModel();
        MIRMetadataOrigin origin = generateMetadataOrigin();
        origin.setProfileId(ProfileIds.ATLAS__REPOSITORY);
        // The tree is named after the HTTP client's base URL.
        directoryStructureModel.setName(httpClient.getBaseUrl());      // name of the imported tree
        directoryStructureModel.addMetadataOrigin(origin);
        directoryStructureModel.setNativeType("FileStore");
        // The root folder must be in the model before the builder runs, because the builder adds
        // its content under it.
        MIRFolder rootFolder = new MIRFolder();
        rootFolder.setName("Root");
        rootFolder.setNativeId("Root folder");
        directoryStructureModel.addFolderContent(rootFolder);

        // Initialized from the same miscellaneous string before the build.
        MIRConnectionManager.init(miscellaneous);

        ProcessesBuilder processBuilder = new ProcessesBuilder(new AtlasApiV2(httpClient,entitiesQuery,numThreads,limitRequest,limitEntities,direction), rootFolder, mixManager, backupDir, restoreDir, quoted, processDeleted);

        // Any build failure is logged and rethrown wrapped as a MIRException, so callers see only
        // MIRException.
        try {
            processBuilder.build();
        } catch (Exception e) {
            BLIB.DBG_DEBUG.log(e, e.getMessage());
            throw new MIRException(e);
        }
        //get MIRStoreConnection(import specification) and non ready MIRStoreModels
        ArrayList<MIRStoreConnection> processStoreConnections = processBuilder.getProcessStoreConnections();

        BLIB.DBG_DEBUG.log("Saving models...");

        BLIB.DBG_DEBUG.log("Finished");

        BLIB.DBG_DEBUG.log("Starting postprocessor...");

        parameterFinders = new ArrayList<>();

        // Parameters are delimited by "#" on both sides; the listed characters end a parameter
        // name.
        parameterFinders.add(new AtlasSimpleParameterFinder("#", "#", " ,()[]+-*/|\\\"'!`~%^&#@?<>\t\n\r="));
        // The post-processor receives the same directory model and the builder's store
        // connections; execute must come after build so those connections exist.
        AtlasDesignTreeProcessor dtp = new AtlasDesignTreeProcessor(this, processStoreConnections, MIRLogger.getLogger(), mixManager, parameterFinders, directoryStructureModel, miscellaneous);

        dtp.execute();

        return directoryStructureModel;
    }

    /**
     * Browsing is not supported by this bridge: it always returns null.
     */
    @Override
    public MIRDirectoryStructureModel browse(String browsePath, BridgeOptions options) throws MIRException {
        return null;
    }

    @Override
    public boolean test(BridgeOptions bridgeOptions) throws MIRException {
        boolean result;

        final String version = "api/atlas/admin/version";
        String url = bridgeOptions.getValue(MBI_ATLAS.BP_URL, true);
        // Adds a slash only when the URL lacks one, so "X" and "X/" both give
        // "X/api/atlas/admin/version".
        String apiUrl = url + (!url.endsWith("/") ? "/" : "") + version;

        BLIB.DBG_DEBUG.log("Starting test...");

        HttpClient httpClient = GenericUtils.createHttpClient(bridgeOptions);

        JSONObject responseObject = (JSONObject) httpClient.get(apiUrl);

        // The server version is logged for any non-null reply, even an empty one.
        if (responseObject != null) {
            MBI_ATLAS.ST_TOOL_VERSION.log((String) responseObject.get("Version"));
        }

        // Succeeds only on a non-null, non-empty JSON reply.
        if (responseObject != null && !responseObject.isEmpty()) {

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
    Main post-processor for Atlas
**/
    protected static class AtlasDesignTreeProcessor extends DesignTreeProcessor {
        /**
         * Connections built by ProcessesBuilder; used to give matching store models their system
         * type.
         */
        ArrayList<MIRStoreConnection> processStoreConnections = null;

        public AtlasDesignTreeProcessor(JavaBridge bridge, ArrayList<MIRStoreConnection> processStoreConnections, MIRLogger logger, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders, MIRDirectoryStructureModel dirStructureModel, String miscOptions) {
            super(bridge, logger, mixManager, parameterFinders, 0, dirStructureModel, miscOptions);
            this.processStoreConnections = processStoreConnections;

            this.imvDoNativeIdClean = false;
        }

        /**
         * Models whose native type is "Processes" get the Atlas DI profile; every other type keeps
         * the default.
         */
        @Override
        protected int getModelProfileId(MIRModel model) {
            if (model.getNativeType().equals("Processes")) {
                return ProfileIds.ATLAS__DI_MODEL;
            } else {
                return super.getModelProfileId(model);
            }
        }

        /**
         * Runs the default handling first, then copies the system type from each store connection
         * whose name equals the model's; if several match, the last one wins.
         */
        @Override
        protected boolean processStoreModel(MIRStoreModel model) throws MIRException {

            boolean res = super.processStoreModel(model);

            if (this.processStoreConnections != null) {

                for (MIRStoreConnection storeConnection : this.processStoreConnections) {
                    if (storeConnection.getName().equals(model.getName())) {

                        model.setSystemType(storeConnection.getSystemType());
                        BLIB.DBG_DEBUG.log(model.getName());
                    }
                }
            }

            return res;
        }


        /**
         * Both overloads return the same constant whatever map is passed.
         */
        public int getTransformationExpressionDbType(MIRFeatureMap map) {
            return 11;
        }

        public int getTransformationExpressionDbType(MIRClassifierMap map) {
            return 11;
        }
    }

    /*
        Simple parameter finder for atlas --> remove "#" symbols/parameters
     */
    protected static class AtlasSimpleParameterFinder extends MIRSimpleParameterFinder {

        public AtlasSimpleParameterFinder(String start, String end, String delimiters) {
            super(start, end, delimiters);
        }


        @Override
        public String findParameter(String instruction, MIRParameterFinder.Positions positions) {

            String foundParameter = super.findParameter(instruction, positions);

            if (foundParameter.startsWith("#") && foundParameter.endsWith("#")) {

                foundParameter = foundParameter.substring(1, foundParameter.length() - 1);
            } else if (foundParameter.startsWith("@")) {
                foundParameter = foundParameter.substring(1, foundParameter.length());
            }

            return foundParameter;
        }

    }
}
