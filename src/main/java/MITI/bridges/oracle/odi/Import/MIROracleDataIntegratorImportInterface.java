/*
 * Runs the Oracle Data Integrator import bridge's import, test and browse operations by launching
 * the bridge class through JavaBridgeExec. Each of run, test and browse first builds a fresh
 * ClassPath and calls configureClassPath. That method uses ODIClassPathBuilder to find the ODI SDK
 * under the BP_ODISDK_PATH option, adds four utility jars, and stores in bridgeClass the bridge
 * class that matches the detected ODI version. The JavaBridgeExec call reads bridgeClass, so it
 * must come after configureClassPath. getParameters lists the options the bridge accepts, and
 * getSpecification builds the specification passed to import and browse.
 */
package MITI.bridges.oracle.odi.Import;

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
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIROracleDataIntegratorImportInterface implements BridgeInterface {
	/**
	 * Set only by configureClassPath (the export's too); run, test and browse call that first, so
	 * it is never null when passed to JavaBridgeExec.
	 */
	protected String bridgeClass = null;

	/**
	 * Each parameter is added with null as the third argument and OpenMode.DEFAULT. The second
	 * argument is false only for the master password, the JavaScript file and the miscellaneous
	 * parameters.
	 */
	public Parameters getParameters() throws MIRException {
		final Parameters parameters = new Parameters();
		parameters.addParameter(MBI_ODI.BP_DRIVER_CLASS, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_ODISDK_PATH, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_URL_JDBC, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_USER_MASTER, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_PASSWORD_MASTER, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_SUPERVISOR_NAME, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_SUPERVISOR_PASSWORD, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_WORK_REPOSITORY, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_BROWSE_MODE, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_LOAD_PLANS, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_DEFAULT_CONTEXT, true, null, Parameter.OpenMode.DEFAULT, false);

		parameters.addParameter(MBI_ODI.BP_JAVASCRIPT_FILE, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_ODI.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);

		return parameters;
	}

	/**
	 * The multi-model file is passed through MIRMixManager.getMultiModelFile before the import.
	 * The method returns true whenever no exception escapes; failures reach the caller as
	 * exceptions.
	 */
	public boolean run(final String bridgeSpec, final File multiModelFile, final MimbOptions options,
			final BridgeEnvironment environment, final MIRLogger logger) throws MIRException {
		final ClassPath classPath = new ClassPath(environment, logger, options);
		configureClassPath(classPath, options, environment, logger);
		new JavaBridgeExec(logger, bridgeClass, classPath, environment)
				.javaImport(MIRMixManager.getMultiModelFile(multiModelFile), options, getSpecification(bridgeSpec));
		return true;
	}

	/**
	 * The boolean returned by build is ignored. Success is judged instead by isComplete and by
	 * getOdiVersion. If build stops early because the home folder or SDK jar is missing, the
	 * version stays UNKNOWN. In that case an IllegalStateException is thrown, unless the
	 * isComplete check has already raised MIRException.
	 */
	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment,
			MIRLogger logger) throws MIRException {

		final String odisdkPath = options.getOptionValue(MBI_ODI.BP_ODISDK_PATH.getParameterId(), true);
		final ODIClassPathBuilder odiClassPathBuilder = new ODIClassPathBuilder();
		File javaDir = environment.getJavaDirectory();

		odiClassPathBuilder.build(classPath, environment.getJavaDirectory(), odisdkPath, logger);
		classPath.addRelativePaths(javaDir,
				new String[] { "MIRStatisticsUtil.jar", "MIREtlBridgeLib.jar", "MIRSummaryUtil.jar", "MIRStitchingUtil.jar" });

		// This check covers both the jars that build added and the four utility jars added just
		// above.
		if (!classPath.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(logger);
			throw new MIRException("ODI class builder can't build class path");
		}

		// Only ODI_11_1_1 selects the odi11 class. The 12.1.2, 12.1.3 and 12.2.1 versions all fall
		// into the else branch and use the odi12 class.
		if (odiClassPathBuilder.getOdiVersion() == ODIClassPathBuilder.ODIVersion.UNKNOWN) {
			throw new IllegalStateException();
		} else if (odiClassPathBuilder.getOdiVersion() == ODIClassPathBuilder.ODIVersion.ODI_11_1_1) {
			bridgeClass = "MITI.bridges.oracle.odi11.Import.MIROracleDataIntegratorImport";
		} else {
			bridgeClass = "MITI.bridges.oracle.odi12.Import.MIROracleDataIntegratorImport";
		}
	}

	public boolean test(final String bridgeSpec, final MimbOptions options, final BridgeEnvironment environment,
			final MIRLogger logger) throws MIRException {
		final ClassPath classPath = new ClassPath(environment, logger, options);
		configureClassPath(classPath, options, environment, logger);
		// Unlike run and browse, the test path passes only the options and uses no bridge
		// specification.
		new JavaBridgeExec(logger, bridgeClass, classPath, environment).javaTest(options);
		return true;
	}

	public boolean browse(final String bridgeSpec, File multiModelFile, final String browseParam,
			final MimbOptions options, final BridgeEnvironment environment, final MIRLogger logger)
			throws MIRException {
		final ClassPath classPath = new ClassPath(environment, logger, options);
		configureClassPath(classPath, options, environment, logger);
		// Unlike run, browse passes multiModelFile unchanged, without MIRMixManager conversion,
		// along with browseParam.
		new JavaBridgeExec(logger, bridgeClass, classPath, environment).javaBrowse(multiModelFile, options,
				getSpecification(bridgeSpec), browseParam);
		return true;
	}

	public BridgeSpecification getSpecification(final String bridgeSpec) throws MIRException {
		return MIRModelBridges.buildSpecification(bridgeSpec, false, MBLST.BRIDGE_SPEC_ORACLEDATAINTEGRATOR_IMPORT,
				MBI_ODI.prefix(), this.getClass());
	}
}
