/*
 * Holds import settings for the whole process in one shared instance, taken from a single
 * miscellaneous-parameter string. Call init before reading anything: it parses the string, then
 * reads the model name and the backup path, and creates the backup directory if it does not exist.
 * Until init has run, option lookups return null or false instead of failing, and the other
 * getters return null.
 */
package MITI.bridges.GraphqlApi.Common;

import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.util.MiscParams;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Environment
{
    /**
     * Created eagerly, so getInstance always returns this same object and every caller sees the
     * last init.
     */
    private static final Environment INSTANCE = new Environment();
    
    private MiscParams miscParams;
    private String miscellaneous;
    private String      backupPath;
    private String      restorePath;         
    private String modelName;
    
    public static Environment getInstance(){ return INSTANCE; }
    private Environment() { }

    /**
     * Calling init again replaces every parsed value, so the most recent parameter string is the
     * one that counts.
     */
    public void         init(String aMiscParam)
    {
        miscellaneous = aMiscParam;
        miscParams    = MiscParams.parse(miscellaneous);
        modelName     = miscParams.getValue("-model.name");
                        
        backupPath  = miscParams.getValue("-backup");
        // The directory is created only when the path is non-empty, and createDirectories also
        // creates any missing parent directories.
        if ( backupPath != null && !backupPath.isEmpty() )
        {
            try
            {
                File file = new File(backupPath);
                if ( ! file.exists() ) Files.createDirectories(file.toPath());
            }
            catch (IOException ex)
            {
                // If the directory cannot be created, the path is cleared, so getBackupPath
                // returns null rather than a path that does not exist.
                MBC_GRAPHQL.INFO_MSG.log("Backup directory wasn't created");
                backupPath = null;
            }
        }
    } 
    
    public String       getMiscParamValue(String aPropName) { return  null == miscParams ? null  : miscParams.getValue(aPropName); }  
    /**
     * This checks only that the option is present, so any value written after it is ignored.
     */
    public boolean      getMiscParamValueBoolean(String aPropName) { return  null == miscParams ? false  : miscParams.contains(aPropName); }  

    public String getMiscellaneous() { return miscellaneous; }

    public String getModelName(){ return modelName; }
    public String getBackupPath(){ return backupPath; }     
    public String getRestorePath(){ return restorePath; }     
}
