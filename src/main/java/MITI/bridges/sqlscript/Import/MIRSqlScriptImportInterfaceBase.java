/*
 * Provides the common launcher for the SQL script import bridges. It declares the default
 * parameters, assembles the classpath, and then runs the import class that a subclass names
 * through getClassName in a separate Java bridge. run always configures the classpath before
 * building the executor, and it builds the bridge specification from the literal supplied by
 * getSpecificationLiteral. test does a quick pre-check of the script directory option, and browse
 * is rejected.
 */
package MITI.bridges.sqlscript.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeSpecificationLiteral;

import java.io.File;

public abstract class MIRSqlScriptImportInterfaceBase implements BridgeInterface
{
	/**
	 * Used only to name the bridge in the browse error message.
	 */
	private static final String BRIDGE_NAME = "SqlScriptImport";
	private static final String JAR_NAME = "SqlScript.jar";

	@Override
	public Parameters getParameters()
	{
		Parameters parameters = new Parameters();
		parameters.addParameter(MBI_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH, true, null, Parameter.OpenMode.READ, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_INCLUDE_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_EXCLUDE_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
		parameters.addParameter(MBI_SQLSCRPT.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
		return parameters;
	}

	@Override
	public boolean run(String name, File multiModelFile, MimbOptions options, BridgeEnvironment MIR_HOME, MIRLogger logger) throws MIRException
	{
		ClassPath classpath = new ClassPath(MIR_HOME, logger, options);
		// This is an overridable hook, so subclasses can add jars or make missing jars fatal
		// before the executor receives the classpath.
		configureClassPath(classpath, options, MIR_HOME, logger);
		JavaBridgeExec jbe = new JavaBridgeExec(logger, getClassName(), classpath, MIR_HOME);
		// The given file is replaced with the result of MIRMixManager.getMultiModelFile before the
		// import writes to it.
		multiModelFile = MIRMixManager.getMultiModelFile(multiModelFile);
		BridgeSpecification bridgeSpec = getSpecification(name);
		jbe.javaImport(multiModelFile, options, bridgeSpec);
		// Returns true whenever javaImport finishes without throwing, so failures reach the caller
		// only as exceptions.
		return true;
	}

	public abstract String getClassName();

	public void configureClassPath(ClassPath classpath, MimbOptions options, BridgeEnvironment MIR_HOME, MIRLogger logger) throws MIRException
	{
		// Adds the bridge jar and three support libraries, all resolved relative to the bridge
		// environment's Java directory.
		classpath.addRelativePaths(MIR_HOME.getJavaDirectory(), new String[] { JAR_NAME, "MIRSummaryUtil.jar",
		"MIRStatisticsUtil.jar", "DdlScriptLib.jar" });
		// In this base version an incomplete classpath is only logged, and the run goes on.
		if (!classpath.isComplete())
		{
			BLIB.SOME_JARS_NOT_FOUND.log(logger);
		}
	}

	public boolean test(String name, MimbOptions options, BridgeEnvironment MIR_HOME, MIRLogger logger) throws MIRException
	{
		// Reads the generic script directory option. An empty value or a path that does not exist
		// is logged and reported as false, not thrown.
		String scriptDirPath = options.getOption(MBI_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH.getParameterId()).getValue();
		if (scriptDirPath.isEmpty())
		{
			MBI_SQLSCRPT.ERR_MISSING_REQUIRED_DIRECTORY.log(logger, scriptDirPath);
			return false;
		}
		// Only existence is checked, so a plain file at that path also passes.
		File tempFile = new File(scriptDirPath);
		boolean exists = tempFile.exists();
		if (!exists)
		{
			MBI_SQLSCRPT.ERR_MISSING_REQUIRED_DIRECTORY.log(logger, scriptDirPath);
			return false;
		}
		return true;
	}

	/**
	 * This is part of the BridgeInterface. This operation is not supported in this Bridge.
	 */
	@Override
	public boolean browse(String name, File multiModelFile, String dataStoreConnection, MimbOptions options, BridgeEnvironment MIR_HOME, MIRLogger logger) throws MIRException
	{
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(BRIDGE_NAME, "browse"));
	}

	protected abstract BridgeSpecificationLiteral getSpecificationLiteral();

	public BridgeSpecification getSpecification(String name) throws MIRException
	{
		// Applies the shared message prefix and the concrete subclass's type, so each subclass
		// gets its own specification from its own literal.
		return MIRModelBridges
		.buildSpecification(name, false, getSpecificationLiteral(), MBI_SQLSCRPT.prefix(), getClass());
	}
}
