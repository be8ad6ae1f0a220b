/*
 * Declares the Denodo import's seven user parameters and nine message literals as static
 * constants, each built once when the class initializes from an identifier string plus name and
 * description (or message) texts read from DenodoImportLiterals. No member holds mutable state,
 * and prefix() is the only method, so callers just read the constants in any order. Every
 * parameter here is built with null as its last argument, where other bridges pass a default. Each
 * message code joins this class's name, a letter for the level and a number.
 */
package MITI.messages.MIRDenodo;

import MITI.literals.DenodoImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Denodo import's parameter definitions and message codes to texts held in
 * DenodoImportLiterals.
 */
public class MBI_DENODO
{
  /**
   * Equals the name of the literals class without its Literals suffix; prefix() is the only reader
   * shown.
   */
  private static final String PREFIX = "DenodoImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DRIVER_LOCATION =
      new BridgeOptionLiteral("Driver location", BridgeOptionLiteral.BridgeOptionType.FILE,
                              DenodoImportLiterals.BP_DRIVER_LOCATION_NAME, DenodoImportLiterals.BP_DRIVER_LOCATION_DESC, null);

  /**
   * Each option takes an identifier string, an option type for the kind of value entered (FILE for
   * the driver location, STRING for text, PASSWORD for the secret), then its name and description
   * texts and a null default.
   */
  public final static BridgeOptionLiteral BP_URL_DENODO =
      new BridgeOptionLiteral("URL", BridgeOptionLiteral.BridgeOptionType.STRING,
                              DenodoImportLiterals.BP_URL_DENODO_NAME, DenodoImportLiterals.BP_URL_DENODO_DESC, null);

  public final static BridgeOptionLiteral BP_USER =
      new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
                              DenodoImportLiterals.BP_USER_NAME, DenodoImportLiterals.BP_USER_DESC, null);

  /**
   * The only parameter in this class typed PASSWORD rather than STRING or FILE.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              DenodoImportLiterals.BP_PASSWORD_NAME, DenodoImportLiterals.BP_PASSWORD_DESC, null);

  public final static BridgeOptionLiteral BP_DENODO_DATABASE =
      new BridgeOptionLiteral("Databases", BridgeOptionLiteral.BridgeOptionType.STRING,
                              DenodoImportLiterals.BP_DENODO_DATABASE_NAME, DenodoImportLiterals.BP_DENODO_DATABASE_DESC, null);

  public final static BridgeOptionLiteral BP_DENODO_VIEWS =
      new BridgeOptionLiteral("Views", BridgeOptionLiteral.BridgeOptionType.STRING,
                              DenodoImportLiterals.BP_DENODO_VIEWS_NAME, DenodoImportLiterals.BP_DENODO_VIEWS_DESC, null);

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              DenodoImportLiterals.BP_MISCELLANEOUS_NAME, DenodoImportLiterals.BP_MISCELLANEOUS_DESC, null);

  // ==============================================================================================
  // MESSAGES                                                                           MBI_DENODO
  // ==============================================================================================

  public static final MessageLiteral ERR_SQL_QUERY_FAILED             = new MessageLiteral("MBI_DENODO_E0001", DenodoImportLiterals.ERR_SQL_QUERY_FAILED            , MessageLevel.ERROR);
  /**
   * Codes read MBI_DENODO_ plus a level letter (E ERROR, W WARNING, I INFO, S STATUS) and a number
   * counted separately for each letter. That is why E0002 sits beside W0001, and why a new error
   * would take E0004 after MBI_DENODO_E0003.
   */
  public static final MessageLiteral ERR_UNSUPPORTED_VERSION          = new MessageLiteral("MBI_DENODO_E0002", DenodoImportLiterals.ERR_UNSUPPORTED_VERSION         , MessageLevel.ERROR);
  /**
   * The only WARNING in this class; all other failures here are ERROR.
   */
  public static final MessageLiteral MSG_DATABASE_DOESNT_EXIST        = new MessageLiteral("MBI_DENODO_W0001", DenodoImportLiterals.MSG_DATABASE_DOESNT_EXIST       , MessageLevel.WARNING);
  public static final MessageLiteral MSG_LOAD_DRIVER_FAILED           = new MessageLiteral("MBI_DENODO_E0003", DenodoImportLiterals.MSG_LOAD_DRIVER_FAILED          , MessageLevel.ERROR);
  public static final MessageLiteral MSG_DENODO_INFO                  = new MessageLiteral("MBI_DENODO_I0001", DenodoImportLiterals.MSG_DENODO_INFO                 , MessageLevel.INFO);
  public static final MessageLiteral MSG_DRIVER_INFO                  = new MessageLiteral("MBI_DENODO_I0002", DenodoImportLiterals.MSG_DRIVER_INFO                 , MessageLevel.INFO);
  /**
   * The three STATUS messages take S0001 to S0003, their own count apart from the errors.
   */
  public static final MessageLiteral MSG_LOADING_METADATA_FROM_DENODO = new MessageLiteral("MBI_DENODO_S0001", DenodoImportLiterals.MSG_LOADING_METADATA_FROM_DENODO, MessageLevel.STATUS);
  public static final MessageLiteral MSG_SET_MODELPROP                = new MessageLiteral("MBI_DENODO_S0002", DenodoImportLiterals.MSG_SET_MODELPROP               , MessageLevel.STATUS);
  public static final MessageLiteral MSG_TEST_EXECUTED                = new MessageLiteral("MBI_DENODO_S0003", DenodoImportLiterals.MSG_TEST_EXECUTED               , MessageLevel.STATUS);
}
