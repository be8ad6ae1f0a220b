/*
 * Declares the Qlik Sense Cloud import's four user options and its single message as static final
 * constants whose texts come from QlikSenseCloudImportLiterals. Every option passes null as its
 * final constructor argument, where other bridges pass a default literal, and the message code
 * MBI_QSC_E0001 ties the letter E to the ERROR level.
 */
package MITI.messages.MIRQlikSenseCloud;

import MITI.literals.QlikSenseCloudImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the QlikSenseCloudImport parameters and message codes to texts held in QlikSenseCloudImportLiterals.
 */
public class MBI_QSC
{
  /**
   * Matches QlikSenseCloudImportLiterals without the Literals suffix and is what prefix() hands
   * back.
   */
  private static final String PREFIX = "QlikSenseCloudImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_QLIKSENSE_ENGINE_API_URL =
      new BridgeOptionLiteral("Server URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              QlikSenseCloudImportLiterals.BP_QLIKSENSE_ENGINE_API_URL_NAME,
                              QlikSenseCloudImportLiterals.BP_QLIKSENSE_ENGINE_API_URL_DESC,
                              null);

  /**
   * The only option here typed PASSWORD; the server URL, applications and miscellaneous options
   * are typed STRING.
   */
  public final static BridgeOptionLiteral BP_TOKEN =
      new BridgeOptionLiteral("API key",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              QlikSenseCloudImportLiterals.BP_TOKEN_NAME,
                              QlikSenseCloudImportLiterals.BP_TOKEN_DESC,
                              null);

  /**
   * Labelled Applications but typed STRING, not an enumerated or repository-subset type.
   */
  public final static BridgeOptionLiteral BP_APP =
      new BridgeOptionLiteral("Applications",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              QlikSenseCloudImportLiterals.BP_APP_NAME,
                              QlikSenseCloudImportLiterals.BP_APP_DESC,
                              null);

  /**
   * Uses the label Miscellaneous, as the SAP R/3 import's BP_CUSTOMIZATION does; both are typed
   * STRING with a null final argument.
   */
  public final static BridgeOptionLiteral BP_CUSTOMIZATION =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              QlikSenseCloudImportLiterals.BP_CUSTOMIZATION_NAME,
                              QlikSenseCloudImportLiterals.BP_CUSTOMIZATION_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                             MBI_QSC
  // ==============================================================================================

  public static final MessageLiteral CANNOT_CONNECT              = new MessageLiteral("MBI_QSC_E0001", QlikSenseCloudImportLiterals.CANNOT_CONNECT              , MessageLevel.ERROR);
}
