// Stand-in for the host's base of the interfaces of the file and NoSQL import bridges: runs,
// tests and browses with the bridge class the subclass names.
package MITI.bridges.file.common.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.util.log.MIRLogger;

import java.io.File;

public abstract class ImportBridgeInterfaceCommon implements BridgeInterface
{
	protected abstract String getBridgeClassName();

	/** The model file (single or multi-model) the import writes for the file the host passes. */
	protected abstract File getMIRMixManagerModelFile(File fileOrDirectory);

	private JavaBridgeExec createExec(MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		ClassPath classPath = new ClassPath(environment, logger, options);
		configureClassPath(classPath, options, environment, logger);
		return new JavaBridgeExec(logger, getBridgeClassName(), classPath, environment);
	}

	public boolean run(String name, File file, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		createExec(options, environment, logger).javaImport(getMIRMixManagerModelFile(file), options, getSpecification(name));
		return true;
	}

	public boolean test(String name, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		return createExec(options, environment, logger).javaTest(options);
	}

	public boolean browse(String name, File file, String browsePath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		createExec(options, environment, logger).javaBrowse(getMIRMixManagerModelFile(file), options, getSpecification(name), browsePath);
		return true;
	}

	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		classPath.addRelativePaths(environment.getJavaDirectory(), "FileMetadataCommon.jar");
	}
}
