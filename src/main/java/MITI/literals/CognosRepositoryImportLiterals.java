/*
 * Holds the parameter texts and the log messages of the IBM Cognos repository import bridges as
 * constants of one text literal collection named CognosRepositoryImport. The constants fall into
 * two groups, parameters then messages; parameters come as _NAME and _DESC pairs, some followed by
 * _ENUM_ choices, and most message keys start with a severity such as err_, wrn_ or msg_. Each is
 * created with COLLECTION.new against the static COLLECTION instance, and get looks a name up
 * through that instance.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Description and other strings for the Cognos repository import bridges (content store, model
 * and report).
 */
public class CognosRepositoryImportLiterals extends TextLiteralCollection {

	/**
	 * Private, so the COLLECTION field holds the one instance that every constant here belongs to.
	 */
	private CognosRepositoryImportLiterals() { super("CognosRepositoryImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new CognosRepositoryImportLiterals();

	/**
	 * Lets a caller pick a literal by a String name instead of a field reference, by handing the
	 * name to the collection's getLiteral.
	 */
	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	// Parameters
	public static final TextLiteral BP_VERSION_NAME = COLLECTION.new TextLiteral("bp_version_name", "Version");
	/**
	 * The help text ties the 'Auto detect' choice below to the dispatcher's version page.
	 */
	public static final TextLiteral BP_VERSION_DESC = COLLECTION.new TextLiteral("bp_version_desc",
			"Select the version of the IBM Cognos server. 'Auto detect' reads it from the dispatcher's version page.");
	/**
	 * The version choices start with Auto detect and then run from newest to oldest.
	 */
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_AUTO_DETECT = COLLECTION.new TextLiteral("bp_version_enum_cognos_auto_detect", "Auto detect");
	/**
	 * Every key here is its field name in lower case, for example bp_version_enum_cognos_11 for
	 * BP_VERSION_ENUM_COGNOS_11.
	 */
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_11 = COLLECTION.new TextLiteral("bp_version_enum_cognos_11", "IBM Cognos 11.x");
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_10 = COLLECTION.new TextLiteral("bp_version_enum_cognos_10", "IBM Cognos 10.x");
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_8_4 = COLLECTION.new TextLiteral("bp_version_enum_cognos_8_4", "IBM Cognos 8.4");
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_8_3 = COLLECTION.new TextLiteral("bp_version_enum_cognos_8_3", "IBM Cognos 8.3");
	/**
	 * This one covers 8.1 to 8.2 while its key carries only the major number 8.
	 */
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_8 = COLLECTION.new TextLiteral("bp_version_enum_cognos_8", "IBM Cognos 8.1 - 8.2");
	public static final TextLiteral BP_VERSION_ENUM_COGNOS_REPORTNET_1_X = COLLECTION.new TextLiteral("bp_version_enum_cognos_reportnet_1_x", "IBM Cognos ReportNet 1.x");
	public static final TextLiteral BP_DISPATCHER_URL_NAME = COLLECTION.new TextLiteral("bp_dispatcher_url_name", "Dispatcher");
	public static final TextLiteral BP_DISPATCHER_URL_DESC = COLLECTION.new TextLiteral("bp_dispatcher_url_desc",
			"Enter the URL of the IBM Cognos dispatcher, for example http://cognosserver:9300/p2pd/servlet/dispatch");
	public static final TextLiteral BP_LOGIN_NAMESPACE_NAME = COLLECTION.new TextLiteral("bp_login_namespace_name", "Namespace");
	/**
	 * The help text says an empty namespace means anonymous access.
	 */
	public static final TextLiteral BP_LOGIN_NAMESPACE_DESC = COLLECTION.new TextLiteral("bp_login_namespace_desc",
			"Enter the security namespace to log in with. Leave it empty for anonymous access.");
	public static final TextLiteral BP_LOGIN_USER_NAME = COLLECTION.new TextLiteral("bp_login_user_name", "User");
	public static final TextLiteral BP_LOGIN_USER_DESC = COLLECTION.new TextLiteral("bp_login_user_desc", "Enter the user name to log in with.");
	public static final TextLiteral BP_LOGIN_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_login_password_name", "Password");
	public static final TextLiteral BP_LOGIN_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_login_password_desc", "Enter the password of the user.");
	public static final TextLiteral BP_CONTENT_BROWSING_MODE_NAME = COLLECTION.new TextLiteral("bp_content_browsing_mode_name", "Content browsing mode");
	/**
	 * The help text lists the two choices by the display texts of the two _ENUM_ constants that
	 * follow, so changing either text means changing this one too.
	 */
	public static final TextLiteral BP_CONTENT_BROWSING_MODE_DESC = COLLECTION.new TextLiteral("bp_content_browsing_mode_desc",
			"Select what browsing the repository lists:\n'Folders and packages'\nOnly the containers, to pick a subset quickly.\n\n'All objects'\nEvery object, including reports and data modules.");
	public static final TextLiteral BP_CONTENT_BROWSING_MODE_ENUM_CONTAINERS = COLLECTION.new TextLiteral("bp_content_browsing_mode_enum_containers", "Folders and packages");
	public static final TextLiteral BP_CONTENT_BROWSING_MODE_ENUM_ALL = COLLECTION.new TextLiteral("bp_content_browsing_mode_enum_all", "All objects");
	public static final TextLiteral BP_PERSONAL_FOLDERS_NAME = COLLECTION.new TextLiteral("bp_personal_folders_name", "Include personal folders");
	/**
	 * Like the other boolean-style help texts here, this one names 'True' as the value that turns
	 * the option on.
	 */
	public static final TextLiteral BP_PERSONAL_FOLDERS_DESC = COLLECTION.new TextLiteral("bp_personal_folders_desc",
			"Set to 'True' to also import the content of the users' personal folders (My Folders).");
	public static final TextLiteral BP_REPOSITORY_SUBSET_NAME = COLLECTION.new TextLiteral("bp_repository_subset_name", "Repository subset");
	/**
	 * The help text says several search paths are separated by semicolons and that '/content'
	 * takes the whole content store; its example puts the folder name in single quotes inside the
	 * double-quoted Java string.
	 */
	public static final TextLiteral BP_REPOSITORY_SUBSET_DESC = COLLECTION.new TextLiteral("bp_repository_subset_desc",
			"Enter the search paths of the folders, packages, data modules or reports to import, separated by semicolons, for example /content/folder[@name='Sales']. '/content' imports the whole content store.");
	public static final TextLiteral BP_ADD_DEPENDENT_OBJECTS_NAME = COLLECTION.new TextLiteral("bp_add_dependent_objects_name", "Add dependent objects");
	/**
	 * The help text makes dependencies reach outside the selected subset, 'wherever they are'.
	 */
	public static final TextLiteral BP_ADD_DEPENDENT_OBJECTS_DESC = COLLECTION.new TextLiteral("bp_add_dependent_objects_desc",
			"Set to 'True' to also import the packages and data modules that the selected reports and data modules depend on, wherever they are.");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_NAME = COLLECTION.new TextLiteral("bp_folder_representation_name", "Folder representation");
	/**
	 * Its three choices follow as Ignore, Flat and Hierarchical.
	 */
	public static final TextLiteral BP_FOLDER_REPRESENTATION_DESC = COLLECTION.new TextLiteral("bp_folder_representation_desc",
			"Select how the model folders are imported by the Framework Manager model bridges.");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_ENUM_IGNORE = COLLECTION.new TextLiteral("bp_folder_representation_enum_ignore", "Ignore");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_ENUM_FLAT = COLLECTION.new TextLiteral("bp_folder_representation_enum_flat", "Flat");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL = COLLECTION.new TextLiteral("bp_folder_representation_enum_hierarchical", "Hierarchical");
	public static final TextLiteral BP_TRANSFORMER_CONFIG_FILE_NAME = COLLECTION.new TextLiteral("bp_transformer_config_file_name", "Transformer import configuration");
	/**
	 * ERR_INVALID_TRANSFORMER_CONFIG_XML below uses the same wording, 'Transformer import
	 * configuration', with {0} for the file and {1} for the cause.
	 */
	public static final TextLiteral BP_TRANSFORMER_CONFIG_FILE_DESC = COLLECTION.new TextLiteral("bp_transformer_config_file_desc",
			"Select the XML file that names the PowerPlay Transformer models of the cubes.");
	public static final TextLiteral BP_SDK_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_sdk_directory_name", "Cognos SDK directory");
	/**
	 * The help text makes this directory apply only when the SDK client jars are not in the
	 * bridge's own directory; ERR_LIBRARIES_MISSING reports a directory that does not exist as
	 * {0}.
	 */
	public static final TextLiteral BP_SDK_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_sdk_directory_desc",
			"Select the directory of the IBM Cognos SDK client jars, when they are not in the bridge's own directory.");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	/**
	 * The text joins a ${...} reference to an IBM COGNOS REPOSITORY OPTIONS heading and the
	 * -cache.clear option, each block set apart by two line breaks.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
			"${BridgeLib.bp_misc_common_import_options}"+
			"\n\nIBM COGNOS REPOSITORY OPTIONS\n\n-cache.clear\nClears the cache of downloaded specifications and imported models before the import.");
	/**
	 * The model and the report each take a single search path, unlike the semicolon-separated list
	 * of the repository subset.
	 */
	public static final TextLiteral BP_MODEL_NAME = COLLECTION.new TextLiteral("bp_model_name", "Model");
	public static final TextLiteral BP_MODEL_DESC = COLLECTION.new TextLiteral("bp_model_desc", "Enter the search path of the package or data module to import.");
	public static final TextLiteral BP_REPORT_NAME = COLLECTION.new TextLiteral("bp_report_name", "Report");
	public static final TextLiteral BP_REPORT_DESC = COLLECTION.new TextLiteral("bp_report_desc", "Enter the search path of the report to import.");
	public static final TextLiteral BP_REVERSE_ENGINEER_RELATIONSHIPS_NAME = COLLECTION.new TextLiteral("bp_reverse_engineer_relationships_name", "Reverse engineer relationships");
	/**
	 * The help text names foreign keys as what the relationships become.
	 */
	public static final TextLiteral BP_REVERSE_ENGINEER_RELATIONSHIPS_DESC = COLLECTION.new TextLiteral("bp_reverse_engineer_relationships_desc",
			"Set to 'True' to turn the model's relationships into foreign keys.");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_NAME = COLLECTION.new TextLiteral("bp_tables_design_level_name", "Tables design level");
	/**
	 * The help text allows an empty value, meaning the model bridge's own default is used.
	 */
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_DESC = COLLECTION.new TextLiteral("bp_tables_design_level_desc",
			"Select the design level of the imported tables: 'Physical' or 'Logical and physical'. Empty uses the model bridge's own default.");
	public static final TextLiteral BP_IGNORE_USAGE_PROPERTY_NAME = COLLECTION.new TextLiteral("bp_ignore_usage_property_name", "Ignore usage property");
	public static final TextLiteral BP_IGNORE_USAGE_PROPERTY_DESC = COLLECTION.new TextLiteral("bp_ignore_usage_property_desc",
			"Set to 'True' to import the query items as attributes whatever their usage property says.");

	// Messages
	public static final TextLiteral COGNOS_VERSION = COLLECTION.new TextLiteral("cognos_version", "Cognos server build: {0}");
	/**
	 * In the messages, {0}, {1} and {2} mark the positional arguments that each caller supplies,
	 * in that order.
	 */
	public static final TextLiteral DETECTED_VERSION = COLLECTION.new TextLiteral("detected_version", "Detected Cognos version {0}");
	/**
	 * Its {0} is the version used when detection fails.
	 */
	public static final TextLiteral WRN_COULD_NOT_AUTO_DETECT_COGNOS_VERSION = COLLECTION.new TextLiteral("wrn_could_not_auto_detect_cognos_version",
			"Could not detect the Cognos version, using version {0}.");
	public static final TextLiteral ERR_LIBRARIES_MISSING = COLLECTION.new TextLiteral("err_libraries_missing", "The Cognos SDK libraries directory '{0}' does not exist.");
	public static final TextLiteral ERR_GENERIC_ERROR = COLLECTION.new TextLiteral("err_generic_error", "Error: {0}");
	public static final TextLiteral ERR_GENERAL_EXCEPTION = COLLECTION.new TextLiteral("err_general_exception", "Cognos error: {0}");
	/**
	 * The one ERR_ message with no argument, so its text carries no detail of the failure.
	 */
	public static final TextLiteral ERR_GENERAL_COMMUNICATION_EXCEPTION = COLLECTION.new TextLiteral("err_general_communication_exception",
			"Could not communicate with the Cognos server.");
	/**
	 * Each of these four errors puts its single argument {0} in quotes.
	 */
	public static final TextLiteral ERR_QUERY_FAILED = COLLECTION.new TextLiteral("err_query_failed", "The query of '{0}' failed.");
	public static final TextLiteral ERR_CANNOT_GET_SPECIFICATION = COLLECTION.new TextLiteral("err_cannot_get_specification", "Cannot get the specification of '{0}'.");
	public static final TextLiteral ERR_NO_MODEL_FOUND = COLLECTION.new TextLiteral("err_no_model_found", "No model could be imported from '{0}'.");
	public static final TextLiteral ERR_NO_REPORT_FOUND = COLLECTION.new TextLiteral("err_no_report_found", "No report could be imported from '{0}'.");
	public static final TextLiteral ERR_INVALID_TRANSFORMER_CONFIG_XML = COLLECTION.new TextLiteral("err_invalid_transformer_config_xml",
			"The Transformer import configuration file '{0}' is not valid: {1}");
	/**
	 * Takes three arguments: {0} is what the login went to, {1} the user and {2} the reason.
	 */
	public static final TextLiteral ERR_LOGIN_FAILED = COLLECTION.new TextLiteral("err_login_failed", "Could not log in to '{0}' as '{1}': {2}");
	public static final TextLiteral ERR_OBJECT_NOT_FOUND = COLLECTION.new TextLiteral("err_object_not_found", "No object was found at '{0}'.");
	/**
	 * The MSG_ progress messages each take one quoted {0}, the object being worked on.
	 */
	public static final TextLiteral MSG_CONNECTED = COLLECTION.new TextLiteral("msg_connected", "Connected to '{0}'.");
	public static final TextLiteral MSG_DOWNLOADING_XML_SPECIFICATION = COLLECTION.new TextLiteral("msg_downloading_xml_specification", "Downloading the specification of '{0}'...");
	public static final TextLiteral MSG_IMPORTING_MODEL = COLLECTION.new TextLiteral("msg_importing_model", "Importing the model '{0}'...");
	public static final TextLiteral MSG_IMPORTING_REPORT = COLLECTION.new TextLiteral("msg_importing_report", "Importing the report '{0}'...");
	public static final TextLiteral MSG_IMPORTING_DATA_MODULE = COLLECTION.new TextLiteral("msg_importing_data_module", "Importing the data module '{0}'...");
	public static final TextLiteral MSG_IMPORTING_TRANSFORMER_MODEL = COLLECTION.new TextLiteral("msg_importing_transformer_model", "Importing the Transformer model '{0}'...");
	public static final TextLiteral MSG_NO_OBJECTS_IN_SEARCH_PATH = COLLECTION.new TextLiteral("msg_no_objects_in_search_path", "No objects found in the search path '{0}'.");
	/**
	 * The warning text says the fetch falls back from all levels at once to one level at a time.
	 */
	public static final TextLiteral WRN_FETCHING_ALL_LEVELS_FAILED = COLLECTION.new TextLiteral("wrn_fetching_all_levels_failed",
			"Fetching all levels of '{0}' at once failed, fetching them level by level.");
	public static final TextLiteral WRN_ERROR_PARSING_VIRTUAL_CUBE_METADATA = COLLECTION.new TextLiteral("wrn_error_parsing_virtual_cube_metadata",
			"Error parsing the virtual cube metadata of '{0}'.");
	/**
	 * Takes the unrecognized source as {0}.
	 */
	public static final TextLiteral WRN_UNRECOGNIZED_DYN_SOURCE = COLLECTION.new TextLiteral("wrn_unrecognized_dyn_source", "Unrecognized dynamic cube source '{0}'.");
}
