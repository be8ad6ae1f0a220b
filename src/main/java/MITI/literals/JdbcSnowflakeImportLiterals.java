/*
 * Holds the user-facing texts for the Snowflake JDBC import: its long description, the name,
 * description and default of each connection parameter, and warnings raised during extraction. One
 * private instance, COLLECTION, is created first, and every text is a TextLiteral built through it
 * from a lower-case key and an English string. Static initialization runs in textual order, so
 * COLLECTION exists before any literal is made. Callers reach a text either through its public
 * constant or by key through get. Many strings embed ${Collection.key} references to shared texts,
 * and some embed indexed {n} placeholders for values supplied when the message is raised.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Subclasses TextLiteralCollection only to own the single COLLECTION instance; every public member
 * is a static constant or the static get, so callers never need an instance of their own.
 */
public class JdbcSnowflakeImportLiterals extends TextLiteralCollection {

	/**
	 * Private, so the instance held in COLLECTION is the only one that can exist.
	 */
	private JdbcSnowflakeImportLiterals() {
		// The collection is named "JdbcSnowflakeImport", which has the same form as the
		// JdbcCommonImport and BridgeLib prefixes that the texts below use in their ${...}
		// references.
		super("JdbcSnowflakeImport");
	}

	/**
	 * Must stay above every literal: Java runs static initializers top to bottom, so if this line
	 * moved lower, each COLLECTION.new TextLiteral(...) above it would see a null COLLECTION and
	 * class loading would fail with a NullPointerException.
	 */
	private static TextLiteralCollection COLLECTION = new JdbcSnowflakeImportLiterals();

	// Bridge Specific Elements

