/*
 * Gives NoSQL database JSON import bridges a common parameter set and runtime class path, so each
 * concrete bridge only has to name its own jar through getBridgeJarName. getParameters builds the
 * URL, user and password parameters. configureClassPath lets the parent set up its entries first,
 * then appends the shared JSON jars, the subclass jar and the common Hadoop artifacts.
 */
package MITI.bridges.json.database.common.nosql;

import MITI.MIRException;
import MITI.bridges.file.common.mimb.FileImportBridgeInterfaceCommon;
import MITI.bridges.file.common.mimb.ImportBridgeInterfaceCommon;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.messages.MIRJsonCommon.MBI_JSONCOM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Base bridge interface for NoSQL database JSON import bridges.
 */
public abstract class JsonNosqlDbBridgeInterface extends ImportBridgeInterfaceCommon
{
	/**
	 * Get the MBI parameters
	 *
	 * @return the mbi parameters
	 */
	public Parameters getParameters()
	{
		// A fresh Parameters object is built on every call, so no caller shares or alters another
		// caller's instance.
		final Parameters parameters = new Parameters();

		parameters.addParameter(MBI_JSONCOM.BP_URL, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JSONCOM.BP_USER, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_JSONCOM.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);

		return parameters;
	}

	/**
	 * Configure class path
	 */
	@Override
	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment,
			MIRLogger logger) throws MIRException
	{
		// The parent's entries come first; the jars below are added after them.
		super.configureClassPath(classPath, options, environment, logger);

		classPath.addRelativePaths(environment.getJavaDirectory(), "JsonCommon.jar");
		classPath.addRelativePaths(environment.getJavaDirectory(), "Json.jar");
		// The subclass's jar name is resolved against the same Java directory as the shared JSON
		// jars, so it must be a name relative to that directory.
		classPath.addRelativePaths(environment.getJavaDirectory(), getBridgeJarName());
		classPath.addArtifacts(FileImportBridgeInterfaceCommon.commonHadoopDependencies);
	}

	/**
	 * Gets specific bridge Jar file name
	 * 
	 * @return Jar file name of specific bridge implementation
	 */
	protected abstract String getBridgeJarName();

	protected File getMIRMixManagerModelFile(File file)
	{
		// Maps the given file to its multi-model file through MIRMixManager; subclasses may
		// override this hook.
		return MIRMixManager.getMultiModelFile(file);
	}
}
