package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.util.HashSet;

/**
*  MIMB Bridge interface - This class provides Java methods that are needed
*  by the MIMB (MIMB) to extract metadata from Imformatica Platform Repository
*
*/

public class InformaticaPowerCenterRepositoryImport extends JavaBridge implements
		MultiModelImport, ModelTest, Browse
{
	//
	// Variables
	//

	private static Environment environment = null;

	//
	// Methods
	//

	/**
	* Get the environment built by the last test, browse or run call
	*/

	public static Environment getEnvironment()
	{
		// Static and overwritten by each test, browse or run call, so it reflects only the most
		// recent call in this JVM.
		return environment;
	}

	/**
	* Test connection - the parameters are used to list the repository folders.
	* Throws MIRException If test fails.
	*
	* @param options Parameters provided by the user.
	* @throws MIRException
	*/
	@Override
	public boolean test(BridgeOptions options) throws MIRException
	{
		// Extract parameters
		String infaDomain = options
				.getValue(MBI_IPCR.BP_INFORMATICA_DOMAIN);
		String securityDomain = options
				.getValue(MBI_IPCR.BP_SECURITY_DOMAIN);
		String gatewayHostName = options
				.getValue(MBI_IPCR.BP_GATEWAY_HOST_NAME_OR_ADDRESS);
		String gatewayPortNumber = options
				.getValue(MBI_IPCR.BP_GATEWAY_PORT_NUMBER);

		String repositoryName = options
				.getValue(MBI_IPCR.BP_REPOSITORY_NAME);
		String repositoryUserName = options
				.getValue(MBI_IPCR.BP_REPOSITORY_USER_NAME);
		String repositoryPassword = options
				.getValue(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD);
		String variablesDir = options
				.getValue(MBI_IPC.BP_VARIABLE_VALUES_DIR);
		boolean encryptedPassword = options
				.getBooleanValue(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED);
		String pathToInformaticaUtils = options
				.getValue(MBI_IPCR.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES);

		String folderName = options.getValue(MBI_IPCR.BP_FOLDER_NAME_FILTER);
		String selectObjectType = options
				.getValue(MBI_IPCR.BP_OBJECT_TYPES);
		String miscelleniousString = options
				.getValue(MBI_IPCR.BP_MISCELLANEOUS);

		Common.InfaObjectType objectType = Common.InfaObjectType.OBJECT_TYPE_UNKNOWN;

		// Comparing constant text against the option keeps this null-tolerant; an unmatched value
		// leaves the type unknown.
		if (MBI_IPCR.BP_OBJECT_TYPES_ENUM_SOURCES_ONLY
				.getText().equals(selectObjectType))
		{
			objectType = Common.InfaObjectType.OBJECT_TYPE_SOURCE;
		}
		else if (MBI_IPCR.BP_OBJECT_TYPES_ENUM_TARGETS_ONLY
				.getText().equals(selectObjectType))
		{
			objectType = Common.InfaObjectType.OBJECT_TYPE_TARGET;
		}
		else if (MBI_IPCR.BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS
				.getText().equals(selectObjectType))
		{
			objectType = Common.InfaObjectType.OBJECT_TYPE_MAPPING;
		}
		else if (MBI_IPCR.BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY
				.getText().equals(selectObjectType))
		{
			objectType = Common.InfaObjectType.OBJECT_TYPE_WORKFLOW;
		}

		// Empty repository subset and cache disabled for the connection test.
		environment = new Environment(infaDomain, securityDomain,
				gatewayHostName, gatewayPortNumber, repositoryName,
				repositoryUserName, repositoryPassword, encryptedPassword,
				pathToInformaticaUtils, "", folderName, objectType,
				variablesDir, false, miscelleniousString);

		// Try to encrypt provided password to partial encryption support
		PmPasswdScript.tryEncryptPassword(environment);

		// Here we just rip the folder list. If it fails, and there is something
		// printed out - it is very likely error. There can be warnings, so check
		// what we have

		Util.FileHelper script = new Util.FileHelper(
				PmRepScript.generatePmRepGetFoldersScript(environment));

		boolean hasFailures = true;

		try
		{
			HashSet<Common.InfaObjectLabel> folderNames = new HashSet<Common.InfaObjectLabel>();

			// The script lists folders only; failures with an empty result are logged as a
			// warning.
			hasFailures = PmRepImport.getObjectsListExecute(environment, script,
					folderNames, 1);

			if (hasFailures && (folderNames.size() == 0))
			{
				// No folders, which most likely indicates error
				MBI_IPCR.WRN_PMREP_ERRORS_FOUND.log();
			}
		}
		finally
		{
			// The generated script is removed even when listing throws.
			Environment.getInstance().backupAndDeleteFile(script, true);
		}

		// The caller expects the inverted flag: true means the test passed.
		return !hasFailures;// if hasFailures is true, I need false
	}

	/**
	* Lists either the repository folders or the repository objects, depending on
	* the hierarchy identifier.
	*
	* @param hierarchyId String with hierarchy identifier. When it is the folder name
	* filter parameter id, the folder list is returned, otherwise the object list.
	* @param options Parameters provided by the user.
	* @return Extracted object hierarchy
	* @throws MIRException
	*/
	@Override
	public MIRDirectoryStructureModel browse(String hierarchyId,
			BridgeOptions options) throws MIRException
	{
		// Extract parameters
		String infaDomain = options
				.getValue(MBI_IPCR.BP_INFORMATICA_DOMAIN);
		String securityDomain = options
				.getValue(MBI_IPCR.BP_SECURITY_DOMAIN);
		String gatewayHostName = options
				.getValue(MBI_IPCR.BP_GATEWAY_HOST_NAME_OR_ADDRESS);
		String gatewayPortNumber = options
				.getValue(MBI_IPCR.BP_GATEWAY_PORT_NUMBER);

		String repositoryName = options
				.getValue(MBI_IPCR.BP_REPOSITORY_NAME);
		String repositoryUserName = options
				.getValue(MBI_IPCR.BP_REPOSITORY_USER_NAME);
		String repositoryPassword = options
				.getValue(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD);
		String variablesDir = options
				.getValue(MBI_IPC.BP_VARIABLE_VALUES_DIR);
		boolean encryptedPassword = options
				.getBooleanValue(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED);
		String pathToInformaticaUtils = options
				.getValue(MBI_IPCR.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES);
		String miscelleniousString = options
				.getValue(MBI_IPCR.BP_MISCELLANEOUS);

		// Browsing the folder filter lists all folders, so the folder filter is blanked; any other
		// hierarchy keeps the user's filter.
		String folderName = hierarchyId
				.equals(MBI_IPCR.BP_FOLDER_NAME_FILTER.getParameterId())
				? ""
				: options.getValue(MBI_IPCR.BP_FOLDER_NAME_FILTER);

		String selectObjectType = options
				.getValue(MBI_IPCR.BP_OBJECT_TYPES);

		Common.InfaObjectType objectType = Common.InfaObjectType.OBJECT_TYPE_UNKNOWN;

		// Unlike test, this calls equals on the option value, so a null object type throws here.
		if (selectObjectType.equals(MBI_IPCR.BP_OBJECT_TYPES_ENUM_SOURCES_ONLY
				.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_SOURCE;
		else if (selectObjectType
				.equals(MBI_IPCR.BP_OBJECT_TYPES_ENUM_TARGETS_ONLY.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_TARGET;
		else if (selectObjectType
				.equals(MBI_IPCR.BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS
						.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_MAPPING;
		else if (selectObjectType
				.equals(MBI_IPCR.BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_WORKFLOW;

		// Browse always enables the cache directory, ignoring the user's cache option.
		environment = new Environment(infaDomain, securityDomain,
				gatewayHostName, gatewayPortNumber, repositoryName,
				repositoryUserName, repositoryPassword, encryptedPassword,
				pathToInformaticaUtils, "", folderName, objectType,
				variablesDir, true, miscelleniousString);

		// Try to encrypt provided password to partial encryption support
		PmPasswdScript.tryEncryptPassword(environment);

		MBI_IPCR.MSG_PROCESSING_DIRECTORY.log(repositoryName);

		MIRDirectoryStructureModel model = hierarchyId
				.equals(MBI_IPCR.BP_FOLDER_NAME_FILTER.getParameterId())
						? PmRepImport.importFolderList(environment)
						: PmRepImport.importObjectList(environment);

		model.addMetadataOrigin(generateMetadataOrigin());

		return model;
	}

	/**
	* Extract metadata from Informatica Platform repository. When the export returns
	* a boolean result, the model is loaded through {@link
	* MIRMixManager#loadDirectoryStructure()}, otherwise the returned model is used.
	*
	* @param options Parameters provided by the user.
	* @param mix Mix manager used to load the extracted metadata.
	* @return Metadata model instance.
	* @throws MIRException
	*/
	@Override
	public MIRDirectoryStructureModel run(BridgeOptions options,
			MIRMixManager mix) throws MIRException
	{
		// Extract parameters
		String infaDomain = options
				.getValue(MBI_IPCR.BP_INFORMATICA_DOMAIN);
		String securityDomain = options
				.getValue(MBI_IPCR.BP_SECURITY_DOMAIN);
		String gatewayHostName = options
				.getValue(MBI_IPCR.BP_GATEWAY_HOST_NAME_OR_ADDRESS);
		String gatewayPortNumber = options
				.getValue(MBI_IPCR.BP_GATEWAY_PORT_NUMBER);

		String repositoryName = options
				.getValue(MBI_IPCR.BP_REPOSITORY_NAME);
		String repositoryUserName = options
				.getValue(MBI_IPCR.BP_REPOSITORY_USER_NAME);
		String repositoryPassword = options
				.getValue(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD);
		String variablesDir = options
				.getValue(MBI_IPC.BP_VARIABLE_VALUES_DIR);
		String miscelleniousString = options
				.getValue(MBI_IPCR.BP_MISCELLANEOUS);
		boolean encryptedPassword = options
				.getBooleanValue(MBI_IPCR.BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED);
		boolean useCacheDirectory = options
				.getBooleanValue(MBI_IPCR.BP_USE_CACHE);
		String binaryPath = options
				.getValue(MBI_IPCR.BP_PATH_TO_THE_INFORMATICA_BINARY_FILES);
		String repositorySubset = options
				.getValue(MBI_IPCR.BP_REPOSITORY_SUBSET, true);

		String folderName = options.getValue(MBI_IPCR.BP_FOLDER_NAME_FILTER);
		String selectObjectType = options
				.getValue(MBI_IPCR.BP_OBJECT_TYPES);

		Common.InfaObjectType objectType = Common.InfaObjectType.OBJECT_TYPE_UNKNOWN;

		// Run matches object types case-insensitively, unlike test and browse.
		if (selectObjectType.equalsIgnoreCase(
				MBI_IPCR.BP_OBJECT_TYPES_ENUM_SOURCES_ONLY.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_SOURCE;
		else if (selectObjectType.equalsIgnoreCase(
				MBI_IPCR.BP_OBJECT_TYPES_ENUM_TARGETS_ONLY.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_TARGET;
		else if (selectObjectType
				.equalsIgnoreCase(MBI_IPCR.BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS
						.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_MAPPING;
		else if (selectObjectType.equalsIgnoreCase(
				MBI_IPCR.BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY.getText()))
			objectType = Common.InfaObjectType.OBJECT_TYPE_WORKFLOW;

		// Gateway option assertions
		if (infaDomain.isEmpty())
		{
			// With no domain both gateway host and port are required; with a domain neither may be
			// given and a security domain is required.
			if (gatewayHostName.isEmpty()
					|| gatewayPortNumber.isEmpty())
			{
				throw new MIRException(
						MBI_IPCR.ERR_MUST_SPECIFY_DOMAIN_OR_GATEWAY
								.getMessage());
			}
		}
		else
		{
			if (!(gatewayHostName.isEmpty()
					&& gatewayPortNumber.isEmpty()))
			{
				throw new MIRException(
						MBI_IPCR.ERR_CANNOT_USE_DOAMIN_AND_GATEWAY
								.getMessage());
			}

			if (securityDomain.isEmpty())
			{
				throw new MIRException(
						MBI_IPCR.ERR_MUST_SPECIFY_SECURITY_DOMAIN
								.getMessage());
			}
		}

		environment = new Environment(infaDomain, securityDomain,
				gatewayHostName, gatewayPortNumber, repositoryName,
				repositoryUserName, repositoryPassword, encryptedPassword,
				binaryPath, repositorySubset, folderName, objectType,
				variablesDir, useCacheDirectory, miscelleniousString);

		PmPasswdScript.tryEncryptPassword(environment);

		// Debug-only path: both extract input and output must be given, and the bridge stops after
		// dumping instead of importing.
		String xmlImportFile = environment.getMiscellaneous("-debug.extractInput");

		String xmlImportOut = environment
				.getMiscellaneous("-debug.extractOutput");

		if (!xmlImportFile.isEmpty())
		{
			// If specified
			if(xmlImportOut.isEmpty())
			{
				throw new MIRException("XML extraction required both -extractInput and -extractOutput files");
			}

			// The input must be an existing regular file, not a directory.
			final File xmlIn = new File(xmlImportFile);

			if(!xmlIn.exists() || !xmlIn.isFile())
			{
				throw new MIRException("Invalid XML extraction input file");
			}

			IncrementalCacheManager.dumpXmlFileMetadata(xmlIn, xmlImportOut);

			// Interrupt the process
			throw new MIRException("Bridge interrupted, metadata extracted to " + xmlImportOut);
		}

		String debugPmRepPath = environment.getMiscellaneous("-p");

		// When -f is set, a non-empty -p must be a directory.
		if(environment.getMiscellaneousBoolean("-f", false))
		{
			if(!debugPmRepPath.isEmpty() && !(new File(debugPmRepPath)).isDirectory())
			{
				throw new MIRException(MBI_IPCR.ERR_P_OPTION_MUSTBEDIRECTORY.getMessage());
			}
		}

		MBI_IPCR.MSG_PROCESSING_CONTENT.log(repositoryName);
		Object xmlResult = PmRepXmlExport.importInformaticaPowerCenterXml(environment,
				new Util.FileHelper(mix.getMultiModelFile().getParent()), debugPmRepPath);

		// Null or false means failure; the empty message relies on errors already logged during
		// export.
		if(xmlResult == null || Boolean.FALSE.equals(xmlResult))
		{
			throw new MIRException("");
		}

		// A -p naming a file, or a debug folder, means only the export was wanted, so the process
		// is interrupted after export.
		if ((!debugPmRepPath.isEmpty() && (new File(debugPmRepPath)).isFile()) || !environment.getDebugFolder().isEmpty())
		{
			// When debugging export file, throw an error to interrupt the process
			throw new MIRException(BLIB.MSG_EXPORT_DONE_WHITOUTIMPORTING.getMessage("Informatica repository", debugPmRepPath));
		}

		// A Boolean true means the result was written to the multi-model file and must be loaded
		// from there; any other value is the model itself.
		return Boolean.class.isAssignableFrom(xmlResult.getClass())
				? mix.loadDirectoryStructure()
				: (MIRDirectoryStructureModel) xmlResult;
	}
}
