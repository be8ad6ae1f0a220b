/*
 * Declares, as static constants, the user parameters and the one status message of a multi-model
 * export whose target is a directory. Each parameter pairs a fixed identifier string and an option
 * type with name, description and default texts from MetaIntegrationMultiModelXmlExportLiterals;
 * the two enumerated parameters also carry a list of allowed values and one of those values as
 * their default. Java builds every constant once, in declaration order, when the class is
 * initialized, so a literal used by another must be declared above it.
 */
package MITI.messages.MIRMetaIntegrationXml;

import MITI.literals.MetaIntegrationMultiModelXmlExportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the export's parameter definitions and message codes to the texts held in
 * MetaIntegrationMultiModelXmlExportLiterals.
 */
public class MBE_MIMMXML
{
  private static final String PREFIX = "MetaIntegrationMultiModelXmlExport";

  /**
   * Returns PREFIX unchanged; the key spells out the export's name instead of repeating the class
   * name MBE_MIMMXML.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DIRECTORY =
      new BridgeOptionLiteral("Directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_DIRECTORY_NAME,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_DIRECTORY_DESC,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_DIRECTORY_DEFAULT);

  /**
   * Low and high set the model file's level of detail; custom keeps the normal level.
   */
  public final static BridgeEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM_LOW =
      new BridgeEnumerationLiteral("Low", MetaIntegrationMultiModelXmlExportLiterals.BP_VERBOSENESS_LEVEL_ENUM_LOW);
  public final static BridgeEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM_HIGH =
      new BridgeEnumerationLiteral("High", MetaIntegrationMultiModelXmlExportLiterals.BP_VERBOSENESS_LEVEL_ENUM_HIGH);
  public final static BridgeEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM_CUSTOM =
      new BridgeEnumerationLiteral("Custom", MetaIntegrationMultiModelXmlExportLiterals.BP_VERBOSENESS_LEVEL_ENUM_CUSTOM);
  /**
   * Lists the three values in the order Low, High, Custom; every element is a field declared
   * above, and Java rejects a simple-name forward reference, so this line must stay below them.
   */
  public final static BridgeOptionEnumerationLiteral BP_VERBOSENESS_LEVEL_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_VERBOSENESS_LEVEL_ENUM_LOW, BP_VERBOSENESS_LEVEL_ENUM_HIGH, BP_VERBOSENESS_LEVEL_ENUM_CUSTOM });

  /**
   * ENUMERATED options take the value list and then a default; the default here is High, which is
   * a member of the list built just above.
   */
  public final static BridgeOptionLiteral BP_VERBOSENESS_LEVEL =
      new BridgeOptionLiteral("Verboseness Level",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_VERBOSENESS_LEVEL_NAME,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_VERBOSENESS_LEVEL_DESC,
                              BP_VERBOSENESS_LEVEL_ENUM, BP_VERBOSENESS_LEVEL_ENUM_HIGH);

  /**
   * Allowed values come from the shared True and False literals in BLIB, listed True first, not
   * from this export's own literals class.
   */
  public final static BridgeOptionEnumerationLiteral BP_REMOVE_TEXTUAL_INFORMATION_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * Defaults to the False literal, one of the two values in BP_REMOVE_TEXTUAL_INFORMATION_ENUM
   * above.
   */
  public final static BridgeOptionLiteral BP_REMOVE_TEXTUAL_INFORMATION =
      new BridgeOptionLiteral("Remove Textual Information",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_REMOVE_TEXTUAL_INFORMATION_NAME,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_REMOVE_TEXTUAL_INFORMATION_DESC,
                              BP_REMOVE_TEXTUAL_INFORMATION_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * Free-form STRING option with no value list; its default text comes straight from the literals
   * class.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_MISCELLANEOUS_NAME,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_MISCELLANEOUS_DESC,
                              MetaIntegrationMultiModelXmlExportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                          MBE_MIMMXML
  // ==============================================================================================

  public static final MessageLiteral PROCESSING = new MessageLiteral("MBE_MIMMXML_S0001", MetaIntegrationMultiModelXmlExportLiterals.PROCESSING, MessageLevel.STATUS);
}
