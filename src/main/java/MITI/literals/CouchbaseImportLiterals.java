/*
 * Holds the user-facing text for an importer that reads physical metadata from a document database
 * server. This text covers a bridge description, a name, description and default value for each
 * connection parameter, and progress and warning messages. Every constant is a TextLiteral created
 * through one shared private instance, which pairs a lookup key with its English text. Callers
 * either read a constant directly or look one up by key string through get. Static fields
 * initialize in textual order, so the shared instance must exist before any constant that uses it.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The private constructor means the single instance stored in COLLECTION is the only one, and
 * every literal below is bound to it.
 */
public class CouchbaseImportLiterals extends TextLiteralCollection {
	private CouchbaseImportLiterals() {
		// Passes the collection name to the base class, and every literal declared below belongs
		// to that named collection.
		super("CouchbaseImport");
	}

	/**
	 * Must stay above every TextLiteral field, since TextLiteral is created through this instance.
	 * Moving it below them would leave it null when their initializers run, and class
	 * initialization would fail with a NullPointerException.
	 */
	private static TextLiteralCollection COLLECTION = new CouchbaseImportLiterals();

	/**
	 * The description embeds ${...} placeholders naming keys of another collection, kept here as
	 * plain text. The requirement, FAQ, limitation and support section headers come from those
	 * keys, with the FAQ section reading n/a.
	 */
	public static final TextLiteral BRIDGE_SPEC_COUCHBASE_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_couchbase_import_description", "\nThis ${BridgeLib.import_bridge_name} establishes a connection to the Couchbase server to extract the physical metadata.\n\n${BridgeLib.bridge_spec_common_requirements_header}\nUser must have at least Application Access permissions.\n \n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/**
	 * Parameters come as triplets of NAME, DESC and DEFAULT, and each key is the field name in
	 * lower case, e.g. BP_URL_NAME uses bp_url_name. Keep both conventions when adding a
	 * parameter.
	 */
	public static final TextLiteral BP_URL_NAME = COLLECTION.new TextLiteral("bp_url_name", "URL");
	public static final TextLiteral BP_URL_DESC = COLLECTION.new TextLiteral("bp_url_desc", "CouchBaseDb server URL, e.g.\nhttp://192.168.56.61:5984");
	public static final TextLiteral BP_URL_DEFAULT = COLLECTION.new TextLiteral("bp_url_default", "http://192.168.56.61:5984");

	public static final TextLiteral BP_HTTP_LIB_DIR_NAME = COLLECTION.new TextLiteral("bp_http_lib_dir_name", "Http client location");
	public static final TextLiteral BP_HTTP_LIB_DIR_DESC = COLLECTION.new TextLiteral("bp_http_lib_dir_desc", "Enter the directory containing the Apache HTTP Client libraries or leave it blank if all required jars are located in the '${MODEL_BRIDGE_HOME}/java/rest' directory.");
	/**
	 * An empty default leaves the field blank, which the description says means the jars are
	 * expected in the rest directory under MODEL_BRIDGE_HOME.
	 */
	public static final TextLiteral BP_HTTP_LIB_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_http_lib_dir_default", "");

	public static final TextLiteral BP_JSON_LIB_DIR_NAME = COLLECTION.new TextLiteral("bp_json_lib_dir_name", "JSON lib location");
	public static final TextLiteral BP_JSON_LIB_DIR_DESC = COLLECTION.new TextLiteral("bp_json_lib_dir_desc", "Enter the directory containing the JSON Flex libraries or leave it blank if all required jars are located in the '${MODEL_BRIDGE_HOME}/java/rest' directory.");
	public static final TextLiteral BP_JSON_LIB_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_json_lib_dir_default", "");

	public static final TextLiteral BP_CONNECTION_STRING_NAME = COLLECTION.new TextLiteral("bp_connection_string_name", "Connection string");
	public static final TextLiteral BP_CONNECTION_STRING_DESC = COLLECTION.new TextLiteral("bp_connection_string_desc", "Connection string for connecting to Couchbase. Must match one of the following schemas -\n couchbase://<addr>\n <addr>:<port>\n http://<addr>:<port>\nDefault value is 'localhost'");
	/**
	 * The description lists three accepted shapes, while the default is a bare host with neither
	 * scheme nor port.
	 */
	public static final TextLiteral BP_CONNECTION_STRING_DEFAULT= COLLECTION.new TextLiteral("bp_connection_string_default", "localhost");

	public static final TextLiteral BP_HOST_NAME = COLLECTION.new TextLiteral("bp_host_name", "Host");
	public static final TextLiteral BP_HOST_DESC = COLLECTION.new TextLiteral("bp_host_desc", "Host name or IP address where Couchbase is running.");
	public static final TextLiteral BP_HOST_DEFAULT= COLLECTION.new TextLiteral("bp_host_default", "localhost");

	public static final TextLiteral BP_PORT_NAME = COLLECTION.new TextLiteral("bp_port_name", "Port");
	public static final TextLiteral BP_PORT_DESC = COLLECTION.new TextLiteral("bp_port_desc", "Port which Couchbase is using.");
	public static final TextLiteral BP_PORT_DEFAULT= COLLECTION.new TextLiteral("bp_port_default", "8091");

