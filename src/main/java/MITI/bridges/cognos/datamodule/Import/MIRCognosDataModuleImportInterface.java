/*
 * Defines the entry point for the Cognos Data Module import bridge. getParameters declares what
 * the caller supplies. run and test each build a class path holding the bridge jars and hand it to
 * a JavaBridgeExec that targets the class named in DATAMODULE_CLASS. run also passes the model
 * file and the bridge specification; test passes only the options. browse is not supported and
 * always throws. getSpecification ties the spec file to this bridge's type and message prefix.
 */
package MITI.bridges.cognos.datamodule.Import;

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
import MITI.messages.MIRCognosDataModule.MBI_CDM;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIRCognosDataModuleImportInterface implements BridgeInterface {
	/**
	 * Define the class to call.
	 */
	private static final String DATAMODULE_CLASS =
			"MITI.bridges.cognos.datamodule.Import.MIRCognosDataModuleImport";

	/**
	 * Retrieve the parameters.
	 *
	 * @return Parameters object
	 * @throws MIRException
	 *             On error compiling the parameters.
	 */
	@Override
	public Parameters getParameters() throws MIRException {

		final Parameters rv = new Parameters();
		// The file parameter accepts these two extensions, which match the JSON and XML inputs the
		// data module classes can be built from.
		final String[] formats = { "xml", "json" };

		rv.addParameter(MBI_CDM.BP_FILE, true, formats, Parameter.OpenMode.DEFAULT, true);
		rv.addParameter(BLIB.BP_CONNECTIONS_LIST, false, null, Parameter.OpenMode.DEFAULT, true);
		rv.addParameter(MBI_CDM.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

		return rv;
	}

	@Override
	public boolean run(final String specFile, final File modelFolder, final MimbOptions options,
			final BridgeEnvironment environment, final MIRLogger log) throws MIRException {
		final ClassPath classPath = new ClassPath(environment, log, options);
		// The class path must be filled before the JavaBridgeExec is built, because the exec is
		// constructed with it; without this step the bridge and JSON jars would not be on it.
		configureClassPath(classPath, options, environment, log);
		final JavaBridgeExec javaBridgeExec = new JavaBridgeExec(log, DATAMODULE_CLASS, classPath,
				environment);

		// The model file is found inside the model folder and handed to the import together with
		// the spec built from specFile.
		final File modelFileName = MIRMixManager.getModelFile(modelFolder);
		javaBridgeExec.javaImport(modelFileName, options, getSpecification(specFile));
		return true;
	}

	@Override
	public void configureClassPath(final ClassPath classPath, final MimbOptions options,
			final BridgeEnvironment environment, final MIRLogger log) throws MIRException {
		classPath.addRelativePaths(environment.getJavaDirectory(),
				new String[] { "CognosCommon.jar", "CognosDataModule.jar",
						"Json/json-simple-1.1.1.jar" });
		// Missing jars are only logged here; no exception is thrown, so run or test still goes on.
		if (!classPath.isComplete()) {
			BLIB.SOME_JARS_NOT_FOUND.log(log);
		}
	}

	@Override
	public boolean test(final String specFile, final MimbOptions options,
			final BridgeEnvironment environment, final MIRLogger log) throws MIRException {

		final ClassPath classPath = new ClassPath(environment, log, options);
		configureClassPath(classPath, options, environment, log);
		final JavaBridgeExec javaBridgeExec = new JavaBridgeExec(log, DATAMODULE_CLASS, classPath,
				environment);

		// Unlike run, the test path needs no model file or specification, only the options.
		javaBridgeExec.javaTest(options);
		return true;
	}

	@Override
	public boolean browse(final String specFile, final File modelFolder, final String browserId,
			final MimbOptions options, final BridgeEnvironment environment, final MIRLogger log)
			throws MIRException {

		// The message is filled with the bridge name and the operation name, so any browse request
		// fails with an exception.
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION
				.getMessage(new Object[] { "CognosDataModuleImport", "browse" }));
	}

	@Override
	public BridgeSpecification getSpecification(final String specFile) throws MIRException {
		// The false flag marks this as an import specification.
		return MIRModelBridges.buildSpecification(
				specFile, // specFile
				false, // isExport
				MBLST.BRIDGE_SPEC_COGNOSDATAMODULE_IMPORT, // bridgeType
				MBI_CDM.prefix(), // msgPrefix
				getClass()); // bridgeClass
	}
}
