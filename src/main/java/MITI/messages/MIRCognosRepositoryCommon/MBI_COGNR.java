/*
 * Declares every user parameter and coded message of the Cognos repository import as public static
 * constants. Each pairs a fixed label or code with texts from CognosRepositoryImportLiterals.
 * Enumerated options are built from entries declared just above them, and three on/off options
 * share one TRUE/FALSE list, so the order of declarations carries these dependencies. Options
 * cover the version, connection and login, repository browsing and subsets, files, a directory and
 * several switches. Messages follow, each tied to one of four severity levels by a letter in its
 * code.
 */
package MITI.messages.MIRCognosRepositoryCommon;

import MITI.literals.CognosRepositoryImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Cognos repository import parameters and message codes to texts held in
 * CognosRepositoryImportLiterals.
 */
public class MBI_COGNR
{
  /**
   * Equals the name of CognosRepositoryImportLiterals without its "Literals" suffix. Only prefix()
   * reads it.
   */
  private static final String PREFIX = "CognosRepositoryImport";

  /**
   * Returns PREFIX, the same string on every call.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_AUTO_DETECT =
      new BridgeEnumerationLiteral("Auto detect", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_AUTO_DETECT);
  /**
   * After the auto-detect entry, the version entries follow in descending number order and end
   * with the ReportNet entry. Each pairs the label given as its first argument with a display text
   * from the literals class.
   */
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_11 =
      new BridgeEnumerationLiteral("IBM Cognos 11.x", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_11);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_10 =
      new BridgeEnumerationLiteral("IBM Cognos 10.x", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_10);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_8_4 =
      new BridgeEnumerationLiteral("IBM Cognos 8.4", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_8_4);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_8_3 =
      new BridgeEnumerationLiteral("IBM Cognos 8.3", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_8_3);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_8 =
      new BridgeEnumerationLiteral("IBM Cognos 8.1 - 8.2", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_8);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_COGNOS_REPORTNET_1_X =
      new BridgeEnumerationLiteral("IBM Cognos ReportNet 1.x", CognosRepositoryImportLiterals.BP_VERSION_ENUM_COGNOS_REPORTNET_1_X);
  /**
   * The ordered list of all seven version entries; the array order is the order in which the
   * choices are held. Each entry it names is declared above it, because Java rejects a static
   * initializer that reads a later static field by its simple name.
   */
  public final static BridgeOptionEnumerationLiteral BP_VERSION_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_VERSION_ENUM_COGNOS_AUTO_DETECT,
          BP_VERSION_ENUM_COGNOS_11,
          BP_VERSION_ENUM_COGNOS_10,
          BP_VERSION_ENUM_COGNOS_8_4,
          BP_VERSION_ENUM_COGNOS_8_3,
          BP_VERSION_ENUM_COGNOS_8,
          BP_VERSION_ENUM_COGNOS_REPORTNET_1_X });

  /**
   * The default is the auto-detect entry, the first of the seven in BP_VERSION_ENUM. This list is
   * kept in a named field, unlike the inline lists of the browsing and folder options, so other
   * code can refer to it.
   */
  public final static BridgeOptionLiteral BP_VERSION =
      new BridgeOptionLiteral("Version",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRepositoryImportLiterals.BP_VERSION_NAME,
                              CognosRepositoryImportLiterals.BP_VERSION_DESC,
                              BP_VERSION_ENUM, BP_VERSION_ENUM_COGNOS_AUTO_DETECT);
  /**
   * The connection and login options (dispatcher, namespace, user) are plain STRING options with
   * null defaults. Only the password below differs in type.
   */
  public final static BridgeOptionLiteral BP_DISPATCHER_URL =
      new BridgeOptionLiteral("Dispatcher",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRepositoryImportLiterals.BP_DISPATCHER_URL_NAME,
                              CognosRepositoryImportLiterals.BP_DISPATCHER_URL_DESC,
                              null);
  public final static BridgeOptionLiteral BP_LOGIN_NAMESPACE =
      new BridgeOptionLiteral("Namespace",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRepositoryImportLiterals.BP_LOGIN_NAMESPACE_NAME,
                              CognosRepositoryImportLiterals.BP_LOGIN_NAMESPACE_DESC,
                              null);
  public final static BridgeOptionLiteral BP_LOGIN_USER =
      new BridgeOptionLiteral("User",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRepositoryImportLiterals.BP_LOGIN_USER_NAME,
                              CognosRepositoryImportLiterals.BP_LOGIN_USER_DESC,
                              null);
  /**
   * Typed PASSWORD, the one login option that is not a plain STRING.
   */
  public final static BridgeOptionLiteral BP_LOGIN_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              CognosRepositoryImportLiterals.BP_LOGIN_PASSWORD_NAME,
                              CognosRepositoryImportLiterals.BP_LOGIN_PASSWORD_DESC,
                              null);
  /**
   * The two browsing entries. They are declared before BP_CONTENT_BROWSING_MODE, which builds its
   * choice list inline from them.
   */
  public final static BridgeEnumerationLiteral BP_CONTENT_BROWSING_MODE_ENUM_CONTAINERS =
      new BridgeEnumerationLiteral("Folders and packages", CognosRepositoryImportLiterals.BP_CONTENT_BROWSING_MODE_ENUM_CONTAINERS);
  public final static BridgeEnumerationLiteral BP_CONTENT_BROWSING_MODE_ENUM_ALL =
      new BridgeEnumerationLiteral("All objects", CognosRepositoryImportLiterals.BP_CONTENT_BROWSING_MODE_ENUM_ALL);
  /**
   * Its list (folders and packages, then all objects) is created inline and not stored in a field.
   * The default is the first entry, folders and packages.
   */
  public final static BridgeOptionLiteral BP_CONTENT_BROWSING_MODE =
      new BridgeOptionLiteral("Content browsing mode",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRepositoryImportLiterals.BP_CONTENT_BROWSING_MODE_NAME,
                              CognosRepositoryImportLiterals.BP_CONTENT_BROWSING_MODE_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_CONTENT_BROWSING_MODE_ENUM_CONTAINERS, BP_CONTENT_BROWSING_MODE_ENUM_ALL }), BP_CONTENT_BROWSING_MODE_ENUM_CONTAINERS);
  /**
   * TRUE then FALSE, shared by the personal-folders, dependent-objects and reverse-engineering
   * switches below. It is declared before the first of them for the forward-reference reason
   * above, and is a separate instance from MBI_BOIDT.BOOLEAN_ENUM.
   */
  public final static BridgeOptionEnumerationLiteral BOOLEAN_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * Defaults to the FALSE entry. BP_REVERSE_ENGINEER_RELATIONSHIPS also defaults to FALSE.
   */
  public final static BridgeOptionLiteral BP_PERSONAL_FOLDERS =
      new BridgeOptionLiteral("Include personal folders",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRepositoryImportLiterals.BP_PERSONAL_FOLDERS_NAME,
                              CognosRepositoryImportLiterals.BP_PERSONAL_FOLDERS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);
  /**
   * The only option typed REPOSITORY_SUBSET; its default is null.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_SUBSET =
      new BridgeOptionLiteral("Repository subset",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              CognosRepositoryImportLiterals.BP_REPOSITORY_SUBSET_NAME,
                              CognosRepositoryImportLiterals.BP_REPOSITORY_SUBSET_DESC,
                              null);
  /**
   * The one switch in this class on BOOLEAN_ENUM that defaults to TRUE.
   */
  public final static BridgeOptionLiteral BP_ADD_DEPENDENT_OBJECTS =
      new BridgeOptionLiteral("Add dependent objects",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRepositoryImportLiterals.BP_ADD_DEPENDENT_OBJECTS_NAME,
                              CognosRepositoryImportLiterals.BP_ADD_DEPENDENT_OBJECTS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_TRUE);
  /**
   * Folder entries in the order Ignore, Flat, Hierarchical. All three are declared before
   * BP_FOLDER_REPRESENTATION reads them.
   */
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_IGNORE =
      new BridgeEnumerationLiteral("Ignore", CognosRepositoryImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_IGNORE);
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_FLAT =
      new BridgeEnumerationLiteral("Flat", CognosRepositoryImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_FLAT);
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL =
      new BridgeEnumerationLiteral("Hierarchical", CognosRepositoryImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL);
  /**
   * The default is Flat, the middle entry of three. The other enumerated options in this class
   * default to an entry at the start of their list or to the FALSE entry.
   */
  public final static BridgeOptionLiteral BP_FOLDER_REPRESENTATION =
      new BridgeOptionLiteral("Folder representation",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRepositoryImportLiterals.BP_FOLDER_REPRESENTATION_NAME,
                              CognosRepositoryImportLiterals.BP_FOLDER_REPRESENTATION_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_FOLDER_REPRESENTATION_ENUM_IGNORE, BP_FOLDER_REPRESENTATION_ENUM_FLAT, BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL }), BP_FOLDER_REPRESENTATION_ENUM_FLAT);
  /**
   * Typed FILE like the options in MBI_TRSFR, but with texts from this import's literals and a
   * null default.
   */
  public final static BridgeOptionLiteral BP_TRANSFORMER_CONFIG_FILE =
      new BridgeOptionLiteral("Transformer import configuration",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosRepositoryImportLiterals.BP_TRANSFORMER_CONFIG_FILE_NAME,
                              CognosRepositoryImportLiterals.BP_TRANSFORMER_CONFIG_FILE_DESC,
                              null);
  /**
   * The only DIRECTORY-typed option in these classes; its default is null.
   */
  public final static BridgeOptionLiteral BP_SDK_DIRECTORY =
      new BridgeOptionLiteral("Cognos SDK directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              CognosRepositoryImportLiterals.BP_SDK_DIRECTORY_NAME,
                              CognosRepositoryImportLiterals.BP_SDK_DIRECTORY_DESC,
                              null);
  /**
   * Free-text STRING option with a null default, built like the Miscellaneous option in MBI_CEX.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRepositoryImportLiterals.BP_MISCELLANEOUS_NAME,
                              CognosRepositoryImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);
  /**
   * The model and report options are both typed REPOSITORY_MODEL, the same type MBI_BOIDT gives
   * its universe ID, and both default to null.
   */
  public final static BridgeOptionLiteral BP_MODEL =
      new BridgeOptionLiteral("Model",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_MODEL,
                              CognosRepositoryImportLiterals.BP_MODEL_NAME,
                              CognosRepositoryImportLiterals.BP_MODEL_DESC,
                              null);
  public final static BridgeOptionLiteral BP_REPORT =
      new BridgeOptionLiteral("Report",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_MODEL,
                              CognosRepositoryImportLiterals.BP_REPORT_NAME,
                              CognosRepositoryImportLiterals.BP_REPORT_DESC,
                              null);
  /**
   * The third switch on BOOLEAN_ENUM, defaulting to FALSE.
   */
  public final static BridgeOptionLiteral BP_REVERSE_ENGINEER_RELATIONSHIPS =
      new BridgeOptionLiteral("Reverse engineer relationships",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRepositoryImportLiterals.BP_REVERSE_ENGINEER_RELATIONSHIPS_NAME,
                              CognosRepositoryImportLiterals.BP_REVERSE_ENGINEER_RELATIONSHIPS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);
  /**
   * Typed STRING with no choice list attached and a null default.
   */
  public final static BridgeOptionLiteral BP_TABLES_DESIGN_LEVEL =
      new BridgeOptionLiteral("Tables design level",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRepositoryImportLiterals.BP_TABLES_DESIGN_LEVEL_NAME,
                              CognosRepositoryImportLiterals.BP_TABLES_DESIGN_LEVEL_DESC,
                              null);
  /**
   * Also a STRING option with a null default. It is not tied to BOOLEAN_ENUM like the switches
   * above.
   */
  public final static BridgeOptionLiteral BP_IGNORE_USAGE_PROPERTY =
      new BridgeOptionLiteral("Ignore usage property",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRepositoryImportLiterals.BP_IGNORE_USAGE_PROPERTY_NAME,
                              CognosRepositoryImportLiterals.BP_IGNORE_USAGE_PROPERTY_DESC,
                              null);
  // ==============================================================================================
  // MESSAGES                                                                            MBI_COGNR
  // ==============================================================================================

  public static final MessageLiteral COGNOS_VERSION                           = new MessageLiteral("MBI_COGNR_S0001", CognosRepositoryImportLiterals.COGNOS_VERSION                          , MessageLevel.STATUS);
  /**
   * Codes are "MBI_COGNR_" plus a letter that follows the level (S for STATUS, W for WARNING, E
   * for ERROR, F for FATAL) and a number rising by one from 0001 to 0024. For example,
   * ERR_LOGIN_FAILED is F0013 because its level is FATAL.
   */
  public static final MessageLiteral DETECTED_VERSION                         = new MessageLiteral("MBI_COGNR_S0002", CognosRepositoryImportLiterals.DETECTED_VERSION                        , MessageLevel.STATUS);
  /**
   * A WARNING at W0003, after the two STATUS version messages S0001 and S0002.
   */
  public static final MessageLiteral WRN_COULD_NOT_AUTO_DETECT_COGNOS_VERSION = new MessageLiteral("MBI_COGNR_W0003", CognosRepositoryImportLiterals.WRN_COULD_NOT_AUTO_DETECT_COGNOS_VERSION, MessageLevel.WARNING);
  public static final MessageLiteral ERR_LIBRARIES_MISSING                    = new MessageLiteral("MBI_COGNR_W0004", CognosRepositoryImportLiterals.ERR_LIBRARIES_MISSING                   , MessageLevel.WARNING);
  /**
   * The ERROR messages take one unbroken block, E0005 to E0012.
   */
  public static final MessageLiteral ERR_GENERIC_ERROR                        = new MessageLiteral("MBI_COGNR_E0005", CognosRepositoryImportLiterals.ERR_GENERIC_ERROR                       , MessageLevel.ERROR);
  public static final MessageLiteral ERR_GENERAL_EXCEPTION                    = new MessageLiteral("MBI_COGNR_E0006", CognosRepositoryImportLiterals.ERR_GENERAL_EXCEPTION                   , MessageLevel.ERROR);
  public static final MessageLiteral ERR_GENERAL_COMMUNICATION_EXCEPTION      = new MessageLiteral("MBI_COGNR_E0007", CognosRepositoryImportLiterals.ERR_GENERAL_COMMUNICATION_EXCEPTION     , MessageLevel.ERROR);
  public static final MessageLiteral ERR_QUERY_FAILED                         = new MessageLiteral("MBI_COGNR_E0008", CognosRepositoryImportLiterals.ERR_QUERY_FAILED                        , MessageLevel.ERROR);
  public static final MessageLiteral ERR_CANNOT_GET_SPECIFICATION             = new MessageLiteral("MBI_COGNR_E0009", CognosRepositoryImportLiterals.ERR_CANNOT_GET_SPECIFICATION            , MessageLevel.ERROR);
  public static final MessageLiteral ERR_NO_MODEL_FOUND                       = new MessageLiteral("MBI_COGNR_E0010", CognosRepositoryImportLiterals.ERR_NO_MODEL_FOUND                      , MessageLevel.ERROR);
  public static final MessageLiteral ERR_NO_REPORT_FOUND                      = new MessageLiteral("MBI_COGNR_E0011", CognosRepositoryImportLiterals.ERR_NO_REPORT_FOUND                     , MessageLevel.ERROR);
  public static final MessageLiteral ERR_INVALID_TRANSFORMER_CONFIG_XML       = new MessageLiteral("MBI_COGNR_E0012", CognosRepositoryImportLiterals.ERR_INVALID_TRANSFORMER_CONFIG_XML      , MessageLevel.ERROR);
  /**
   * The only FATAL message in this class, so its code letter is F.
   */
  public static final MessageLiteral ERR_LOGIN_FAILED                         = new MessageLiteral("MBI_COGNR_F0013", CognosRepositoryImportLiterals.ERR_LOGIN_FAILED                        , MessageLevel.FATAL);
  /**
   * E0014 sits between the FATAL login message and the STATUS block that follows.
   */
  public static final MessageLiteral ERR_OBJECT_NOT_FOUND                     = new MessageLiteral("MBI_COGNR_E0014", CognosRepositoryImportLiterals.ERR_OBJECT_NOT_FOUND                    , MessageLevel.ERROR);
  /**
   * The STATUS messages S0015 to S0020 cover connection, downloading and the import steps.
   */
  public static final MessageLiteral MSG_CONNECTED                            = new MessageLiteral("MBI_COGNR_S0015", CognosRepositoryImportLiterals.MSG_CONNECTED                           , MessageLevel.STATUS);
  public static final MessageLiteral MSG_DOWNLOADING_XML_SPECIFICATION        = new MessageLiteral("MBI_COGNR_S0016", CognosRepositoryImportLiterals.MSG_DOWNLOADING_XML_SPECIFICATION       , MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_MODEL                      = new MessageLiteral("MBI_COGNR_S0017", CognosRepositoryImportLiterals.MSG_IMPORTING_MODEL                     , MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_REPORT                     = new MessageLiteral("MBI_COGNR_S0018", CognosRepositoryImportLiterals.MSG_IMPORTING_REPORT                    , MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_DATA_MODULE                = new MessageLiteral("MBI_COGNR_S0019", CognosRepositoryImportLiterals.MSG_IMPORTING_DATA_MODULE               , MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_TRANSFORMER_MODEL          = new MessageLiteral("MBI_COGNR_S0020", CognosRepositoryImportLiterals.MSG_IMPORTING_TRANSFORMER_MODEL         , MessageLevel.STATUS);
  /**
   * The last four codes, W0021 to W0024, are all WARNING. A new message would take number 0025
   * with its level's letter.
   */
  public static final MessageLiteral MSG_NO_OBJECTS_IN_SEARCH_PATH            = new MessageLiteral("MBI_COGNR_W0021", CognosRepositoryImportLiterals.MSG_NO_OBJECTS_IN_SEARCH_PATH           , MessageLevel.WARNING);
  public static final MessageLiteral WRN_FETCHING_ALL_LEVELS_FAILED           = new MessageLiteral("MBI_COGNR_W0022", CognosRepositoryImportLiterals.WRN_FETCHING_ALL_LEVELS_FAILED          , MessageLevel.WARNING);
  public static final MessageLiteral WRN_ERROR_PARSING_VIRTUAL_CUBE_METADATA  = new MessageLiteral("MBI_COGNR_W0023", CognosRepositoryImportLiterals.WRN_ERROR_PARSING_VIRTUAL_CUBE_METADATA , MessageLevel.WARNING);
  public static final MessageLiteral WRN_UNRECOGNIZED_DYN_SOURCE              = new MessageLiteral("MBI_COGNR_W0024", CognosRepositoryImportLiterals.WRN_UNRECOGNIZED_DYN_SOURCE             , MessageLevel.WARNING);
}
