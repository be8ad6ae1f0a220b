/*
 * Declares the report-studio import's three user options, a file, a model name and a miscellaneous
 * string, as static constants. They are built the same way as those of MBI_CQS but bound to
 * CognosRnReportStudioImportLiterals; none offers an enumeration, and each passes null last.
 */
package MITI.messages.MIRCognosRnReportStudio;

import MITI.literals.CognosRnReportStudioImportLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the IBM Cognos Report Studio report import parameters to texts held in CognosRnReportStudioImportLiterals.
 */
public class MBI_CRS
{
  /**
   * The literals class name without the "Literals" suffix; prefix() returns it unchanged.
   */
  private static final String PREFIX = "CognosRnReportStudioImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosRnReportStudioImportLiterals.BP_FILE_NAME,
                              CognosRnReportStudioImportLiterals.BP_FILE_DESC,
                              null);

  /**
   * Uses the STRING type; only BP_FILE in this class is typed FILE.
   */
  public final static BridgeOptionLiteral BP_MODEL_NAME =
      new BridgeOptionLiteral("Model name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRnReportStudioImportLiterals.BP_MODEL_NAME_NAME,
                              CognosRnReportStudioImportLiterals.BP_MODEL_NAME_DESC,
                              null);

  /**
   * Mirrors the miscellaneous option of MBI_CQS, but its name and description come from this
   * package's literals.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRnReportStudioImportLiterals.BP_MISCELLANEOUS_NAME,
                              CognosRnReportStudioImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);
}
