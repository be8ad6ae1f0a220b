/*
 * Defines the ER/Studio DM1 export's user parameters as static constants: one file option and six
 * enumerated options. Each enumerated option is built from a list of choice literals and one
 * default choice. Every choice is a BridgeEnumerationLiteral holding an identifier string and a
 * text from EmbarcaderoErStudioDM1ExportLiterals. The choices are gathered into a
 * BridgeOptionEnumerationLiteral array, which the option then references. Three yes/no options
 * share one BOOLEAN_ENUM built from the true and false values in BLIB. Static fields initialize in
 * textual order and cannot be read by simple name before their declaration, so each choice and
 * each list sits above the option that uses it.
 */
package MITI.messages.MIREmbarcaderoErStudio;

import MITI.literals.EmbarcaderoErStudioDM1ExportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the ER/Studio DM1 export's parameter definitions to the texts held in
 * EmbarcaderoErStudioDM1ExportLiterals.
 */
public class MBE_EERS
{
  /**
   * Equals the literals class name without its Literals suffix; prefix() returns it unchanged.
   */
  private static final String PREFIX = "EmbarcaderoErStudioDM1Export";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_FILE_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_FILE_DESC,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_FILE_DEFAULT);

  /**
   * Version choices run newest first, with Latest ahead of the numbered releases. Each identifier
   * is the release number as written, e.g. "18.2" for BP_VERSION_ENUM_18_2.
   */
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_LATEST =
      new BridgeEnumerationLiteral("Latest", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_LATEST);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_18_2 =
      new BridgeEnumerationLiteral("18.2", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_18_2);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_17_1 =
      new BridgeEnumerationLiteral("17.1", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_17_1);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_16_5 =
      new BridgeEnumerationLiteral("16.5", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_16_5);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_16_0 =
      new BridgeEnumerationLiteral("16.0", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_16_0);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_9_5 =
      new BridgeEnumerationLiteral("9.5", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_9_5);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_9_0 =
      new BridgeEnumerationLiteral("9.0", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_9_0);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_8_5 =
      new BridgeEnumerationLiteral("8.5", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_8_5);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_8_0 =
      new BridgeEnumerationLiteral("8.0", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_8_0);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_7_5 =
      new BridgeEnumerationLiteral("7.5", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_7_5);
  public final static BridgeEnumerationLiteral BP_VERSION_ENUM_7_0 =
      new BridgeEnumerationLiteral("7.0", EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_ENUM_7_0);
  /**
   * The array keeps the newest-first order of the constants above. A new release needs its own
   * constant declared before this field and an entry in the array. Without the entry, it stays out
   * of the list BP_VERSION is given.
   */
  public final static BridgeOptionEnumerationLiteral BP_VERSION_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_VERSION_ENUM_LATEST, BP_VERSION_ENUM_18_2, BP_VERSION_ENUM_17_1, BP_VERSION_ENUM_16_5, BP_VERSION_ENUM_16_0, BP_VERSION_ENUM_9_5, BP_VERSION_ENUM_9_0, BP_VERSION_ENUM_8_5, BP_VERSION_ENUM_8_0, BP_VERSION_ENUM_7_5, BP_VERSION_ENUM_7_0 });

  /**
   * Enumerated options take six arguments, the last two being the choice list and its default.
   * Here the default is Latest, which is also the array's first entry.
   */
  public final static BridgeOptionLiteral BP_VERSION =
      new BridgeOptionLiteral("Version",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_VERSION_DESC,
                              BP_VERSION_ENUM, BP_VERSION_ENUM_LATEST);

  /**
   * A single list of the two BLIB boolean values, true first. It is reused by every yes/no option
   * below, so changing it changes the choices of all three.
   */
  public final static BridgeOptionEnumerationLiteral BOOLEAN_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * Defaults to false, the second entry of BOOLEAN_ENUM; the default is passed as a constant, so
   * its position in the array does not matter.
   */
  public final static BridgeOptionLiteral BP_EXPORT_DIMENSIONAL_PROPERTIES =
      new BridgeOptionLiteral("Create dimensional model",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_DIMENSIONAL_PROPERTIES_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_DIMENSIONAL_PROPERTIES_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * Encoding identifiers pair a readable label with the charset name in parentheses, e.g. "Korean
   * (ks_c_5601-1987)".
   */
  public final static BridgeEnumerationLiteral BP_ENCODING_ENUM_JAPANESE =
      new BridgeEnumerationLiteral("Japanese (shift_jis)", EmbarcaderoErStudioDM1ExportLiterals.BP_ENCODING_ENUM_JAPANESE);
  public final static BridgeEnumerationLiteral BP_ENCODING_ENUM_KOREAN =
      new BridgeEnumerationLiteral("Korean (ks_c_5601-1987)", EmbarcaderoErStudioDM1ExportLiterals.BP_ENCODING_ENUM_KOREAN);
  public final static BridgeEnumerationLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_ =
      new BridgeEnumerationLiteral("Western European (Windows-1252)", EmbarcaderoErStudioDM1ExportLiterals.BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_);
  /**
   * Three encodings, in the order Japanese, Korean, Western European.
   */
  public final static BridgeOptionEnumerationLiteral BP_ENCODING_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_ENCODING_ENUM_JAPANESE, BP_ENCODING_ENUM_KOREAN, BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_ });

  /**
   * Defaults to Western European (Windows-1252), which is the last entry of BP_ENCODING_ENUM
   * rather than the first. The default is given by reference, not by position.
   */
  public final static BridgeOptionLiteral BP_ENCODING =
      new BridgeOptionLiteral("Encoding",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_ENCODING_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_ENCODING_DESC,
                              BP_ENCODING_ENUM, BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_);

  /**
   * Also built on BOOLEAN_ENUM with false as default, like the dimensional model option above.
   */
  public final static BridgeOptionLiteral BP_EXPORT_MAPPINGS =
      new BridgeOptionLiteral("Create mappings",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_MAPPINGS_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_MAPPINGS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * Five "driven" modes and None, each identified by its label text.
   */
  public final static BridgeEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM_ACTIVITY =
      new BridgeEnumerationLiteral("Activity driven", EmbarcaderoErStudioDM1ExportLiterals.BP_SUMMARY_LINEAGE_ENUM_ACTIVITY);
  public final static BridgeEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM_TARGET_TABLE =
      new BridgeEnumerationLiteral("Target table driven", EmbarcaderoErStudioDM1ExportLiterals.BP_SUMMARY_LINEAGE_ENUM_TARGET_TABLE);
  public final static BridgeEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM_SOURCE_TABLE =
      new BridgeEnumerationLiteral("Source table driven", EmbarcaderoErStudioDM1ExportLiterals.BP_SUMMARY_LINEAGE_ENUM_SOURCE_TABLE);
  public final static BridgeEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM_TARGET_COLUMN =
      new BridgeEnumerationLiteral("Target column driven", EmbarcaderoErStudioDM1ExportLiterals.BP_SUMMARY_LINEAGE_ENUM_TARGET_COLUMN);
  public final static BridgeEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM_SOURCE_COLUMN =
      new BridgeEnumerationLiteral("Source column driven", EmbarcaderoErStudioDM1ExportLiterals.BP_SUMMARY_LINEAGE_ENUM_SOURCE_COLUMN);
  public final static BridgeEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM_NONE =
      new BridgeEnumerationLiteral("None", EmbarcaderoErStudioDM1ExportLiterals.BP_SUMMARY_LINEAGE_ENUM_NONE);
  /**
   * None is the last entry here but is the default handed to BP_EXPORT_SUMMARY_LINEAGE below.
   */
  public final static BridgeOptionEnumerationLiteral BP_SUMMARY_LINEAGE_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_SUMMARY_LINEAGE_ENUM_ACTIVITY, BP_SUMMARY_LINEAGE_ENUM_TARGET_TABLE, BP_SUMMARY_LINEAGE_ENUM_SOURCE_TABLE, BP_SUMMARY_LINEAGE_ENUM_TARGET_COLUMN, BP_SUMMARY_LINEAGE_ENUM_SOURCE_COLUMN, BP_SUMMARY_LINEAGE_ENUM_NONE });

  /**
   * Choosing None as default leaves the summary lineage choice off unless a user picks one of the
   * five driven modes.
   */
  public final static BridgeOptionLiteral BP_EXPORT_SUMMARY_LINEAGE =
      new BridgeOptionLiteral("Summary lineage",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_SUMMARY_LINEAGE_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_SUMMARY_LINEAGE_DESC,
                              BP_SUMMARY_LINEAGE_ENUM, BP_SUMMARY_LINEAGE_ENUM_NONE);

  /**
   * The third option on BOOLEAN_ENUM; like the other two it defaults to false.
   */
  public final static BridgeOptionLiteral BP_EXPORT_FK_INDEXES =
      new BridgeOptionLiteral("Convert Foreign Key Indexes",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_FK_INDEXES_NAME,
                              EmbarcaderoErStudioDM1ExportLiterals.BP_EXPORT_FK_INDEXES_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);
}
