// Stand-in for the host's base of the interfaces of the single-file import bridges: the File and
// Miscellaneous parameters, and the libraries every file format bridge needs.
package MITI.bridges.file.common.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.messages.MIRFileMetadataCommon.MBI_FILEMCOM;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

public abstract class FileImportBridgeInterfaceCommon extends ImportBridgeInterfaceCommon
{
	/** Hadoop's file system, through which the file bridges read. */
	public static final ArtifactId[] commonHadoopDependencies = {
		new ArtifactId("org.apache.hadoop", "hadoop-common", "3.3.6"),
	};

	public static final ArtifactId[] jsonThirdPartyDependencies = {
		new ArtifactId("com.fasterxml.jackson.core", "jackson-core", "2.17.2"),
		new ArtifactId("org.mongodb", "bson", "4.4.0"),
	};

	public Parameters getParameters() throws MIRException
	{
		Parameters parameters = new Parameters();
		parameters.addParameter(MBI_FILEMCOM.BP_FILE, true, null, Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(MBI_FILEMCOM.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
		return parameters;
	}

	protected abstract String getBridgeJarName();

	protected abstract ArtifactId[] getStandAloneFileTypeBridgeDependencies();

	@Override
	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		super.configureClassPath(classPath, options, environment, logger);
		classPath.addRelativePaths(environment.getJavaDirectory(), getBridgeJarName());
		classPath.addArtifacts(commonHadoopDependencies);
		classPath.addArtifacts(getStandAloneFileTypeBridgeDependencies());
		if (!classPath.isComplete())
			BLIB.SOME_JARS_NOT_FOUND.log(logger);
	}
}
