package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Registry of the user-facing texts for the Oracle Data Integrator import and export, each
 * addressed by a lowercase key and carrying its English default text.
 */
public class OracleDataIntegratorLiterals extends TextLiteralCollection {

    private OracleDataIntegratorLiterals() {
        super("OracleDataIntegrator");
    }

    /** Must be declared before the literal fields, which attach to it. */
    private static TextLiteralCollection COLLECTION = new OracleDataIntegratorLiterals();

    public static final TextLiteral BP_DRIVER_CLASS_NAME = COLLECTION.new TextLiteral("bp_driver_class_name", "JDBC driver");
    public static final TextLiteral BP_DRIVER_CLASS_DESC = COLLECTION.new TextLiteral("bp_driver_class_desc", "The JDBC driver class of the master repository database, e.g. oracle.jdbc.OracleDriver.");
    public static final TextLiteral BP_ODISDK_PATH_NAME = COLLECTION.new TextLiteral("bp_odisdk_path_name", "ODI home directory");
    public static final TextLiteral BP_ODISDK_PATH_DESC = COLLECTION.new TextLiteral("bp_odisdk_path_desc", "The Oracle Data Integrator home directory, holding the ODI SDK (odi/sdk/lib/oracle.odi-sdk-jse*.jar).");
    public static final TextLiteral BP_URL_JDBC_NAME = COLLECTION.new TextLiteral("bp_url_jdbc_name", "Master repository URL");
    public static final TextLiteral BP_URL_JDBC_DESC = COLLECTION.new TextLiteral("bp_url_jdbc_desc", "The JDBC URL of the master repository database, e.g. jdbc:oracle:thin:@host:1521:orcl.");
    public static final TextLiteral BP_USER_MASTER_NAME = COLLECTION.new TextLiteral("bp_user_master_name", "Master repository user");
    public static final TextLiteral BP_USER_MASTER_DESC = COLLECTION.new TextLiteral("bp_user_master_desc", "The database user of the master repository.");
    public static final TextLiteral BP_PASSWORD_MASTER_NAME = COLLECTION.new TextLiteral("bp_password_master_name", "Master repository password");
    public static final TextLiteral BP_PASSWORD_MASTER_DESC = COLLECTION.new TextLiteral("bp_password_master_desc", "The database password of the master repository user.");
    public static final TextLiteral BP_SUPERVISOR_NAME_NAME = COLLECTION.new TextLiteral("bp_supervisor_name_name", "ODI user");
    public static final TextLiteral BP_SUPERVISOR_NAME_DESC = COLLECTION.new TextLiteral("bp_supervisor_name_desc", "The ODI user name to sign in with, e.g. SUPERVISOR.");
    public static final TextLiteral BP_SUPERVISOR_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_supervisor_password_name", "ODI password");
    public static final TextLiteral BP_SUPERVISOR_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_supervisor_password_desc", "The password of the ODI user.");
    public static final TextLiteral BP_WORK_REPOSITORY_NAME = COLLECTION.new TextLiteral("bp_work_repository_name", "Work repository");
    public static final TextLiteral BP_WORK_REPOSITORY_DESC = COLLECTION.new TextLiteral("bp_work_repository_desc", "The name of the work repository to read or write.");
    public static final TextLiteral BP_BROWSE_MODE_NAME = COLLECTION.new TextLiteral("bp_browse_mode_name", "Browse mode");
    public static final TextLiteral BP_BROWSE_MODE_DESC = COLLECTION.new TextLiteral("bp_browse_mode_desc", "What browse lists: Projects (projects and their folders) or Models (model folders and models).");
    public static final TextLiteral BP_BROWSE_MODE_DEFAULT = COLLECTION.new TextLiteral("bp_browse_mode_default", "Projects");
    public static final TextLiteral BP_LOAD_PLANS_NAME = COLLECTION.new TextLiteral("bp_load_plans_name", "Import load plans");
    public static final TextLiteral BP_LOAD_PLANS_DESC = COLLECTION.new TextLiteral("bp_load_plans_desc", "Whether load plans and scenarios are imported too.");
    public static final TextLiteral BP_LOAD_PLANS_DEFAULT = COLLECTION.new TextLiteral("bp_load_plans_default", "False");
    public static final TextLiteral BP_DEFAULT_CONTEXT_NAME = COLLECTION.new TextLiteral("bp_default_context_name", "Default context");
    public static final TextLiteral BP_DEFAULT_CONTEXT_DESC = COLLECTION.new TextLiteral("bp_default_context_desc", "The code of the context that mappings run in when nothing else says.");
    public static final TextLiteral BP_DEFAULT_CONTEXT_DEFAULT = COLLECTION.new TextLiteral("bp_default_context_default", "Global");
    public static final TextLiteral BP_JAVASCRIPT_FILE_NAME = COLLECTION.new TextLiteral("bp_javascript_file_name", "Script file");
    public static final TextLiteral BP_JAVASCRIPT_FILE_DESC = COLLECTION.new TextLiteral("bp_javascript_file_desc", "An optional script file run on the imported models.");
    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "Specify miscellaneous options identified with a -letter and, if applicable, a value.\n-cache.clear clears the import cache before the import.");

    public static final TextLiteral MBI_MSG_ODI_REPOSITORY_CONNECTED = COLLECTION.new TextLiteral("mbi_msg_odi_repository_connected", "Connected to the ODI repository ({0}");
    public static final TextLiteral MBI_MSG_PROGRESS = COLLECTION.new TextLiteral("mbi_msg_progress", "{0}");
    public static final TextLiteral MBI_WARN_UNDEFINED_FEATURE_TYPE = COLLECTION.new TextLiteral("mbi_warn_undefined_feature_type", "The data type '{0}' of model '{1}' is not known for '{2}'.");
    public static final TextLiteral MBI_WARN_WRONG_FEATURE_TYPE = COLLECTION.new TextLiteral("mbi_warn_wrong_feature_type", "The data type '{0}' cannot be imported as '{1}'.");
    public static final TextLiteral MBI_ERR_CONNECTION = COLLECTION.new TextLiteral("mbi_err_connection", "Unable to open the ODI repository: {0}");
    public static final TextLiteral MBI_ERR_NO_PROJECT = COLLECTION.new TextLiteral("mbi_err_no_project", "The repository has no project or model '{0}'.");
    public static final TextLiteral MBC_WARN_HOME_NOTFOUND = COLLECTION.new TextLiteral("mbc_warn_home_notfound", "The ODI home '{0}' does not exist.");
    public static final TextLiteral MBC_WARN_SDK_NOTFOUND = COLLECTION.new TextLiteral("mbc_warn_sdk_notfound", "No ODI SDK (oracle.odi-sdk-jse*.jar) was found under '{0}'.");
    public static final TextLiteral MBC_MSG_FOUND_MANIFEST = COLLECTION.new TextLiteral("mbc_msg_found_manifest", "Found the ODI SDK '{0}'.");
    public static final TextLiteral MBC_WARN_FOUND_VERSION = COLLECTION.new TextLiteral("mbc_warn_found_version", "ODI SDK version {0}.");
    public static final TextLiteral MBC_WARN_UNKNOWN_VERSION = COLLECTION.new TextLiteral("mbc_warn_unknown_version", "Unknown ODI SDK version '{0}'.");
    public static final TextLiteral MBC_WARN_UNSUPPORTED_TECHNOLOGY = COLLECTION.new TextLiteral("mbc_warn_unsupported_technology", "The system type '{0}' has no ODI technology; the supported ones are:");
    public static final TextLiteral MBC_WARN_SUPPORTED_TECHNOLOGY = COLLECTION.new TextLiteral("mbc_warn_supported_technology", "  {0}");
    public static final TextLiteral MBE_WARN_UNSUPPORTED_SYSTEM_TYPE = COLLECTION.new TextLiteral("mbe_warn_unsupported_system_type", "The technology '{1}' of '{0}' has no data types here.");
    public static final TextLiteral MBE_STS_EXPORTING_MODEL = COLLECTION.new TextLiteral("mbe_sts_exporting_model", "Exporting model '{0}' as ODI model '{1}'.");
    public static final TextLiteral MBE_ERR_NO_TECHNOLOGY = COLLECTION.new TextLiteral("mbe_err_no_technology", "The repository has no technology '{0}' for model '{1}'.");
    public static final TextLiteral MBE_ERR_MODEL_EXISTS = COLLECTION.new TextLiteral("mbe_err_model_exists", "The repository already has a model with the code '{0}'.");

    public static final TextLiteral get(String key) {
        return COLLECTION.getLiteral(key);
    }
}
