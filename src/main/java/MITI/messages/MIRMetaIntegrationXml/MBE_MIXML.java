/*
 * Declares, as static constants, the user parameters and three messages of an export whose target
 * is a single file. Parameters pair a fixed identifier and option type with texts from
 * MetaIntegrationXmlExportLiterals, and the two enumerated ones add an allowed-value list and a
 * default from it. Each message pairs a code and a level with its text. Constants are built once,
 * in declaration order, when the class is initialized, and prefix() returns this set's key string.
 */
package MITI.messages.MIRMetaIntegrationXml;

import MITI.literals.MetaIntegrationXmlExportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the export's parameter definitions and message codes to the texts held in
 * MetaIntegrationXmlExportLiterals.
 */
public class MBE_MIXML
{
  private static final String PREFIX = "MetaIntegrationXmlExport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              MetaIntegrationXmlExportLiterals.BP_FILE_NAME,
                              MetaIntegrationXmlExportLiterals.BP_FILE_DESC,
                              MetaIntegrationXmlExportLiterals.BP_FILE_DEFAULT);

  /**
   * Low and high set the model file's level of detail; custom keeps the normal level.
   */
  public final static BridgeEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM_LOW =
      new BridgeEnumerationLiteral("Low", MetaIntegrationXmlExportLiterals.BP_VERBOSENESS_LEVEL_ENUM_LOW);
  public final static BridgeEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM_HIGH =
      new BridgeEnumerationLiteral("High", MetaIntegrationXmlExportLiterals.BP_VERBOSENESS_LEVEL_ENUM_HIGH);
  public final static BridgeEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM_CUSTOM =
      new BridgeEnumerationLiteral("Custom", MetaIntegrationXmlExportLiterals.BP_VERBOSENESS_LEVEL_ENUM_CUSTOM);
  /**
   * Must stay below the three values it lists; the array order Low, High, Custom is the order the
   * list holds.
   */
  public final static BridgeOptionEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_VERBOSENESS_LEVEL_ENUM_LOW, BP_VERBOSENESS_LEVEL_ENUM_HIGH, BP_VERBOSENESS_LEVEL_ENUM_CUSTOM });

  /**
   * The last argument, High, is the default and is taken from the list passed just before it.
   */
  public final static BridgeOptionLiteral BP_VERBOSENESS_LEVEL =
      new BridgeOptionLiteral("Verboseness Level",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              MetaIntegrationXmlExportLiterals.BP_VERBOSENESS_LEVEL_NAME,
                              MetaIntegrationXmlExportLiterals.BP_VERBOSENESS_LEVEL_DESC,
                              BP_VERBOSENESS_LEVEL_ENUM, BP_VERBOSENESS_LEVEL_ENUM_HIGH);

  /**
   * Reuses BLIB's shared True and False literals instead of texts from
   * MetaIntegrationXmlExportLiterals.
   */
  public final static BridgeOptionEnumerationLiteral BP_REMOVE_TEXTUAL_INFORMATION_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * Defaults to False, a member of the two-value list above.
   */
  public final static BridgeOptionLiteral BP_REMOVE_TEXTUAL_INFORMATION =
      new BridgeOptionLiteral("Remove Textual Information",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              MetaIntegrationXmlExportLiterals.BP_REMOVE_TEXTUAL_INFORMATION_NAME,
                              MetaIntegrationXmlExportLiterals.BP_REMOVE_TEXTUAL_INFORMATION_DESC,
                              BP_REMOVE_TEXTUAL_INFORMATION_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * STRING option whose default text, like the file option's, comes from the literals class.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MetaIntegrationXmlExportLiterals.BP_MISCELLANEOUS_NAME,
                              MetaIntegrationXmlExportLiterals.BP_MISCELLANEOUS_DESC,
                              MetaIntegrationXmlExportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                          MBE_MIXML
  // ==============================================================================================

  public static final MessageLiteral PROCESSING = new MessageLiteral("MBE_MIXML_S0001", MetaIntegrationXmlExportLiterals.PROCESSING, MessageLevel.STATUS);
  /**
   * Codes follow class name, level letter, then a four-digit number: S for STATUS, F for FATAL.
   * Numbers run across levels, so after S0001 this is F0002, and a new message would take 0004.
   * The level is FATAL although the name begins with ERROR.
   */
  public static final MessageLiteral ERROR_MULTI_MODEL = new MessageLiteral("MBE_MIXML_F0002", MetaIntegrationXmlExportLiterals.ERROR_MULTI_MODEL, MessageLevel.FATAL);
  public static final MessageLiteral ERROR_NO_MODEL    = new MessageLiteral("MBE_MIXML_F0003", MetaIntegrationXmlExportLiterals.ERROR_NO_MODEL   , MessageLevel.FATAL);
}
