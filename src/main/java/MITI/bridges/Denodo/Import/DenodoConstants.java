/*
 * Holds the Denodo import's shared literals as static final fields, with no methods and no mutable
 * state. The groups are major version numbers, native element type names, integer view type codes,
 * labels for VQL view and data source kinds, data source codes from DESCRIBE VQL DATASOURCE,
 * element type and subtype keywords, short element ids, and data store adapter names. Every
 * adapter name is used as a target name in the DatabaseTypeMapping table, so changing one changes
 * what that table holds.
 */
package MITI.bridges.Denodo.Import;

public class DenodoConstants {
    /**
     * Major numbers only; they are consecutive ints, so a test such as version >= VERSION_7 covers
     * both 7 and 8.
     */
    public static final int VERSION_6 = 6;
    public static final int VERSION_7 = 7;
    public static final int VERSION_8 = 8;

    // Denodo elements types
    public static final String NATIVE_TYPE_SCHEMA                   = "SCHEMA";
    public static final String NATIVE_TYPE_LOCAL_CONNECTION         = "LOCAL_CONNECTION";
    public static final String NATIVE_TYPE_ASSOCIATION              = "ASSOCIATION";
    /**
     * The value is "DENODO_FOLDER", not "FOLDER". Unlike the other three native types, the string
     * here differs from the constant name.
     */
    public static final String NATIVE_TYPE_FOLDER                   = "DENODO_FOLDER";

    // View types
    public static final int VIEW_TYPE_BASE_VIEW                     = 0;
    /**
     * The codes run 0 to 3 with no gaps (base 0, derived 1, interface 2, materialized table 3), so
     * any int outside 0..3 matches none of them.
     */
    public static final int VIEW_TYPE_DERIVED_VIEW                  = 1;
    public static final int VIEW_TYPE_INTERFACE_VIEW                = 2;
    public static final int VIEW_TYPE_MATERIALIZED_TABLE            = 3;

    // Descriptions of mapping VQL view elements
    public static final String BASE_VIEW_TYPE                       = "Base View";
    /**
     * These labels are mixed case, and String.equals is case-sensitive, so "Inner Any Any Join"
     * and "inner any any join" count as different values.
     */
    public static final String DERIVED_VIEW_TYPE_FULL_OUTER_ANY_ANY_JOIN    = "Full Outer Any Any Join";
    public static final String DERIVED_VIEW_TYPE_INNER_ANY_ANY_JOIN         = "Inner Any Any Join";
    public static final String DERIVED_VIEW_TYPE_LEFT_OUTER_ANY_ANY_JOIN    = "Left Outer Any Any Join";
    /**
     * This label starts with upper-case "RIGHT", while the other three join labels start "Full",
     * "Inner" and "Left". An exact comparison must use this spelling.
     */
    public static final String DERIVED_VIEW_TYPE_RIGHT_OUTER_ANY_ANY_JOIN   = "RIGHT Outer Any Any Join";
    public static final String DERIVED_VIEW_TYPE_UNION              = "Union";
    public static final String DERIVED_VIEW_TYPE_MINUS              = "Minus";
    public static final String DERIVED_VIEW_TYPE_INTERSECT          = "Intersect";
    public static final String DERIVED_VIEW_TYPE_FLATTEN            = "Flatten";
    public static final String DERIVED_VIEW_TYPE_SELECT             = "Select";
    public static final String DERIVED_VIEW_TYPE_INTERFACE          = "Interface";

    // Descriptions of mapping VQL datasource types
    public static final String DATA_SOURCE_TYPE_JDBC                    = "Jdbc Datasource";
    /**
     * All three labels end in " Datasource" as a single word. They are distinct strings from the
     * short upper-case codes such as "DF" in the DESCRIBE group.
     */
    public static final String DATA_SOURCE_TYPE_DF                      = "Df Datasource";
    public static final String DATA_SOURCE_TYPE_WS                      = "Ws Datasource";

    // Descriptions of mapping VQL datasource FILE types
    public static final String DATA_SOURCE_TYPE_DF_ROUTE_TYPE_LOCAL         = "ROUTE LOCAL";
    public static final String DATA_SOURCE_TYPE_DF_ROUTE_TYPE_HTTP          = "ROUTE HTTP";
    public static final String DATA_SOURCE_TYPE_DF_ROUTE_TYPE_FTP           = "ROUTE FTP";
    /**
     * The single quotes are part of the 17-character value, so the bare word LocalConnection does
     * not equal it.
     */
    public static final String DATA_SOURCE_TYPE_DF_LOCAL_CONNECTION         = "'LocalConnection'";
    /**
     * These two values are single upper-case keywords without spaces, whereas the ROUTE values
     * above each contain a space.
     */
    public static final String DATA_SOURCE_TYPE_DF_COLUMN_DELIMITER         = "COLUMNDELIMITER";
    public static final String DATA_SOURCE_TYPE_DF_HEADER                   = "HEADER";

