/*
 * Declares the catalog metastore import's user options and messages as static constants, each
 * taking its texts from DatabricksUnityCatalogMetastoreImportLiterals. Unlike the FILE and STRING
 * options of the other classes here, every option passes a DEFAULT literal from that class as its
 * last argument instead of null. The options cover the server address, two PASSWORD-typed tokens,
 * catalog and schema subsets, a tables string and a miscellaneous string. Each message pairs a
 * code with a text and a level, and all fields are set once at class initialization.
 */
package MITI.messages.MIRDatabricksUnityCatalogMetastore;

import MITI.literals.DatabricksUnityCatalogMetastoreImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Databricks Unity Catalog import parameters and message codes to texts held in
 * DatabricksUnityCatalogMetastoreImportLiterals.
 */
public class MBI_UCMETA
{
  /**
   * The literals class name without "Literals", returned by prefix().
   */
  private static final String PREFIX = "DatabricksUnityCatalogMetastoreImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_SERVER_URL =
      new BridgeOptionLiteral("Server URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SERVER_URL_NAME,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SERVER_URL_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SERVER_URL_DEFAULT);

  /**
   * Typed PASSWORD, like the Azure token below. Its name text comes from the
   * BP_PERSONAL_ACCESS_TOKEN literal and its default from BP_PERSONAL_ACCESS_DEFAULT.
   */
  public final static BridgeOptionLiteral BP_PERSONAL_ACCESS_TOKEN =
      new BridgeOptionLiteral("Personal access token",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_PERSONAL_ACCESS_TOKEN,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_PERSONAL_ACCESS_TOKEN_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_PERSONAL_ACCESS_DEFAULT);

  /**
   * The second PASSWORD option, which uses the BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS literals
   * for its name, description and default.
   */
  public final static BridgeOptionLiteral BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS =
      new BridgeOptionLiteral("Azure access token",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS_DEFAULT);

  /**
   * Catalogs and schemas use the REPOSITORY_SUBSET type, while BP_TABLE below is a plain STRING.
   */
  public final static BridgeOptionLiteral BP_CATALOG =
      new BridgeOptionLiteral("Catalogs",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_CATALOG,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_CATALOG_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_CATALOG_DEFAULT);

  /**
   * Like BP_CATALOG, this is a REPOSITORY_SUBSET option, and its name literal is BP_SCHEMA itself
   * rather than a _NAME constant.
   */
  public final static BridgeOptionLiteral BP_SCHEMA =
      new BridgeOptionLiteral("Schemas",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SCHEMA,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SCHEMA_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_SCHEMA_DEFAULT);

  public final static BridgeOptionLiteral BP_TABLE =
      new BridgeOptionLiteral("Tables",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_TABLE,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_TABLE_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_TABLE_DEFAULT);

  /**
   * Bound to the _NAME, _DESC and _DEFAULT miscellaneous literals, the same naming pattern
   * BP_SERVER_URL uses.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_MISCELLANEOUS_NAME,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_MISCELLANEOUS_DESC,
                              DatabricksUnityCatalogMetastoreImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                           MBI_UCMETA
  // ==============================================================================================

  public static final MessageLiteral ERROR_CONNECTING_TO_URL = new MessageLiteral("MBI_UCMETA_E0001", DatabricksUnityCatalogMetastoreImportLiterals.ERROR_CONNECTING_TO_URL, MessageLevel.ERROR);
  public static final MessageLiteral ERROR_RECEIVED_FROM_URL = new MessageLiteral("MBI_UCMETA_E0002", DatabricksUnityCatalogMetastoreImportLiterals.ERROR_RECEIVED_FROM_URL, MessageLevel.ERROR);
  /**
   * CONNECTING and CONNECTED are STATUS messages, so their codes carry the letter S.
   */
  public static final MessageLiteral CONNECTING              = new MessageLiteral("MBI_UCMETA_S0003", DatabricksUnityCatalogMetastoreImportLiterals.CONNECTING             , MessageLevel.STATUS);
  public static final MessageLiteral CONNECTED               = new MessageLiteral("MBI_UCMETA_S0004", DatabricksUnityCatalogMetastoreImportLiterals.CONNECTED              , MessageLevel.STATUS);
  /**
   * DRIVERLOADED and DRIVERLOAD_FAILED share a stem but carry the INFO and ERROR levels, with
   * codes I0005 and E0006.
   */
  public static final MessageLiteral DRIVERLOADED            = new MessageLiteral("MBI_UCMETA_I0005", DatabricksUnityCatalogMetastoreImportLiterals.DRIVERLOADED           , MessageLevel.INFO);
  public static final MessageLiteral DRIVERLOAD_FAILED       = new MessageLiteral("MBI_UCMETA_E0006", DatabricksUnityCatalogMetastoreImportLiterals.DRIVERLOAD_FAILED      , MessageLevel.ERROR);
  /**
   * The only WARNING-level entry; its number, 0007, follows straight on from E0006.
   */
  public static final MessageLiteral EMPTY_HTTP_PATH         = new MessageLiteral("MBI_UCMETA_W0007", DatabricksUnityCatalogMetastoreImportLiterals.EMPTY_HTTP_PATH        , MessageLevel.WARNING);
  /**
   * An INFO message numbered 0008, sitting between the warning and the STATUS block that runs from
   * S0009 to S0014.
   */
  public static final MessageLiteral NEXT_PAGE               = new MessageLiteral("MBI_UCMETA_I0008", DatabricksUnityCatalogMetastoreImportLiterals.NEXT_PAGE              , MessageLevel.INFO);
  /**
   * Begins six consecutive STATUS codes, S0009 through S0014, ending with DISCONNECTED.
   */
  public static final MessageLiteral LOADED_N_OBJECTS        = new MessageLiteral("MBI_UCMETA_S0009", DatabricksUnityCatalogMetastoreImportLiterals.LOADED_N_OBJECTS       , MessageLevel.STATUS);
  public static final MessageLiteral LOADING_CATALOGS        = new MessageLiteral("MBI_UCMETA_S0010", DatabricksUnityCatalogMetastoreImportLiterals.LOADING_CATALOGS       , MessageLevel.STATUS);
  public static final MessageLiteral LOADING_SCHEMAS         = new MessageLiteral("MBI_UCMETA_S0011", DatabricksUnityCatalogMetastoreImportLiterals.LOADING_SCHEMAS        , MessageLevel.STATUS);
  public static final MessageLiteral LOADING_TABLES          = new MessageLiteral("MBI_UCMETA_S0012", DatabricksUnityCatalogMetastoreImportLiterals.LOADING_TABLES         , MessageLevel.STATUS);
  public static final MessageLiteral LOADING_FUNCTIONS       = new MessageLiteral("MBI_UCMETA_S0013", DatabricksUnityCatalogMetastoreImportLiterals.LOADING_FUNCTIONS      , MessageLevel.STATUS);
  /**
   * Holds the highest code in the list; a message appended below would, by the existing pattern,
   * take 0015 with its own level letter.
   */
  public static final MessageLiteral DISCONNECTED            = new MessageLiteral("MBI_UCMETA_S0014", DatabricksUnityCatalogMetastoreImportLiterals.DISCONNECTED           , MessageLevel.STATUS);
}
