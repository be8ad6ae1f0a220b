/*
 * Holds one process-wide set of import settings, filled from BridgeOptions by init and read
 * through getters by the rest of the import. init reads the connection, subset, filter and
 * directory options. It then parses the miscellaneous string and pulls out four options:
 * -model.name, -backup, -restore and the -cache.clear flag. What is left becomes the miscellaneous
 * value that is passed on. getCache builds a MIMBCacheIC lazily from the url and username set by
 * init, so init must run before any getter or getCache. Because the instance is shared, each init
 * overwrites whatever the previous run left.
 */
package MITI.bridges.InformaticaCloud.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.util.MiscParams;

import static MITI.messages.MIRInformaticaCloud.MBC_IC.*;

public class Environment {
    /**
     * Created on the first getInstance call and reused afterwards; every init on it overwrites all
     * option fields.
     */
    private static Environment instance;

    private MIMBCacheIC cache;

    private String url;
    private String username;
    private String password;
    private String subset;
    private String search;
    private String variableValuesDir;
    private String workingCopyOfVariableValuesDir;
    private String misc;
    private String projects;
    private String objectsTypes;
    private String miscModelName;
    private String miscBackup;
    private String miscRestore;
    private boolean miscCacheClear;

    private Environment() {
    }

    public static Environment getInstance() {
        if (instance == null) {
            instance = new Environment();
        }

        return instance;
    }

    public void init(BridgeOptions bridgeOptions) {
        // Dropping the cache makes the next getCache build a new one with this init's url,
        // username and -cache.clear flag.
        cache = null;
        // Read Informatica Cloud Environment Parameters
        url = bridgeOptions.getValue(BP_IC_URL);
        username = bridgeOptions.getValue(BP_IC_USERNAME);
        password = bridgeOptions.getValue(BP_IC_PASSWORD);
        subset = bridgeOptions.getValue(BP_IC_SUBSET);
        projects = bridgeOptions.getValue(BP_IC_PROJECT);
        search = bridgeOptions.getValue(BP_IC_FILTER);
        objectsTypes = bridgeOptions.getValue(BP_IC_OBJECT_TYPES);
        variableValuesDir = bridgeOptions.getValue(BP_VARIABLE_VALUES_DIR);

        var miscValues = bridgeOptions.getValue(BP_MISCELLANEOUS);
        // Only a first value; it is replaced at the end of init with the options left after the
        // four known ones are removed.
        misc = bridgeOptions.getValue(BP_MISCELLANEOUS);
        var miscParams = MiscParams.parse(miscValues);

        // Init connection parameters
        MIRConnectionManager.init(miscValues);
        // MIRConnectionManager gets the full unparsed string, so it still sees the options removed
        // below.
        miscModelName = miscParams.getValue("-model.name");
        miscParams.removeValue("-model.name");
        miscBackup = miscParams.getValue("-backup");
        miscParams.removeValue("-backup");
        miscRestore = miscParams.getValue("-restore");
        miscParams.removeValue("-restore");
        // -cache.clear is a flag, so only its presence is tested. For "-model.name Sales
        // -cache.clear", miscModelName becomes "Sales", miscCacheClear becomes true, and neither
        // option remains in misc.
        miscCacheClear = miscParams.contains("-cache.clear");
        miscParams.removeValue("-cache.clear");

        misc = miscParams.toString();
    }

    /**
     * Built once per init, so the reset flags apply only to the first call after init; a later init
     * rebuilds the cache.
     */
    public MIMBCacheIC getCache() throws MIRException {
        if (cache == null) {
            MIMBCache.setResetNativeCache(miscCacheClear);
            MIMBCache.setResetXmiCache(miscCacheClear);
            // The cache is keyed only by url and username, so a later init with other projects or
            // filters reuses the same cache identity.
            cache = new MIMBCacheIC(url, username);
        }

        return cache;
    }

    public boolean isCacheClear() {
        return miscCacheClear;
    }

    /**
     * tryRestore in the import also calls this, replacing the option value with the restore
     * folder's parameter directory.
     */
    public void setParameterFilesDirectory(String variableValuesDir) {
        this.variableValuesDir = variableValuesDir;
    }

    public String getParameterFilesDirectory() {
        return variableValuesDir;
    }

    /**
     * Null until the import run creates its temporary parameter directory; cleanup and backup both
     * check for null.
     */
    public String getWorkingCopyOfParameterFilesDirectory() {
        return workingCopyOfVariableValuesDir;
    }

    public void setWorkingCopyOfParameterFilesDirectory(String workingCopyOfVariableValuesDir) {
        this.workingCopyOfVariableValuesDir = workingCopyOfVariableValuesDir;
    }

    public String getUrl() {
        return url;
    }

    public String getMiscellaneous() {
        return misc;
    }


    public String getProjects() {
      return projects;
    }

    public String getObjectsTypes() {
      return objectsTypes;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSearch() {
        return search;
    }

    public String getSubset() {
        return subset;
    }

    public String getModelName() {
        return miscModelName;
    }

    public String getBackup() {
        return miscBackup;
    }

    public String getRestore() {
        return miscRestore;
    }
}
