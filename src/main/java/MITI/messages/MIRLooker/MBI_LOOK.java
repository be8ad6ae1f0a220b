/*
 * Declares, as static final fields, the Looker import's five BridgeOptionLiteral options and
 * twenty-one MessageLiteral messages, all built once as the class initializes from texts in
 * LookerImportLiterals. Each option takes an identifier, a type, a name, a description and a last
 * argument that is null for all five. The messages cover connecting and parsing failures, STATUS
 * and INFO progress for models, looks, dashboards, explores, views and queries, and warnings for
 * items that cannot be found or resolved.
 */
package MITI.messages.MIRLooker;

import MITI.literals.LookerImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Looker import's parameters and message codes to texts held in LookerImportLiterals.
 */
public class MBI_LOOK
{
  /**
   * Matches the start of the LookerImportLiterals class name, not the MBI_LOOK start of the
   * message codes.
   */
  private static final String PREFIX = "LookerImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_SERVER_URL =
      new BridgeOptionLiteral("Server URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              LookerImportLiterals.BP_SERVER_URL_NAME,
                              LookerImportLiterals.BP_SERVER_URL_DESC,
                              null);

  /**
   * The field is BP_LOGIN_USER but its identifier is Client id, and the next field's identifier is
   * Client secret. Code that matches by identifier must use these strings, not the field names.
   */
  public final static BridgeOptionLiteral BP_LOGIN_USER =
      new BridgeOptionLiteral("Client id",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              LookerImportLiterals.BP_LOGIN_USER_NAME,
                              LookerImportLiterals.BP_LOGIN_USER_DESC,
                              null);

  /**
   * Typed PASSWORD, the only one of the five options here that is not STRING.
   */
  public final static BridgeOptionLiteral BP_LOGIN_PASSWORD =
      new BridgeOptionLiteral("Client secret",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              LookerImportLiterals.BP_LOGIN_PASSWORD_NAME,
                              LookerImportLiterals.BP_LOGIN_PASSWORD_DESC,
                              null);

