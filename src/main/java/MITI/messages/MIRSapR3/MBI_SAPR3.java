/*
 * Declares the SAP R/3 import's ten user options and twenty-seven messages as static final
 * constants, each filled at class initialization with texts from SapR3ImportLiterals. Options use
 * BridgeOptionLiteral with a label, a BridgeOptionType, a name text and a description text, and
 * every one ends with a null argument where other bridges supply a default literal. Messages use
 * MessageLiteral with a code, a text and a level, and fall in three runs: fifteen STATUS codes,
 * then five ERROR codes, then seven WARNING codes.
 */
package MITI.messages.MIRSapR3;

import MITI.literals.SapR3ImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the SAP R/3 import parameters and message codes to texts held in SapR3ImportLiterals.
 */
public class MBI_SAPR3
{
  /**
   * Equals SapR3ImportLiterals minus the Literals suffix; prefix() returns it unchanged.
   */
  private static final String PREFIX = "SapR3Import";

  /**
   * Static and without side effects; it returns the same constant string on every call.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_ASHOST =
      new BridgeOptionLiteral("Application server",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_ASHOST_NAME,
                              SapR3ImportLiterals.BP_ASHOST_DESC,
                              null);

  /**
   * Typed STRING like the application server option, with null as the last argument as for every
   * option in this class.
   */
  public final static BridgeOptionLiteral BP_ROUTER =
      new BridgeOptionLiteral("Router",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_ROUTER_NAME,
                              SapR3ImportLiterals.BP_ROUTER_DESC,
                              null);

  /**
   * Typed STRING even though labelled a number, so no numeric BridgeOptionType is attached to it.
   */
  public final static BridgeOptionLiteral BP_SYSTEM_NUMBER =
      new BridgeOptionLiteral("System number",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_SYSTEM_NUMBER_NAME,
                              SapR3ImportLiterals.BP_SYSTEM_NUMBER_DESC,
                              null);

  /**
   * The options from application server through language all use STRING except the password.
   */
  public final static BridgeOptionLiteral BP_CLIENT =
      new BridgeOptionLiteral("Client",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_CLIENT_NAME,
                              SapR3ImportLiterals.BP_CLIENT_DESC,
                              null);

  /**
   * User name stays STRING while the password declared next is PASSWORD.
   */
  public final static BridgeOptionLiteral BP_USERNAME =
      new BridgeOptionLiteral("User name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_USERNAME_NAME,
                              SapR3ImportLiterals.BP_USERNAME_DESC,
                              null);

  /**
   * The one option in this class typed PASSWORD rather than STRING.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              SapR3ImportLiterals.BP_PASSWORD_NAME,
                              SapR3ImportLiterals.BP_PASSWORD_DESC,
                              null);

  public final static BridgeOptionLiteral BP_LANGUAGE =
      new BridgeOptionLiteral("Language",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_LANGUAGE_NAME,
                              SapR3ImportLiterals.BP_LANGUAGE_DESC,
                              null);

  /**
   * Typed DIRECTORY; together with the repository subset option below it is one of the two options
   * here that are neither STRING nor PASSWORD.
   */
  public final static BridgeOptionLiteral BP_JCO_API_PATH =
      new BridgeOptionLiteral("JCo directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              SapR3ImportLiterals.BP_JCO_API_PATH_NAME,
                              SapR3ImportLiterals.BP_JCO_API_PATH_DESC,
                              null);

  /**
   * Typed REPOSITORY_SUBSET, a BridgeOptionType that no other option in these classes uses.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_SUBSET =
      new BridgeOptionLiteral("Repository subset",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              SapR3ImportLiterals.BP_REPOSITORY_SUBSET_NAME,
                              SapR3ImportLiterals.BP_REPOSITORY_SUBSET_DESC,
                              null);

  /**
   * Shares the label Miscellaneous with the Qlik Sense Cloud import's BP_CUSTOMIZATION and the SQL
   * script import's BP_MISCELLANEOUS, but reads its name and description from SapR3ImportLiterals.
   */
  public final static BridgeOptionLiteral BP_CUSTOMIZATION =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SapR3ImportLiterals.BP_CUSTOMIZATION_NAME,
                              SapR3ImportLiterals.BP_CUSTOMIZATION_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_SAPR3
  // ==============================================================================================

