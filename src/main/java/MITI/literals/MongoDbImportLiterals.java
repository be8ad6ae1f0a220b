package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * MongoDbImport literals collection: the texts of the MongoDB import bridge's parameters and
 * messages.
 *
 */
public class MongoDbImportLiterals extends TextLiteralCollection{
    private MongoDbImportLiterals() {
        super("MongoDbImport");
    }

    /**
     * This must stay above every TextLiteral field, since the fields below are built with
     * COLLECTION.new in source order.
     */
    private static TextLiteralCollection COLLECTION = new MongoDbImportLiterals();

    public static final TextLiteral BP_MONGODB_OVERRIDE_URL_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_override_url_name",//$NON-NLS-1$
                       "Connection string"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_OVERRIDE_URL_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_override_url_desc",//$NON-NLS-1$
                       "A full connection string, e.g. mongodb://user:*****@host:port/?authSource=admin. It replaces the Host, User, Replica set and Authentication database options; its first '*****' is replaced by the Password option."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_URL_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_url_name",//$NON-NLS-1$
                       "${JsonImport.bp_json_url_name}"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_URL_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_url_desc",//$NON-NLS-1$
                       "Host name and port of the MongoDB server, in the form host[:port]; several hosts of a replica set are separated by commas."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_USER_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_user_name",//$NON-NLS-1$
                       "${JsonImport.bp_json_user_name}"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_USER_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_user_desc",//$NON-NLS-1$
                       "The MongoDB user name on whose behalf the connection is being made. If not specified, no credentials are sent."); //$NON-NLS-1$

    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral(
                       "bp_password_name",//$NON-NLS-1$
                       "${JsonImport.bp_password_name}"); //$NON-NLS-1$
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral(
                       "bp_password_desc",//$NON-NLS-1$
                       "The MongoDB user's password."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_REPLICA_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_replica_name",//$NON-NLS-1$
                       "Replica set"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_REPLICA_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_replica_desc",//$NON-NLS-1$
                       "Name of the replica set to connect to, if any."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_AUTHDATABASE_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_authdatabase_name",//$NON-NLS-1$
                       "Authentication database"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_AUTHDATABASE_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_authdatabase_desc",//$NON-NLS-1$
                       "The database that holds the user's credentials. If not specified, 'admin' is used."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_DATABASE_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_database_name",//$NON-NLS-1$
                       "Databases"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_DATABASE_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_database_desc",//$NON-NLS-1$
                       "Names of the databases to import, separated by ',' or ';'. Empty or '*' imports every database."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_COLLECTIONS_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_collections_name",//$NON-NLS-1$
                       "${JsonImport.bp_json_collections_name}"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_COLLECTIONS_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_collections_desc",//$NON-NLS-1$
                       "Collections to import: a ';' separated list of names, each 'collection', 'database.collection' or '*.collection', with '%' matching any text and NOT before a name leaving it out. Empty imports every collection."); //$NON-NLS-1$

    public static final TextLiteral BP_MONGODB_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral(
                       "bp_mongodb_miscellaneous_name",//$NON-NLS-1$
                       "Miscellaneous"); //$NON-NLS-1$
    public static final TextLiteral BP_MONGODB_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral(
                       "bp_mongodb_miscellaneous_desc",//$NON-NLS-1$
                       "Further options:\n-samples.number <n>: the number of documents sampled per collection (default 10).\n-backup <dir> / -restore <dir>: save the sampled documents to, or import them from, a folder.\n-validator.all, -validator.description, -validator.collectiondescription, -validator.debug: use the collections' JSON schema validators.\n-debug.usesystem: include the system databases and collections."); //$NON-NLS-1$

    /**
     * {0} is the server's version text.
     */
    public static final TextLiteral DBG_CONNECTED = COLLECTION.new TextLiteral(
                       "dbg_connected",//$NON-NLS-1$
                       "Connected to the MongoDB server, {0}"); //$NON-NLS-1$
    /**
     * {0} is the host.
     */
    public static final TextLiteral MSG_CONNECTION_FAILED = COLLECTION.new TextLiteral(
                       "msg_connection_failed",//$NON-NLS-1$
                       "Cannot connect to the MongoDB server '{0}'."); //$NON-NLS-1$
    /**
     * {0} is the kind of list, e.g. "Databases".
     */
    public static final TextLiteral MSG_SCHEMAS_LIST_LOAD_FAILED = COLLECTION.new TextLiteral(
                       "msg_schemas_list_load_failed",//$NON-NLS-1$
                       "No {0} could be loaded from the server."); //$NON-NLS-1$
    public static final TextLiteral WRN_DOWNLOAD_DB_FAILED = COLLECTION.new TextLiteral(
                       "wrn_download_db_failed",//$NON-NLS-1$
                       "The list of databases could not be read."); //$NON-NLS-1$
    /**
     * {0} is the collection name.
     */
    public static final TextLiteral WRN_DOWNLOAD_COLLECTION_FAILED = COLLECTION.new TextLiteral(
                       "wrn_download_collection_failed",//$NON-NLS-1$
                       "The documents of collection '{0}' could not be read."); //$NON-NLS-1$
    /**
     * {0} is the validator file.
     */
    public static final TextLiteral WRN_VALIDATOR_FILE_CREATION_FAILED = COLLECTION.new TextLiteral(
                       "wrn_validator_file_creation_failed",//$NON-NLS-1$
                       "The validator file '{0}' could not be written."); //$NON-NLS-1$
    public static final TextLiteral WRN_VALIDATORS_TEMPORARY_FOLDER_CREATION_FAILED = COLLECTION.new TextLiteral(
                       "wrn_validators_temporary_folder_creation_failed",//$NON-NLS-1$
                       "The temporary folder for the validators could not be created."); //$NON-NLS-1$
    /**
     * {0} is the folder.
     */
    public static final TextLiteral WRN_VALIDATORS_TEMPORARY_FOLDER_REMOVING_FAILED = COLLECTION.new TextLiteral(
                       "wrn_validators_temporary_folder_removing_failed",//$NON-NLS-1$
                       "The temporary folder '{0}' of the validators could not be removed."); //$NON-NLS-1$

	public static final TextLiteral get(String key){
        return COLLECTION.getLiteral(key);
    }
}
