/*
 * Describes the Hive flavour of the script import bridge, meaning the parameters it accepts and
 * the classpath it runs on. When an HDFS configuration directory is supplied, the classpath grows
 * to include that directory and the Hadoop client libraries. A classpath that is missing jars then
 * stops the run, whereas the base class only logs that case.
 */
package MITI.bridges.sqlscript.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.util.log.MIRLogger;

import java.io.File;

public abstract class MIRSqlScriptHiveQLImportInterface extends MIRSqlScriptImportInterfaceBase
{

	/**
	 * Builds a new list instead of extending the base one. The Hive script directory is required
	 * in place of the generic script directory, and an optional HDFS configuration directory is
	 * added.
	 */
	public Parameters getParameters()
	{
		Parameters parameters = new Parameters();
        parameters.addParameter(MBI_SQLSCRPT.BP_HIVE_SCRIPT_DIR_PATH, true, null, Parameter.OpenMode.READ, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_INCLUDE_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_EXCLUDE_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_HDFS_CONFIG_DIR, false, null, Parameter.OpenMode.READ, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
		return parameters;
	}

	@Override
	public void configureClassPath(ClassPath classpath, MimbOptions options, BridgeEnvironment bridgeHome, MIRLogger logger) throws MIRException
	{
		super.configureClassPath(classpath, options, bridgeHome, logger);
		String hdfsConfigDir = options.getOptionValue(MBI_SQLSCRPT.BP_HDFS_CONFIG_DIR.getParameterId(), false);
		// Only a non-blank HDFS directory adds anything here. The directory itself goes on the
		// classpath so its configuration files can be found, along with four Hadoop artifacts of
		// one release.
		if(!hdfsConfigDir.trim().isEmpty())
		{
			// add the HDFS direcory files to the classpath
			classpath.addFiles(new File[] { new File(hdfsConfigDir) });
			// add the HDFS specific jars
			ArtifactId hadoopHdfsLibId = new ArtifactId("org.apache.hadoop", "hadoop-hdfs", "2.9.1"); // 2.9.1
			ArtifactId hadoopClientLibId = new ArtifactId("org.apache.hadoop", "hadoop-hdfs-client", "2.9.1");
			ArtifactId authLibId = new ArtifactId("org.apache.hadoop", "hadoop-auth", "2.9.1"); // 2.9.1
			ArtifactId commonLibId = new ArtifactId("org.apache.hadoop", "hadoop-common", "2.9.1"); // 2.9.1
			classpath.addArtifacts(new ArtifactId[] { hadoopHdfsLibId, hadoopClientLibId, authLibId, commonLibId });
		}
		// Runs in both modes, after the base jars and any Hadoop artifacts have been added. Any
		// missing jar throws an exception instead of only being logged.
		if (!classpath.isComplete())
		{
			throw new MIRException(BLIB.SOME_JARS_NOT_FOUND.getText());
		}
	}
}
