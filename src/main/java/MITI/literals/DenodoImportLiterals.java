/*
 * Defines the English texts of this JDBC-based import: its description, the connection and filter
 * parameters as name and description pairs, and the error and progress messages, several of which
 * take arguments written {0}, {1} and so on. The private COLLECTION is created first while the
 * class loads, and each public constant is an inner TextLiteral made on it, keyed by the
 * lower-case field name. The //$NON-NLS-n$ markers flag each string literal on their line, counted
 * by position, as not to be externalized. This class declares no get method, so callers use the
 * constants.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * DenodoImport literals collection: the texts of the Denodo import's parameters and messages.
 */
public class DenodoImportLiterals extends TextLiteralCollection {

	/**
	 * The constructor is private, so COLLECTION is the one instance, and "DenodoImport" is the
	 * name of the collection.
	 */
	private DenodoImportLiterals() {
		super("DenodoImport");
	}

	/** Must stay above every TextLiteral field (static fields are set in source order). */
	private static TextLiteralCollection COLLECTION = new DenodoImportLiterals();

	/**
	 * The text string sits on the next line, so this line carries only the -1 marker for the key,
	 * and the next line has its own marker.
	 */
	public static final TextLiteral BRIDGE_SPEC_DENODO_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_denodo_import_description", //$NON-NLS-1$
			"This ${BridgeLib.import_bridge_name} uses a JDBC connection to a Denodo Virtual DataPort server to extract its metadata (databases, data sources, base and derived views with their columns, associations) and the data flow lineage of the views."); //$NON-NLS-1$

	/**
	 * Two string literals on one line need two markers: -1 for the key and -2 for the text.
	 */
	public static final TextLiteral BP_DRIVER_LOCATION_NAME = COLLECTION.new TextLiteral("bp_driver_location_name", "Driver location"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_DRIVER_LOCATION_DESC = COLLECTION.new TextLiteral("bp_driver_location_desc", //$NON-NLS-1$
			"The Denodo JDBC driver file (denodo-vdp-jdbcdriver.jar) or the directory holding it. Leave empty when the driver is already on the class path."); //$NON-NLS-1$

	public static final TextLiteral BP_URL_DENODO_NAME = COLLECTION.new TextLiteral("bp_url_denodo_name", "URL"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_URL_DENODO_DESC = COLLECTION.new TextLiteral("bp_url_denodo_desc", //$NON-NLS-1$
			"The JDBC URL of the Denodo server, e.g. jdbc:vdb://host:9999/admin"); //$NON-NLS-1$

	public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "The user name to connect with."); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The user's password."); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TextLiteral BP_DENODO_DATABASE_NAME = COLLECTION.new TextLiteral("bp_denodo_database_name", "Databases"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The text says entries are split on semicolons and that an empty value means every database.
	 * MSG_DATABASE_DOESNT_EXIST below is worded for a listed name that the server lacks.
	 */
	public static final TextLiteral BP_DENODO_DATABASE_DESC = COLLECTION.new TextLiteral("bp_denodo_database_desc", //$NON-NLS-1$
			"The Denodo databases to import, separated by semicolons (;). Empty imports every database of the server."); //$NON-NLS-1$

	public static final TextLiteral BP_DENODO_VIEWS_NAME = COLLECTION.new TextLiteral("bp_denodo_views_name", "Views"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * As the text reads, customer% matches customer_orders, because % stands for any run of
	 * characters in SQL LIKE, and NOT tmp_% excludes a view such as tmp_load.
	 */
	public static final TextLiteral BP_DENODO_VIEWS_DESC = COLLECTION.new TextLiteral("bp_denodo_views_desc", //$NON-NLS-1$
			"A filter of the views to import: SQL LIKE patterns separated by semicolons, a leading NOT excludes, e.g. customer%; NOT tmp_%. Empty imports every view."); //$NON-NLS-1$

	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The pieces are joined at compile time into one constant string of five lines separated by
	 * newlines. The -restore line reads the directory that -backup wrote.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", //$NON-NLS-1$
			"Further options:\n" //$NON-NLS-1$
			+ "-backup <directory> saves the metadata read from the server into an empty directory.\n" //$NON-NLS-1$
			+ "-restore <directory> imports from such a backup instead of the server.\n" //$NON-NLS-1$
			+ "-multiModel (or -model.split) imports one model per database.\n" //$NON-NLS-1$
			+ "-datasource.double_quotes <name>=... lists JDBC data sources whose SQL quotes identifiers with double quotes."); //$NON-NLS-1$

	/**
	 * {0} fills the parentheses after "SQL error" and {1} takes the query text.
	 */
	public static final TextLiteral ERR_SQL_QUERY_FAILED = COLLECTION.new TextLiteral("err_sql_query_failed", "SQL error ({0}) in query: {1}"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral ERR_UNSUPPORTED_VERSION = COLLECTION.new TextLiteral("err_unsupported_version", //$NON-NLS-1$
			"This Denodo server version does not support the metadata functions the import needs; nothing is imported."); //$NON-NLS-1$
	public static final TextLiteral MSG_DATABASE_DOESNT_EXIST = COLLECTION.new TextLiteral("msg_database_doesnt_exist", "The database '{0}' does not exist on the server."); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Takes four arguments: two values, then a major and a minor version, so 8 and 0 passed as {2}
	 * and {3} print as "version 8.0". MSG_DRIVER_INFO uses the same layout.
	 */
	public static final TextLiteral MSG_DENODO_INFO = COLLECTION.new TextLiteral("msg_denodo_info", "Server: {0} {1} (version {2}.{3})"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_DRIVER_INFO = COLLECTION.new TextLiteral("msg_driver_info", "JDBC driver: {0} {1} (version {2}.{3})"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_LOADING_METADATA_FROM_DENODO = COLLECTION.new TextLiteral("msg_loading_metadata_from_denodo", "Loading the metadata of database '{0}'"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The message points the user to the Driver location parameter, which BP_DRIVER_LOCATION_NAME
	 * above defines.
	 */
	public static final TextLiteral MSG_LOAD_DRIVER_FAILED = COLLECTION.new TextLiteral("msg_load_driver_failed", "Cannot load the JDBC driver class {0}. Check the Driver location parameter."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_SET_MODELPROP = COLLECTION.new TextLiteral("msg_set_modelprop", "Building the model"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_TEST_EXECUTED = COLLECTION.new TextLiteral("msg_test_executed", "Testing the connection to the Denodo server"); //$NON-NLS-1$ //$NON-NLS-2$
}