	/** This JDBC Snowflake import uses a ... */
	public static final TextLiteral BRIDGE_SPEC_JDBCSNOWFLAKE_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_jdbcsnowflake_import_description", //$NON-NLS-1$
			"This ${BridgeLib.import_bridge_name} uses a JDBC connection to a SNOWFLAKE database server to extract all its metadata (e.g. Schemas, Tables, Columns, Data Types, Iceberg tables) and parse any SQL (e.g. Views, Stored Procedures) to produce the data flow lineage.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"This ${BridgeLib.import_bridge_name} imports the database server metadata as multi models with one model per schema. Further imports (incremental harvesting) will detect changes in schema to only import changed Schemas (reusing already harvested unchanged Schemas).\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_requirements_header}\n" + //$NON-NLS-1$
					"Minimal supported database version is 8.4.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"See the Driver Location parameter for any JDBC driver requirements.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"See the ${BridgeLib.bridge_spec_common_permissions_header} section below.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_authentication_methods_header}\n" + //$NON-NLS-1$
					"n/a\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_permissions_header}\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_permissions_read_only_disclaimer}\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"In case of the Snowflake Database:\n" + //$NON-NLS-1$
					"The User should have a security Role with the following privileges for the current and future databases, schemas, tables, views, materialized views, functions, procedures, sequences, streams, tasks, stages, and pipes:\n" + //$NON-NLS-1$
					"grant usage on warehouse <warehouse_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on database <database_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on all schemas in database <database_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant references on all tables in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant references on all views in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant references on all materialized views in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on all functions in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on all procedures in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on all sequences in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant SELECT on all streams in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant monitor on all tasks in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on all stages in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant monitor on pipe <pipe_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on external volume <external_volume_name> TO <role_name>;\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"grant usage on future schemas in database <database_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant references on future tables in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant references on future views in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant references on future materialized views in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on future functions in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on future procedures in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on future sequences in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant SELECT on future streams in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant monitor on future tasks in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant usage on future stages in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"grant monitor on future pipes in schema <schema_name> to role <role_name>;\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"When the User is not privileged to get function and procedure definitions in bulk, specify the -describe.function option in the Miscellaneous parameter to extract these definitions using DESCRIBE FUNCTION commands. It will slow down the import when there are a lot of functions and procedures.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_faq_header}\n" + //$NON-NLS-1$
					"Q: How to overcome this error \"SqlException was thrown: SQL error (Cannot perform SELECT. This session does not have a current database.\"?\n" + //$NON-NLS-1$
					"A: Review the Host parameter for correct syntax of your host name, as there is an error present.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_limitations_header}\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${BridgeLib.bridge_spec_common_support_header}"); //$NON-NLS-1$

	/**
	 * Each key passed to TextLiteral equals its field name in lower case, e.g.
	 * BP_DRIVER_LOCATION_NAME uses "bp_driver_location_name"; keep the two in step when adding or
	 * renaming, since get looks texts up by that key.
	 */
	public static final TextLiteral BP_DRIVER_LOCATION_NAME = COLLECTION.new TextLiteral("bp_driver_location_name", //$NON-NLS-1$
			"Driver location"); //$NON-NLS-1$

	/** file path to the location of the driver. ... */
	public static final TextLiteral BP_DRIVER_LOCATION_DESC = COLLECTION.new TextLiteral("bp_driver_location_desc", //$NON-NLS-1$
			"${JdbcCommonImport.common_driver_location_desc1} Maven.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${JdbcCommonImport.common_driver_location_desc2} 'net.snowflake.client.jdbc.SnowflakeDriver'.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"${JdbcCommonImport.common_driver_location_desc3}"); //$NON-NLS-1$

	/**
	 * Empty by default; the description above builds its text from three shared JdbcCommonImport
	 * fragments and names the driver class net.snowflake.client.jdbc.SnowflakeDriver.
	 */
	public static final TextLiteral BP_DRIVER_LOCATION_DEFAULT = COLLECTION.new TextLiteral("bp_driver_location_default", //$NON-NLS-1$
			""); //$NON-NLS-1$

	/** account */
	public static final TextLiteral BP_ACCOUNT_NAME = COLLECTION.new TextLiteral("bp_account_name", //$NON-NLS-1$
			"Account"); //$NON-NLS-1$

	/** account identifier or JDBC connection string ... */
	public static final TextLiteral BP_ACCOUNT_DESC = COLLECTION.new TextLiteral("bp_account_desc", //$NON-NLS-1$
			"The Snowflake account identifier or JDBC connection string.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"The account identifier (or locator) uniquely determines the Snowflake account within your organization (e.g. myorg-account123).\n" + //$NON-NLS-1$
					"To learn more about Snowflake account identifiers, please see https://docs.snowflake.com/en/user-guide/admin-account-identifier.html#\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"The JDBC connection string allows you to specify the Snowflake account identifier and additional connection parameters. For example,\n" + //$NON-NLS-1$
					"jdbc:snowflake://myorg-account123.snowflakecomputing.com/?warehouse=mywh&db=mydb\n" + //$NON-NLS-1$
					"You should use the User and Password parameters to specify the authentication information.\n" + //$NON-NLS-1$
					"To learn more about the Snowflake JDBC Driver Connection String, please see https://docs.snowflake.com/en/developer-guide/jdbc/jdbc-configure#jdbc-driver-connection-string"); //$NON-NLS-1$

	/** localhost */
	public static final TextLiteral BP_ACCOUNT_DEFAULT = COLLECTION.new TextLiteral("bp_account_default", //$NON-NLS-1$
			"localhost"); //$NON-NLS-1$

	/**
	 * The warehouse parameter has a display name and a description here, and both follow the same
	 * NAME and DESC key pattern as the other parameters.
	 */
	public static final TextLiteral BP_WAREHOUSE_NAME = COLLECTION.new TextLiteral("bp_warehouse_name", //$NON-NLS-1$
			"Warehouse"); //$NON-NLS-1$
	/**
	 * A single plain sentence, with no ${...} references to other collections.
	 */
	public static final TextLiteral BP_WAREHOUSE_DESC = COLLECTION.new TextLiteral("bp_warehouse_desc", //$NON-NLS-1$
			"The name of the warehouse instance to import."); //$NON-NLS-1$

	/** Semicolon separated list of Database instances to import ... */
	public static final TextLiteral BP_DATABASE_NAME = COLLECTION.new TextLiteral("bp_database_name", //$NON-NLS-1$
			"Databases"); //$NON-NLS-1$

	/**
	 * Points readers to the Schema parameter text for the LIKE pattern rules, so any change to the
	 * pattern syntax at BP_SCHEMA_DESC must keep this reference accurate; an empty value is
	 * documented as importing every database in the warehouse.
	 */
	public static final TextLiteral BP_DATABASE_DESC = COLLECTION.new TextLiteral("bp_database_desc", //$NON-NLS-1$
			"Names of databases you want to import. Separate names in the list with a semi-colon (;).\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"When you want to import all databases in the warehouse leave the parameter empty.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"To specify the name of the database you would like to use for authentication, you may set the user default name space in Snowflake (e.g. ALTER USER myUser SET DEFAULT_NAMESPACE = CONNECTION_DB ;) or by specifying it under the Host parameter utilizing the JDBC connection string format (e.g. https://123.us-east-2.aws.snowflakecomputing.com/?db=CONNECTION_DB).\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"You can use SQL LIKE patterns to identify names of databases. See the Schema parameter documentation for details."); //$NON-NLS-1$

	/** empty all databases */
	public static final TextLiteral BP_DATABASE_DEFAULT = COLLECTION.new TextLiteral("bp_database_default", //$NON-NLS-1$
			""); //$NON-NLS-1$

	/** user ... */
	public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Tells users the value is ignored when the Host parameter is a full JDBC connection string
	 * that already carries the user name, and reuses the shared permissions header so the section
	 * title matches the main description.
	 */
	public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", //$NON-NLS-1$
			"The user name used by JDBC to connect to the database server.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"This parameter is ignored if the Host parameter is based on a fully qualified JDBC connection string that includes the user name.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"Refer to the ${BridgeLib.bridge_spec_common_permissions_header} section of this ${BridgeLib.import_bridge_name}'s main documentation."); //$NON-NLS-1$

	/** empty */
	public static final TextLiteral BP_USER_DEFAULT = COLLECTION.new TextLiteral("bp_user_default", //$NON-NLS-1$
			""); //$NON-NLS-1$

	/** Schemas */
	public static final TextLiteral BP_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_schema_name", //$NON-NLS-1$
			"Schemas"); //$NON-NLS-1$
	/**
	 * Inclusion patterns are joined with OR and exclusions added with AND. For example, with "A%;
	 * %B; NOT %SYS", the schema ASYS matches A% but is rejected by NOT %SYS, XB is kept through
	 * %B, and C matches neither inclusion, so it is skipped.
	 */
	public static final TextLiteral BP_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_schema_desc", //$NON-NLS-1$
			"The subset of Schemas to import expressed as a semicolon separated list of Schemas, e.g.\n" + //$NON-NLS-1$
					"schema1; schema2\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"All user Schemas are imported if that list is empty.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"All system Schemas (e.g. SysAdmin) and objects are ignored by default. If system Schemas are needed, use the Miscellaneous parameter option -s.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"Schema name patterns using the syntax rules used by the LIKE operator in SQL:\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"- Inclusion syntax:\n" + //$NON-NLS-1$
					"using %, e.g.\n" + //$NON-NLS-1$
					"A%; %B; %C%; D\n" + //$NON-NLS-1$
					"- start with A or\n" + //$NON-NLS-1$
					"- end with B or\n" + //$NON-NLS-1$
					"- contain C or\n" + //$NON-NLS-1$
					"- equal D\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"- Exclusion syntax:\n" + //$NON-NLS-1$
					"using NOT, e.g.\n" + //$NON-NLS-1$
					"A%; %B; NOT %SYS; NOT 'SYS%'\n" + //$NON-NLS-1$
					"- WHERE (name like A% or name like %B)\n" + //$NON-NLS-1$
					"- and (name NOT like %SYS)\n" + //$NON-NLS-1$
					"- and (name NOT like 'SYS%')\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"- Special characters:\n" + //$NON-NLS-1$
					"using single quote, e.g.\n" + //$NON-NLS-1$
					"OneWord%; 'Two Words%'"); //$NON-NLS-1$

	/** Miscellaneous */
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name",
			"Miscellaneous");

	/**
	 * Starts with a newline, then the shared JdbcCommonImport miscellaneous text, then four
	 * Snowflake-only options. The -describe.function option is also named in the main description,
	 * so both texts must use the same spelling.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
			"\n" + "${JdbcCommonImport.bp_miscellaneous_desc}\n" + //$NON-NLS-1$

					"\n" + //$NON-NLS-1$
					"-describe.function\n" + //$NON-NLS-1$
					"Extract function definitions using DESCRIBE FUNCTION commands for the user that does not have privileges to get these definitions in bulk. Can slow down the import when there are a lot of functions.\n\n" + //$NON-NLS-1$
					"-external_tables\n" + //$NON-NLS-1$
					"Extract external table metadata using system view external_tables\n\n" + //$NON-NLS-1$
					"-show.columns\n" + //$NON-NLS-1$
					"Extract column metadata using SHOW COLUMNS commands for the user that does not have privileges to get the column metadata in bulk. Can slow down the import when there are a lot of Schemas.\n" + //$NON-NLS-1$
					"\n" + //$NON-NLS-1$
					"-network.timeout <milliseconds>\n" + //$NON-NLS-1$
					"Specifies the number of milliseconds to wait for a response when interacting with the Snowflake service before returning an error."); //$NON-NLS-1$

	/**
	 * Empty by default, which leaves every option listed in the description unset.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", //$NON-NLS-1$
			""); //$NON-NLS-1$

	/**
	 * Same "localhost" value as BP_ACCOUNT_DEFAULT, under a separate host key.
	 */
	public static final TextLiteral BP_HOST_DEFAULT = COLLECTION.new TextLiteral("bp_host_default", //$NON-NLS-1$
			"localhost"); //$NON-NLS-1$

	/**
	 * Warning text that names SNOWFLAKE.ACCOUNT_USAGE.TAG_REFERENCES, so a user can tell which
	 * view their role needs access to.
	 */
	public static final TextLiteral WRN_CANNOT_GET_TAGS = COLLECTION.new TextLiteral("wrn_cannot_get_tags",
			"Could not get tag references. User does not have access to SNOWFLAKE.ACCOUNT_USAGE.TAG_REFERENCES view.");

	/**
	 * Key and field name match each other letter for letter, as the lookup through get requires;
	 * the text names the MASKING_POLICIES view in the same way as the tag warning above.
	 */
	public static final TextLiteral WRN_CANNOT_GET_MSAKINGS = COLLECTION.new TextLiteral("wrn_cannot_get_msakings",
			"Could not get masking policies. User does not have access to SNOWFLAKE.ACCOUNT_USAGE.MASKING_POLICIES view.");

	/**
	 * Three indexed placeholders, {0} to {2}, are filled in order by whoever raises the warning;
	 * the second one holds the procedure name.
	 */
	public static final TextLiteral WRN_ISNOT_PARSED = COLLECTION.new TextLiteral("wrn_isnot_parsed",
			"The '{0}' procedure '{1}' is not parsed: '{2}'.'");

	/**
	 * Takes four values: {0} is the external volume, and {1}.{2}.{3} form the three-part name of
	 * the Iceberg table whose source-file lineage is dropped.
	 */
	public static final TextLiteral WRN_STORAGE_BASE_URL_NOT_FOUND = COLLECTION.new TextLiteral("wrn_storage_base_url_not_found",
			"Storage base url for external volume '{0}' not found. Lineage from source file to iceberg table {1}.{2}.{3} will be lost. Grant usage permission on the external volume.");

	/**
	 * Looks a text up by its string key, such as "bp_account_name", instead of through a constant;
	 * useful when the key is computed at run time.
	 */
	public static final TextLiteral get(String str) {
		// Delegates to the same COLLECTION instance that every literal in this class was created
		// through.
		return COLLECTION.getLiteral(str);
	}
}
