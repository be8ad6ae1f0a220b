package MITI.bridges.bo.repository.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRBoCommon.MBI_BOCOM;
import MITI.messages.MIRBoCrystalReportCommon.MBI_BOCRST;
import MITI.messages.MIRBoDesigner.MBI_BODSR;
import MITI.messages.MIRBoRepositoryCommon.MBI_BOREP;
import MITI.messages.MIRBoWebIntelligenceCommon.MBI_BOWEB;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.mimb.executable.MimbExecutable;
import MITI.mimb.executable.requests.TestRequest;
import MITI.mimb.executable.responses.ErrorResponse;
import MITI.mimb.executable.responses.Response;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Tests the connection to a BusinessObjects repository by running the
 * matching import bridge through the MIMB Java executable in test mode.
 */
public class BoMIMBTestTask {

	/**
	 * Repository connection settings
	 */
	private String version;
	private String server;
	private String clusterName;
	private String authentication;
	private String user;
	private String password;
	private String javaApiPath;
	private String misc;
	private Integer crystalPort;
	
	private MimbOptions importOptions;

	/**
	 * Logger used for bridge messages
	 */
	private MIRLogger logger;
	private String language;

	private File mimbHomeDir;
	private String userIdentity;
	private String logLevel;

	public BoMIMBTestTask(MIRLogger logger, MIRSetup setup, String version,
			String server, String clusterName, String authentication,
			String user, String password, String javaApiPath,
			Integer crystalPort, String misc, String sdklocation) {
		this.logger = logger;
		this.version = version;
		this.server = server;
		this.clusterName = clusterName;
		this.authentication = authentication;
		this.user = user;
		this.password = password;
		this.javaApiPath = javaApiPath;
		this.crystalPort = crystalPort;
		this.misc = misc;
		// The message language comes from MIR_I18N_LANG; an unset or empty variable falls back to
		// "en".
		this.language = System.getenv("MIR_I18N_LANG");
		if ((this.language == null) || this.language.isEmpty()) {
			this.language = "en";
		}
		this.mimbHomeDir = setup.getHomeDirectory();
		this.userIdentity = "";
		// The bridge log level is the logger's numeric level as text, for example level 3 becomes
		// "3".
		this.logLevel = new Integer(logger.getLevel()).toString();
	}

	/**
	 * Every option is added with an empty third argument, and it writes into whichever options
	 * object the calling test method last created.
	 */
	private void addImportOption(String parameterName, String value) {
		this.importOptions.addOption(parameterName, value, "");
	}

	private boolean testImportBridge(String bridgeIdentifier,
			MimbOptions mimbImportOptions) {
		// | Prepare new request instance.
		TestRequest mimbRequest = new TestRequest();
		mimbRequest.setUserIdentity(this.userIdentity);
		mimbRequest.setLanguage(this.language);
		mimbRequest.setBridgeId(bridgeIdentifier);
		mimbRequest.setBridgeDisplayName("");
		mimbRequest.setUserOptions(mimbImportOptions);
		mimbRequest.setDisableLog(false);
		mimbRequest.setIsExport(false);
		mimbRequest.setLogLevel(this.logLevel);

		Response mimbResponse = null;

		// | Run the request; any error response or MIR exception means
		// | the test failed.
		try {
			mimbResponse = MimbExecutable.executeRequest(mimbRequest,
					this.logger, this.mimbHomeDir);

			// | Just check if the response is an error response or else keep
			// going ... We just want easy testing.
			if (mimbResponse instanceof ErrorResponse) {
				// | Log the returned error code and fail.
				MimbExecutable.MIMBReturnCode mirExitCode;

				mirExitCode = ((ErrorResponse) mimbResponse).getReturnCode();

				// The log message carries only the return code name, not the bridge's own error
				// text.
				MBI_BOREP.EXCEPTION.log(this.logger, mirExitCode.toString());
				
				return false;
			}

		} // | Handle runtime MIR exception.
		catch (MIRException mimbExecutableException) {
			MBI_BOREP.EXCEPTION.log(this.logger, mimbExecutableException,
					mimbExecutableException.getMessage());
			return false;
		}

		return true;
	}

