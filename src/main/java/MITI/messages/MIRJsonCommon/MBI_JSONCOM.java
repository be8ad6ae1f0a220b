/*
 * Declares, as static final fields, three connection options (URL, User and Password) and two
 * MessageLiteral messages, all built once as the class initializes from texts in
 * JsonCommonImportLiterals. Each option takes an identifier, a type, a name, a description and a
 * last argument. Only URL passes a literal there.
 */
package MITI.messages.MIRJsonCommon;

import MITI.literals.JsonCommonImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the parameters and messages shared by the JSON database import bridges to the texts in
 * JsonCommonImportLiterals.
 */
public class MBI_JSONCOM
{
  /**
   * Matches the start of the JsonCommonImportLiterals class name, not the MBI_JSONCOM start of the
   * message codes.
   */
  private static final String PREFIX = "JsonCommonImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_URL =
      new BridgeOptionLiteral("URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              JsonCommonImportLiterals.BP_URL_NAME,
                              JsonCommonImportLiterals.BP_URL_DESC,
                              JsonCommonImportLiterals.BP_URL_DEFAULT);

  /**
   * User passes null last, where URL passes BP_URL_DEFAULT.
   */
  public final static BridgeOptionLiteral BP_USER =
      new BridgeOptionLiteral("User",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              JsonCommonImportLiterals.BP_USER_NAME,
                              JsonCommonImportLiterals.BP_USER_DESC,
                              null);

  /**
   * Typed PASSWORD, unlike the STRING User and URL options. Like User, it passes null last.
   */
  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              JsonCommonImportLiterals.BP_PASSWORD_NAME,
                              JsonCommonImportLiterals.BP_PASSWORD_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                          MBI_JSONCOM
  // ==============================================================================================

  public static final MessageLiteral LOG4J_MSG                    = new MessageLiteral("MBI_JSONCOM_D0001", JsonCommonImportLiterals.LOG4J_MSG                   , MessageLevel.DEBUG);
  /**
   * Codes here share one counter across levels. The DEBUG message is D0001, so this WARNING takes
   * 0002 and not W0001.
   */
  public static final MessageLiteral WRN_COLLECTION_NAME_CONFLICT = new MessageLiteral("MBI_JSONCOM_W0002", JsonCommonImportLiterals.WRN_COLLECTION_NAME_CONFLICT, MessageLevel.WARNING);
}
