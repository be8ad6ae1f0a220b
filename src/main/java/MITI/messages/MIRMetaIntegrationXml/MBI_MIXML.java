/*
 * Declares, as static constants, a file parameter, a free-form parameter and one status message of
 * a single-file model import, each bound to texts in MetaIntegrationXmlImportLiterals; prefix()
 * returns the fixed key string for this set.
 */
package MITI.messages.MIRMetaIntegrationXml;

import MITI.literals.MetaIntegrationXmlImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the model file import's parameter definitions and message codes to the texts held in
 * MetaIntegrationXmlImportLiterals.
 */
public class MBI_MIXML
{
  private static final String PREFIX = "MetaIntegrationXmlImport";

  /**
   * Returns PREFIX, which spells out the import's name rather than repeating MBI_MIXML.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              MetaIntegrationXmlImportLiterals.BP_FILE_NAME,
                              MetaIntegrationXmlImportLiterals.BP_FILE_DESC,
                              MetaIntegrationXmlImportLiterals.BP_FILE_DEFAULT);

  /**
   * STRING option; like the file option above, it takes its default from the literals class rather
   * than passing null.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MetaIntegrationXmlImportLiterals.BP_MISCELLANEOUS_NAME,
                              MetaIntegrationXmlImportLiterals.BP_MISCELLANEOUS_DESC,
                              MetaIntegrationXmlImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_MIXML
  // ==============================================================================================

  public static final MessageLiteral PROCESSING = new MessageLiteral("MBI_MIXML_S0001", MetaIntegrationXmlImportLiterals.PROCESSING, MessageLevel.STATUS);
}
