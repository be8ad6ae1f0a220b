package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * JdbcCommonImport literals collection: the texts the JDBC database imports share; the other JDBC
 * literal files refer to them as ${JdbcCommonImport.key}.
 */
public class JdbcCommonImportLiterals extends TextLiteralCollection {

	private JdbcCommonImportLiterals() {
		super("JdbcCommonImport");
	}

	/** Must stay above every TextLiteral field (static fields are set in source order). */
	private static TextLiteralCollection COLLECTION = new JdbcCommonImportLiterals();

	public static final TextLiteral COMMON_DRIVER_LOCATION_DESC1 = COLLECTION.new TextLiteral("common_driver_location_desc1", //$NON-NLS-1$
			"The JDBC driver file or the directory holding it. When empty, the driver is downloaded from"); //$NON-NLS-1$
	public static final TextLiteral COMMON_DRIVER_LOCATION_DESC2 = COLLECTION.new TextLiteral("common_driver_location_desc2", //$NON-NLS-1$
			"The driver class is"); //$NON-NLS-1$
	public static final TextLiteral COMMON_DRIVER_LOCATION_DESC3 = COLLECTION.new TextLiteral("common_driver_location_desc3", //$NON-NLS-1$
			"A driver given here takes the place of the downloaded one."); //$NON-NLS-1$
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", //$NON-NLS-1$
			"Further options:\n" //$NON-NLS-1$
			+ "-multiModel imports one model per database (catalog) into a directory of models.\n" //$NON-NLS-1$
			+ "-system.objects also imports the system schemas.\n" //$NON-NLS-1$
			+ "-fetch.size <n> sets the number of rows read from the server at a time (default 1000)."); //$NON-NLS-1$

	public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The user's password."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_TABLES_NAME = COLLECTION.new TextLiteral("bp_tables_name", "Tables"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_TABLES_DESC = COLLECTION.new TextLiteral("bp_tables_desc", //$NON-NLS-1$
			"The tables and views to import: SQL LIKE patterns, each optionally schema-qualified (schema.table), separated by semicolons; a leading NOT excludes. Empty imports every table and view."); //$NON-NLS-1$
	public static final TextLiteral BP_STORED_PROCEDURE_DETAILS_NAME = COLLECTION.new TextLiteral("bp_stored_procedure_details_name", "Stored procedure details"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_STORED_PROCEDURE_DETAILS_DESC = COLLECTION.new TextLiteral("bp_stored_procedure_details_desc", //$NON-NLS-1$
			"What to import of the stored procedures and functions: their signature, their signature and code, or nothing."); //$NON-NLS-1$
	public static final TextLiteral BP_STORED_PROCEDURE_DETAILS_SIGNATURE = COLLECTION.new TextLiteral("bp_stored_procedure_details_signature", "Signature"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_STORED_PROCEDURE_DETAILS_CODE = COLLECTION.new TextLiteral("bp_stored_procedure_details_code", "Signature and code"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_STORED_PROCEDURE_DETAILS_NONE = COLLECTION.new TextLiteral("bp_stored_procedure_details_none", "None"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_IMPORT_INDEXES_NAME = COLLECTION.new TextLiteral("bp_import_indexes_name", "Import indexes"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_IMPORT_INDEXES_DESC = COLLECTION.new TextLiteral("bp_import_indexes_desc", "Whether the indexes are imported."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final TextLiteral MSG_CONNECTION_FAILED = COLLECTION.new TextLiteral("msg_connection_failed", "Cannot connect to {0}: {1}"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_SCHEMAS_LIST_LOAD_FAILED = COLLECTION.new TextLiteral("msg_schemas_list_load_failed", "The list of schemas could not be loaded."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_SQL_QUERY_FAILED = COLLECTION.new TextLiteral("msg_sql_query_failed", "SQL error ({0}) in query: {1}"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_CATALOG_NOT_FOUND = COLLECTION.new TextLiteral("msg_catalog_not_found", "The database '{0}' does not exist on the server."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_METADATA_TABLE_NOT_READABLE = COLLECTION.new TextLiteral("msg_metadata_table_not_readable", "The catalog view {0} cannot be read ({1}); what it holds is not imported."); //$NON-NLS-1$ //$NON-NLS-2$
	public static final TextLiteral MSG_LOADING = COLLECTION.new TextLiteral("msg_loading", "Loading the {0} of database '{1}'"); //$NON-NLS-1$ //$NON-NLS-2$
}
