/*
 * Declares, as static constants, the user-facing text for a Databricks Unity Catalog metastore
 * import: the bridge description, parameter names, descriptions and defaults, progress messages
 * and error messages. Each constant pairs a lowercase key with default text and is created as an
 * inner TextLiteral of one shared collection instance, so all of them belong to the same named
 * collection. Callers use the constants directly or look one up by key string through get.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class DatabricksUnityCatalogMetastoreImportLiterals extends TextLiteralCollection {

  /**
   * Private, so the only instance is the one created for COLLECTION; the string passed up names
   * the collection that every literal below joins.
   */
  private DatabricksUnityCatalogMetastoreImportLiterals() {
    super("DatabricksUnityCatalogMetastoreImport");
  }

  /**
   * Must stay above every TextLiteral field, because static fields are initialized in textual
   * order and each qualified creation COLLECTION.new TextLiteral(...) needs a non-null outer
   * instance; moved below them, COLLECTION would still be null and class initialization would fail
   * with a NullPointerException.
   */
  private static TextLiteralCollection COLLECTION = new DatabricksUnityCatalogMetastoreImportLiterals();

  /**
   * The text embeds ${BridgeLib...} references for the shared requirements, FAQ, limitations and
   * support headers instead of repeating that text, and fills the requirements and FAQ sections
   * with "n/a".
   */
  public static final TextLiteral BRIDGE_SPEC_DATABRICKSUNITYCATALOGMETASTOREBI_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
      "bridge_spec_databricksunitycatalogmetastorebi_import_description",
      "Imports metadata from a DatabricksUnityCatalogMetastore server.\n\n" +
          "${BridgeLib.bridge_spec_common_requirements_header}\n" +
          "n/a\n \n" +
          "${BridgeLib.bridge_spec_common_faq_header}\n" +
          "n/a\n\n" +
          "${BridgeLib.bridge_spec_common_limitations_header}\n\n" +
          "${BridgeLib.bridge_spec_common_support_header}"
  );

  //Server URL
  public static final TextLiteral BP_SERVER_URL_NAME = COLLECTION.new TextLiteral("bp_server_url_name",
      "Server hostname");
  /**
   * Names, descriptions and defaults for each parameter follow one pattern: a _name or bare key
   * for the label, a _desc key for help text and a _default key for the initial value.
   */
  public static final TextLiteral BP_SERVER_URL_DESC = COLLECTION.new TextLiteral("bp_server_url_desc",
      "Enter the DatabricksUnityCatalogMetastore Server URL here.");
  /**
   * The default is a full URL with scheme and trailing slash, not a bare hostname.
   */
  public static final TextLiteral BP_SERVER_URL_DEFAULT = COLLECTION.new TextLiteral("bp_server_url_default",
      "https://localhost/");

  //Catalog
  public static final TextLiteral BP_CATALOG = COLLECTION.new TextLiteral("bp_catalog",
      "Catalogs");
  /**
   * The help text tells users that names are separated by semicolons, that an empty value means
   * all catalogs, and that SQL LIKE patterns are accepted; the empty default below therefore
   * selects every catalog.
   */
  public static final TextLiteral BP_CATALOG_DESC = COLLECTION.new TextLiteral("bp_catalog_desc",
      "Name(s) of the catalog(s) you want to import. Separate names in the list with a semi-colon (;). When " +
          "you want to import all catalogs in the warehouse leave the parameter empty. You can use SQL LIKE patterns to " +
          "identify names of catalogs.");
  /**
   * Empty string, which by the description above means no catalog filter.
   */
  public static final TextLiteral BP_CATALOG_DEFAULT = COLLECTION.new TextLiteral("bp_catalog_default",
      "");

  //Personal Access Token
  public static final TextLiteral BP_PERSONAL_ACCESS_TOKEN = COLLECTION.new TextLiteral("bp_personal_access_token",
      "Personal access token");
  /**
   * Uses ${BridgeLib.import_bridge_name} so the bridge's display name is inserted rather than
   * written here.
   */
  public static final TextLiteral BP_PERSONAL_ACCESS_TOKEN_DESC = COLLECTION.new TextLiteral("bp_personal_access_token_desc",
      "Enter the Azure Databricks personal access token associated with the token which the ${BridgeLib.import_bridge_name} will use to log in.");
  public static final TextLiteral BP_PERSONAL_ACCESS_DEFAULT = COLLECTION.new TextLiteral("bp_personal_access_default",
      "");
  
  // Secret Azure Access Token Databricks
  public static final TextLiteral BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS = COLLECTION.new TextLiteral("bp_secret_azure_access_token_databricks",
      "Secret_Azure_AccessToken_Databricks");
  /**
   * Both the description and the default for this parameter are empty strings.
   */
  public static final TextLiteral BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS_DESC = COLLECTION.new TextLiteral("bp_secret_azure_access_token_databricks_desc",
      "");
  public static final TextLiteral BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS_DEFAULT = COLLECTION.new TextLiteral("bp_secret_azure_access_token_databricks_default",
      "");

  //Schema
  public static final TextLiteral BP_SCHEMA = COLLECTION.new TextLiteral("bp_schema",
      "Schemas");
  /**
   * Same list rules as catalogs, but scoped to schemas within the catalog; empty means all
   * schemas.
   */
  public static final TextLiteral BP_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_schema_desc",
      "Name(s) of the schema(s) you want to import. Separate names in the list with a semi-colon (;). When you want " +
          "to import all schema in the catalog leave the parameter empty. You can use SQL LIKE " +
          "patterns to identify names of schemas.");
  public static final TextLiteral BP_SCHEMA_DEFAULT = COLLECTION.new TextLiteral("bp_schema_default",
      "");

  //Table
  public static final TextLiteral BP_TABLE = COLLECTION.new TextLiteral("bp_table",
      "Tables");
  /**
   * Same list rules again, scoped to tables within the schema; empty means all tables.
   */
  public static final TextLiteral BP_TABLE_DESC = COLLECTION.new TextLiteral("bp_table_desc",
      "Name(s) of the table(s) you want to import. Separate names in the list with a semi-colon (;). When you want " +
          "to import all tables in the schema leave the parameter empty. You can use SQL LIKE " +
          "patterns to identify names of tables.");
  public static final TextLiteral BP_TABLE_DEFAULT = COLLECTION.new TextLiteral("bp_table_default",
      "");

  //Miscellaneous
  public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name",
      "Miscellaneous");
  /**
   * Appends one bridge-specific option, -http.path, after the shared options; per its text it is
   * needed only for data sampling and profiling.
   */
  public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
      "${BridgeLib.bp_misc_common_import_options}\n\n" +
          "DATABRICKS UNITY CATALOG\n\n" +
          "-http.path <path>\n\n" +
          "HTTP path for the SQL Warehouse. Used only for data sampling and profiling.\n ");
  public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default",
      "");

  /**
   * Takes three positional arguments: {0} is the URL, and {1} and {2} follow it in the message.
   */
  public static final TextLiteral ERROR_CONNECTING_TO_URL = COLLECTION.new TextLiteral("error_connecting_to_url",
      "Error connecting to URL {0} . {1} {2}");
  public static final TextLiteral ERROR_PARSING_RESPONSE_FROM_URL = COLLECTION.new TextLiteral("error_parsing_response_from_url",
      "Error parsing response from URL {0} . {1}");
  public static final TextLiteral ERROR_RECEIVED_FROM_URL = COLLECTION.new TextLiteral("error_received_from_url",
      "Error received from URL {0} . {1}");

  /**
   * The whole message is the single argument {0}, so the caller supplies the full text.
   */
  public static final TextLiteral EXCEPTION = COLLECTION.new TextLiteral(
      "exception",
      "{0}");
  public static final TextLiteral CONNECTING = COLLECTION.new TextLiteral(
      "connecting",
      "Connecting to DatabricksUnityCatalogMetastore server...");
  public static final TextLiteral CONNECTED = COLLECTION.new TextLiteral(
      "connected",
      "Connected to the server...");
  public static final TextLiteral DRIVERLOADED = COLLECTION.new TextLiteral(
      "driverloaded",
      "Loaded JDBC driver...");
  public static final TextLiteral DRIVERLOAD_FAILED = COLLECTION.new TextLiteral(
      "driverload_failed",
      "Can't load JDBC driver...");
  public static final TextLiteral DISCONNECTED = COLLECTION.new TextLiteral(
      "disconnected",
      "Disconnected from the server...");
  /**
   * Its text points users to the -http.path option described in the Miscellaneous parameter above.
   */
  public static final TextLiteral EMPTY_HTTP_PATH = COLLECTION.new TextLiteral(
      "empty_http_path",
      "Can't load profiling & sampling data. Please provide -http.path option in the Miscellaneous bridge parameter");
  /**
   * {0} names what is being loaded, giving for example "Loading Tables - processing next page".
   */
  public static final TextLiteral NEXT_PAGE = COLLECTION.new TextLiteral(
      "next_page",
      "Loading {0} - processing next page");
  /**
   * Two arguments in order: with 12 and "Catalogs" the message reads "Found 12 Catalogs."
   */
  public static final TextLiteral LOADED_N_OBJECTS = COLLECTION.new TextLiteral(
      "loaded_n_objects",
      "Found {0} {1}.");
  public static final TextLiteral LOADING_CATALOGS = COLLECTION.new TextLiteral(
      "loading_catalogs",
      "Loading Catalogs.");
  public static final TextLiteral LOADING_SCHEMAS = COLLECTION.new TextLiteral(
      "loading_schemas",
      "Loading Schemas.");
  public static final TextLiteral LOADING_TABLES = COLLECTION.new TextLiteral(
      "loading_tables",
      "Loading Tables.");
  public static final TextLiteral LOADING_FUNCTIONS = COLLECTION.new TextLiteral(
      "loading_functions",
      "Loading Functions.");

  /**
   * Delegates to getLiteral on the shared COLLECTION, the same instance that every constant above
   * was created in; what comes back for a key that is not registered is decided there.
   */
  public static final TextLiteralCollection.TextLiteral get(String key) {
    return COLLECTION.getLiteral(key);
  }
}
