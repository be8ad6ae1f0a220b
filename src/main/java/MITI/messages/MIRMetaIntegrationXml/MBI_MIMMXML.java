/*
 * Declares, as static constants, the two user parameters and two messages of a multi-model import
 * whose source is a directory, with every text taken from
 * MetaIntegrationMultiModelXmlImportLiterals. Both parameters carry a default from that class, and
 * prefix() returns the fixed key string for this set.
 */
package MITI.messages.MIRMetaIntegrationXml;

import MITI.literals.MetaIntegrationMultiModelXmlImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the multi-model file import's parameter definitions and message codes to the texts held
 * in MetaIntegrationMultiModelXmlImportLiterals.
 */
public class MBI_MIMMXML
{
  private static final String PREFIX = "MetaIntegrationMultiModelXmlImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DIRECTORY =
      new BridgeOptionLiteral("Directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              MetaIntegrationMultiModelXmlImportLiterals.BP_DIRECTORY_NAME,
                              MetaIntegrationMultiModelXmlImportLiterals.BP_DIRECTORY_DESC,
                              MetaIntegrationMultiModelXmlImportLiterals.BP_DIRECTORY_DEFAULT);

  /**
   * Free-form STRING option with no value list; its default text comes from the literals class.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MetaIntegrationMultiModelXmlImportLiterals.BP_MISCELLANEOUS_NAME,
                              MetaIntegrationMultiModelXmlImportLiterals.BP_MISCELLANEOUS_DESC,
                              MetaIntegrationMultiModelXmlImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                          MBI_MIMMXML
  // ==============================================================================================

  public static final MessageLiteral PROCESSING = new MessageLiteral("MBI_MIMMXML_S0001", MetaIntegrationMultiModelXmlImportLiterals.PROCESSING, MessageLevel.STATUS);
  /**
   * WARNING level, so its code carries W; numbering continues from the STATUS message, giving
   * 0002.
   */
  public static final MessageLiteral NO_DATA    = new MessageLiteral("MBI_MIMMXML_W0002", MetaIntegrationMultiModelXmlImportLiterals.NO_DATA   , MessageLevel.WARNING);
}
