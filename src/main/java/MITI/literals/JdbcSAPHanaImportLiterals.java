/*
 * Defines the user-facing text for the SAP HANA JDBC import: one long bridge description, a name,
 * description and default for each connection parameter, and templates for the warnings logged
 * during import. Each constant is a TextLiteral built through the single COLLECTION instance with
 * its own lowercase key, so the literal belongs to the collection named "JdbcSAPHanaImport" and
 * can also be fetched by that key through get. Texts may hold ${Group.key} tokens and {n} argument
 * slots. This class stores both verbatim and substitutes neither.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Holds only static members; the one instance exists to own the literals below.
 */
public class JdbcSAPHanaImportLiterals extends MITI.util.text.TextLiteralCollection {
    /**
     * Private so that the COLLECTION field is the only instance, and it registers under the single
     * collection name passed to the superclass.
     */
    private JdbcSAPHanaImportLiterals() {super("JdbcSAPHanaImport");}

   /**
    * Must stay declared above every literal: static initializers run in textual order, and each
    * literal is created with COLLECTION.new, which would throw a NullPointerException if
    * COLLECTION were still null at that point.
    */
   private static TextLiteralCollection COLLECTION = new JdbcSAPHanaImportLiterals();

   /**
    * The text block strips the common leading indentation of its content lines, and because the
    * closing quotes sit on the last content line the text has no trailing newline. Each \s escape
    * keeps one space on an otherwise blank line, which would otherwise be emptied along with
    * trailing whitespace.
    */
   public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_JDBCSAPHANA_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_jdbcsaphana_import_description",
   """
   This ${BridgeLib.import_bridge_name} uses a JDBC connection to a SAP HANA database server to extract all its metadata (e.g. Schemas, Tables, Columns, Data Types.) and parse any SQL (e.g. Views, Stored Procedures) to produce the data flow lineage.

   This ${BridgeLib.import_bridge_name} imports the SAP HANA database server metadata as multi models with one model per database instance (not at the schema level). Further imports (incremental harvesting) will detect changes in database instances to only import changed database instances (reusing already harvested unchanged database instances).

   ${BridgeLib.bridge_spec_common_requirements_header}
   See the driver Location parameter for any JDBC driver requirements.
   See the ${BridgeLib.bridge_spec_common_permissions_header} section below.
   
   ${BridgeLib.bridge_spec_common_authentication_methods_header}
   n/a
   
   ${BridgeLib.bridge_spec_common_permissions_header}
   ${BridgeLib.bridge_spec_common_permissions_read_only_disclaimer}
   
   In case of the SAP HANA Database:
   This ${BridgeLib.import_bridge_name} will connect to the sys tables which exists in SAP HANA environment when importing metadata.
   
   The user specified must have the permission to SELECT metadata of schemas imported.
   CREATE USER user1 PASSWORD password1 NO FORCE_FIRST_PASSWORD_CHANGE;
   GRANT SELECT METADATA ON SCHEMA schema1 TO user1;
   GRANT SELECT METADATA ON SCHEMA schema2 TO user1;
   
   Also the username specified must have the permission to SELECT on system table _SYS_REPO.ACTIVE_OBJECT and on system schemas _SYS_BI and _SYS_BIC.
   GRANT SELECT ON _SYS_REPO.ACTIVE_OBJECT TO user1;
   GRANT SELECT ON SCHEMA _SYS_BI TO user1;
   GRANT SELECT ON SCHEMA _SYS_BIC TO user1;
   
   Driver details:
   - driver name: SAP (com.sap.db.jdbc.Driver)
   - driver version 2.2.33.1510080117
   - file: ngdbc.jar (788,596 bytes)
   \s
   ${BridgeLib.bridge_spec_common_faq_header}
   Q: I am getting this error during import "SQL error (SAP DBTech JDBC: [258]: insufficient privilege: Not authorized) occurred when executing the query:"
   A: Due to a change in our methodology to improve support for HANA Calculated Views (CV), you must add "SELECT privilege on _SYS_RT.CDS_ARTIFACT".
   
   ${BridgeLib.bridge_spec_common_limitations_header}
   
   This import bridge parses the HANA Calculation Views to generate feature/column level data flow lineage.
   However, this ${BridgeLib.import_bridge_name} does not support the lineage from HANA Attribute Views and Analytical Views as they have been deprecated by SAP.
   \s
   Script based calculation views are deprecated by SAP, and not supported.
   
   https://archive.sap.com/documents/docs/DOC-73509
   
   ${BridgeLib.bridge_spec_common_support_header}""");
