/*
 * Declares the Informatica Developer import's two user parameters and eleven messages as static
 * constants, each tying a fixed key or code to a text literal from
 * InformaticaDeveloperImportLiterals. File is a FILE option and Miscellaneous is a STRING option;
 * unlike the export's parameters, no enumerated choice is defined here. Message codes join the
 * class name, a level letter and a four-digit number that counts up once through the whole list,
 * whatever the level.
 */
package MITI.messages.MIRInformaticaDesigner;

import MITI.literals.InformaticaDeveloperImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Informatica Developer import's parameters and message codes to texts held in
 * InformaticaDeveloperImportLiterals.
 */
public class MBI_IDES
{
  /**
   * Matches InformaticaDeveloperImportLiterals with its Literals suffix removed, as the prefixes
   * of the other message classes do.
   */
  private static final String PREFIX = "InformaticaDeveloperImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              InformaticaDeveloperImportLiterals.BP_FILE_NAME,
                              InformaticaDeveloperImportLiterals.BP_FILE_DESC,
                              InformaticaDeveloperImportLiterals.BP_FILE_DEFAULT);

  /**
   * The last argument is null where the File option above, and the Miscellaneous options of the
   * other three classes, pass a _DEFAULT literal, so no default literal is supplied for this
   * option.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaDeveloperImportLiterals.BP_MISCELLANEOUS_NAME,
                              InformaticaDeveloperImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                             MBI_IDES
  // ==============================================================================================

  public static final MessageLiteral MSG_PARSING_FILE                    = new MessageLiteral("MBI_IDES_S0001", InformaticaDeveloperImportLiterals.MSG_PARSING_FILE, MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_MODEL                 = new MessageLiteral("MBI_IDES_S0002", InformaticaDeveloperImportLiterals.MSG_IMPORTING_MODEL, MessageLevel.STATUS);
  public static final MessageLiteral WRN_UNSUPPORTED_TRANSFORMATION_TYPE = new MessageLiteral("MBI_IDES_W0003", InformaticaDeveloperImportLiterals.WRN_UNSUPPORTED_TRANSFORMATION_TYPE, MessageLevel.WARNING);
  /**
   * MSG_PARSE_ERROR_ODBC and MSG_PARSE_ERROR are WARNING level despite their MSG_ prefix, as the W
   * in W0004 and W0005 shows; the constant's prefix is no guide to its level.
   */
  public static final MessageLiteral MSG_PARSE_ERROR_ODBC                = new MessageLiteral("MBI_IDES_W0004", InformaticaDeveloperImportLiterals.MSG_PARSE_ERROR_ODBC, MessageLevel.WARNING);
  public static final MessageLiteral MSG_PARSE_ERROR                     = new MessageLiteral("MBI_IDES_W0005", InformaticaDeveloperImportLiterals.MSG_PARSE_ERROR, MessageLevel.WARNING);
  /**
   * The only INFO-level entry in this class, coded I0006; every other entry is STATUS or WARNING.
   */
  public static final MessageLiteral MSG_PROCESSING_TRANSFORMATION       = new MessageLiteral("MBI_IDES_I0006", InformaticaDeveloperImportLiterals.MSG_PROCESSING_TRANSFORMATION, MessageLevel.INFO);
  public static final MessageLiteral MSG_IMPORTING_MAPPING               = new MessageLiteral("MBI_IDES_S0007", InformaticaDeveloperImportLiterals.MSG_IMPORTING_MAPPING, MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_PARAMETERSET          = new MessageLiteral("MBI_IDES_S0008", InformaticaDeveloperImportLiterals.MSG_IMPORTING_PARAMETERSET, MessageLevel.STATUS);
  public static final MessageLiteral WRN_UNSUPPORTED_OBJECT              = new MessageLiteral("MBI_IDES_W0009", InformaticaDeveloperImportLiterals.WRN_UNSUPPORTED_OBJECT, MessageLevel.WARNING);
  public static final MessageLiteral WRN_MESSAGE                         = new MessageLiteral("MBI_IDES_W0010", InformaticaDeveloperImportLiterals.WRN_MESSAGE, MessageLevel.WARNING);
  public static final MessageLiteral MSG_IMPORTING_OBJECT                = new MessageLiteral("MBI_IDES_S0011", InformaticaDeveloperImportLiterals.MSG_IMPORTING_OBJECT, MessageLevel.STATUS);
}
