/*
 * Defines the named text literals of the JsonImport collection. The private constructor creates
 * the one collection instance, and each public static field builds a literal bound to it through a
 * qualified inner-class creation. Connection settings come as name and description pairs, some
 * with defaults, followed by warning, progress and error texts. Callers read the fields directly
 * or look literals up by key through get. Static fields initialize in source order, so the
 * collection must be created before any literal field.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * JsonImport literals collection.
 *
 */
public class JsonImportLiterals extends TextLiteralCollection{
    /**
     * Private so that the static COLLECTION field holds the only instance; the string passed up
     * names the collection.
     */
    private JsonImportLiterals() {
        super("JsonImport");
    }

    /**
     * Declared ahead of every literal field because static initializers run top to bottom; if it
     * were moved below them, COLLECTION would still be null when COLLECTION.new TextLiteral runs,
     * and class initialization would fail with a NullPointerException.
     */
    private static TextLiteralCollection COLLECTION = new JsonImportLiterals();
    
    /**
     * Its text is a ${...} token naming a key in another collection rather than literal wording.
     * The NON-NLS markers on these lines tell the Eclipse string externalization check to ignore
     * the quoted keys and texts.
     */
    public static final TextLiteral BRIDGE_SPEC_JSON_IMPORT_DESCRIPTION = 
            COLLECTION.new TextLiteral("bridge_spec_json_import_description",
                            "${FileMetadataCommonImport.common_fs_json_description}");//$NON-NLS-1$

    public static final TextLiteral BP_JAVA_DRIVER_DIR_NAME = COLLECTION.new TextLiteral(
                       "bp_java_driver_dir_name",//$NON-NLS-1$
                       "Java library directory");//$NON-NLS-1$
    /**
     * A multi-line description built by concatenation, with \n separating the required jar
     * entries.
     */
    public static final TextLiteral BP_JAVA_DRIVER_DIR_DESC = COLLECTION.new TextLiteral(
                       "bp_java_driver_dir_desc",//$NON-NLS-1$
                       "Location of Json Java driver and related libraries. Bridge requires:\n" +//$NON-NLS-1$
                       "- mongodb-driver-3.2.2.jar or higher;\n" +//$NON-NLS-1$
                       "- bson-3.2.2.jar or higher;\n" +//$NON-NLS-1$
                       "- mongodb-driver-core-3.2.2.jar or higher;\n" +//$NON-NLS-1$
                       "These jars can be downloaded at http://mongodb.github.io/mongo-java-driver/?_ga=1.91573146.1222805892.1458251338");//$NON-NLS-1$
    public static final TextLiteral BP_JAVA_DRIVER_DIR_DEFAULT = COLLECTION.new TextLiteral(
                       "bp_java_driver_dir_default",//$NON-NLS-1$
                       ""); //$NON-NLS-1$

    /**
     * The host, database, collections, user, port, sample count and password settings each get a
     * short name literal and a longer description literal.
     */
    public static final TextLiteral BP_JSON_URL_NAME = COLLECTION.new TextLiteral(
                       "bp_json_url_name",//$NON-NLS-1$
                       "Host"); //$NON-NLS-1$
    public static final TextLiteral BP_JSON_URL_DESC = COLLECTION.new TextLiteral(
                       "bp_json_url_desc",//$NON-NLS-1$
                       "Name or IP address of Json server host. If not specified the default value of localhost (127.0.0.1) will be used."); //$NON-NLS-1$

    public static final TextLiteral BP_JSON_DATABASE_NAME = COLLECTION.new TextLiteral(
                       "bp_json_database_name",//$NON-NLS-1$
                       "Database"); //$NON-NLS-1$
    public static final TextLiteral BP_JSON_DATABASE_DESC = COLLECTION.new TextLiteral(
                       "bp_json_database_desc",//$NON-NLS-1$
                       "Json database name."); //$NON-NLS-1$

    public static final TextLiteral BP_JSON_COLLECTIONS_NAME = COLLECTION.new TextLiteral(
                       "bp_json_collections_name",//$NON-NLS-1$
                       "Collections"); //$NON-NLS-1$
    public static final TextLiteral BP_JSON_COLLECTIONS_DESC = COLLECTION.new TextLiteral(
                       "bp_json_collections_desc",//$NON-NLS-1$
                       "List of Json collections to be imported."); //$NON-NLS-1$

