// Stand-in for the host's file-system bridge Interface: runs the bridge class through
// JavaBridgeExec with the parameters the subclass registers in addCommonParameters.
package MITI.bridges.filesystem;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public abstract class ImportBridgeInterface implements BridgeInterface
{
	protected abstract String getBridgeClassName();

	/** Registers the bridge's parameters. */
	protected void addCommonParameters(Parameters parameters)
	{
	}

	public Parameters getParameters() throws MIRException
	{
		Parameters parameters = new Parameters();
		addCommonParameters(parameters);
		return parameters;
	}

	protected JavaBridgeExec createJavaBridge(MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		ClassPath classPath = new ClassPath(environment, logger, options);
		configureClassPath(classPath, options, environment, logger);
		return new JavaBridgeExec(logger, getBridgeClassName(), classPath, environment);
	}

	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
	}

	public boolean run(String specName, File modelsDir, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		createJavaBridge(options, environment, logger).javaImport(MIRMixManager.getMultiModelFile(modelsDir), options, getSpecification(specName));
		return true;
	}

	public boolean test(String specName, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		return createJavaBridge(options, environment, logger).javaTest(options);
	}

	public boolean browse(String specName, File modelsDir, String path, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		createJavaBridge(options, environment, logger).javaBrowse(modelsDir, options, getSpecification(specName), path);
		return true;
	}
}
