/*
 * Defines the English texts of the repository import, which by its own description runs an export
 * tool to write repository objects as XML and then imports that XML. Parameters come as name,
 * description and default triples, covering the domain or gateway connection, the login, the tool
 * path, folder and object filters and the cache. These are followed by enum choices and the
 * progress, debug, warning and error messages. Several rules appear in both a description and a
 * message, so a change to one wording should be matched in the other. COLLECTION is created first,
 * and get looks literals up by key.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Holds the user-facing texts of the InformaticaPowerCenterRepositoryImport bridge, each looked up by its key in the collection
 * named "InformaticaPowerCenterRepositoryImport".
 */
public class InformaticaPowerCenterRepositoryImportLiterals extends TextLiteralCollection
{
	/**
	 * The constructor is private, so only COLLECTION exists, and its name is the class name minus
	 * Literals.
	 */
	private InformaticaPowerCenterRepositoryImportLiterals(){super("InformaticaPowerCenterRepositoryImport");}
	/**
	 * Created before the literal fields below, since each one is built through this instance.
	 */
	private static TextLiteralCollection COLLECTION = new InformaticaPowerCenterRepositoryImportLiterals();

	/**
	 * The text is built from paragraphs separated by blank lines, with each section header given
	 * as a ${BridgeLib...} reference. The requirements paragraph names the two client tools.
	 */
	public static final TextLiteral BRIDGE_SPEC_INFORMATICAPOWERCENTERREPOSITORY_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_informaticapowercenterrepository_import_description", "This ${BridgeLib.import_bridge_name} exports objects of an Informatica PowerCenter repository with the pmrep tool and imports the exported XML.\n\n${BridgeLib.bridge_spec_common_requirements_header}\nThe PowerCenter client tools (pmrep, pmpasswd).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");
	public static final TextLiteral BP_INFORMATICA_DOMAIN_NAME = COLLECTION.new TextLiteral("bp_informatica_domain_name", "Domain");
	/**
	 * The description sets the rule: an empty domain means the gateway host and port are used, and
	 * a set domain also needs the security domain. ERR_MUST_SPECIFY_DOMAIN_OR_GATEWAY,
	 * ERR_CANNOT_USE_DOAMIN_AND_GATEWAY and ERR_MUST_SPECIFY_SECURITY_DOMAIN below word the same
	 * cases.
	 */
	public static final TextLiteral BP_INFORMATICA_DOMAIN_DESC = COLLECTION.new TextLiteral("bp_informatica_domain_desc", "The name of the Informatica domain. Leave it empty to connect through the gateway host and port; when it is set, the security domain is required too.");
	public static final TextLiteral BP_INFORMATICA_DOMAIN_DEFAULT = COLLECTION.new TextLiteral("bp_informatica_domain_default", "");
	public static final TextLiteral BP_SECURITY_DOMAIN_NAME = COLLECTION.new TextLiteral("bp_security_domain_name", "Security domain");
	/**
	 * The text gives 'Native' only as an example value.
	 */
	public static final TextLiteral BP_SECURITY_DOMAIN_DESC = COLLECTION.new TextLiteral("bp_security_domain_desc", "The security domain of the user, required with the domain (for example 'Native').");
	public static final TextLiteral BP_SECURITY_DOMAIN_DEFAULT = COLLECTION.new TextLiteral("bp_security_domain_default", "");
	public static final TextLiteral BP_GATEWAY_HOST_NAME_OR_ADDRESS_NAME = COLLECTION.new TextLiteral("bp_gateway_host_name_or_address_name", "Gateway host");
	/**
	 * Both gateway descriptions say their values apply only when no domain is set, which is the
	 * other side of the domain rule above.
	 */
	public static final TextLiteral BP_GATEWAY_HOST_NAME_OR_ADDRESS_DESC = COLLECTION.new TextLiteral("bp_gateway_host_name_or_address_desc", "The host name or address of the domain gateway, used when no domain is given.");
	public static final TextLiteral BP_GATEWAY_HOST_NAME_OR_ADDRESS_DEFAULT = COLLECTION.new TextLiteral("bp_gateway_host_name_or_address_default", "");
	public static final TextLiteral BP_GATEWAY_PORT_NUMBER_NAME = COLLECTION.new TextLiteral("bp_gateway_port_number_name", "Gateway port");
	public static final TextLiteral BP_GATEWAY_PORT_NUMBER_DESC = COLLECTION.new TextLiteral("bp_gateway_port_number_desc", "The port number of the domain gateway, used when no domain is given.");
	public static final TextLiteral BP_GATEWAY_PORT_NUMBER_DEFAULT = COLLECTION.new TextLiteral("bp_gateway_port_number_default", "");
	public static final TextLiteral BP_REPOSITORY_NAME_NAME = COLLECTION.new TextLiteral("bp_repository_name_name", "Repository name");
	public static final TextLiteral BP_REPOSITORY_NAME_DESC = COLLECTION.new TextLiteral("bp_repository_name_desc", "The name of the PowerCenter repository.");
	public static final TextLiteral BP_REPOSITORY_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_repository_name_default", "");
	public static final TextLiteral BP_REPOSITORY_USER_NAME_NAME = COLLECTION.new TextLiteral("bp_repository_user_name_name", "Repository user name");
	public static final TextLiteral BP_REPOSITORY_USER_NAME_DESC = COLLECTION.new TextLiteral("bp_repository_user_name_desc", "The user who connects to the repository.");
	public static final TextLiteral BP_REPOSITORY_USER_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_repository_user_name_default", "");
	public static final TextLiteral BP_REPOSITORY_USER_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_repository_user_password_name", "Repository user password");
	public static final TextLiteral BP_REPOSITORY_USER_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_repository_user_password_desc", "The password of the repository user.");
	public static final TextLiteral BP_REPOSITORY_USER_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_repository_user_password_default", "");
	public static final TextLiteral BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED_NAME = COLLECTION.new TextLiteral("bp_repository_user_password_is_encrypted_name", "Password is encrypted");
	/**
	 * With 'True', the text says the password is passed through an environment variable. The
	 * -encrypt.password option in BP_MISCELLANEOUS_DESC encrypts a password with the same tool
	 * before connecting.
	 */
	public static final TextLiteral BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED_DESC = COLLECTION.new TextLiteral("bp_repository_user_password_is_encrypted_desc", "Set to 'True' when the password was encrypted with the pmpasswd tool; it is then handed to pmrep through an environment variable.");
	/**
	 * Boolean parameters keep their default as the text False, and BP_USE_CACHE_DEFAULT does the
	 * same.
	 */
	public static final TextLiteral BP_REPOSITORY_USER_PASSWORD_IS_ENCRYPTED_DEFAULT = COLLECTION.new TextLiteral("bp_repository_user_password_is_encrypted_default", "False");
	public static final TextLiteral BP_PATH_TO_THE_INFORMATICA_BINARY_FILES_NAME = COLLECTION.new TextLiteral("bp_path_to_the_informatica_binary_files_name", "Path to the Informatica binary files");
	/**
	 * The text accepts either the tool file or its folder, and expects the password tool in the
	 * same folder. The -encrypt.password option also looks there unless it is given a path.
	 */
	public static final TextLiteral BP_PATH_TO_THE_INFORMATICA_BINARY_FILES_DESC = COLLECTION.new TextLiteral("bp_path_to_the_informatica_binary_files_desc", "The pmrep tool of the PowerCenter client, or the folder holding it (with pmpasswd beside it).");
	public static final TextLiteral BP_PATH_TO_THE_INFORMATICA_BINARY_FILES_DEFAULT = COLLECTION.new TextLiteral("bp_path_to_the_informatica_binary_files_default", "");
	public static final TextLiteral BP_FOLDER_NAME_FILTER_NAME = COLLECTION.new TextLiteral("bp_folder_name_filter_name", "Folder name filter");
	/**
	 * Going by this text, Sales;HR lists two folders, while * lists all of them.
	 */
	public static final TextLiteral BP_FOLDER_NAME_FILTER_DESC = COLLECTION.new TextLiteral("bp_folder_name_filter_desc", "The folders to list, separated by ';' ('*' or empty for all).");
	public static final TextLiteral BP_FOLDER_NAME_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_folder_name_filter_default", "");
	public static final TextLiteral BP_OBJECT_TYPES_NAME = COLLECTION.new TextLiteral("bp_object_types_name", "Object types");
	/**
	 * Its choices are the four BP_OBJECT_TYPES_ENUM_ literals that follow
	 * BP_MISCELLANEOUS_DEFAULT.
	 */
	public static final TextLiteral BP_OBJECT_TYPES_DESC = COLLECTION.new TextLiteral("bp_object_types_desc", "The kind of objects the repository subset browse lists.");
	public static final TextLiteral BP_REPOSITORY_SUBSET_NAME = COLLECTION.new TextLiteral("bp_repository_subset_name", "Repository subset");
	public static final TextLiteral BP_REPOSITORY_SUBSET_DESC = COLLECTION.new TextLiteral("bp_repository_subset_desc", "The objects to import, separated by ';', each 'folder'/type/name where the type is source, target, mapping or workflow and '*' stands for any part or the end of a name (for example 'Sales'/workflow/*).");
	public static final TextLiteral BP_REPOSITORY_SUBSET_DEFAULT = COLLECTION.new TextLiteral("bp_repository_subset_default", "");
	public static final TextLiteral BP_USE_CACHE_NAME = COLLECTION.new TextLiteral("bp_use_cache_name", "Use cache");
	/**
	 * By their wording, the cache texts below, from BUILD_XML to DBG_CACHE_WRITE along with
	 * WRN_CACHE_BROKEN and EX_REPOSITORY_ENCODING_CHANGED, concern this option.
	 */
	public static final TextLiteral BP_USE_CACHE_DESC = COLLECTION.new TextLiteral("bp_use_cache_desc", "Set to 'True' to keep the exported objects in a cache and ask the repository only for the objects that changed.");
	public static final TextLiteral BP_USE_CACHE_DEFAULT = COLLECTION.new TextLiteral("bp_use_cache_default", "False");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	/**
	 * The common ETL options reference comes first, followed by one line per option joined by \n.
	 * The -f line relates to ERR_P_OPTION_MUSTBEDIRECTORY, and -debug.retryAttempts relates to
	 * WRN_PMREP_OUTPUT_ATTEMPT.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_etl_import_options}\nInformatica PowerCenter repository OPTIONS\n-encrypt.password [path] encrypts the password with pmpasswd (beside pmrep, or at the path given) before connecting.\n-backup <folder> keeps the pmrep scripts, their outputs and the exported XML in the folder, without importing.\n-cp <charset> the code page of the pmrep files (default UTF-8).\n-f exports and imports the folders one by one.\n-debug.retryAttempts <n> runs pmrep up to n times (default 3).");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");
	public static final TextLiteral BP_OBJECT_TYPES_ENUM_SOURCES_ONLY = COLLECTION.new TextLiteral("bp_object_types_enum_sources_only", "Sources only");
	public static final TextLiteral BP_OBJECT_TYPES_ENUM_TARGETS_ONLY = COLLECTION.new TextLiteral("bp_object_types_enum_targets_only", "Targets only");
	/**
	 * This is the only choice whose text names more than one kind of object; the key keeps the
	 * double underscore that the field name has.
	 */
	public static final TextLiteral BP_OBJECT_TYPES_ENUM_MAPPINGS__SOURCES_AND_TARGETS = COLLECTION.new TextLiteral("bp_object_types_enum_mappings__sources_and_targets", "Mappings, sources and targets");
	public static final TextLiteral BP_OBJECT_TYPES_ENUM_WORKFLOWS_ONLY = COLLECTION.new TextLiteral("bp_object_types_enum_workflows_only", "Workflows only");
	/**
	 * From here to WRN_STARTS_OR_ENDS_WITH_SPACE the message constants are in alphabetical order
	 * of key, but the connection-rule errors and EX_ texts after it are not.
	 */
	public static final TextLiteral BUILD_XML = COLLECTION.new TextLiteral("build_xml", "Building the XML file from the cache...");
	/**
	 * CACHE_RESULTS and DBG_CACHE_STATISTICS have the same text, "Cache: {0}", under different
	 * keys.
	 */
	public static final TextLiteral CACHE_RESULTS = COLLECTION.new TextLiteral("cache_results", "Cache: {0}");
	public static final TextLiteral CACHE_XML = COLLECTION.new TextLiteral("cache_xml", "Caching the exported objects...");
	public static final TextLiteral DBG_CACHE_READ = COLLECTION.new TextLiteral("dbg_cache_read", "Cache read: {0}");
	public static final TextLiteral DBG_CACHE_STATISTICS = COLLECTION.new TextLiteral("dbg_cache_statistics", "Cache: {0}");
	public static final TextLiteral DBG_CACHE_WRITE = COLLECTION.new TextLiteral("dbg_cache_write", "Cache write: {0}");
	public static final TextLiteral ERR_CONNECTION_FAILED = COLLECTION.new TextLiteral("err_connection_failed", "Failed to connect to the repository.");
	/**
	 * {0} is the item that was skipped and {1} is where the invalid character sits.
	 */
	public static final TextLiteral ERR_INVALID_CHAR = COLLECTION.new TextLiteral("err_invalid_char", "Skipped '{0}': invalid character in {1}.");
	/**
	 * {1}, the repository code page, appears before {0} in the text, so the argument order differs
	 * from the reading order.
	 */
	public static final TextLiteral ERR_REPOSITORY_ENCODING_MISMATCH = COLLECTION.new TextLiteral("err_repository_encoding_mismatch", "The repository code page {1} differs from {0}.");
	public static final TextLiteral FETCHING_REPOSITORY_OBJECTS = COLLECTION.new TextLiteral("fetching_repository_objects", "Listing the repository objects ({0})...");
	public static final TextLiteral FILE_BRIDGE_CALLED = COLLECTION.new TextLiteral("file_bridge_called", "Importing the exported PowerCenter XML...");
	public static final TextLiteral LIST_FOLDERS = COLLECTION.new TextLiteral("list_folders", "Listing the repository folders...");
	/**
	 * The whole text is {0}, so the message is exactly its argument, and PMREP_EXPORT_STATISTICS
	 * and WRN_PMREP_EXPORT_STATISTICS are built the same way.
	 */
	public static final TextLiteral MSG_ANALYZING_DEPENDENCIES = COLLECTION.new TextLiteral("msg_analyzing_dependencies", "{0}");
	public static final TextLiteral MSG_DUPLICATE_OBJECT = COLLECTION.new TextLiteral("msg_duplicate_object", "The object {0} is listed twice; it is kept once.");
	/**
	 * Prints a name and a value joined by =, so LIB and lib give LIB=lib.
	 */
	public static final TextLiteral MSG_LIBRARY_PATH = COLLECTION.new TextLiteral("msg_library_path", "{0}={1}");
	public static final TextLiteral MSG_LOG_LINE = COLLECTION.new TextLiteral("msg_log_line", "pmrep: {0}");
	public static final TextLiteral MSG_PASSWORD_ENCRYPTION_COMPLETED = COLLECTION.new TextLiteral("msg_password_encryption_completed", "The password was encrypted.");
	public static final TextLiteral MSG_PASSWORD_ENCRYPTION_FAILED = COLLECTION.new TextLiteral("msg_password_encryption_failed", "The password could not be encrypted: {0}");
	public static final TextLiteral MSG_PROCESSING_CONTENT = COLLECTION.new TextLiteral("msg_processing_content", "Exporting the objects of repository {0}...");
	public static final TextLiteral MSG_PROCESSING_DIRECTORY = COLLECTION.new TextLiteral("msg_processing_directory", "Processing {0}...");
	public static final TextLiteral OBJECTS_EXPORT_STATUS = COLLECTION.new TextLiteral("objects_export_status", "Exporting {0} object(s)...");
	public static final TextLiteral OBJECTS_SELECTED = COLLECTION.new TextLiteral("objects_selected", "{0} object(s) selected.");
	public static final TextLiteral PMREP_EXPORT_STATISTICS = COLLECTION.new TextLiteral("pmrep_export_statistics", "{0}");
	public static final TextLiteral WRN_CACHE_BROKEN = COLLECTION.new TextLiteral("wrn_cache_broken", "The cache does not match the repository: {0}");
	public static final TextLiteral WRN_CORRUPTED_PATH = COLLECTION.new TextLiteral("wrn_corrupted_path", "'{0}' is not a repository path ('folder'/type/name); it is skipped.");
	public static final TextLiteral WRN_OBJECT_LIST_IS_EMPTY = COLLECTION.new TextLiteral("wrn_object_list_is_empty", "The repository subset selects no object.");
	public static final TextLiteral WRN_PMREP_ERRORS_FOUND = COLLECTION.new TextLiteral("wrn_pmrep_errors_found", "pmrep reported errors; see the log.");
	public static final TextLiteral WRN_PMREP_EXPORT_STATISTICS = COLLECTION.new TextLiteral("wrn_pmrep_export_statistics", "{0}");
	public static final TextLiteral WRN_PMREP_LOG_FAILURE = COLLECTION.new TextLiteral("wrn_pmrep_log_failure", "pmrep failures:{0}");
	/**
	 * {0} is the number of attempts left. By the wording of -debug.retryAttempts, with the default
	 * of 3 runs, a first failure would show 2 attempt(s) left.
	 */
	public static final TextLiteral WRN_PMREP_OUTPUT_ATTEMPT = COLLECTION.new TextLiteral("wrn_pmrep_output_attempt", "pmrep failed; {0} attempt(s) left.");
	public static final TextLiteral WRN_STARTS_OR_ENDS_WITH_SPACE = COLLECTION.new TextLiteral("wrn_starts_or_ends_with_space", "The name '{0}' starts or ends with a space.");
	/**
	 * Covers the case where neither a domain nor a gateway is given. The next two messages cover
	 * both being given, and a domain without a security domain.
	 */
	public static final TextLiteral ERR_MUST_SPECIFY_DOMAIN_OR_GATEWAY = COLLECTION.new TextLiteral("err_must_specify_domain_or_gateway", "Give either the domain or the gateway host and port.");
	public static final TextLiteral ERR_CANNOT_USE_DOAMIN_AND_GATEWAY = COLLECTION.new TextLiteral("err_cannot_use_doamin_and_gateway", "Give either the domain or the gateway host and port, not both.");
	public static final TextLiteral ERR_MUST_SPECIFY_SECURITY_DOMAIN = COLLECTION.new TextLiteral("err_must_specify_security_domain", "The security domain is required with the domain.");
	/**
	 * Ties the -f option listed in BP_MISCELLANEOUS_DESC to a -p option, which must then name a
	 * directory.
	 */
	public static final TextLiteral ERR_P_OPTION_MUSTBEDIRECTORY = COLLECTION.new TextLiteral("err_p_option_mustbedirectory", "With -f, the -p option must name a directory.");
	public static final TextLiteral ERR_REPOSITORY_EMPTY = COLLECTION.new TextLiteral("err_repository_empty", "No object was exported from the repository.");
	/**
	 * {0} is the file that could not be written.
	 */
	public static final TextLiteral EX_CANNOT_CREATE_PMREP_SCRIPT = COLLECTION.new TextLiteral("ex_cannot_create_pmrep_script", "Cannot write the pmrep file {0}.");
	public static final TextLiteral EX_FAILED_TO_EXECUTE_PMREP = COLLECTION.new TextLiteral("ex_failed_to_execute_pmrep", "pmrep failed.");
	public static final TextLiteral EX_NO_EXPORT_FOUND = COLLECTION.new TextLiteral("ex_no_export_found", "pmrep exported no XML file.");
	/**
	 * {0} is the earlier code page and {1} the new one. Unlike ERR_REPOSITORY_ENCODING_MISMATCH,
	 * this text tells the user to clear the cache.
	 */
	public static final TextLiteral EX_REPOSITORY_ENCODING_CHANGED = COLLECTION.new TextLiteral("ex_repository_encoding_changed", "The repository code page changed from {0} to {1}; clear the cache.");

	/**
	 * A call runs only after class initialization has created COLLECTION and every constant above,
	 * so its place at the end of the class does not matter.
	 */
	public static final TextLiteral get(String literalName) {return COLLECTION.getLiteral(literalName);}
}
