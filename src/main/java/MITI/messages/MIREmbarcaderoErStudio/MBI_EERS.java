/*
 * Declares the ER/Studio DM1 import's eight user parameters and seven message literals as static
 * constants built once when the class initializes. The file, physical model name and miscellaneous
 * options are non-enumerated and take their default texts from EmbarcaderoErStudioImportLiterals.
 * The other five are enumerated, each passed a choice list and a default choice, and three of them
 * share BOOLEAN_ENUM built from BLIB's true and false values. Static fields initialize in textual
 * order, so every choice list sits above the option that takes it. Message codes carry this
 * class's name, a level letter and a running number.
 */
package MITI.messages.MIREmbarcaderoErStudio;

import MITI.literals.EmbarcaderoErStudioImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the ER/Studio DM1 import's parameter definitions and message codes to the texts held in
 * EmbarcaderoErStudioImportLiterals.
 */
public class MBI_EERS
{
  /**
   * Equals the literals class name without its Literals suffix; prefix() returns it as is.
   */
  private static final String PREFIX = "EmbarcaderoErStudioImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              EmbarcaderoErStudioImportLiterals.BP_FILE_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_FILE_DESC,
                              EmbarcaderoErStudioImportLiterals.BP_FILE_DEFAULT);

  /**
   * Model selection choices, each identified by its label text, e.g. "Logical model".
   */
  public final static BridgeEnumerationLiteral BP_MODEL_SELECTION_ENUM_LOGICAL_MODEL =
      new BridgeEnumerationLiteral("Logical model", EmbarcaderoErStudioImportLiterals.BP_MODEL_SELECTION_ENUM_LOGICAL_MODEL);
  public final static BridgeEnumerationLiteral BP_MODEL_SELECTION_ENUM_PHYSICAL_MODEL =
      new BridgeEnumerationLiteral("Physical model", EmbarcaderoErStudioImportLiterals.BP_MODEL_SELECTION_ENUM_PHYSICAL_MODEL);
  public final static BridgeEnumerationLiteral BP_MODEL_SELECTION_ENUM_ALL_MODELS =
      new BridgeEnumerationLiteral("All models", EmbarcaderoErStudioImportLiterals.BP_MODEL_SELECTION_ENUM_ALL_MODELS);
  /**
   * Logical first, then physical, then all models.
   */
  public final static BridgeOptionEnumerationLiteral BP_MODEL_SELECTION_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_MODEL_SELECTION_ENUM_LOGICAL_MODEL, BP_MODEL_SELECTION_ENUM_PHYSICAL_MODEL, BP_MODEL_SELECTION_ENUM_ALL_MODELS });

  /**
   * Defaults to the logical model, which is also the first entry of BP_MODEL_SELECTION_ENUM.
   */
  public final static BridgeOptionLiteral BP_MODEL_SELECTION =
      new BridgeOptionLiteral("Model selection",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioImportLiterals.BP_MODEL_SELECTION_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_MODEL_SELECTION_DESC,
                              BP_MODEL_SELECTION_ENUM, BP_MODEL_SELECTION_ENUM_LOGICAL_MODEL);

  /**
   * A free-text option; its default is a literal text rather than a choice constant, as for every
   * non-enumerated option here.
   */
  public final static BridgeOptionLiteral BP_PHYSICAL_MODEL_NAME =
      new BridgeOptionLiteral("Physical model name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              EmbarcaderoErStudioImportLiterals.BP_PHYSICAL_MODEL_NAME_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_PHYSICAL_MODEL_NAME_DESC,
                              EmbarcaderoErStudioImportLiterals.BP_PHYSICAL_MODEL_NAME_DEFAULT);

  /**
   * In these constant names a double underscore stands where the identifier has a comma. For
   * example, BP_IMPORT_UDPS_ENUM_AS_METADATA__MIGRATE_DEFAULT_VALUES is "As metadata, migrate
   * default values".
   */
  public final static BridgeEnumerationLiteral BP_IMPORT_UDPS_ENUM_AS_METADATA =
      new BridgeEnumerationLiteral("As metadata", EmbarcaderoErStudioImportLiterals.BP_IMPORT_UDPS_ENUM_AS_METADATA);
  public final static BridgeEnumerationLiteral BP_IMPORT_UDPS_ENUM_AS_METADATA__MIGRATE_DEFAULT_VALUES =
      new BridgeEnumerationLiteral("As metadata, migrate default values", EmbarcaderoErStudioImportLiterals.BP_IMPORT_UDPS_ENUM_AS_METADATA__MIGRATE_DEFAULT_VALUES);
  public final static BridgeEnumerationLiteral BP_IMPORT_UDPS_ENUM_IN_DESCRIPTION__MIGRATE_DEFAULT_VALUES =
      new BridgeEnumerationLiteral("In description, migrate default values", EmbarcaderoErStudioImportLiterals.BP_IMPORT_UDPS_ENUM_IN_DESCRIPTION__MIGRATE_DEFAULT_VALUES);
  public final static BridgeEnumerationLiteral BP_IMPORT_UDPS_ENUM_BOTH__MIGRATE_DEFAULT_VALUES =
      new BridgeEnumerationLiteral("Both, migrate default values", EmbarcaderoErStudioImportLiterals.BP_IMPORT_UDPS_ENUM_BOTH__MIGRATE_DEFAULT_VALUES);
  /**
   * Plain metadata comes first, followed by the three choices that also migrate default values: as
   * metadata, in description, and both.
   */
  public final static BridgeOptionEnumerationLiteral BP_IMPORT_UDPS_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_IMPORT_UDPS_ENUM_AS_METADATA, BP_IMPORT_UDPS_ENUM_AS_METADATA__MIGRATE_DEFAULT_VALUES,
          BP_IMPORT_UDPS_ENUM_IN_DESCRIPTION__MIGRATE_DEFAULT_VALUES, BP_IMPORT_UDPS_ENUM_BOTH__MIGRATE_DEFAULT_VALUES });

  /**
   * Defaults to As metadata, the only choice that does not migrate default values.
   */
  public final static BridgeOptionLiteral BP_IMPORT_UDPS =
      new BridgeOptionLiteral("Import UDPs",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioImportLiterals.BP_IMPORT_UDPS_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_IMPORT_UDPS_DESC,
                              BP_IMPORT_UDPS_ENUM, BP_IMPORT_UDPS_ENUM_AS_METADATA);

  /**
   * A separate instance from MBE_EERS.BOOLEAN_ENUM, holding the same two BLIB values with true
   * first.
   */
  public final static BridgeOptionEnumerationLiteral BOOLEAN_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * The only yes/no option in this class that defaults to true.
   */
  public final static BridgeOptionLiteral BP_IMPORT_OWNER_SCHEMAS =
      new BridgeOptionLiteral("Import owner schemas",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioImportLiterals.BP_IMPORT_OWNER_SCHEMAS_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_IMPORT_OWNER_SCHEMAS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_TRUE);

  /**
   * Defaults to false, so text formatting is kept unless a user switches it.
   */
  public final static BridgeOptionLiteral BP_REMOVE_TEXT_FORMATTING =
      new BridgeOptionLiteral("Remove text formatting",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioImportLiterals.BP_REMOVE_TEXT_FORMATTING_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_REMOVE_TEXT_FORMATTING_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * Like text formatting, this option defaults to false on BOOLEAN_ENUM.
   */
  public final static BridgeOptionLiteral BP_IMPORT_MAPPINGS =
      new BridgeOptionLiteral("Import mappings",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              EmbarcaderoErStudioImportLiterals.BP_IMPORT_MAPPINGS_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_IMPORT_MAPPINGS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * Free-text option; its default comes from the literals class, as for the file and physical
   * model name options.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              EmbarcaderoErStudioImportLiterals.BP_MISCELLANEOUS_NAME,
                              EmbarcaderoErStudioImportLiterals.BP_MISCELLANEOUS_DESC,
                              EmbarcaderoErStudioImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_EERS
  // ==============================================================================================

  public static final MessageLiteral ERS_I_PARSING_FILE = new MessageLiteral("MBI_EERS_S0001", EmbarcaderoErStudioImportLiterals.ERS_I_PARSING_FILE, MessageLevel.STATUS);
  /**
   * Codes read MBI_EERS_ plus a level letter (S STATUS, F FATAL, W WARNING, I INFO, E ERROR) and a
   * number counted across all messages. A new message would therefore take 0008 whatever its
   * level.
   */
  public static final MessageLiteral ERS_I_BAD_INPUT_FILE_VERSION = new MessageLiteral("MBI_EERS_F0002", EmbarcaderoErStudioImportLiterals.ERS_I_BAD_INPUT_FILE_VERSION, MessageLevel.FATAL);
  /**
   * Version issues get three levels: a bad version is FATAL, an unsupported one is only a WARNING,
   * and the detected version is reported as INFO.
   */
  public static final MessageLiteral ERS_I_UNSUPPORTED_INPUT_FILE_VERSION = new MessageLiteral("MBI_EERS_W0003", EmbarcaderoErStudioImportLiterals.ERS_I_UNSUPPORTED_INPUT_FILE_VERSION, MessageLevel.WARNING);
  public static final MessageLiteral ERS_I_DETECTED_INPUT_FILE_VERSION = new MessageLiteral("MBI_EERS_I0004", EmbarcaderoErStudioImportLiterals.ERS_I_DETECTED_INPUT_FILE_VERSION, MessageLevel.INFO);
  public static final MessageLiteral ERS_I_IDENTIFIER_ALREADY_EXISTS = new MessageLiteral("MBI_EERS_W0005", EmbarcaderoErStudioImportLiterals.ERS_I_IDENTIFIER_ALREADY_EXISTS, MessageLevel.WARNING);
  /**
   * An invalid format is FATAL, while a model that cannot be found is only an ERROR.
   */
  public static final MessageLiteral ERS_I_INVALID_FILE_FORMAT = new MessageLiteral("MBI_EERS_F0006", EmbarcaderoErStudioImportLiterals.ERS_I_INVALID_FILE_FORMAT, MessageLevel.FATAL);
  public static final MessageLiteral ERS_I_MODEL_NOT_FOUND = new MessageLiteral("MBI_EERS_E0007", EmbarcaderoErStudioImportLiterals.ERS_I_MODEL_NOT_FOUND, MessageLevel.ERROR);
}
