/*
 * Connects the SAP R3 import to the bridge framework. It declares the bridge's parameters and, for
 * import, browse and test, builds a class path that holds the SAP JCo jar and the bridge's own
 * jars, then hands the work to a separate Java bridge run of MAIN_CLASS. configureClassPath must
 * run before each JavaBridgeExec is built, because the class path is given to its constructor.
 * getSpecification supplies the specification that import and browse pass along.
 */
package MITI.bridges.SapR3.Import;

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
import MITI.messages.MIRSapR3.MBI_SAPR3;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIRSapR3ImportInterface implements BridgeInterface {
	/**
	 * The class JavaBridgeExec is told to run; renaming that class means changing this string.
	 */
	private static final String MAIN_CLASS = "MITI.bridges.SapR3.Import.MIRSapR3Import";
	
	public Parameters getParameters() {
		Parameters parameters = new Parameters();

		parameters.addParameter(MBI_SAPR3.BP_ASHOST, true, null, Parameter.OpenMode.DEFAULT, false); 
		parameters.addParameter(MBI_SAPR3.BP_ROUTER, false, null, Parameter.OpenMode.DEFAULT, false); 
		parameters.addParameter(MBI_SAPR3.BP_SYSTEM_NUMBER, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SAPR3.BP_CLIENT, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SAPR3.BP_USERNAME, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SAPR3.BP_PASSWORD, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SAPR3.BP_LANGUAGE, true, null, Parameter.OpenMode.DEFAULT, false);
		
		// Only the JCo API path is opened in READ mode; configureClassPath later reads its value
		// to find sapjco3.jar.
		parameters.addParameter(MBI_SAPR3.BP_JCO_API_PATH, true, null, Parameter.OpenMode.READ, false);

		parameters.addParameter(MBI_SAPR3.BP_REPOSITORY_SUBSET, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_SAPR3.BP_CUSTOMIZATION, false, null, Parameter.OpenMode.DEFAULT, true);

		return parameters;
	}

	public boolean run(String sessionId, File inputLmlFile, MimbOptions bridgeOptions, BridgeEnvironment bridgeEnvironment, MIRLogger bridgeLogger)
 throws MIRException {
		ClassPath newClassPath = new ClassPath(bridgeEnvironment, bridgeLogger, bridgeOptions);
		
		configureClassPath(newClassPath, bridgeOptions, bridgeEnvironment, bridgeLogger);

		JavaBridgeExec javaBridge = new JavaBridgeExec(bridgeLogger, MAIN_CLASS, newClassPath, bridgeEnvironment);

		// The file is resolved through MIRMixManager before the import; browse passes its file on
		// unchanged.
		inputLmlFile = MIRMixManager.getModelFile(inputLmlFile);
		javaBridge.javaImport(inputLmlFile, bridgeOptions, getSpecification(sessionId));

		// Always returns true; failures show up only as a MIRException from the calls above.
		return true;
	}

	public void configureClassPath(ClassPath newClassPath, MimbOptions bridgeOptions, BridgeEnvironment bridgeEnvironment, MIRLogger bridgeLogger)
        throws MIRException {

		File jarDir = bridgeEnvironment.getJavaDirectory();
		// sapjco3.jar is looked for relative to the JCo API path the user supplied, while the two
		// bridge jars come from the environment's Java directory.
		newClassPath.addRelativePaths(new File(bridgeOptions.getOptionValue(MBI_SAPR3.BP_JCO_API_PATH.getParameterId(), true)),
                new String[]{"sapjco3.jar"});
		newClassPath.addRelativePaths(jarDir, new String[] {"SapJCo.jar", "SapR3.jar"});

		// A missing jar is only logged, and the run still goes ahead with whatever class path was
		// assembled.
		if (!newClassPath.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(bridgeLogger, new Object[0]);
		}
	}
	
	public boolean browse(String sessionId, File inputLmlFile, String browsePath, MimbOptions bridgeOptions,
			BridgeEnvironment bridgeEnvironment, MIRLogger bridgeLogger) throws MIRException {
		ClassPath newClassPath = new ClassPath(bridgeEnvironment, bridgeLogger, bridgeOptions);
		
		configureClassPath(newClassPath, bridgeOptions, bridgeEnvironment, bridgeLogger);

		JavaBridgeExec javaBridge = new JavaBridgeExec(bridgeLogger, MAIN_CLASS, newClassPath, bridgeEnvironment);
		javaBridge.javaBrowse(inputLmlFile, bridgeOptions, getSpecification(sessionId), browsePath);
		
		return true;
	}
	
	public boolean test(String sessionId, MimbOptions bridgeOptions,
			BridgeEnvironment bridgeEnvironment, MIRLogger bridgeLogger) throws MIRException {
		ClassPath newClassPath = new ClassPath(bridgeEnvironment, bridgeLogger, bridgeOptions);

		configureClassPath(newClassPath, bridgeOptions, bridgeEnvironment, bridgeLogger);

		// An empty class path makes the test report failure without launching the bridge.
		if (newClassPath.toString().isEmpty()) {
			return false;
		}

		JavaBridgeExec javaBridge = new JavaBridgeExec(bridgeLogger, MAIN_CLASS, newClassPath, bridgeEnvironment);
		javaBridge.javaTest(bridgeOptions);

		return true;
	}

	public BridgeSpecification getSpecification(String sessionId) throws MIRException {
		return MIRModelBridges.buildSpecification(sessionId, false, MBLST.BRIDGE_SPEC_SAPR3_IMPORT, MBI_SAPR3.prefix(),
				this.getClass());
	}
}
