package MITI.bridges.pentaho.di;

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
import MITI.messages.MIRPentahoDataIntegration.MBI_PENTAHO;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Interface class for PentahoDataIntegrationImportBridge
 *
 */
public class MIRPentahoDataIntegrationImportInterface implements
		BridgeInterface {

	/**
	 * List of the Jars needed by the bridge
	 */
	private static final String[] mainJars = { "PentahoDataIntegration.jar",
			"MIRSummaryUtil.jar", "json/json-simple-1.1.1.jar" };

	/**
	 * The bridge runs in a separate JVM via JavaBridgeExec, so the class is referenced by name and
	 * must match the class packaged in one of the main jars.
	 */
	private static final String BRIDGE_CLASS = "MITI.bridges.pentaho.di.PentahoDataIntegrationImportBridge";

	/**
	 * Called by the MIMB framework to get the bridge parameters auto
	 * generated GUI.
	 * 
	 * @return specific bridge parameters.
	 */
	@Override
	public Parameters getParameters() {
		// Parameter order here is the order shown in the generated GUI. The lineage directory is
		// registered as mandatory and the selected graphml as optional.
		final Parameters parameters = new Parameters();

		parameters
				.addParameter(MBI_PENTAHO.BP_LINEAGE_DIR, true, null,
						Parameter.OpenMode.DEFAULT, true);

		parameters.addParameter(MBI_PENTAHO.BP_SELECTED_GRAPHML, false, null,
				Parameter.OpenMode.DEFAULT, true);

		return parameters;
	}

	/**
	 * Called by the MIMB framework to perform the bridge import operation.
	 * 
	 * @param importPathsFileName
	 * @param model
	 * @param options
	 * @param environment
	 * @param log
	 * @throws MIRException
	 */
	@Override
	public boolean run(String importPathsFileName, final File model,
			final MimbOptions options, final BridgeEnvironment environment,
			final MIRLogger log) throws MIRException {

		final ClassPath classPath = new ClassPath(environment, log, options);
		// Missing jars are only logged, not thrown, so the import still starts and fails later
		// inside the bridge process if a jar is really needed.
		configureClassPath(classPath, options, environment, log);

		final JavaBridgeExec javaBridgeExec = new JavaBridgeExec(log,
				BRIDGE_CLASS, classPath, environment);

		// The import writes into the multi-model file derived from the given model file, not into
		// the model file itself.
		File multiModelFile = MIRMixManager.getMultiModelFile(model);

		javaBridgeExec.javaImport(multiModelFile, options,
				getSpecification(importPathsFileName));

		return true;
	}

	/**
	 * Sets the class paths for the JavaBridgeExec.
	 */
	@Override
	public void configureClassPath(final ClassPath classPath,
			final MimbOptions options, final BridgeEnvironment environment,
			final MIRLogger log) throws MIRException {
		// main jars
		classPath.addRelativePaths(environment.getJavaDirectory(), mainJars);
		// The paths are resolved relative to the Java directory of the environment.
		if (!classPath.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(log);
		}

	}

	@Override
	public boolean test(String importPathsFileName,
			final MimbOptions mimbOptions,
			final BridgeEnvironment bridgeEnvironment,
			final MIRLogger mirLogger) throws MIRException {
		boolean retVal = true;

		// Always returns true: the lineage directory option is read but no check is performed yet.
		if (mimbOptions.getOption(MBI_PENTAHO.BP_LINEAGE_DIR.getParameterId()) != null) {
			// check toplineage directory
		}

		return retVal;
	}

	/**
	 * Called by the MIMB framework to perform the bridge browse operation.
	 * 
	 * @param importPathsFileName
	 * @param model
	 * @param objectPath
	 * @param options
	 * @param environment
	 * @param logger
	 * @throws MIRException
	 */
	@Override
	public boolean browse(String importPathsFileName, final File model,
			final String objectPath, final MimbOptions options,
			final BridgeEnvironment environment, final MIRLogger logger)
			throws MIRException {
		final ClassPath classPath = new ClassPath(environment, logger, options);
		configureClassPath(classPath, options, environment, logger);

		final JavaBridgeExec javaBridgeExec = new JavaBridgeExec(logger,
				BRIDGE_CLASS, classPath, environment);

		// Unlike run, browse passes the model file directly rather than its multi-model file.
		javaBridgeExec.javaBrowse(model, options,
				getSpecification(importPathsFileName), objectPath);

		return true;
	}

	@Override
	public BridgeSpecification getSpecification(String importPathsFileName)
			throws MIRException {
		return MIRModelBridges.buildSpecification(importPathsFileName, false,
				MBLST.BRIDGE_SPEC_PENTAHODATAINTEGRATION_IMPORT,
				MBI_PENTAHO.prefix(), this.getClass());
	}
}
