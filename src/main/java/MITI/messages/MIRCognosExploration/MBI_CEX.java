/*
 * Declares the two user parameters of the Cognos exploration import, a FILE option and a free-text
 * STRING option, as public static constants built once at class initialization. Both pass null as
 * their default, and the class defines no messages.
 */
package MITI.messages.MIRCognosExploration;

import MITI.literals.CognosExplorationImportLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the IBM Cognos exploration import parameters to texts held in CognosExplorationImportLiterals.
 */
public class MBI_CEX
{
  /**
   * Equals the name of CognosExplorationImportLiterals without "Literals". prefix() returns it
   * unchanged on every call.
   */
  private static final String PREFIX = "CognosExplorationImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosExplorationImportLiterals.BP_FILE_NAME,
                              CognosExplorationImportLiterals.BP_FILE_DESC,
                              null);

  /**
   * Same shape as the Miscellaneous option in MBI_CDM, but with texts from this import's literals
   * and a null default.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosExplorationImportLiterals.BP_MISCELLANEOUS_NAME,
                              CognosExplorationImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);
}
