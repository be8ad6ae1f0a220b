/*
 * Declares, as public static final constants, the user options and the coded messages of an import
 * bridge. Each option is a BridgeOptionLiteral that pairs a fixed key string and an option kind
 * with a name, a description and a default taken from ThoughtSpotImportLiterals. Each message is a
 * MessageLiteral that pairs a code with a text from the same class and a level. All of them are
 * built once when the class initializes, and callers read the fields directly. prefix() exposes
 * the private PREFIX string.
 */
package MITI.messages.MIRThoughtSpot;

import MITI.literals.ThoughtSpotImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the ThoughtSpot import parameters and message codes to texts held in
 * ThoughtSpotImportLiterals.
 */
public class MBI_THSP
{
  /**
   * Private, so the value can only be read through prefix().
   */
  private static final String PREFIX = "ThoughtSpotImport";

  /**
   * Returns PREFIX unchanged, so every call gives the same string.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_SERVER_URL =
      new BridgeOptionLiteral("Server URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ThoughtSpotImportLiterals.BP_SERVER_URL_NAME,
                              ThoughtSpotImportLiterals.BP_SERVER_URL_DESC,
                              ThoughtSpotImportLiterals.BP_SERVER_URL_DEFAULT);

  /**
   * The first argument is the option's key string and the second its kind. This one is STRING,
   * like the server URL above it.
   */
  public final static BridgeOptionLiteral BP_LOGIN_USER =
      new BridgeOptionLiteral("Login User",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ThoughtSpotImportLiterals.BP_LOGIN_USER_NAME,
                              ThoughtSpotImportLiterals.BP_LOGIN_USER_DESC,
                              ThoughtSpotImportLiterals.BP_LOGIN_USER_DEFAULT);

  /**
   * This is the only option here of kind PASSWORD. Its key also keeps a lower-case "password",
   * unlike the capitalized words in the other keys.
   */
  public final static BridgeOptionLiteral BP_LOGIN_PASSWORD =
      new BridgeOptionLiteral("Login password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              ThoughtSpotImportLiterals.BP_LOGIN_PASSWORD_NAME,
                              ThoughtSpotImportLiterals.BP_LOGIN_PASSWORD_DESC,
                              ThoughtSpotImportLiterals.BP_LOGIN_PASSWORD_DEFAULT);

  /**
   * Browsing this parameter id lists the server's stickers.
   */
  public final static BridgeOptionLiteral BP_STICKER_SUBSET =
      new BridgeOptionLiteral("Sticker filter",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              ThoughtSpotImportLiterals.BP_STICKER_SUBSET_NAME,
                              ThoughtSpotImportLiterals.BP_STICKER_SUBSET_DESC,
                              ThoughtSpotImportLiterals.BP_STICKER_SUBSET_DEFAULT);

  /**
   * Browsing this parameter id lists the server's user groups.
   */
  public final static BridgeOptionLiteral BP_GROUP_SUBSET =
      new BridgeOptionLiteral("Group filter",
                              BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              ThoughtSpotImportLiterals.BP_GROUP_SUBSET_NAME,
                              ThoughtSpotImportLiterals.BP_GROUP_SUBSET_DESC,
                              ThoughtSpotImportLiterals.BP_GROUP_SUBSET_DEFAULT);

  /**
   * This option takes free-form text. The tests in this document pass flags such as -backup,
   * -restore, -skip.types and -http.path to their bridges through an option under this same
   * "Miscellaneous" key.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ThoughtSpotImportLiterals.BP_MISCELLANEOUS_NAME,
                              ThoughtSpotImportLiterals.BP_MISCELLANEOUS_DESC,
                              ThoughtSpotImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                             MBI_THSP
  // ==============================================================================================

  public static final MessageLiteral ERROR_CONNECTING_TO_URL  = new MessageLiteral("MBI_THSP_E0001", ThoughtSpotImportLiterals.ERROR_CONNECTING_TO_URL , MessageLevel.ERROR);
  /**
   * Codes run in declaration order from 0001 to 0012, and the letter before the number matches the
   * level: E for ERROR, S for STATUS, W for WARNING. For example, E0002 is an ERROR and S0004 is a
   * STATUS.
   */
  public static final MessageLiteral ERROR_RECEIVED_FROM_URL  = new MessageLiteral("MBI_THSP_E0002", ThoughtSpotImportLiterals.ERROR_RECEIVED_FROM_URL , MessageLevel.ERROR);
  /**
   * This is the third ERROR code in a row. The first status message comes right after it, at 0004.
   */
  public static final MessageLiteral EXCEPTION                = new MessageLiteral("MBI_THSP_E0003", ThoughtSpotImportLiterals.EXCEPTION               , MessageLevel.ERROR);
  /**
   * Codes 0004 to 0007 are all STATUS messages, so each carries the letter S.
   */
  public static final MessageLiteral CONNECTING               = new MessageLiteral("MBI_THSP_S0004", ThoughtSpotImportLiterals.CONNECTING              , MessageLevel.STATUS);
  public static final MessageLiteral IMPORTING_LOGICAL_TABLES = new MessageLiteral("MBI_THSP_S0005", ThoughtSpotImportLiterals.IMPORTING_LOGICAL_TABLES, MessageLevel.STATUS);
  public static final MessageLiteral IMPORTING_ANSWERS        = new MessageLiteral("MBI_THSP_S0006", ThoughtSpotImportLiterals.IMPORTING_ANSWERS       , MessageLevel.STATUS);
  public static final MessageLiteral IMPORTING_PINBOARDS      = new MessageLiteral("MBI_THSP_S0007", ThoughtSpotImportLiterals.IMPORTING_PINBOARDS     , MessageLevel.STATUS);
  /**
   * These two are ERROR messages again, 0008 and 0009. They are numbered after the status block
   * rather than next to 0001 to 0003.
   */
  public static final MessageLiteral ANSWER_MODEL_ERROR       = new MessageLiteral("MBI_THSP_E0008", ThoughtSpotImportLiterals.ANSWER_MODEL_ERROR      , MessageLevel.ERROR);
  public static final MessageLiteral PINBOARD_MODEL_ERROR     = new MessageLiteral("MBI_THSP_E0009", ThoughtSpotImportLiterals.PINBOARD_MODEL_ERROR    , MessageLevel.ERROR);
  /**
   * Codes 0010 and 0011 are the only WARNING-level messages here, so each carries the letter W.
   */
  public static final MessageLiteral TAG_NOT_FOUND            = new MessageLiteral("MBI_THSP_W0010", ThoughtSpotImportLiterals.TAG_NOT_FOUND           , MessageLevel.WARNING);
  public static final MessageLiteral GROUP_NOT_FOUND          = new MessageLiteral("MBI_THSP_W0011", ThoughtSpotImportLiterals.GROUP_NOT_FOUND         , MessageLevel.WARNING);
  /**
   * Its number, 0012, follows the warnings rather than the other IMPORTING_ status messages 0005
   * to 0007. This shows that codes follow declaration order, not topic.
   */
  public static final MessageLiteral IMPORTING_BUSINESS_MODEL = new MessageLiteral("MBI_THSP_S0012", ThoughtSpotImportLiterals.IMPORTING_BUSINESS_MODEL, MessageLevel.STATUS);
}
