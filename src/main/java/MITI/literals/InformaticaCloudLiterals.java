/*
 * Builds one named collection of text literals for a cloud data-integration import bridge. It
 * holds the bridge's spec description, a display name, description and default for each bridge
 * parameter, and templates for info, warning, error and debug messages. A single private instance,
 * COLLECTION, is created first, and every public constant is built as an inner TextLiteral of that
 * instance from a lookup key and a default text. Callers either use the constants directly or
 * fetch a literal by key through get. No substitution of the ${BridgeLib.…} markers or numbered
 * {n} placeholders happens in this class.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class InformaticaCloudLiterals extends TextLiteralCollection
{
	/**
	 * The constructor is private, so COLLECTION is the only instance, and every constant below is
	 * attached to it.
	 */
	private InformaticaCloudLiterals()
	{
		// Passes the collection name to the parent constructor, so each literal created through
		// COLLECTION belongs to the instance carrying this name.
		super("InformaticaCloud");
	}
	
	/**
	 * This must stay above every constant, because static fields initialize in textual order. A
	 * TextLiteral declared before this line would run COLLECTION.new on a null reference and throw
	 * NullPointerException during class initialization. The field is not final, so assigning it
	 * again would leave the earlier constants tied to the old instance while get reads the new
	 * one.
	 */
	private static TextLiteralCollection COLLECTION = new InformaticaCloudLiterals();
	
	
	/**
	 * Each constant pairs a key, its field name in lowercase, with a default text. Here the
	 * sections are separated by ${BridgeLib.…} header markers. Requirements and FAQ read "n/a",
	 * and the limitations and support sections have no body.
	 */
	public static final TextLiteral BRIDGE_SPEC_INFORMATICACLOUD_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_informaticacloud_import_description", "This ${BridgeLib.import_bridge_name} imports Informatica metadata objects from Informatica Cloud server.\n" + 
			"${BridgeLib.bridge_spec_common_requirements_header}\n" + 
			"n/a\n" + 
			" \n" + 
			"${BridgeLib.bridge_spec_common_faq_header}\n" + 
			"n/a\n" +
			"\n" + 
			"${BridgeLib.bridge_spec_common_limitations_header}\n" + 
			"\n" + 
			"${BridgeLib.bridge_spec_common_support_header}");


	///
	/// URL parameters
	///

	public static final TextLiteral BP_IC_URL_NAME = COLLECTION.new TextLiteral("bp_ic_url_name", "URL");
	
	/**
	 * Lists three regional hosts that follow the dm-<region> pattern; the default on the next
	 * literal is the "us" entry.
	 */
	public static final TextLiteral BP_IC_URL_DESC = COLLECTION.new TextLiteral("bp_ic_url_desc", "  Informatica Cloud well-formed URL correspond format: \n https://dm-<POD region>.informaticacloud.com  \n \n POD(Point of Deployment) region is based on the location of your Informatica Intelligent Cloud Services data center. Use one of the following POD regions:\n For North America, use us: https://dm-us.informaticacloud.com\n For Europe, use em: https://dm-em.informaticacloud.com\n For Asia, use ap: https://dm-ap.informaticacloud.com");

	/**
	 * Matches the North America host in the description above, so an unchanged URL parameter
	 * points at the us region.
	 */
	public static final TextLiteral BP_URL_DEFAULT = COLLECTION.new TextLiteral("bp_url_default", "https://dm-us.informaticacloud.com");


	///
	/// Username parameters
	/// 

	public static final TextLiteral BP_IC_USERNAME_NAME = COLLECTION.new TextLiteral("bp_ic_username_name", "Username");
	
	/**
	 * States that the value may be empty depending on the authorization method, which is
	 * consistent with the empty default below.
	 */
	public static final TextLiteral BP_IC_USERNAME_DESC = COLLECTION.new TextLiteral("bp_ic_username_desc","  The User value can be a user name, a client id, or others (it can even be empty) depending on the authorization method. Refer to the AUTHORIZATION section of this bridge's main documentation.");

	public static final TextLiteral BP_USERNAME_DEFAULT = COLLECTION.new TextLiteral("bp_username_default", "");
	

	///
	/// Password parameters
	/// 

	public static final TextLiteral BP_IC_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_ic_password_name", "Password");
	
	/**
	 * Like the username text, this allows an empty secret, and its default is also empty.
	 */
	public static final TextLiteral BP_IC_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_ic_password_desc", "  The Secret value can be a password, a secret id, or others (it can even be empty) depending on the authorization method. Refer to the AUTHORIZATION section of this bridge's main documentation.");

	public static final TextLiteral BP_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_password_default", "");
	

	///
	/// Projects parameters
	/// 

	public static final TextLiteral BP_IC_PROJECTS_NAME = COLLECTION.new TextLiteral("bp_ic_projects_name", "Projects");
	
	/**
	 * Projects narrow the scope of browsing; the empty default below sets no project filter.
	 */
	public static final TextLiteral BP_IC_PROJECTS_DESC = COLLECTION.new TextLiteral("bp_ic_projects_desc", "Enter the name of the 'filter' projects in the Informatica Cloud Data Integration. Use if you need to limit the scope of Data Integration structure browsing.");

	public static final TextLiteral BP_PROJECTS_DEFAULT = COLLECTION.new TextLiteral("bp_projects_default", "");


	///
	/// Filter parameters
	/// 
	
	public static final TextLiteral BP_IC_FILTER_NAME = COLLECTION.new TextLiteral("bp_ic_filter_name","Filter");
	
	/**
	 * Describes a name-contains match: an object is kept when its name includes the given value.
	 */
	public static final TextLiteral BP_IC_FILTER_DESC = COLLECTION.new TextLiteral("bp_ic_filter_desc", "Importing only objects that contain a given value in the name.");

	public static final TextLiteral BP_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_filter_default", "");


	///
	/// objectTypes parameters
	///
	
	public static final TextLiteral BP_IC_OBJECT_TYPES_NAME = COLLECTION.new TextLiteral("bp_ic_object_types_name", "Object Types");
	
	/**
	 * The four quoted choices in this text are spelled exactly like the enum display literals that
	 * follow, so a change to one should be made to both.
	 */
	public static final TextLiteral BP_IC_OBJECT_TYPES_DESC = COLLECTION.new TextLiteral("bp_ic_object_types_desc", "  Select the metadata object type(s) to import.\n 'Mapping Task'\n Mapping Task only\n \n 'PowerCenter Task'\n PowerCenter Task only\n \n 'Synchronization Task'\n Synchronization Task only\n \n 'All supported objects'\n All supported objects contained within a folder or project which are imported by this bridge.");

	/**
	 * Holds an empty default under the region key, declared among the object-type literals.
	 */
	public static final TextLiteral BP_REGION_DEFAULT = COLLECTION.new TextLiteral("bp_region_default", "");

	/**
	 * This display text also appears as an allowed object_type in the subset description, so
	 * renaming it affects the documented path syntax.
	 */
	public static final TextLiteral BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK = COLLECTION.new TextLiteral("bp_ic_object_types_enum_mapping_task", "Mapping Task");
	
	public static final TextLiteral BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK = COLLECTION.new TextLiteral("bp_ic_object_types_enum_powercenter_task", "PowerCenter Task");

	public static final TextLiteral BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK = COLLECTION.new TextLiteral("bp_ic_object_types_enum_synchronization_task", "Synchronization Task");

	public static final TextLiteral BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS = COLLECTION.new TextLiteral("bp_ic_object_types_enum_all_supported_objects", "All supported objects");


	///
	/// subset parameters
	///

	public static final TextLiteral BP_IC_SUBSET_NAME = COLLECTION.new TextLiteral("bp_ic_subset_name", "Subset");
	
	public static final TextLiteral BP_IC_SUBSET_DESC = COLLECTION.new TextLiteral("bp_ic_subset_desc", " Enter a semicolon separated list of Informatica Cloud Data Integration object paths. A path is defined as project_name/folder_name/object_type/object_name where:\n\n - project_name is the Informatica Cloud Data Integration project name. The project_name may be quoted or double quoted if it includes embedded spaces. \n - folder_name is the Informatica Cloud Data Integration folder name. The folder_name may be quoted or double quoted if it includes embedded spaces.\n - object_type is one of the supported Informatica Cloud Data Integration types: 'Mapping Task', 'PowerCenter Task' or 'Synchronization Task'.\n - object_name is the Informatica Cloud Data Integration object name. Use an asterisk (*) if you need all objects of specified type.");

	/**
	 * Under the subset grammar above, the "*" default selects every object rather than a single
	 * path.
	 */
	public static final TextLiteral BP_SUBSET_DEFAULT = COLLECTION.new TextLiteral("bp_subset_default", "*");

	
	///
	/// variableValuesDir parameters
	///

	public static final TextLiteral BP_VARIABLE_VALUES_DIR_NAME = COLLECTION.new TextLiteral("bp_variable_values_dir_name", "Parameter files directory");
	
	/**
	 * Documents the directory layout the bridge expects: parameter files copied under Local/<agent
	 * name> or Cloud/<connection name>, since the service does not expose them itself.
	 */
	public static final TextLiteral BP_VARIABLE_VALUES_DIR_DESC = COLLECTION.new TextLiteral("bp_variable_values_dir_desc", "  Directory containing Informatica Cloud Data Integration (CDI) parameters file. For detailed information about parameter files, see the product documentation.\n CDI tasks can use parameter files available on agent's local machine or in a cloud-hosted directory. CDI does not expose parameter files through API, and you should copy them to the directory accessible by the bridge. You can use many agents and cloud connections to store parameter files and should organize them under the directory as follows.\n\n $Parameter files directory \n     Local\n         Agent Name 1\n         Agent Name 2\n     Cloud\n         Connection Name 1\n         Connection Name 2");

	public static final TextLiteral BP_VARIABLE_VALUES_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_variable_values_dir_default", "");


	///
	/// miscellaneous parameters
	///

	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	
	/**
	 * Starts with the shared BridgeLib option text, then lists three option names, each with its
	 * earlier short flag in parentheses.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_etl_import_options}\n\nINFORMATICA POWERCENTER OPTIONS\n-pc.parameters.enable.extensions (previously -e)\nAllow any parameter file extensions. By default .TXT and .PRM file extensions for 'Parameter files directory' are supported.\n\n-pc.xml.ignore.illegalcharacters (previously -i)\nRemove illegal XML characters.\n\n-pc.transformations.disable.cartesianproduct (previously -cpd)\nDisable Cartesian product lineage for SAP BAPI Transformation.");

	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");


	///
	/// messages
	///

	public static final TextLiteral MSG_LOGIN = COLLECTION.new TextLiteral("msg_login", "Login to service '{0}' with username '{1}'.");
	
	/**
	 * {0} is filled with the subset text being loaded.
	 */
	public static final TextLiteral MSG_LOAD_SUBSET_INFO = COLLECTION.new TextLiteral("msg_load_subset_info", "Load tasks of subset '{0}' from service.");
	
	public static final TextLiteral MSG_LOAD_TASKS_DEPENDENCIES = COLLECTION.new TextLiteral("msg_load_tasks_dependencies", "Load neaded dependencies of tasks.");
	
	/**
	 * Takes two arguments: {0} names what is loaded and {1} the task name.
	 */
	public static final TextLiteral MSG_LOAD_TASK = COLLECTION.new TextLiteral("msg_load_task", "Load {0} of task: '{1}'.");
	
	public static final TextLiteral MSG_FIND_CACHED_TASK_METADATA = COLLECTION.new TextLiteral("msg_find_cached_task_metadata", "Find metadata of task: '{0}' in cache.");

	public static final TextLiteral MSG_RESTORE_TASK_METADATA = COLLECTION.new TextLiteral("msg_restore_task_metadata", "Restore metadata of task: '{0}'.");
	
	
	///
	/// warning messages
	///
	
	public static final TextLiteral WARNING_SUBSET_FORMAT = COLLECTION.new TextLiteral("warning_subset_format", "Incorrect format of subset '{0}'. Skip this subset.");
	
	/**
	 * {0} appears twice, so the same object kind is printed in both places, and {1} is the object
	 * name.
	 */
	public static final TextLiteral WARNING_NOT_EXIST = COLLECTION.new TextLiteral("warning_not_exist", "{0} '{1}' is not exist on service or not accessible. Skip this {0}.");
	
	/**
	 * {0} is the task name and {1} its id, used when a metadata file is missing from the restore
	 * directory.
	 */
	public static final TextLiteral WARNING_RESTORE_TASK_NOT_EXIST = COLLECTION.new TextLiteral("warning_restore_task_not_exist", "Task '{0}' with id '{1}' metadata file is not exist in restore directory.");
	
	public static final TextLiteral WARNING_LOAD_PARAM_INFO = COLLECTION.new TextLiteral("warning_load_param_info", "Error load parameter file info of task '{0}'");

	/**
	 * Takes three arguments: the subset, the kind of filter, and the filter value.
	 */
	public static final TextLiteral WARNING_NOT_IN_FILTER = COLLECTION.new TextLiteral("warning_not_in_filter", "Subset '{0}' is not exist in {1} filter '{2}'");
	
	
	///
	/// error messages
	///

	public static final TextLiteral ERROR_LOAD_METADATA = COLLECTION.new TextLiteral("error_load_metadata", "Server response not include metadata of task but include '{0}'. Skip task.");
	
	/**
	 * {0} names what was loaded or written and {1} carries the failure message.
	 */
	public static final TextLiteral ERROR_LOAD_WRITE = COLLECTION.new TextLiteral("error_load_write", "Error load or write '{0}' with message '{1}'.");

	///
	/// debug messages
	///
	
	public static final TextLiteral DEBUG_MSG = COLLECTION.new TextLiteral("debug_msg", "{0}");
	
	
	/**
	 * Looks up a literal by key through the single COLLECTION instance. Keys are the first
	 * constructor argument of each constant, so get("msg_login") refers to the same entry as
	 * MSG_LOGIN. The result for an unknown key is decided by getLiteral in the parent.
	 */
	public static final TextLiteral get(String property)
	{
		return COLLECTION.getLiteral(property);
	}
	
}
