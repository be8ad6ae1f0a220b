/*
 * Declares the user parameters of the PowerPlay Transformer import as public static constants
 * built once at class initialization. There are two options, both typed FILE, with name and
 * description texts from the literals class and null defaults. The class defines no messages.
 */
package MITI.messages.MIRCognosPowerPlayTransformer;

import MITI.literals.CognosPowerPlayTransformerImportLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the IBM Cognos PowerPlay Transformer import parameters to texts held in CognosPowerPlayTransformerImportLiterals.
 */
public class MBI_TRSFR
{
  /**
   * Equals the name of CognosPowerPlayTransformerImportLiterals without "Literals". prefix()
   * returns it unchanged.
   */
  private static final String PREFIX = "CognosPowerPlayTransformerImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosPowerPlayTransformerImportLiterals.BP_FILE_NAME,
                              CognosPowerPlayTransformerImportLiterals.BP_FILE_DESC,
                              null);

  /**
   * A second FILE-typed option with its own label and texts, so both parameters of this import
   * name files.
   */
  public final static BridgeOptionLiteral BP_CONFIG_FILE =
      new BridgeOptionLiteral("Configuration file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosPowerPlayTransformerImportLiterals.BP_CONFIG_FILE_NAME,
                              CognosPowerPlayTransformerImportLiterals.BP_CONFIG_FILE_DESC,
                              null);
}
