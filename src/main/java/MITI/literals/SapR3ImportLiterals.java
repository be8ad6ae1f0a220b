/*
 * Holds every user-facing text of the SAP R/3 import in one collection. It covers the labels and
 * help texts of the connection and selection parameters, the status lines shown while each kind of
 * repository object is imported, and the error and warning messages. Each constant is a
 * TextLiteral created on the single private COLLECTION, pairing a lowercase key with an English
 * default, and get looks a literal up by that key at run time. The key prefix sorts the texts: bp_
 * for parameters, sts_ for progress, err_ for failures and wrn_ for warnings.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Registry of the user-facing texts for the SAP R/3 (ERP Central Component) import, each addressed
 * by a lowercase key and carrying its English default text.
 */
public class SapR3ImportLiterals extends TextLiteralCollection {

    /**
     * Private, so COLLECTION is the sole instance. The name passed up, SapR3Import, is the class
     * name without its Literals suffix.
     */
    private SapR3ImportLiterals() {
        super("SapR3Import");
    }

    /** Must be declared before the literal fields, which attach to it. */
    private static TextLiteralCollection COLLECTION = new SapR3ImportLiterals();

    /**
     * If COLLECTION were declared below this line, it would still be null here. COLLECTION.new
     * would then throw a NullPointerException, and class initialization would fail.
     */
    public static final TextLiteral BP_ASHOST_NAME = COLLECTION.new TextLiteral("bp_ashost_name", "Application server");
    public static final TextLiteral BP_ASHOST_DESC = COLLECTION.new TextLiteral("bp_ashost_desc", "Host name or IP address of the SAP application server to connect to.");
    public static final TextLiteral BP_ROUTER_NAME = COLLECTION.new TextLiteral("bp_router_name", "Router string");
    public static final TextLiteral BP_ROUTER_DESC = COLLECTION.new TextLiteral("bp_router_desc", "SAP router string used to reach the application server, if any, e.g. /H/router-host/S/3299/H/");
    public static final TextLiteral BP_SYSTEM_NUMBER_NAME = COLLECTION.new TextLiteral("bp_system_number_name", "System number");
    public static final TextLiteral BP_SYSTEM_NUMBER_DESC = COLLECTION.new TextLiteral("bp_system_number_desc", "Two-digit system number of the SAP system, e.g. 00.");
    public static final TextLiteral BP_CLIENT_NAME = COLLECTION.new TextLiteral("bp_client_name", "Client");
    public static final TextLiteral BP_CLIENT_DESC = COLLECTION.new TextLiteral("bp_client_desc", "Three-digit SAP client number to log on to, e.g. 100.");
    public static final TextLiteral BP_USERNAME_NAME = COLLECTION.new TextLiteral("bp_username_name", "User name");
    public static final TextLiteral BP_USERNAME_DESC = COLLECTION.new TextLiteral("bp_username_desc", "SAP user name. The user needs the authorization to call the metadata download function module by RFC.");
    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "User password");
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "Password of the SAP user.");
    public static final TextLiteral BP_LANGUAGE_NAME = COLLECTION.new TextLiteral("bp_language_name", "Language");
    public static final TextLiteral BP_LANGUAGE_DESC = COLLECTION.new TextLiteral("bp_language_desc", "Logon language, e.g. EN. Descriptions are imported in this language.");
    public static final TextLiteral BP_JCO_API_PATH_NAME = COLLECTION.new TextLiteral("bp_jco_api_path_name", "SAP JCo library directory");
    public static final TextLiteral BP_JCO_API_PATH_DESC = COLLECTION.new TextLiteral("bp_jco_api_path_desc", "Directory holding the SAP Java Connector library (sapjco3.jar and its native library).");
    public static final TextLiteral BP_REPOSITORY_SUBSET_NAME = COLLECTION.new TextLiteral("bp_repository_subset_name", "Repository subset");
    public static final TextLiteral BP_REPOSITORY_SUBSET_DESC = COLLECTION.new TextLiteral("bp_repository_subset_desc", "A ';' separated list of application components and packages to import, as ids of the browse result. Empty imports everything.");
    public static final TextLiteral BP_CUSTOMIZATION_NAME = COLLECTION.new TextLiteral("bp_customization_name", "Miscellaneous");
    /**
     * One long text with embedded \n breaks, so each option sits on its own line wherever the text
     * is shown as is. Each option reads as a dash and a name, followed by one value where the
     * option needs it.
     */
    public static final TextLiteral BP_CUSTOMIZATION_DESC = COLLECTION.new TextLiteral("bp_customization_desc", "Specify miscellaneous options identified with a -letter and, if applicable, a value.\n-backup <dir> saves the downloaded metadata tables into the directory (one <TABLE>.txt file each)\n-restore <dir> reads the metadata tables from such a directory instead of connecting to SAP\n-jco.file <file> reads the connection properties (jco.client.*) from the file\n-function <name> names the metadata download function module (default Z_MITI_DOWNLOAD)\n-idocs.skip, -programs.skip, -functiongroups.skip leave out IDoc types, programs, function groups\n-import.table.functions imports the table functions too");

    /**
     * The sts_ texts carry no placeholders, so they take no arguments. They are listed by object
     * kind, from application components through transactions, and end with cleanup and completion.
     */
    public static final TextLiteral STS_IMPORT_APPCOMPONENTS = COLLECTION.new TextLiteral("sts_import_appcomponents", "Importing application components...");
    public static final TextLiteral STS_IMPORT_PACKAGES = COLLECTION.new TextLiteral("sts_import_packages", "Importing packages...");
    public static final TextLiteral STS_IMPORT_DOMAINS = COLLECTION.new TextLiteral("sts_import_domains", "Importing domains...");
    public static final TextLiteral STS_IMPORT_DATAELEMENTS = COLLECTION.new TextLiteral("sts_import_dataelements", "Importing data elements...");
    public static final TextLiteral STS_IMPORT_TABLES = COLLECTION.new TextLiteral("sts_import_tables", "Importing tables...");
    public static final TextLiteral STS_IMPORT_VIEWS = COLLECTION.new TextLiteral("sts_import_views", "Importing views...");
    public static final TextLiteral STS_IMPORT_TABLEFUNCTIONS = COLLECTION.new TextLiteral("sts_import_tablefunctions", "Importing table functions...");
    public static final TextLiteral STS_IMPORT_FUNCTIONGROUPS = COLLECTION.new TextLiteral("sts_import_functiongroups", "Importing function groups...");
    public static final TextLiteral STS_IMPORT_FUNCTIONS = COLLECTION.new TextLiteral("sts_import_functions", "Importing function modules...");
    public static final TextLiteral STS_IMPORT_IDOCTYPES = COLLECTION.new TextLiteral("sts_import_idoctypes", "Importing IDoc types...");
    public static final TextLiteral STS_IMPORT_PROGRAMS = COLLECTION.new TextLiteral("sts_import_programs", "Importing programs...");
    public static final TextLiteral STS_IMPORT_CLASSES = COLLECTION.new TextLiteral("sts_import_classes", "Importing classes...");
    public static final TextLiteral STS_IMPORT_TRANSACTIONS = COLLECTION.new TextLiteral("sts_import_transactions", "Importing transactions...");
    public static final TextLiteral STS_CLEANUP_MODELS = COLLECTION.new TextLiteral("sts_cleanup_models", "Cleaning up the model...");
    public static final TextLiteral STS_COMPLETED = COLLECTION.new TextLiteral("sts_completed", "Import completed.");

    /**
     * Takes no values, unlike the other err_ texts below, which take one to three.
     */
    public static final TextLiteral ERR_SYSTEM_INFO = COLLECTION.new TextLiteral("err_system_info", "Unable to read the SAP system information.");
    public static final TextLiteral ERR_SOURCEFILE_ISUNAVAILABLE = COLLECTION.new TextLiteral("err_sourcefile_isunavailable", "The metadata file '{0}' is not available.");
    /**
     * Despite its key, the text reports a repository subset entry that the metadata does not hold,
     * with that entry as {0}.
     */
    public static final TextLiteral ERR_CONTENT_ISCORRUPTED = COLLECTION.new TextLiteral("err_content_iscorrupted", "The repository subset names '{0}', which the metadata does not hold.");
    public static final TextLiteral ERR_CONNECTION = COLLECTION.new TextLiteral("err_connection", "Unable to connect to the SAP system: {0}");
    /**
     * Needs three values by position: the table name as {0}, the function module name as {1}, then
     * the failure text as {2}.
     */
    public static final TextLiteral ERR_DOWNLOAD = COLLECTION.new TextLiteral("err_download", "Unable to download the table '{0}' with the function module '{1}': {2}");

    /**
     * The placeholders are not in reading order. Arguments go as actual version {0}, expected
     * version {1}, then function module {2}. For example, arguments (2, 3, name) render as "...
     * has version 2, while version 3 is expected".
     */
    public static final TextLiteral WRN_DIFFERENT_FUNCTION_VERSION = COLLECTION.new TextLiteral("wrn_different_function_version", "The function module '{2}' on the SAP system has version {0}, while version {1} is expected; please update it.");
    /**
     * Uses the same argument order as the online warning above, so one argument array fits both.
     */
    public static final TextLiteral WRN_DIFFERENT_FUNCTION_VERSION_OFFLINE = COLLECTION.new TextLiteral("wrn_different_function_version_offline", "The metadata was saved with version {0} of the function module '{2}', while version {1} is expected.");
    public static final TextLiteral WRN_VIEW_CANNOT_FIND_PARENT = COLLECTION.new TextLiteral("wrn_view_cannot_find_parent", "The package of '{0}' cannot be found; it is not imported.");
    public static final TextLiteral WRN_APPLICATIONCOMPONENT_NOROOT = COLLECTION.new TextLiteral("wrn_applicationcomponent_noroot", "No root application component was found.");
    /**
     * Takes four values: the missing field {0}, its table {1}, then the referenced field {2} and
     * its table {3}. The text prints the last two as {3}.{2}, so arguments (F1, T1, F2, T2) show
     * "T2.F2".
     */
    public static final TextLiteral WRN_NO_FK_FIELD = COLLECTION.new TextLiteral("wrn_no_fk_field", "The field '{0}' of table '{1}' referencing '{3}.{2}' cannot be found; the foreign key is not imported.");
    /**
     * Takes three values: the key name {0}, the repeated field {1}, and the referenced target {2}.
     */
    public static final TextLiteral WRN_FK_FIELD_DUPLICATION = COLLECTION.new TextLiteral("wrn_fk_field_duplication", "The foreign key '{0}' uses the field '{1}' twice (referencing '{2}'); it is not imported.");
    public static final TextLiteral WRN_NO_LEFTCONDITION = COLLECTION.new TextLiteral("wrn_no_leftcondition", "The condition of view '{0}' on '{1}' has no left part.");

    /**
     * Looks a literal up by its key, e.g. get("sts_completed") for the completion text. The lookup
     * goes to the shared COLLECTION, which the static initializers above have filled by the time
     * any static method runs.
     */
    public static final TextLiteral get(String key) {
        return COLLECTION.getLiteral(key);
    }
}