    public static final TextLiteral BP_JSON_USER_NAME = COLLECTION.new TextLiteral(
                       "bp_json_user_name",//$NON-NLS-1$
                       "User"); //$NON-NLS-1$
    public static final TextLiteral BP_JSON_USER_DESC = COLLECTION.new TextLiteral(
                       "bp_json_user_desc",//$NON-NLS-1$
                       "The Json user name on whose behalf the connection is being made. If not specified, anonymous will be used."); //$NON-NLS-1$

    public static final TextLiteral BP_JSON_PORT_NAME = COLLECTION.new TextLiteral(
                       "bp_json_port_name",//$NON-NLS-1$
                       "Port"); //$NON-NLS-1$
    /**
     * The default port stated in this text must match BP_JSON_PORT_DEFAULT below; changing one
     * without the other leaves the description wrong.
     */
    public static final TextLiteral BP_JSON_PORT_DESC = COLLECTION.new TextLiteral(
                       "bp_json_port_desc",//$NON-NLS-1$
                       "Json service port. If not specified the default value of 27017 will be used."); //$NON-NLS-1$
    public static final TextLiteral BP_JSON_PORT_DEFAULT = COLLECTION.new TextLiteral(
                       "bp_json_port_default",//$NON-NLS-1$
                       "27017"); //$NON-NLS-1$

    public static final TextLiteral BP_JSON_SAMPLE_DOCUMENTS_NAME = COLLECTION.new TextLiteral(
                       "bp_json_sample_documents_name",//$NON-NLS-1$
                       "Number of sample documents"); //$NON-NLS-1$
    public static final TextLiteral BP_JSON_SAMPLE_DOCUMENTS_DESC = COLLECTION.new TextLiteral(
                       "bp_json_sample_documents_desc",//$NON-NLS-1$
                       "Number of sample documents to be analyzed."); //$NON-NLS-1$

    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral(
                       "bp_password_name",//$NON-NLS-1$
                       "Password"); //$NON-NLS-1$
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral(
                       "bp_password_desc",//$NON-NLS-1$
                       "The Json user's password on whose behalf the connection is being made."); //$NON-NLS-1$

    /**
     * A default value for the setting labelled by BP_JSON_URL_NAME, declared apart from its name
     * and description pair.
     */
    public static final TextLiteral BP_JSON_URL_DEFAULT = COLLECTION.new TextLiteral(
                       "bp_json_url_default",//$NON-NLS-1$
                       "jdbc:hive2://hostname:portNumber/"); //$NON-NLS-1$

    /**
     * The {0} slot takes one argument, the file name, when the message is formatted by its user.
     */
    public static final TextLiteral WRN_FILE_NOT_PARSED = COLLECTION.new TextLiteral(
                       "wrn_file_not_parsed",//$NON-NLS-1$
                       "The File '{0}' is not valid Json format and will be not imported."); //$NON-NLS-1$

    public static final TextLiteral MSG_START_LOADING = COLLECTION.new TextLiteral(
                       "msg_start_loading",//$NON-NLS-1$
                       "Loading Json files from {0}"); //$NON-NLS-1$

    /**
     * In both error texts, {0} is filled with the message of the failure being reported.
     */
    public static final TextLiteral ERROR_CONTAINER_NOT_CREATED = COLLECTION.new TextLiteral(
                       "error_container_not_created",//$NON-NLS-1$
                       "Failed to create container with message: {0}"); //$NON-NLS-1$
    public static final TextLiteral ERROR_PROPERTIES_NOT_CREATED = COLLECTION.new TextLiteral(
                       "error_properties_not_created",//$NON-NLS-1$
                       "Failed to create properties with message: {0}"); //$NON-NLS-1$

	/**
	 * Resolves a key string through the collection's getLiteral, so callers holding only a key
	 * reach the same literals as the fields. What an unknown key returns depends on getLiteral.
	 */
	public static final TextLiteral get(String key){
        return COLLECTION.getLiteral(key);
    }
}