    // Descriptions of data source types from "DESCRIBE VQL DATASOURCE" command
    public static final String DESC_VQL_DATA_SOURCE_TYPE_ARN = "ARN";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_CUSTOM = "CUSTOM";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_DF = "DF";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_ESSBASE = "ESSBASE";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_GS = "GS";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_JDBC = "JDBC";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_JSON = "JSON";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_LDAP = "LDAP";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_ODBC = "ODBC";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_OLAP = "OLAP";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_SALESFORCE = "SALESFORCE";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_SAPBWBAPI = "SAPBWBAPI";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_SAPERP = "SAPERP";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_WS = "WS";
    public static final String DESC_VQL_DATA_SOURCE_TYPE_XML = "XML";

    // Element types
    public static final String ELEMENT_TYPE_DATA_SOURCE             = "datasource";
    /**
     * Element types and the subtypes below are all lower case, unlike the upper- or mixed-case
     * strings in the other groups.
     */
    public static final String ELEMENT_TYPE_VIEW                    = "view";

    // Element sub types
    public static final String ELEMENT_SUBTYPES_JDBC                = "jdbc";
    public static final String ELEMENT_SUBTYPES_DF                  = "df";
    public static final String ELEMENT_SUBTYPES_BASE                = "base";
    public static final String ELEMENT_SUBTYPES_DERIVED             = "derived";
    public static final String ELEMENT_SUBTYPES_MATERIALIZED        = "materialized";

    // Element ids
    public static final short DOBJECT       = 1;
    /**
     * Element ids are shorts numbered 1 to 5 in order: DOBJECT 1, DATABASE 2, VIEW 3, FEATURE 4,
     * ASSOCIATION 5; none of them is 0.
     */
    public static final short DATABASE      = 2;
    public static final short VIEW          = 3;
    public static final short FEATURE       = 4;
    public static final short ASSOCIATION   = 5;

    // Data source adapters
    public static final String DATASTORE_ADAPTER_DB2 = "DB2";
    /**
     * Most adapter names repeat the product name in upper case, but some do not: Denodo is "VDP",
     * Azure SQL is "AZURESQLDW", Oracle E-Business Suite is "ORACLEEBS", TimesTen is "TIMESTEN"
     * and Spark SQL is "SPARK".
     */
    public static final String DATASTORE_ADAPTER_DENODO = "VDP";
    public static final String DATASTORE_ADAPTER_DERBY = "DERBY";
    public static final String DATASTORE_ADAPTER_ELASTIC_SEARCH = "ELASTICSEARCH";
    /**
     * GENERIC is the target of the "ODBC" 2.0.0 row in DatabaseTypeMapping that has an empty
     * version label.
     */
    public static final String DATASTORE_ADAPTER_GENERIC = "GENERIC";
    public static final String DATASTORE_ADAPTER_GREENPLUM = "GREENPLUM";
    public static final String DATASTORE_ADAPTER_HIVE = "HIVE";
    public static final String DATASTORE_ADAPTER_IMPALA = "IMPALA";
    public static final String DATASTORE_ADAPTER_INFORMIX = "INFORMIX";
    public static final String DATASTORE_ADAPTER_MICROSOFT_SQL_AZURE = "AZURESQLDW";
    public static final String DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER = "SQLSERVER";
    public static final String DATASTORE_ADAPTER_MYSQL = "MYSQL";
    public static final String DATASTORE_ADAPTER_NETEZZA = "NETEZZA";
    public static final String DATASTORE_ADAPTER_ORACLE = "ORACLE";
    public static final String DATASTORE_ADAPTER_ORACLE_E_BUSINESS = "ORACLEEBS";
    public static final String DATASTORE_ADAPTER_ORACLE_TIMES_TEN = "TIMESTEN";
    public static final String DATASTORE_ADAPTER_POSTGRESQL = "POSTGRESQL";
    public static final String DATASTORE_ADAPTER_PRESTO = "PRESTO";
    public static final String DATASTORE_ADAPTER_REDSHIFT = "REDSHIFT";
    /**
     * This is the only lower-case adapter name, so under a case-sensitive comparison "hdb" does
     * not equal "HDB".
     */
    public static final String DATASTORE_ADAPTER_SAP_HANA = "hdb";
    public static final String DATASTORE_ADAPTER_SNOWFLAKE = "SNOWFLAKE";
    public static final String DATASTORE_ADAPTER_SPARK_SQL = "SPARK";
    public static final String DATASTORE_ADAPTER_SYBASE = "SYBASE";
    public static final String DATASTORE_ADAPTER_TERADATA = "TERADATA";
    public static final String DATASTORE_ADAPTER_VERTICA = "VERTICA";

}