	public static final TextLiteral BP_BUCKET_NAME = COLLECTION.new TextLiteral("bp_bucket_name", "Bucket");
	public static final TextLiteral BP_BUCKET_DESC = COLLECTION.new TextLiteral("bp_bucket_desc", "Specify a list of buckets to import.\nWhen value is '*' all available buckets are imported.\nThe list can have one or more bucket names separated by semicolons, e.g.\nbucket1; bucket2");
	/**
	 * The bucket default is empty, unlike scope and collection below, which default to _default.
	 * Per the description, '*' selects every bucket and names are separated by semicolons, e.g.
	 * bucket1; bucket2.
	 */
	public static final TextLiteral BP_BUCKET_DEFAULT = COLLECTION.new TextLiteral("bp_bucket_default", "");

	public static final TextLiteral BP_SCOPE_NAME = COLLECTION.new TextLiteral("bp_scope_name", "Scope");
	public static final TextLiteral BP_SCOPE_DESC = COLLECTION.new TextLiteral("bp_scope_desc", "Specify a list of scopes to import.\nWhen value is '*' all available scopes are imported.\nThe list can have one or more scope names separated by semicolons, e.g.\nscope1; scope2");
	public static final TextLiteral BP_SCOPE_DEFAULT = COLLECTION.new TextLiteral("bp_scope_default", "_default");

	public static final TextLiteral BP_COLLECTION_NAME = COLLECTION.new TextLiteral("bp_collection_name", "Collection");
	public static final TextLiteral BP_COLLECTION_DESC = COLLECTION.new TextLiteral("bp_collection_desc", "Specify a list of collections to import.\nWhen value is '*' all available collections are imported.\nThe list can have one or more collection names separated by semicolons, e.g.\ncollection1; collection2");
	public static final TextLiteral BP_COLLECTION_DEFAULT = COLLECTION.new TextLiteral("bp_collection_default", "_default");

	public static final TextLiteral BP_TABLES_NAME = COLLECTION.new TextLiteral("bp_tables_name", "like");
	public static final TextLiteral BP_TABLES_DESC = COLLECTION.new TextLiteral("bp_tables_desc", "Hive tables like option");
	public static final TextLiteral BP_TABLES_DEFAULT = COLLECTION.new TextLiteral("bp_tables_default", "*");

	public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User");
	public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "User name");
	public static final TextLiteral BP_USER_DEFAULT = COLLECTION.new TextLiteral("bp_user_default", "Couchbase");

	public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");
	public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The user's password");
	/**
	 * An empty default means no password is prefilled.
	 */
	public static final TextLiteral BP_PASSWORD_DEFAULT= COLLECTION.new TextLiteral("bp_password_default", "");

	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	/**
	 * Each option is a dash-prefixed flag that is either bare, like -couchbase.infer, or followed
	 * by one value, like -samples.number 10. The text appends these options after the shared
	 * import options placeholder.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}\n\nCOUCHBASE OPTIONS  \n\n-samples.number <value>\nSpecifies the number of documents to randomly sample in the keyspace when loading the data. Default value is 10.\n\n-couchbase.infer\nLoad schema from database using INFER statement. The INFER statement is statistical in nature rather than deterministic, so it may be unstable.\n\n-similarity.metric <value>\nSimilarity metric for INFER statement. Default value is 1.\n\n-dictionary.threshold <value>\nDictionary threshold for INFER statement. Default value is 0.0.\n\n-sample.size <value>\nSpecifies the number of documents to randomly sample in the keyspace when inferring the schema. Default value is 10000.");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

	/**
	 * Messages use numbered placeholders filled by position, e.g. MSG_LOADING with arguments
	 * bucket and sales reads Loading bucket 'sales'..., and WRN_EMPTY_DATASCHEMA takes the single
	 * name of the skipped database.
	 */
	public static final TextLiteral WRN_EMPTY_DATASCHEMA = COLLECTION.new TextLiteral("wrn_empty_dataschema", "The empty database '{0}' is ignored.");
	public static final TextLiteral MSG_CONNECTING_TO_SERVER = COLLECTION.new TextLiteral("msg_connecting_to_server", "Connecting to server '{0}'...");
	public static final TextLiteral MSG_CONNECTED = COLLECTION.new TextLiteral("msg_connected", "Successfully connected to server.");
	public static final TextLiteral MSG_LOADING = COLLECTION.new TextLiteral("msg_loading", "Loading {0} '{1}'...");
	public static final TextLiteral MSG_LOADED = COLLECTION.new TextLiteral("msg_loaded", "Loaded {0} '{1}'...");
	public static final TextLiteral WRN_BACKUP_FAILED = COLLECTION.new TextLiteral("wrn_backup_failed", "Cannot backup infer schema for collection '{0}'");

	/**
	 * Looks up a literal by its key string, such as bp_host_name, by delegating to the shared
	 * collection. This lets callers that hold only a key reach the same text as the named
	 * constants.
	 */
	public static final TextLiteral get(String key) {
		return COLLECTION.getLiteral(key);
	}
}
