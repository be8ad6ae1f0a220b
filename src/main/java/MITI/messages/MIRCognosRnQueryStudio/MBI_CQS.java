/*
 * Declares three user options of the query-studio report import as static constants: a file, a
 * model name and a miscellaneous string. Their name and description texts come from
 * CognosRnQueryStudioImportLiterals; none is enumerated, and each passes null as its last
 * argument.
 */
package MITI.messages.MIRCognosRnQueryStudio;

import MITI.literals.CognosRnQueryStudioImportLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the IBM Cognos Query Studio report import parameters to texts held in CognosRnQueryStudioImportLiterals.
 */
public class MBI_CQS
{
  /**
   * The literals class name minus "Literals", as returned by prefix().
   */
  private static final String PREFIX = "CognosRnQueryStudioImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosRnQueryStudioImportLiterals.BP_FILE_NAME,
                              CognosRnQueryStudioImportLiterals.BP_FILE_DESC,
                              null);

  /**
   * Declared with the STRING type, whereas BP_FILE above uses FILE; both take their texts from the
   * same literals class.
   */
  public final static BridgeOptionLiteral BP_MODEL_NAME =
      new BridgeOptionLiteral("Model name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRnQueryStudioImportLiterals.BP_MODEL_NAME_NAME,
                              CognosRnQueryStudioImportLiterals.BP_MODEL_NAME_DESC,
                              null);

  /**
   * Has the same shape as BP_MODEL_NAME and differs only in its label and literals.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRnQueryStudioImportLiterals.BP_MISCELLANEOUS_NAME,
                              CognosRnQueryStudioImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);
}
