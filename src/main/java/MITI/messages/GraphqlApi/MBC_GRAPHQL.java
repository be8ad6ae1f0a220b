/*
 * Declares the parameters and messages of the GraphQL import as static constants, each pairing a
 * fixed identifier with texts taken from GraphqlApiLiterals. The parameter constants define a
 * file, a URL and a free-form options string, together with their types and default texts. The
 * message constants pair a code with a text and a severity. prefix exposes the GraphqlApi name
 * held in PREFIX.
 */
package MITI.messages.GraphqlApi;

import MITI.literals.GraphqlApiLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the GraphQL import parameters and message codes, shared by the file and the server
 * import, to texts held in GraphqlApiLiterals.
 */
public class MBC_GRAPHQL
{
  private static final String PREFIX = "GraphqlApi";

  /**
   * Returns the fixed PREFIX. It cannot change at run time, since PREFIX is a final constant.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              GraphqlApiLiterals.BP_FILE_NAME,
                              GraphqlApiLiterals.BP_FILE_DESC,
                              GraphqlApiLiterals.BP_FILE_DEFAULT);

  /**
   * Typed STRING rather than FILE like BP_FILE, so the URL is taken as plain text. Its default
   * comes from the literals class.
   */
  public final static BridgeOptionLiteral BP_URL =
      new BridgeOptionLiteral("URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              GraphqlApiLiterals.BP_URL_NAME,
                              GraphqlApiLiterals.BP_URL_DESC,
                              GraphqlApiLiterals.BP_URL_DEFAULT);

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              GraphqlApiLiterals.BP_MISCELLANEOUS_NAME,
                              GraphqlApiLiterals.BP_MISCELLANEOUS_DESC,
                              GraphqlApiLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                          MBC_GRAPHQL
  // ==============================================================================================

  public static final MessageLiteral TOOL_INVALID_MANDATORY_OPTION = new MessageLiteral("MBC_GRAPHQL_E0001", GraphqlApiLiterals.TOOL_INVALID_MANDATORY_OPTION, MessageLevel.ERROR);
  public static final MessageLiteral INFO_MSG                      = new MessageLiteral("MBC_GRAPHQL_I0002", GraphqlApiLiterals.INFO_MSG                     , MessageLevel.INFO);
  public static final MessageLiteral DEBUG_MSG                     = new MessageLiteral("MBC_GRAPHQL_D0003", GraphqlApiLiterals.DEBUG_MSG                    , MessageLevel.DEBUG);
  /**
   * The only STATUS message of this class.
   */
  public static final MessageLiteral MSG_FETCHING_SCHEMA           = new MessageLiteral("MBC_GRAPHQL_S0004", GraphqlApiLiterals.MSG_FETCHING_SCHEMA          , MessageLevel.STATUS);
  public static final MessageLiteral MSG_PROCESSING_TYPE           = new MessageLiteral("MBC_GRAPHQL_I0005", GraphqlApiLiterals.MSG_PROCESSING_TYPE          , MessageLevel.INFO);
  /**
   * The level is replaced by the one of the forwarded log4j event.
   */
  public static final MessageLiteral LOG4J_MSG                     = new MessageLiteral("MBC_GRAPHQL_D0006", GraphqlApiLiterals.LOG4J_MSG                    , MessageLevel.DEBUG);
}