	/** Tests the Designer repository connection using the MIMB Java Executable. */
	public boolean testDesigner() {

		// | Create new options to gather the import bridge parameters.
		this.importOptions = new MimbOptions();

		// The Designer bridge expects the repository as server@cluster, for example "host@cms" for
		// server "host" and cluster "cms".
		addImportOption(MBI_BODSR.BP_REPOSITORY_NAME.getParameterId(),
				this.server + "@" + this.clusterName);
		addImportOption(
				MBI_BODSR.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(),
				this.authentication);
		addImportOption(MBI_BODSR.BP_REPOSITORY_USER_NAME.getParameterId(),
				this.user);
		addImportOption(MBI_BODSR.BP_REPOSITORY_USER_PASSWORD.getParameterId(),
				this.password);
		addImportOption(MBI_BODSR.BP_SILENT_EXECUTION.getParameterId(),
				MBI_BODSR.BP_SILENT_EXECUTION_ENUM_SILENT.getId());
		addImportOption(
				MBI_BODSR.BP_CLOSE_AFTER_EXECUTION.getParameterId(),
				BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
		// The root path together with silent, close-after-run and no list of values keeps the test
		// import non-interactive.
		addImportOption(
				MBI_BODSR.BP_UNIVERSE_REPOSITORY_PATH.getParameterId(),
				"/");
		addImportOption(
				MBI_BODSR.BP_TABLE_DESIGN_LEVEL.getParameterId(),
				MBI_BODSR.BP_TABLE_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL
						.getId());
		addImportOption(
				MBI_BODSR.BP_CLASS_REPRESENTATION.getParameterId(),
				MBI_BODSR.BP_CLASS_REPRESENTATION_ENUM_AS_A_FLAT_STRUCTURE
						.getId());
		addImportOption(
				MBI_BODSR.BP_INCLUDE_LIST_OF_VALUES.getParameterId(),
				BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());

		// | Run the test import.
		return testImportBridge("BoDesignerRepo", this.importOptions);

	}

	/** Tests the Reporter repository connection using the MIMB Java Executable. */
	public boolean testReporter() {

		// | Create new options to gather the import bridge parameters.
		this.importOptions = new MimbOptions();

		// This bridge takes its options by literal display name, so these strings must match the
		// bridge parameter names exactly.
		addImportOption("System", this.server);
		addImportOption("Authentication mode", this.authentication);
		addImportOption("User name", this.user);
		addImportOption("Password", this.password);
		addImportOption("Close after execution", "True");
		addImportOption("Include List of Values", "False");
		addImportOption("Silent execution", "Silent");
		addImportOption("Document repository path", "/");

		// | Run the test import.
		return testImportBridge("BoReporterRepo", this.importOptions);

	}
	
	/** Tests the Web Intelligence connection using the MIMB Java Executable. */
	public boolean testWebi() {

		// | Create new options to gather the import bridge parameters.
		this.importOptions = new MimbOptions();

		addImportOption(MBI_BOWEB.BP_VERSION.getParameterId(),
				this.version);
		addImportOption(MBI_BOWEB.BP_REPOSITORY_NAME.getParameterId(),
				this.server);
		addImportOption(
				MBI_BOWEB.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(),
				this.authentication);
		addImportOption(MBI_BOWEB.BP_REPOSITORY_USER_NAME.getParameterId(),
				this.user);
		addImportOption(MBI_BOWEB.BP_REPOSITORY_USER_PASSWORD.getParameterId(),
				this.password);
		// Document id "0" is what the connection test sends for the Web Intelligence document.
		addImportOption(MBI_BOWEB.BP_WEBINTELLIGENCE_DOCUMENT_ID.getParameterId(),
				"0");
		// The miscellaneous text is passed through unchanged and may be null.
		addImportOption(MBI_BOCOM.BP_MISCELLANEOUS.getParameterId(),
				this.misc);

		// | Run the test import.
		return testImportBridge("BoWebIntelligence",
				this.importOptions);

	}
	
	/** Tests the Crystal Reports connection using the MIMB Java Executable. */
	public boolean testCrystal() {

		// | Create new options to gather the import bridge parameters.
		this.importOptions = new MimbOptions();
		// | All 14.x repository versions map to the Crystal 14.0 version.
		if (this.version.equals(MBI_BOREP.BP_VERSION_ENUM_14_3
				.getId())
				|| this.version
						.equals(MBI_BOREP.BP_VERSION_ENUM_14_2
								.getId())
				|| this.version
						.equals(MBI_BOREP.BP_VERSION_ENUM_14_1
								.getId())
				|| this.version
						.equals(MBI_BOREP.BP_VERSION_ENUM_14_0_6
								.getId())) {
			addImportOption(MBI_BOCRST.BP_VERSION.getParameterId(),
					MBI_BOCRST.BP_VERSION_ENUM_14_0
							.getId());
		} else {
			addImportOption(MBI_BOCRST.BP_VERSION.getParameterId(),
					this.version);
		}
		addImportOption(MBI_BOCRST.BP_JAVA_API_PATH.getParameterId(),
				this.javaApiPath);
		addImportOption(MBI_BOCRST.BP_REPOSITORY_NAME.getParameterId(),
				this.server);
		addImportOption(
				MBI_BOCRST.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(),
				this.authentication);
		addImportOption(MBI_BOCRST.BP_REPOSITORY_USER_NAME.getParameterId(),
				this.user);
		addImportOption(MBI_BOCRST.BP_REPOSITORY_USER_PASSWORD.getParameterId(),
				this.password);
		// Document id "0" is what the connection test sends for the Crystal Reports document.
		addImportOption(MBI_BOCRST.BP_CRYSTAL_REPORT_DOCUMENT_ID.getParameterId(),
				"0");
		// A missing port is sent as an empty value rather than left out, so the option is always
		// present in the request.
		if (this.crystalPort != null) {
			addImportOption(MBI_BOCRST.BP_CRYSTAL_CORBA_PORT.getParameterId(),
					this.crystalPort.toString());
		} else {
			addImportOption(MBI_BOCRST.BP_CRYSTAL_CORBA_PORT.getParameterId(),
					"");
		}
		addImportOption(MBI_BOCOM.BP_MISCELLANEOUS.getParameterId(),
				this.misc);
		// | Run the test import.
		return testImportBridge("BoCrystalReportRasRepo",
				this.importOptions);

	}

}
