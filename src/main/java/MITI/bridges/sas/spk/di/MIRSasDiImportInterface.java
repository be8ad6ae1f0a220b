package MITI.bridges.sas.spk.di;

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
import MITI.messages.MIRSas.MBI_SASPK;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Bridge entry point: declares parameters and starts MIRSasDiImport through a separate Java bridge
 * process with the classpath set here.
 */
public class MIRSasDiImportInterface extends Object implements BridgeInterface{

	private static final String SASDI_IMPORT	= "MITI.bridges.sas.spk.di.MIRSasDiImport";

	public Parameters getParameters() throws MIRException {
		Parameters parameters = new Parameters();

		// Add the File parameter
		String[] fileFilter = new String[1];
		fileFilter[0] = "spk";
		parameters.addParameter(MBI_SASPK.BP_FILE, true, fileFilter, Parameter.OpenMode.READ, true);
		parameters.addParameter(MBI_SASPK.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
		
		return parameters;
	}

	/**
	 * Runs the specified bridge.
	 * 
	 * @param bridgeName
	 *          This is the name provides as an argument when running a bridge
	 *          from the command line
	 * @param inputFile
	 *          The input file argument
	 * @param mimbOptions
	 *          A class that abstracts the bridge parameter parsing from its
	 *          operation
	 * @param bridgeEnvironment
	 *          This provides a reference to the current java folder for
	 *          classpath setup and provides additional information about the bridge
	 *          environment
	 * @param mirLogger
	 *          Reference to mir logger
	 * @return always true
	 * @throws MIRException
	 */
	public boolean run(String bridgeName, File inputFile, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		// The current design uses the multi-model import.
		ClassPath classpath = new ClassPath(bridgeEnvironment, mirLogger, mimbOptions);
		this.configureClassPath(classpath, mimbOptions, bridgeEnvironment, mirLogger);
		JavaBridgeExec javaImport = new JavaBridgeExec(mirLogger, SASDI_IMPORT, classpath, bridgeEnvironment);
		// The input file is converted to its multi-model file form because MIRSasDiImport writes
		// several models through the mix manager.
		javaImport.javaImport(MIRMixManager.getMultiModelFile(inputFile), mimbOptions, this.getSpecification(bridgeName));
		return true;
	}

	public void configureClassPath(ClassPath classPath, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		
		// Missing jars only log a warning; the run goes on and may fail later when loading
		// classes.
		classPath.addRelativePaths(bridgeEnvironment.getJavaDirectory(), new String[] {"Sas.jar", "MIREtlBridgeLib.jar", "MIRStatisticsUtil.jar", "MIRSummaryUtil.jar"});
		if (!classPath.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(mirLogger);
		}
	}

	public boolean test(String bridgeName, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		ClassPath classpath = new ClassPath(bridgeEnvironment, mirLogger, mimbOptions);
		this.configureClassPath(classpath, mimbOptions, bridgeEnvironment, mirLogger);
		JavaBridgeExec javaTest = new JavaBridgeExec(mirLogger, SASDI_IMPORT, classpath, bridgeEnvironment);
		javaTest.javaTest(mimbOptions);
		return true;
	}

	public boolean browse(String bridgeName, File inputFile, String command, MimbOptions mimbOptions, BridgeEnvironment bridgeEnvironment, MIRLogger mirLogger) throws MIRException {
		// Browsing is not supported for this bridge and always throws.
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("SasDiImport", "browse"));
	}

	public BridgeSpecification getSpecification(String aBridgeName) throws MIRException {
		BridgeSpecification mirBridgeSpecification = MIRModelBridges.buildSpecification(aBridgeName, false, MBLST.BRIDGE_SPEC_SASDI_IMPORT, MBI_SASPK.prefix(), this.getClass());
		return mirBridgeSpecification;
	}

}