  public static final MessageLiteral STS_IMPORT_APPCOMPONENTS               = new MessageLiteral("MBI_SAPR3_S0001", SapR3ImportLiterals.STS_IMPORT_APPCOMPONENTS              , MessageLevel.STATUS);
  /**
   * Status codes run S0001 to S0015 with no gaps, and the numbering is shared with the error and
   * warning runs, so errors start at 0016 right after the last status.
   */
  public static final MessageLiteral STS_IMPORT_PACKAGES                    = new MessageLiteral("MBI_SAPR3_S0002", SapR3ImportLiterals.STS_IMPORT_PACKAGES                   , MessageLevel.STATUS);
  /**
   * Each constant passes the SapR3ImportLiterals field of the same name, keeping the Java name and
   * the text constant aligned one to one.
   */
  public static final MessageLiteral STS_IMPORT_DOMAINS                     = new MessageLiteral("MBI_SAPR3_S0003", SapR3ImportLiterals.STS_IMPORT_DOMAINS                    , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_DATAELEMENTS                = new MessageLiteral("MBI_SAPR3_S0004", SapR3ImportLiterals.STS_IMPORT_DATAELEMENTS               , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_TABLES                      = new MessageLiteral("MBI_SAPR3_S0005", SapR3ImportLiterals.STS_IMPORT_TABLES                     , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_VIEWS                       = new MessageLiteral("MBI_SAPR3_S0006", SapR3ImportLiterals.STS_IMPORT_VIEWS                      , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_TABLEFUNCTIONS              = new MessageLiteral("MBI_SAPR3_S0007", SapR3ImportLiterals.STS_IMPORT_TABLEFUNCTIONS             , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_FUNCTIONGROUPS              = new MessageLiteral("MBI_SAPR3_S0008", SapR3ImportLiterals.STS_IMPORT_FUNCTIONGROUPS             , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_FUNCTIONS                   = new MessageLiteral("MBI_SAPR3_S0009", SapR3ImportLiterals.STS_IMPORT_FUNCTIONS                  , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_IDOCTYPES                   = new MessageLiteral("MBI_SAPR3_S0010", SapR3ImportLiterals.STS_IMPORT_IDOCTYPES                  , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_PROGRAMS                    = new MessageLiteral("MBI_SAPR3_S0011", SapR3ImportLiterals.STS_IMPORT_PROGRAMS                   , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_CLASSES                     = new MessageLiteral("MBI_SAPR3_S0012", SapR3ImportLiterals.STS_IMPORT_CLASSES                    , MessageLevel.STATUS);
  public static final MessageLiteral STS_IMPORT_TRANSACTIONS                = new MessageLiteral("MBI_SAPR3_S0013", SapR3ImportLiterals.STS_IMPORT_TRANSACTIONS               , MessageLevel.STATUS);
  /**
   * STS_CLEANUP_MODELS and STS_COMPLETED close the status run at 0014 and 0015; the import-step
   * status codes before them end at 0013.
   */
  public static final MessageLiteral STS_CLEANUP_MODELS                     = new MessageLiteral("MBI_SAPR3_S0014", SapR3ImportLiterals.STS_CLEANUP_MODELS                    , MessageLevel.STATUS);
  public static final MessageLiteral STS_COMPLETED                          = new MessageLiteral("MBI_SAPR3_S0015", SapR3ImportLiterals.STS_COMPLETED                         , MessageLevel.STATUS);
  /**
   * First ERROR entry: the letter switches to E while the number continues from 0015 to 0016.
   */
  public static final MessageLiteral ERR_SYSTEM_INFO                        = new MessageLiteral("MBI_SAPR3_E0016", SapR3ImportLiterals.ERR_SYSTEM_INFO                       , MessageLevel.ERROR);
  public static final MessageLiteral ERR_SOURCEFILE_ISUNAVAILABLE           = new MessageLiteral("MBI_SAPR3_E0017", SapR3ImportLiterals.ERR_SOURCEFILE_ISUNAVAILABLE          , MessageLevel.ERROR);
  public static final MessageLiteral ERR_CONTENT_ISCORRUPTED                = new MessageLiteral("MBI_SAPR3_E0018", SapR3ImportLiterals.ERR_CONTENT_ISCORRUPTED               , MessageLevel.ERROR);
  public static final MessageLiteral ERR_CONNECTION                         = new MessageLiteral("MBI_SAPR3_E0019", SapR3ImportLiterals.ERR_CONNECTION                        , MessageLevel.ERROR);
  /**
   * ERR_DOWNLOAD at E0020 ends the five error codes.
   */
  public static final MessageLiteral ERR_DOWNLOAD                           = new MessageLiteral("MBI_SAPR3_E0020", SapR3ImportLiterals.ERR_DOWNLOAD                          , MessageLevel.ERROR);
  /**
   * Warnings start at W0021; the WRN_ prefix, the letter W and MessageLevel.WARNING agree on every
   * entry from here to W0027.
   */
  public static final MessageLiteral WRN_DIFFERENT_FUNCTION_VERSION         = new MessageLiteral("MBI_SAPR3_W0021", SapR3ImportLiterals.WRN_DIFFERENT_FUNCTION_VERSION        , MessageLevel.WARNING);
  /**
   * Differs from the previous warning only in its code 0022 and its OFFLINE text constant; the
   * level is the same.
   */
  public static final MessageLiteral WRN_DIFFERENT_FUNCTION_VERSION_OFFLINE = new MessageLiteral("MBI_SAPR3_W0022", SapR3ImportLiterals.WRN_DIFFERENT_FUNCTION_VERSION_OFFLINE, MessageLevel.WARNING);
  public static final MessageLiteral WRN_VIEW_CANNOT_FIND_PARENT            = new MessageLiteral("MBI_SAPR3_W0023", SapR3ImportLiterals.WRN_VIEW_CANNOT_FIND_PARENT           , MessageLevel.WARNING);
  /**
   * The number 0024 appears only in the code string, so it cannot be derived from the field name
   * and has to be kept unique by hand.
   */
  public static final MessageLiteral WRN_APPLICATIONCOMPONENT_NOROOT        = new MessageLiteral("MBI_SAPR3_W0024", SapR3ImportLiterals.WRN_APPLICATIONCOMPONENT_NOROOT       , MessageLevel.WARNING);
  public static final MessageLiteral WRN_NO_FK_FIELD                        = new MessageLiteral("MBI_SAPR3_W0025", SapR3ImportLiterals.WRN_NO_FK_FIELD                       , MessageLevel.WARNING);
  public static final MessageLiteral WRN_FK_FIELD_DUPLICATION               = new MessageLiteral("MBI_SAPR3_W0026", SapR3ImportLiterals.WRN_FK_FIELD_DUPLICATION              , MessageLevel.WARNING);
  /**
   * W0027 is the last code in the class; a new message would continue the shared sequence at 0028
   * with the letter for its level.
   */
  public static final MessageLiteral WRN_NO_LEFTCONDITION                   = new MessageLiteral("MBI_SAPR3_W0027", SapR3ImportLiterals.WRN_NO_LEFTCONDITION                  , MessageLevel.WARNING);
}
