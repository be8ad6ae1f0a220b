/*
 * Declares an import bridge's two user options and five coded messages, each a public static final
 * literal whose texts come from W3cXmlSchemaImportLiterals. BP_FILE has kind FILE and
 * BP_MISCELLANEOUS has kind STRING. Message codes combine the class name, a level letter (F, S or
 * W) and a sequence number from 0001 to 0005.
 */
package MITI.messages.MIRW3cXmlSchema;

import MITI.literals.W3cXmlSchemaImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the W3C XML Schema import parameters and message codes to texts held in
 * W3cXmlSchemaImportLiterals.
 */
public class MBI_XSD
{
  /**
   * Private, so the value can only be read through prefix().
   */
  private static final String PREFIX = "W3cXmlSchemaImport";

  /**
   * Returns PREFIX unchanged.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              W3cXmlSchemaImportLiterals.BP_FILE_NAME,
                              W3cXmlSchemaImportLiterals.BP_FILE_DESC,
                              W3cXmlSchemaImportLiterals.BP_FILE_DEFAULT);

  /**
   * This option takes arbitrary text, whereas BP_FILE's FILE kind marks its value as a file.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              W3cXmlSchemaImportLiterals.BP_MISCELLANEOUS_NAME,
                              W3cXmlSchemaImportLiterals.BP_MISCELLANEOUS_DESC,
                              W3cXmlSchemaImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                              MBI_XSD
  // ==============================================================================================

  public static final MessageLiteral FTL_UNABLE_TO_OPEN_INPUT_FILE             = new MessageLiteral("MBI_XSD_F0001", W3cXmlSchemaImportLiterals.FTL_UNABLE_TO_OPEN_INPUT_FILE            , MessageLevel.FATAL);
  /**
   * Each constant's name prefix matches its level and its code letter. FTL_ goes with FATAL and F,
   * STS_ with STATUS and S, and WRN_ with WARNING and W.
   */
  public static final MessageLiteral STS_PARSING_SCHEMA_FILE                   = new MessageLiteral("MBI_XSD_S0002", W3cXmlSchemaImportLiterals.STS_PARSING_SCHEMA_FILE                  , MessageLevel.STATUS);
  /**
   * The two WARNING messages, 0003 and 0004, sit between the two STATUS messages 0002 and 0005.
   */
  public static final MessageLiteral WRN_COULD_NOT_FIND_ROOT_ELEMENT           = new MessageLiteral("MBI_XSD_W0003", W3cXmlSchemaImportLiterals.WRN_COULD_NOT_FIND_ROOT_ELEMENT          , MessageLevel.WARNING);
  public static final MessageLiteral WRN_COMPLEX_TYPE_IS_REENTERED_RECURSIVELY = new MessageLiteral("MBI_XSD_W0004", W3cXmlSchemaImportLiterals.WRN_COMPLEX_TYPE_IS_REENTERED_RECURSIVELY, MessageLevel.WARNING);
  /**
   * This is the last code in the sequence, 0005, a STATUS message like 0002.
   */
  public static final MessageLiteral STS_POST_PROCESSING                       = new MessageLiteral("MBI_XSD_S0005", W3cXmlSchemaImportLiterals.STS_POST_PROCESSING                      , MessageLevel.STATUS);
}
