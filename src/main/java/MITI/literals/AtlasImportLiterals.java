/*
 * Holds the fixed user-facing text of an Atlas metadata import: two bridge descriptions, the name,
 * description and default of each parameter, and the error and status messages. Each constant
 * pairs a lookup key with default English text and is built as an inner TextLiteral of one shared
 * private instance. Callers either read the public constants directly or look a literal up by its
 * key through get, which goes through that same instance. The shared instance must exist before
 * any constant is built, so the declaration order at the top of the class matters.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

@SuppressWarnings("ALL")
public class AtlasImportLiterals extends TextLiteralCollection {

    /**
     * The constructor is private, so the only instance is the one stored in COLLECTION; the name
     * passed up to TextLiteralCollection is the one label given to every literal below.
     */
    private AtlasImportLiterals() {
        super("AtlasImport");
    }

    /**
     * Java runs static initializers in textual order, so this field must stay above every
     * TextLiteral constant. Each constant is created with COLLECTION.new, which needs a non-null
     * enclosing instance; if this line moved below them, class initialization would fail with a
     * NullPointerException. The field is not final, so get reads whatever it refers to at call
     * time.
     */
    private static TextLiteralCollection COLLECTION = new AtlasImportLiterals();

    /**
     * The text keeps ${BridgeLib...} tokens as written; nothing in this class substitutes them.
     * The section headers end in n/a or empty bodies, so the requirements and FAQ sections print
     * as "n/a".
     */
    public final static TextLiteral BRIDGE_SPEC_APACHEATLAS_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_apacheatlas_import_description",
            "Atlas repositories contain the Hadoop data store definitions of HDFS files and Hive tables, as well as the data flow lineage of operations between them.\n" +
                    "Atlas repositories determine such data flow lineage from the execution log of various technologies (Map/Reduce, Pig, Impala, etc) produced by various applications, ingestion framework /ETL /DI jobs.\n" +
                    "The purpose of this Atlas ${BridgeLib.import_bridge_name} is NOT to extract the data store definitions, instead use the Hive and HDFS import bridges for that purpose.\n" +
                    "However, the purpose of this Atlas ${BridgeLib.import_bridge_name} is to extract the data flow lineage (DI processes) between previously imported HDFS and Hive data stores.\n" +
                    "Note that the dedicated HiveQL or Spark import bridges should be preferred in order to get better detailed feature/column level lineage with correlation to the original scripts.\n\n" +
                    "${BridgeLib.bridge_spec_common_requirements_header}\n" +
                    "n/a\n \n" +
                    "${BridgeLib.bridge_spec_common_faq_header}\n" +
                    "n/a\n\n" +
                    "${BridgeLib.bridge_spec_common_limitations_header}\n\n" +
                    "${BridgeLib.bridge_spec_common_support_header}");

    /**
     * Same default text as the Apache Atlas description above but under its own key, so either can
     * be changed or localized without touching the other.
     */
    public final static TextLiteral BRIDGE_SPEC_HORTONWORKSATLAS_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_hortonworksatlas_import_description",
            "Atlas repositories contain the Hadoop data store definitions of HDFS files and Hive tables, as well as the data flow lineage of operations between them.\n" +
                    "Atlas repositories determine such data flow lineage from the execution log of various technologies (Map/Reduce, Pig, Impala, etc) produced by various applications, ingestion framework /ETL /DI jobs.\n" +
                    "The purpose of this Atlas ${BridgeLib.import_bridge_name} is NOT to extract the data store definitions, instead use the Hive and HDFS import bridges for that purpose.\n" +
                    "However, the purpose of this Atlas ${BridgeLib.import_bridge_name} is to extract the data flow lineage (DI processes) between previously imported HDFS and Hive data stores.\n" +
                    "Note that the dedicated HiveQL or Spark import bridges should be preferred in order to get better detailed feature/column level lineage with correlation to the original scripts.\n\n" +
                    "${BridgeLib.bridge_spec_common_requirements_header}\n" +
                    "n/a\n \n" +
                    "${BridgeLib.bridge_spec_common_faq_header}\n" +
                    "n/a\n\n" +
                    "${BridgeLib.bridge_spec_common_limitations_header}\n\n" +
                    "${BridgeLib.bridge_spec_common_support_header}");

    /**
     * Parameter literals come in groups that share a prefix and end in _NAME, _DESC and sometimes
     * _DEFAULT, giving the label, help text and initial value of one parameter.
     */
    public static final TextLiteral BP_URL_NAME = COLLECTION.new TextLiteral("bp_url_name", "URL");
    public static final TextLiteral BP_URL_DESC = COLLECTION.new TextLiteral("bp_url_desc", "URL of the metadata server.\n" +
            "e.g. http://localhost:21000/");
    /**
     * The URL default is an empty string, so no server address is filled in until the user
     * supplies one.
     */
    public static final TextLiteral BP_URL_DEFAULT = COLLECTION.new TextLiteral("bp_url_default", "");

    public static final TextLiteral BP_LOGIN_NAME = COLLECTION.new TextLiteral("bp_login_name", "Login");
    public static final TextLiteral BP_LOGIN_DESC = COLLECTION.new TextLiteral("bp_login_desc", "Name of the user account used to connect to metadata server");
    /**
     * The login default is a sample account name, not an empty value, so an unchanged form still
     * carries this name.
     */
    public static final TextLiteral BP_LOGIN_DEFAULT = COLLECTION.new TextLiteral("bp_login_default", "demo_user");

    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "Password for the user account used to connect to metadata server.");
    /**
     * The default is a visible placeholder in angle brackets, shown in the field until the user
     * replaces it.
     */
    public static final TextLiteral BP_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_password_default", "<password>");

    /**
     * Unlike the URL, login and password groups, the Kerberos file parameters here have only a
     * name and a description, with no _DEFAULT literal.
     */
    public static final TextLiteral BP_KRB5_NAME = COLLECTION.new TextLiteral("bp_krb5_name", "Kerberos configuration file");
    public static final TextLiteral BP_KRB5_DESC = COLLECTION.new TextLiteral("bp_krb5_desc", "Path to Kerberos krb5 config file (usually krb5.ini or krb5.conf with correct configuration inside)" +
            "\ne.g. /etc/krb5/krb5.conf");

    public static final TextLiteral BP_LOGIN_CONF_NAME = COLLECTION.new TextLiteral("bp_login_conf_name", "Kerberos login.conf file");
    /**
     * The help text embeds a sample JAAS login entry for the Krb5LoginModule, with keytab and
     * principal lines, so the user can copy its shape into their own file.
     */
    public static final TextLiteral BP_LOGIN_CONF_DESC = COLLECTION.new TextLiteral("bp_login_conf_desc", "Path to login.conf with correct keytab file path and principal name. F.e:\n" +
            "client {\n" +
            "com.sun.security.auth.module.Krb5LoginModule required\n" +
            "useKeyTab=true\n" +
            "storeKey=true\n" +
            "keyTab=/path/to/userKeytab\n" +
            "principal='userName';\n" +
            "};");

    public final static TextLiteral BP_ASSETS_NAME = COLLECTION.new TextLiteral("bp_assets_name", "Assets");

    /**
     * The help text names the asset types the value may list, comma separated, as in the closing
     * example hive,file; without it only assets that take part in processes are described as
     * imported.
     */
    public final static TextLiteral BP_ASSETS_DESC = COLLECTION.new TextLiteral("bp_assets_desc",
            "By default, the bridge only imports assets which participate in data processes. When you need to import assets that do not participate in any process you can use the \"Assets\" ${BridgeLib.import_bridge_name} parameter. This parameter allows you to specify a list of asset types to import. " +
                    "You may instruct this ${BridgeLib.import_bridge_name} to import the process metadata and import particular asset types only.\n" +
                    "Here is the list of supported asset types:\n" +
                    "-file\n" +
                    "-hive\n" +
                    "-sqoop\n" +
                    "-storm(including jms and kafka topics)\n" +
                    "-falcon\n" +
                    "-term(including categories)\n   " +
                    "\ne.g. hive,file");

    public final static TextLiteral BP_PROCESS_TYPE_NAME = COLLECTION.new TextLiteral("bp_process_type_name", "Processes");

    /**
     * Per the help text, an empty value means every listed process type and the word none means no
     * processes; the other accepted values are hive, sqoop, storm and falcon.
     */
    public final static TextLiteral BP_PROCESS_TYPE_DESC = COLLECTION.new TextLiteral("bp_process_type_desc",
            "You can limit process types this ${BridgeLib.import_bridge_name} should import using the 'Processes' ${BridgeLib.import_bridge_name} parameter.\n" +
                    "Here is the list of supported process types:\n" +
                    "-hive\n" +
                    "-sqoop\n" +
                    "-storm\n" +
                    "-falcon\n\n" +
                    "This ${BridgeLib.import_bridge_name} import all supported process types when the parameter value is empty (default).\nYou can type 'none' parameter value to not import any processes.\ne.g. hive, sqoop");

    public final static TextLiteral BP_LOAD_COLUMNS_NAME = COLLECTION.new TextLiteral("bp_load_columns_name", "Load columns");
    /**
     * The description asks for the literal value true to turn on column loading for assets in
     * process lineage.
     */
    public final static TextLiteral BP_LOAD_COLUMNS_DESC = COLLECTION.new TextLiteral("bp_load_columns_desc",
            "Set this option to 'true' if You want to load all columns to assets that take part in processes lineage.");

    public static final TextLiteral BP_LINEAGE_DIRECTION_NAME = COLLECTION.new TextLiteral("bp_lineage_direction_name", "Lineage direction");
    /**
     * The three _ENUM_ literals after this one give the display labels for the allowed directions:
     * Both, Input and Output.
     */
    public static final TextLiteral BP_LINEAGE_DIRECTION_DESC = COLLECTION.new TextLiteral("bp_lineage_direction_desc", "Use this parameter to set lineage extract direction");
    public static final TextLiteral BP_LINEAGE_DIRECTION_ENUM_BOTH = COLLECTION.new TextLiteral("bp_lineage_direction_enum_both", "Both");
    public static final TextLiteral BP_LINEAGE_DIRECTION_ENUM_INPUT = COLLECTION.new TextLiteral("bp_lineage_direction_enum_input", "Input");
    public static final TextLiteral BP_LINEAGE_DIRECTION_ENUM_OUTPUT = COLLECTION.new TextLiteral("bp_lineage_direction_enum_output", "Output");

    public static final TextLiteral BP_ENTITIES_QUERY_NAME = COLLECTION.new TextLiteral("bp_entities_query_name", "Entities filter");
    /**
     * The help text states that full-text queries search the DataSet entity type, while DSL
     * queries such as the hive_table example pick their own type.
     */
    public static final TextLiteral BP_ENTITIES_QUERY_DESC = COLLECTION.new TextLiteral("bp_entities_query_desc",
            "Bridge will import and build lineage using start entities set, filtered by this parameter. The query syntax is exactly the same as in Atlas search UI.\n" +
                    "It is allowed to use basic full-text and advanced DSL mode. Entity type will be set to 'DataSet' when full-text mode is used\n" +
                    "Some queries examples:\n" +
                    "schemaname.tablename\n" +
                    "hdfs://quickstart.cloudera:8020/user/hive/warehouse/customers*\n" +
                    "hive_table where name='test'\n\n" +
                    "To make import faster, please provide as precise as possible query and check filtered entities count in Atlas UI before import.");

    public final static TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");

    /**
     * The help text starts with a shared ${BridgeLib...} block of common options, then lists
     * repository options and Atlas options, each as a dash-prefixed flag with an example value. It
     * documents a connection timeout default of 20 seconds and an unlimited request limit unless
     * the server caps it.
     */
    public final static TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
            "${BridgeLib.bp_misc_common_etl_import_options}\n\n" +
                    "REPOSITORY OPTIONS\n" +
                    "-restore.dir <backup directory path>\n" +
                    "Specify the backup directory to be restored, e.g.\n" +
                    "-restore.dir C:\\test\\restoreDir\n\n" +
                    "-connection.timeout <number of seconds>\n" +
                    "Specify a connection time out (by default 20), e.g:\n" +
                    "-connection.timeout 20\n\n" +
                    "-threads.count <number>\n" +
                    "Sets the number of threads to use while performing requests to API, e.g.\n" +
                    "-threads.count 5\n\n" +
                    "-cs <comma separated list of connections>\n" +
                    "Creates Schemas per Connection, e.g.\n" +
                    "-cs * (create a separate connection for each schema in each connection)\n" +
                    "-cs c1, c2 (create separate connections for each schema in connections c1 and c2)\n" +
                    "-cs app1=c.s1 (create a connection named app1 for the schema s1 in the connection c)\n\n" +
                    "ATLAS OPTIONS\n" +
                    "-entities.limit <max number of entities>\n" +
                    "Specify the maximum number of entities to fetch per filtering by Entities filter parameter value, e.g.\n" +
                    "-entities.limit 1000\n" +
                    "-request.limit <number of entities per one request>\n" +
                    "Specify the number of entities to fetch per one offset request filtering by Entities filter parameter value, e.g.\n" +
                    "-request.limit 1000\n" +
                    "Unlimited by default (or limited by Atlas server configurations).\n" +
                    "-hive.support.quoted.identifiers <identifiers>\n" +
                    "Default is none, sets this option to enable regex-based column specification, e.g.\n" +
                    "-hive.support.quoted.identifiers none\n\n" +
                    "-ignore.deleted\n" +
                    "Use this option to disable loading of deleted entities"
    );

    /**
     * An empty default, so no extra options are passed unless the user types some.
     */
    public final static TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");


    /**
     * Error and status texts use positional placeholders such as {0}, which the caller fills with
     * the parameter name, server address, file path or item being handled.
     */
    public final static TextLiteral ERR_INCORRECT_PARAM = COLLECTION.new TextLiteral("err_incorrect_param",
            "Incorrect {0} parameter. Please see parameter info for more details.");
    public final static TextLiteral ERR_EMPTY_RESPONSE = COLLECTION.new TextLiteral("err_empty_response",
            "Empty api response for {0} loading.");
    /**
     * The text ends with a colon because the server's own error message is meant to follow it in
     * the same report.
     */
    public final static TextLiteral ERR_WRONG_RESPONSE = COLLECTION.new TextLiteral("err_wrong_response",
            "Failed to connect to server at '{0}' using the provided Login and Password. Please review and correct the following error:");
    public final static TextLiteral ERR_PROCESS_BUILDING = COLLECTION.new TextLiteral("err_process_building",
            "Error occurred while parsing process {0}");

    /**
     * The backup pair shares its placeholder with the -restore.dir option: {0} is the backup file
     * being written or read.
     */
    public final static TextLiteral ERR_WRITING_TO_BACKUP_FILE = COLLECTION.new TextLiteral("err_writing_to_backup_file",
            "Error writing to backup file {0}");
    public final static TextLiteral ERR_RESTORING_TEMP_FILE = COLLECTION.new TextLiteral("err_restoring_temp_file",
            "Error restoring from backup file {0}");

    /**
     * Status messages begin with ST_, errors with ERR_; the two backup status lines mirror the two
     * backup error lines above.
     */
    public final static TextLiteral ST_STORED_BC = COLLECTION.new TextLiteral("st_stored_bc",
            "Saved backup data to {0}");
    public final static TextLiteral ST_LOADED = COLLECTION.new TextLiteral("st_loaded",
            "Loaded {0}");
    public final static TextLiteral ST_IMPORTED_TOTALLY = COLLECTION.new TextLiteral("st_imported_totally",
            "Totally imported {0}");
    public final static TextLiteral ST_RESTORING_BC = COLLECTION.new TextLiteral("st_restoring_bc",
            "Restoring backup data from {0}");
    /**
     * This is the only literal here that takes three arguments, {0} to {2}, so callers must pass
     * all three in that order.
     */
    public final static TextLiteral ST_IMPORTING_FROM = COLLECTION.new TextLiteral("st_importing_from",
            "Importing from {0} to {1} {2}");
    /**
     * The single placeholder receives the version reported by the server after the connection
     * succeeds.
     */
    public final static TextLiteral ST_TOOL_VERSION = COLLECTION.new TextLiteral("st_tool_version",
            "Connected to metadata server. Version:{0}");
    public final static TextLiteral ST_IMPORTING = COLLECTION.new TextLiteral("st_importing",
            "Importing {0}");

    /**
     * Looks a literal up by its key string, such as "err_empty_response", by delegating to the
     * shared COLLECTION instance; what comes back for an unknown key depends on getLiteral in the
     * base class.
     */
    public static final TextLiteral get(String resourceID) {
        return COLLECTION.getLiteral(resourceID);
    }
}
