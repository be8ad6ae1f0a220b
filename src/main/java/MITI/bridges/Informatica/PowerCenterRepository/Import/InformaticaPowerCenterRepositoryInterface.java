package MITI.bridges.Informatica.PowerCenterRepository.Import;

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
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import MITI.util.os.MachineInfo;

import java.io.File;

/**
 *  This clas represents the Informatica bridge. An {@link InformaticaPowerCenterRepositoryImport} process is started from here.
 *
 *
 */

public class InformaticaPowerCenterRepositoryInterface implements BridgeInterface
{
	/**
	 * Get parameters for Informatica bridge.
	 *
	 * @return {@link Parameters}.
	 */
	@Override
	public Parameters getParameters()
	{
		Parameters params = new Parameters();
		String[] filter = null;
		// On other platforms the filter stays null, so the binary path browse shows all files.
		if (MachineInfo.isWindows()) // Windows so specific file
		{
			filter = new String[] { "exe" };
		}

		// Connection options
		params.addParameter(MBI_IPCR.BP_INFORMATICA_DOMAIN, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_SECURITY_DOMAIN, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_GATEWAY_HOST_NAME_OR_ADDRESS, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_GATEWAY_PORT_NUMBER, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_REPOSITORY_NAME, true, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_REPOSITORY_USER_NAME, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED, false, null, Parameter.OpenMode.DEFAULT, true);
		// The binary path is the second required parameter besides the repository name; it is the
		// only one added with false as the last argument.
		params.addParameter(MBI_IPCR.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES, true, filter, Parameter.OpenMode.DEFAULT, false); // On Windows the file browse filters on executables

		// Import specific options
		params.addParameter(MBI_IPCR.BP_FOLDER_NAME_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_OBJECT_TYPES, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_REPOSITORY_SUBSET, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPC.BP_VARIABLE_VALUES_DIR, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_USE_CACHE, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_IPCR.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

		return params;
	}

	/**
	 * Start the bridge.
	 *
	 * @param bridgeName name of the bridge.
	 * @param multiModelFile Informatica file.
	 * @param options {@link MimbOptions} for the bridge.
	 * @param bridgeEnv {@link BridgeEnvironment} for the bridge.
	 * @param logInfoData {@link MIRLogger} for the bridge--a log.
	 * @throws MIRException if error.
	 */
	@Override
	public boolean run(String bridgeName, File multiModelFile, MimbOptions options, BridgeEnvironment bridgeEnv,
			MIRLogger logInfoData) throws MIRException
	{
		ClassPath cp = new ClassPath(bridgeEnv, logInfoData, options);
		configureClassPath(cp, options, bridgeEnv, logInfoData);

		// The bridge runs in a separate JVM; this class name must match the import class or
		// loading fails.
		JavaBridgeExec bridgExec = new JavaBridgeExec(logInfoData,
				"MITI.bridges.Informatica.PowerCenterRepository.Import.InformaticaPowerCenterRepositoryImport", cp, bridgeEnv);

		// The boolean result is always true; failures surface only as MIRException from the exec
		// call.
		bridgExec.javaImport(MIRMixManager.getMultiModelFile(multiModelFile), options,
				getSpecification(bridgeName));

		return true;
	}

	/**
	 * Configure the class path of the bridge.
	 *
	 * @param classPath {@link ClassPath} for JVM process.
	 * @param options {@link MimbOptions} from the arguments.
	 * @param bridgeEnv {@link BridgeEnvironment} for the bridge--JVM environment.
	 * @param logInfoData {@link MIRLogger} log for the bridge.
	 * @throws MIRException if error occurs.
	 */
	@Override
	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment bridgeEnv, MIRLogger logInfoData)
			throws MIRException
	{
		// Jars are resolved relative to the Java directory; a missing one is only logged, not
		// fatal.
		classPath.addRelativePaths(bridgeEnv.getJavaDirectory(),
				new String[] { "InformaticaPowerCenter.jar", "InformaticaPowerCenterRepository.jar",
						"MIREtlBridgeLib.jar", "MIRSummaryUtil.jar", "MIRStitchingUtil.jar", "Mimb.jar",
						"MIRStatisticsUtil.jar", "Json/json-simple-1.1.1.jar" });

		// Execution continues with an incomplete class path, so missing classes fail later at load
		// time.
		if (!classPath.isComplete())
		{
			BLIB.SOME_JARS_NOT_FOUND.log(logInfoData);
		}
	}

	/**
	 * Test the Informatica bridge.
	 *
	 * @param bridgeName the name of the bridge.
	 * @param options {@link MimbOptions} from the arguments.
	 * @param bridgeEnv {@link BridgeEnvironment} for the bridge--JVM environment.
	 * @param logInfoData {@link MIRLogger} log for the bridge.
	 * @return true if success.
	 * @throws MIRException if error occurs.
	 */
	@Override
	public boolean test(String bridgeName, MimbOptions options, BridgeEnvironment bridgeEnv, MIRLogger logInfoData)
			throws MIRException
	{
		ClassPath cp = new ClassPath(bridgeEnv, logInfoData, options);
		configureClassPath(cp, options, bridgeEnv, logInfoData);

		JavaBridgeExec bridgExec = new JavaBridgeExec(logInfoData,
				"MITI.bridges.Informatica.PowerCenterRepository.Import.InformaticaPowerCenterRepositoryImport", cp, bridgeEnv);
		// Same class path and import class as run, so test and run load the same code.
		bridgExec.javaTest(options);
		return true;
	}

	/**
	 * Browse the Informatica repository.
	 *
	 * @param bridgeName the name of the bridge.
	 * @param multiModelFile the file receiving the browse result.
	 * @param path the hierarchy identifier to browse.
	 * @param options {@link MimbOptions} from the arguments.
	 * @param bridgeEnv {@link BridgeEnvironment} for the bridge--JVM environment.
	 * @param logInfoData {@link MIRLogger} log for the bridge.
	 * @return true if success.
	 * @throws MIRException if error occurs.
	 */
	@Override
	public boolean browse(String bridgeName, File multiModelFile, String path, MimbOptions options, BridgeEnvironment bridgeEnv,
			MIRLogger logInfoData) throws MIRException
	{
		ClassPath cp = new ClassPath(bridgeEnv, logInfoData, options);
		configureClassPath(cp, options, bridgeEnv, logInfoData);

		JavaBridgeExec bridgExec = new JavaBridgeExec(logInfoData,
				"MITI.bridges.Informatica.PowerCenterRepository.Import.InformaticaPowerCenterRepositoryImport", cp, bridgeEnv);
		// The path is passed as the hierarchy id, which selects between folder list and object
		// list in the import browse.
		bridgExec.javaBrowse(multiModelFile, options, getSpecification(bridgeName), path);

		return true;
	}

	/**
	 * Get a {@link BridgeSpecification} for the bridge.
	 *
	 * @param bridgeName the name of the bridge.
	 * @return a {@link BridgeSpecification} for Informatica PowerCenter repository.
	 * @throws MIRException if error occurs
	 */
	@Override
	public BridgeSpecification getSpecification(String bridgeName) throws MIRException
	{
		// The message prefix and this class tie the specification to the repository bridge
		// messages.
		return MIRModelBridges.buildSpecification(bridgeName, false, MBLST.BRIDGE_SPEC_INFORMATICAPOWERCENTERREPOSITORY_IMPORT,
				MBI_IPCR.prefix(), this.getClass());
	}
}