  /**
   * The field BP_PROJECT_SUBSET has the identifier Projects.
   */
  public final static BridgeOptionLiteral BP_PROJECT_SUBSET =
      new BridgeOptionLiteral("Projects",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              LookerImportLiterals.BP_PROJECT_SUBSET_NAME,
                              LookerImportLiterals.BP_PROJECT_SUBSET_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              LookerImportLiterals.BP_MISCELLANEOUS_NAME,
                              LookerImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                             MBI_LOOK
  // ==============================================================================================

  public static final MessageLiteral ERROR_CONNECTING_TO_URL         = new MessageLiteral("MBI_LOOK_E0001", LookerImportLiterals.ERROR_CONNECTING_TO_URL         , MessageLevel.ERROR);
  public static final MessageLiteral ERROR_PARSING_RESPONSE_FROM_URL = new MessageLiteral("MBI_LOOK_E0002", LookerImportLiterals.ERROR_PARSING_RESPONSE_FROM_URL , MessageLevel.ERROR);
  public static final MessageLiteral NO_QUERY_FOR_LOOK               = new MessageLiteral("MBI_LOOK_E0003", LookerImportLiterals.NO_QUERY_FOR_LOOK               , MessageLevel.ERROR);
  public static final MessageLiteral LOGIN_FAILED                    = new MessageLiteral("MBI_LOOK_E0004", LookerImportLiterals.LOGIN_FAILED                    , MessageLevel.ERROR);
  /**
   * Models, looks and dashboards are reported at STATUS level, while explores, views and queries
   * below are reported at INFO level.
   */
  public static final MessageLiteral IMPORTING_MODEL                 = new MessageLiteral("MBI_LOOK_S0005", LookerImportLiterals.IMPORTING_MODEL                 , MessageLevel.STATUS);
  public static final MessageLiteral IMPORTING_LOOK                  = new MessageLiteral("MBI_LOOK_S0006", LookerImportLiterals.IMPORTING_LOOK                  , MessageLevel.STATUS);
  public static final MessageLiteral IMPORTING_DASHBOARD             = new MessageLiteral("MBI_LOOK_S0007", LookerImportLiterals.IMPORTING_DASHBOARD             , MessageLevel.STATUS);
  public static final MessageLiteral IMPORTING_EXPLORE               = new MessageLiteral("MBI_LOOK_I0008", LookerImportLiterals.IMPORTING_EXPLORE               , MessageLevel.INFO);
  public static final MessageLiteral IMPORTING_VIEW                  = new MessageLiteral("MBI_LOOK_I0009", LookerImportLiterals.IMPORTING_VIEW                  , MessageLevel.INFO);
  public static final MessageLiteral IMPORTING_QUERY                 = new MessageLiteral("MBI_LOOK_I0010", LookerImportLiterals.IMPORTING_QUERY                 , MessageLevel.INFO);
  /**
   * A WARNING placed between INFO and ERROR codes. Its letter W follows its own level, not that of
   * its neighbours.
   */
  public static final MessageLiteral IMPORTING_VIEW_NO_SOURCE_TABLE  = new MessageLiteral("MBI_LOOK_W0011", LookerImportLiterals.IMPORTING_VIEW_NO_SOURCE_TABLE  , MessageLevel.WARNING);
  /**
   * Look and dashboard model failures are ERRORs, coded E0012 and E0013 after the first warning.
   */
  public static final MessageLiteral LOOK_MODEL_ERROR                = new MessageLiteral("MBI_LOOK_E0012", LookerImportLiterals.LOOK_MODEL_ERROR                , MessageLevel.ERROR);
  public static final MessageLiteral DASHBOARD_MODEL_ERROR           = new MessageLiteral("MBI_LOOK_E0013", LookerImportLiterals.DASHBOARD_MODEL_ERROR           , MessageLevel.ERROR);
  public static final MessageLiteral DASHBOARD_MULTIPLE_LAYOUT       = new MessageLiteral("MBI_LOOK_W0014", LookerImportLiterals.DASHBOARD_MULTIPLE_LAYOUT       , MessageLevel.WARNING);
  public static final MessageLiteral MODEL_NOT_FOUND                 = new MessageLiteral("MBI_LOOK_W0015", LookerImportLiterals.MODEL_NOT_FOUND                 , MessageLevel.WARNING);
  public static final MessageLiteral EXPLORE_NOT_FOUND               = new MessageLiteral("MBI_LOOK_W0016", LookerImportLiterals.EXPLORE_NOT_FOUND               , MessageLevel.WARNING);
  public static final MessageLiteral CONNECTION_NOT_FOUND            = new MessageLiteral("MBI_LOOK_W0017", LookerImportLiterals.CONNECTION_NOT_FOUND            , MessageLevel.WARNING);
  public static final MessageLiteral UNKNOWN_CONNECTION_DIALECT_TYPE = new MessageLiteral("MBI_LOOK_W0018", LookerImportLiterals.UNKNOWN_CONNECTION_DIALECT_TYPE , MessageLevel.WARNING);
  public static final MessageLiteral CANNOT_RESOLVE_EXPRESSION_TOKEN = new MessageLiteral("MBI_LOOK_W0019", LookerImportLiterals.CANNOT_RESOLVE_EXPRESSION_TOKEN , MessageLevel.WARNING);
  /**
   * Failing to retrieve a query's SQL is only a WARNING (W0020), while a look with no query at all
   * is the ERROR NO_QUERY_FOR_LOOK (E0003).
   */
  public static final MessageLiteral ERROR_RETRIEVING_QUERY_SQL      = new MessageLiteral("MBI_LOOK_W0020", LookerImportLiterals.ERROR_RETRIEVING_QUERY_SQL      , MessageLevel.WARNING);
  public static final MessageLiteral PARSING_EXPRESSIONS             = new MessageLiteral("MBI_LOOK_I0021", LookerImportLiterals.PARSING_EXPRESSIONS             , MessageLevel.INFO);
}
