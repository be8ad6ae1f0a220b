/*
 * Declares the SQL script export's two user options and three ERROR messages as static final
 * constants, each built when the class initializes from texts in SqlScriptExportLiterals. Unlike
 * the Qlik Sense Cloud and SAP R/3 bridges, both options pass a default literal as their last
 * argument rather than null.
 */
package MITI.messages.MIRSqlScript;

import MITI.literals.SqlScriptExportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the data mapping script export's parameter definitions and message codes to the texts held in
 * SqlScriptExportLiterals.
 */
public class MBE_SQLSCRPT
{
  /**
   * SqlScriptExportLiterals without Literals; it differs from the SqlScriptImport prefix in the
   * same package.
   */
  private static final String PREFIX = "SqlScriptExport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_SCRIPT_DIRECTORY_PATH =
      new BridgeOptionLiteral("Directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              SqlScriptExportLiterals.BP_SCRIPT_DIRECTORY_PATH_NAME,
                              SqlScriptExportLiterals.BP_SCRIPT_DIRECTORY_PATH_DESC,
                              SqlScriptExportLiterals.BP_SCRIPT_DIRECTORY_PATH_DEFAULT);

  /**
   * Typed STRING with BP_INCLUDE_FILTER_DEFAULT last; this class has no exclude filter, unlike
   * MBI_SQLSCRPT.
   */
  public final static BridgeOptionLiteral BP_INCLUDE_FILTER =
      new BridgeOptionLiteral("Include filter",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SqlScriptExportLiterals.BP_INCLUDE_FILTER_NAME,
                              SqlScriptExportLiterals.BP_INCLUDE_FILTER_DESC,
                              SqlScriptExportLiterals.BP_INCLUDE_FILTER_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                        MBE_SQLSCRPT
  // ==============================================================================================

  public static final MessageLiteral ERR_MISSING_REQUIRED_DIRECTORY = new MessageLiteral("MBE_SQLSCRPT_E0001", SqlScriptExportLiterals.ERR_MISSING_REQUIRED_DIRECTORY, MessageLevel.ERROR);
  /**
   * The MBE_SQLSCRPT_ code prefix keeps these apart from the import's MBI_SQLSCRPT_ codes,
   * although both classes name a constant ERR_MISSING_REQUIRED_DIRECTORY at 0001.
   */
  public static final MessageLiteral ERR_LOADING_MODEL = new MessageLiteral("MBE_SQLSCRPT_E0002", SqlScriptExportLiterals.ERR_LOADING_MODEL, MessageLevel.ERROR);
  /**
   * E0003 is the last code here, and all three messages are ERROR level.
   */
  public static final MessageLiteral ERR_PRINTING_MODEL = new MessageLiteral("MBE_SQLSCRPT_E0003", SqlScriptExportLiterals.ERR_PRINTING_MODEL, MessageLevel.ERROR);
}
