/*
 * Entry point through which the bridge framework starts the SAS BI import: it declares the
 * connection parameters and runs the import class through JavaBridgeExec. Both run and test first
 * build a fresh class path and let configureClassPath add Sas.jar, then create the exec with the
 * import class name. run passes the multi-model file and the bridge specification, while test
 * passes only the options. browse is refused with an exception.
 */
package MITI.bridges.sas.bi.Import;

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
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Starts the SAS BI import: the repositories of a SAS metadata server as a directory of models.
 */
public class MIRSasBiImportInterface extends Object implements BridgeInterface{

	/**
	 * Given to JavaBridgeExec as a string, so it must match the full name of the import class; the
	 * compiler does not check it.
	 */
	private static final String SASBI_IMPORT	= "MITI.bridges.sas.bi.Import.MIRSasBiImport";

	public Parameters getParameters() throws MIRException {
		Parameters parameters = new Parameters();

		// Host, port, user name and password are each added with identical arguments, so they
		// differ only in their message key.
		parameters.addParameter(MBI_SASBI.BP_ASHOST, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SASBI.BP_PORT, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SASBI.BP_USERNAME, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SASBI.BP_PASSWORD, true, null, Parameter.OpenMode.DEFAULT, false);
		
		return parameters;
	}

	public boolean run(String bridgeName, File inputFile, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		// A new class path is built on each call, and Sas.jar must be added before the exec is
		// created with it.
		ClassPath classpath = new ClassPath(bridgeEnvironment, mirLogger, mimbOptions);
		this.configureClassPath(classpath, mimbOptions, bridgeEnvironment, mirLogger);
		JavaBridgeExec javaImport = new JavaBridgeExec(mirLogger, SASBI_IMPORT, classpath, bridgeEnvironment);
		// The input file is not passed as it is but as the multi-model file MIRMixManager derives
		// from it.
		javaImport.javaImport(MIRMixManager.getMultiModelFile(inputFile), mimbOptions, this.getSpecification(bridgeName));
		// Returns true whenever javaImport returns, so an error can only leave this method as a
		// thrown exception.
		return true;
	}

	public void configureClassPath(ClassPath classPath, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		
		// Sas.jar is looked up relative to the Java directory of the bridge environment.
		classPath.addRelativePaths(bridgeEnvironment.getJavaDirectory(), new String[] {"Sas.jar"});
		// A jar that is not found is only logged, and run and test still go on to create and start
		// the exec.
		if (!classPath.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(mirLogger);
		}
	}

	public boolean test(String bridgeName, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		ClassPath classpath = new ClassPath(bridgeEnvironment, mirLogger, mimbOptions);
		this.configureClassPath(classpath, mimbOptions, bridgeEnvironment, mirLogger);
		JavaBridgeExec javaTest = new JavaBridgeExec(mirLogger, SASBI_IMPORT, classpath, bridgeEnvironment);
		// The test runs the same import class as run, with the options and no input file.
		javaTest.javaTest(mimbOptions);
		return true;
	}

	public boolean browse(String bridgeName, File inputFile, String command, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		// Any browse call fails with the unsupported operation message naming this bridge.
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("SasBiImport", "browse"));
	}

	public BridgeSpecification getSpecification(String aBridgeName) throws MIRException {
		// Built from the bridge name, the SAS BI specification literal and the SAS BI message
		// prefix, with this class passed as its owner.
		BridgeSpecification mirBridgeSpecification = MIRModelBridges.buildSpecification(aBridgeName, false, MBLST.BRIDGE_SPEC_SASBI_IMPORT, MBI_SASBI.prefix(), this.getClass());
		return mirBridgeSpecification;
	}

}
