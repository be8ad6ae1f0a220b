/*
 * Defines, as static final MessageLiteral constants, the eight messages of the Qlik Sense import,
 * each pairing a code with a text from QlikSenseImportLiterals and a level; the class holds no
 * user options and no mutable state.
 */
package MITI.messages.MIRQlikSense;

import MITI.literals.QlikSenseImportLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the QlikSenseImport parameters and message codes to texts held in QlikSenseImportLiterals.
 */
public class MBI_QS
{
  /**
   * Returned by prefix(); it is the literals class name QlikSenseImportLiterals with Literals
   * removed.
   */
  private static final String PREFIX = "QlikSenseImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // MESSAGES                                                                             MBI_QS
  // ==============================================================================================

  public static final MessageLiteral FILE_IMPORT_ERROR           = new MessageLiteral("MBI_QS_E0001", QlikSenseImportLiterals.FILE_IMPORT_ERROR           , MessageLevel.ERROR);
  /**
   * Codes number one sequence across all levels while the letter tracks the level: E0001 is ERROR,
   * S0002 STATUS, W0003 WARNING and I0005 INFO.
   */
  public static final MessageLiteral IMPORTING_FILE              = new MessageLiteral("MBI_QS_S0002", QlikSenseImportLiterals.IMPORTING_FILE              , MessageLevel.STATUS);
  public static final MessageLiteral MODEL_SOURCE_MISSING        = new MessageLiteral("MBI_QS_W0003", QlikSenseImportLiterals.MODEL_SOURCE_MISSING        , MessageLevel.WARNING);
  public static final MessageLiteral MODIFICATION_TIME_MISSING   = new MessageLiteral("MBI_QS_W0004", QlikSenseImportLiterals.MODIFICATION_TIME_MISSING   , MessageLevel.WARNING);
  public static final MessageLiteral PROCESSING_MODEL_SOURCE     = new MessageLiteral("MBI_QS_I0005", QlikSenseImportLiterals.PROCESSING_MODEL_SOURCE     , MessageLevel.INFO);
  /**
   * REQUEST_FAILED and RESPONSE_NOT_SAVED take 0006 and 0007 with the letter E because both are
   * ERROR level.
   */
  public static final MessageLiteral REQUEST_FAILED              = new MessageLiteral("MBI_QS_E0006", QlikSenseImportLiterals.REQUEST_FAILED              , MessageLevel.ERROR);
  public static final MessageLiteral RESPONSE_NOT_SAVED          = new MessageLiteral("MBI_QS_E0007", QlikSenseImportLiterals.RESPONSE_NOT_SAVED          , MessageLevel.ERROR);
  /**
   * W0008 is the highest code in this class, so a new message would continue at 0009 with the
   * letter for its level.
   */
  public static final MessageLiteral LINEAGE_NOT_AVAILABLE       = new MessageLiteral("MBI_QS_W0008", QlikSenseImportLiterals.LINEAGE_NOT_AVAILABLE       , MessageLevel.WARNING);
}
