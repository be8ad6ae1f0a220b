/*
 * Sets up a HiveQL script import whose scripts come either from a local directory or, when an HDFS
 * configuration directory is given, from HDFS. processOptions must run first, because it reads and
 * trims both paths that getDirectoryTraversal later relies on. In local mode, processOptions also
 * checks the script directory before anything else happens. addShellVariablesFromSet takes
 * variables from Hive "set" statements and adds them to the caller's variables, where the caller's
 * own values take precedence.
 */
package MITI.bridges.sqlscript.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.sqlscript.util.DirectoryTraversalBase;
import MITI.bridges.sqlscript.util.HdfsDirectoryTraversal;
import MITI.bridges.sqlscript.util.HiveShellVariablesProcessor;
import MITI.bridges.sqlscript.util.ScriptDirectoryTraversal;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRDirectoryStructureModel;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class MIRSqlScriptHiveQLImport extends MIRSqlScriptImportBase
{
	/**
	 * Holds the trimmed HDFS configuration directory. When it is empty, scripts are read from
	 * local disk, and when it has a value they are read from HDFS.
	 */
	private String	hdfsConfigDir;
	
    @Override
	public int getLangType() { return 11;	}

    @Override
	protected void processOptions(BridgeOptions options) throws MIRException
	{
        super.processOptions(options);

	    
        // Both values are trimmed, so a value made only of spaces counts as empty and selects
        // local mode.
        hdfsConfigDir  = options.getValue(MBI_SQLSCRPT.BP_HDFS_CONFIG_DIR).trim();    
        this.directoryPath = options.getValue(MBI_SQLSCRPT.BP_HIVE_SCRIPT_DIR_PATH).trim();
	    
        if (hdfsConfigDir.isEmpty())
        {
            /*
             * directoryPath is required if not processing from HDFS
             */
            File f = new File(directoryPath);
            // This check happens only in local mode, where the path must exist and must not be a
            // plain file. In HDFS mode the script path is not checked here.
            if (!f.exists() || f.isFile())
            {
            	MBI_SQLSCRPT.ERR_MISSING_REQUIRED_DIRECTORY.log(directoryPath);
            	throw new MIRException(MBI_SQLSCRPT.ERR_MISSING_REQUIRED_DIRECTORY.getMessage(directoryPath));
            }
        }
	}

	@Override
	protected DirectoryTraversalBase getDirectoryTraversal(String inputDirectory, MIRDirectoryStructureModel model)
	{
        // Uses the same empty test as processOptions, so the traversal chosen matches the
        // validation that already ran.
        if(hdfsConfigDir.isEmpty())
        {
            return new ScriptDirectoryTraversal(inputDirectory, options.includeFilter, options.excludeFilter, model);
        }
        else
        {
            return new HdfsDirectoryTraversal(inputDirectory, options.includeFilter, options.excludeFilter, model);
        }
	}

	/*
	 * Merges the variables defined by "set" statements in the script into the given map of script variables,
	 * without overriding variables already present there.
	 */
	@Override
	protected void addShellVariablesFromSet(String scriptString, Map<String, String> shellVariables)
	{
		HiveShellVariablesProcessor shellVariablesProcessor = new HiveShellVariablesProcessor(scriptString);
		shellVariablesProcessor.process(); // find "set V=..." in scriptString and store in map
		Map hiveShellVariables = shellVariablesProcessor.getHiveShellVariables();
		if (!hiveShellVariables.isEmpty())
		{
			if (shellVariables == null)
			{
				shellVariables = hiveShellVariables;
			}
			else
			// merge set statement vars into incoming variables
			{
				for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) hiveShellVariables.entrySet())
				{
					// A key mapped to null is treated as absent and gets filled. For example,
					// incoming {A=1} plus set statements giving {A=2, B=3} ends as {A=1, B=3}.
					if (shellVariables.get(entry.getKey()) == null)
					{
						shellVariables.put(entry.getKey(), entry.getValue());
					}
				}
			}
		}
	}

}