/*
   ----------------------------------------------------------------
   -- Import MetaData Bridge Connection Parameters
   ----------------------------------------------------------------
   -- Standard Bridge connection parameters
 */
   public static final TextLiteralCollection.TextLiteral BP_DRIVER_LOCATION_NAME = COLLECTION.new TextLiteral("bp_driver_location_name",
   "Driver location");

   /**
    * Three pieces are joined with "\n\n", so the description shows as three paragraphs. The quoted
    * driver class name is fixed text here, not read from any setting.
    */
   public static final TextLiteralCollection.TextLiteral BP_DRIVER_LOCATION_DESC = COLLECTION.new TextLiteral("bp_driver_location_desc",
   "${JdbcCommonImport.common_driver_location_desc1} Maven." +
   "\n\n${JdbcCommonImport.common_driver_location_desc2} 'com.sap.db.jdbc.Driver'." +
   "\n\n${JdbcCommonImport.common_driver_location_desc3}");

   public static final TextLiteralCollection.TextLiteral BP_DRIVER_LOCATION_DEFAULT = COLLECTION.new TextLiteral("bp_driver_location_default",
   "");

   public static final TextLiteralCollection.TextLiteral BP_HOST_NAME = COLLECTION.new TextLiteral("bp_host_name",
   "Host");

   /**
    * Ends the text block with the closing quotes on the same line, so the last example line
    * carries no trailing newline.
    */
   public static final TextLiteralCollection.TextLiteral BP_HOST_DESC = COLLECTION.new TextLiteral("bp_host_desc",
   """
   The host name used by JDBC to connect to the database server (localhost by default) e.g.
   MyDatabaseServer.com

   or its IP address, e.g.
   192.169.1.2

   or its full qualified JDBC connection string, e.g.
   jdbc:sap://COMPUTER_NAME_OR_IP:DATABASE_TUNNEL_PORT/?autocommit=false""");

   /**
    * "localhost" matches the default that the Host description promises; change both together.
    */
   public static final TextLiteralCollection.TextLiteral BP_HOST_DEFAULT = COLLECTION.new TextLiteral("bp_host_default",
   "localhost");

   public static final TextLiteralCollection.TextLiteral BP_PORT_NAME = COLLECTION.new TextLiteral("bp_port_name",
   "Port");

   /**
    * The "\n" puts the note about full connection strings on its own line under the default-port
    * sentence.
    */
   public static final TextLiteralCollection.TextLiteral BP_PORT_DESC = COLLECTION.new TextLiteral("bp_port_desc",
   "The port used by JDBC to connect to the database server (39013 by default for SAP HANA)." +
   "\nThis parameter is ignored if the Host parameter is based on a fully qualified JDBC connection string that includes the port.");

   /**
    * Kept as a string like every other literal, and kept equal to the port named in the Port
    * description text.
    */
   public static final TextLiteralCollection.TextLiteral BP_PORT_DEFAULT = COLLECTION.new TextLiteral("bp_port_default",
   "39013");

   /**
    * Labelled "Databases" in the plural, although the description asks for a single instance name.
    */
   public static final TextLiteralCollection.TextLiteral BP_DATABASE_NAME_NAME = COLLECTION.new TextLiteral("bp_database_name_name",
   "Databases");

   public static final TextLiteralCollection.TextLiteral BP_DATABASE_NAME_DESC = COLLECTION.new TextLiteral("bp_database_name_desc",
   "The name of the database instance to import.");

   public static final TextLiteralCollection.TextLiteral BP_DATABASE_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_database_name_default",
   "");

   public static final TextLiteralCollection.TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name",
   "User");

   /**
    * The blank lines inside the text block become paragraph breaks in the rendered description.
    */
   public static final TextLiteralCollection.TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc",
   """
   The user name used by JDBC to connect to the database server.

   This parameter is ignored if the Host parameter is based on a fully qualified JDBC connection string that includes the user name.

   Refer to the ${BridgeLib.bridge_spec_common_permissions_header} section of this ${BridgeLib.import_bridge_name}'s main documentation.""");

   public static final TextLiteralCollection.TextLiteral BP_USER_DEFAULT = COLLECTION.new TextLiteral("bp_user_default",
   "");

   public static final TextLiteralCollection.TextLiteral BP_SAP_HANA_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_sap_hana_schema_name",
   "Schemas");

   /**
    * Only documents the pattern rules to the user; no matching logic lives in this class. For
    * example, "A%; %B; NOT %SYS" reads as (name like A% or name like %B) and name NOT like %SYS.
    */
   public static final TextLiteralCollection.TextLiteral BP_SAP_HANA_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_sap_hana_schema_desc",
   """
   The subset of schemas to import expressed as a semicolon separated list of schemas, e.g.
   schema1; schema2

   All user schemas are imported if that list is empty.

   All system schemas (e.g. SysAdmin) and objects are ignored by default. If system schemas are needed, use the Miscellaneous parameter option -s.

   Schema name patterns using the syntax rules used by the LIKE operator in SQL:

   - Inclusion syntax:
   using %, e.g.
   A%; %B; %C%; D
   - start with A or
   - end with B or
   - contain C or
   - equal D

   - Exclusion syntax:
   using NOT, e.g.
   A%; %B; NOT %SYS; NOT 'SYS%'
   - WHERE (name like A% or name like %B)
   - and (name NOT like %SYS)
   - and (name NOT like 'SYS%')

   - Special characters:
   using single quote, e.g.
   OneWord%; 'Two Words%'""");

   /**
    * Its key is bp_schema_default, not bp_sap_hana_schema_default, so a lookup through get must
    * use this exact key to find the schema default.
    */
   public static final TextLiteralCollection.TextLiteral BP_SCHEMA_DEFAULT = COLLECTION.new TextLiteral("bp_schema_default",
   "");

   public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name",
   "Miscellaneous");

   /**
    * The leading "\n" makes the shared miscellaneous text begin on a new line.
    */
   public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
   "\n${JdbcCommonImport.bp_miscellaneous_desc}");

   public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default",
   "");

   /*
   ----------------------------------------------------------------
   -- Warnings messages to log
   ----------------------------------------------------------------
   */
   public static final TextLiteralCollection.TextLiteral WRN_IO_CALC_VIEW_XML = COLLECTION.new TextLiteral("wrn_io_calc_view_xml",
   "xml can't be read for view '{0}' from package {1}.");

   /**
    * {0} is the calculation view name, which is filled in by the caller.
    */
   public static final TextLiteralCollection.TextLiteral WRN_SAX_PARSER_ERROR = COLLECTION.new TextLiteral("wrn_sax_parser_error",
   "Xml for calculation view '{0}' isn't parsed.");

   /**
    * With arguments (S, T, C, "Schema", "Table") this gives "Schema 'S' not found. Table 'T',
    * column 'C'." The kind labels come from {3} and {4}, so the caller supplies them.
    */
   public static final TextLiteralCollection.TextLiteral WRN_SCHEMA_NOT_FOUND = COLLECTION.new TextLiteral("wrn_schema_not_found",
   "{3} '{0}' not found. {4} '{1}', column '{2}'.");

   /**
    * Uses the same five-argument order as the previous template but puts the indices in another
    * place: (S, T, C, "Schema", "Table") gives "Table 'T' not found. Schema 'S', column 'C'."
    * Callers can pass one argument list to either template.
    */
   public static final TextLiteralCollection.TextLiteral WRN_NAMESPACE_ELEMENT_NOT_FOUND = COLLECTION.new TextLiteral("wrn_namespace_element_not_found",
   "{4} '{1}' not found. {3} '{0}', column '{2}'.");

   /**
    * Same argument order again. The column {2} comes first here, and the text has two spaces after
    * "found.".
    */
   public static final TextLiteralCollection.TextLiteral WRN_FEATURE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_feature_not_found",
   "Column '{2}' not found.  {3} '{0}'. {4} '{1}'.");

   public static final TextLiteralCollection.TextLiteral WRN_LINEAGE_NOT_BUILT = COLLECTION.new TextLiteral("wrn_lineage_not_built",
   "Calculation view: '{0}'. The data lineage will not be built for the column '{1}'.");

   public static final TextLiteralCollection.TextLiteral WRN_CONTROL_LINK_NOT_BUILT = COLLECTION.new TextLiteral("wrn_control_link_not_built",
   "Calculation view: '{0}'. The control link will not be built for the column '{1}'.");

   /**
    * {0}.{1} together form the qualified view name, {2} is the data source and {3} is the target
    * column, so four arguments are needed.
    */
   public static final TextLiteralCollection.TextLiteral WRN_DATA_SOURCE_FEATURE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_data_source_feature_not_found",
   "Source column wasn't found for column '{3}' in data source. Calculation view '{0}.{1}'. Data source table or view '{2}'.");

   public static final TextLiteralCollection.TextLiteral WRN_COLUMN_NOT_RESOLVED = COLLECTION.new TextLiteral("wrn_column_not_resolved",
   "Source columns were not found for the column '{1}' of the calculation view '{0}'.");

   /**
    * Four arguments in order: package, view, column, and the order text that could not be parsed.
    */
   public static final TextLiteralCollection.TextLiteral WRN_ORDER_NOT_PARSED = COLLECTION.new TextLiteral("wrn_order_not_parsed",
   "Order is not parsed: package '{0}', calculation view '{1}', column '{2}', order '{3}'.");

   /**
    * Logged when an input parameter's name collides with a feature already present in the view.
    */
   public static final TextLiteralCollection.TextLiteral WRN_INPUT_PARAMETER_NOT_ADDED = COLLECTION.new TextLiteral("wrn_input_parameter_not_added",
   "Input parameter '{0}' isn't added. Feature with the same name already exists in calculation view '{1}'.");

   public static final TextLiteralCollection.TextLiteral WRN_FILTER_INPUT_PARAMETER_NOT_ADDED = COLLECTION.new TextLiteral("wrn_filter_input_parameter_not_added",
   "Filter input parameter '{0}' isn't added. Calculation view '{1}'.");

   /**
    * {0} receives the whole list of databases given and {1} the one database actually imported.
    */
   public static final TextLiteralCollection.TextLiteral WRN_SEVERAL_DB_SPECIFIED = COLLECTION.new TextLiteral("wrn_several_db_specified",
   "Several databases were specified: {0}. The database {1} will be imported.");

   public static final TextLiteralCollection.TextLiteral WRN_REMOTE_SOURCE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_remote_source_not_found",
   "Remote source {0} not found.");

   public static final TextLiteralCollection.TextLiteral WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND = COLLECTION.new TextLiteral("wrn_src_feature_for_shared_dim_not_fnd",
   "Source feature in calculation view '{0}' is not found. Destination feature '{1}'.'{2}'.");

   /**
    * {0} is the system view that could not be read.
    */
   public static final TextLiteralCollection.TextLiteral WRN_NO_PRIVILEGES = COLLECTION.new TextLiteral("wrn_no_privileges",
   "The user has not privileges to select from system view {0}. Some CDS metadata will be unavailable.");

   public static final TextLiteralCollection.TextLiteral WRN_VIRTUAL_TABLE_NOT_CREATED = COLLECTION.new TextLiteral("wrn_virtual_table_not_created",
   "Virtual table '{0}.{1}' is not created.");

    /**
     * Looks the key up in this class's collection through getLiteral, so only keys registered by
     * the constants above belong to it.
     */
    public static final TextLiteralCollection.TextLiteral get(String key) {return COLLECTION.getLiteral(key);}
}
