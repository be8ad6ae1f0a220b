/*
 * Declares the two user parameters and six coded messages of the Cognos data module import as
 * public static constants. Each pairs a fixed label or code with texts from
 * CognosDataModuleImportLiterals. Both options take their defaults from that literals class. The
 * messages run from one ERROR, through two STATUS messages, to three WARNINGs.
 */
package MITI.messages.MIRCognosDataModule;

import MITI.literals.CognosDataModuleImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Cognos data module import parameters and message codes to texts held in
 * CognosDataModuleImportLiterals.
 */
public class MBI_CDM
{
  /**
   * Equals the name of CognosDataModuleImportLiterals without its "Literals" suffix. Only prefix()
   * reads it.
   */
  private static final String PREFIX = "CognosDataModuleImport";

  /**
   * Returns PREFIX, the same string on every call.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosDataModuleImportLiterals.BP_FILE_NAME,
                              CognosDataModuleImportLiterals.BP_FILE_DESC,
                              CognosDataModuleImportLiterals.BP_FILE_DEFAULT);

  /**
   * Free-text STRING option. Like BP_FILE above, its default comes from the literals class rather
   * than being null.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosDataModuleImportLiterals.BP_MISCELLANEOUS_NAME,
                              CognosDataModuleImportLiterals.BP_MISCELLANEOUS_DESC,
                              CognosDataModuleImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                              MBI_CDM
  // ==============================================================================================

  public static final MessageLiteral WRONG_FILE_FORMAT         = new MessageLiteral("MBI_CDM_E0001", CognosDataModuleImportLiterals.WRONG_FILE_FORMAT        , MessageLevel.ERROR);
  /**
   * Codes are "MBI_CDM_", a letter matching the level (E, S or W for ERROR, STATUS or WARNING) and
   * a number rising by one from 0001. A seventh message would therefore be numbered 0007, with its
   * level's letter.
   */
  public static final MessageLiteral PARSING_XML_FILE          = new MessageLiteral("MBI_CDM_S0002", CognosDataModuleImportLiterals.PARSING_XML_FILE         , MessageLevel.STATUS);
  public static final MessageLiteral COG_I_POST_PROCESSING     = new MessageLiteral("MBI_CDM_S0003", CognosDataModuleImportLiterals.COG_I_POST_PROCESSING    , MessageLevel.STATUS);
  /**
   * The three WARNING messages, W0004 to W0006, close the list.
   */
  public static final MessageLiteral UNKNOWN_DATATYPE          = new MessageLiteral("MBI_CDM_W0004", CognosDataModuleImportLiterals.UNKNOWN_DATATYPE         , MessageLevel.WARNING);
  public static final MessageLiteral UNKNOWN_QUERY_SUBJECT     = new MessageLiteral("MBI_CDM_W0005", CognosDataModuleImportLiterals.UNKNOWN_QUERY_SUBJECT    , MessageLevel.WARNING);
  public static final MessageLiteral DUPLICATE_QUERY_ITEM      = new MessageLiteral("MBI_CDM_W0006", CognosDataModuleImportLiterals.DUPLICATE_QUERY_ITEM     , MessageLevel.WARNING);
}
