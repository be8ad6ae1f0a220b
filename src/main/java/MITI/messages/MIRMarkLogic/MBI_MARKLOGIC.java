/*
 * Declares, as static final fields, two MarkLogic import options (a STRING Directories option and
 * an ENUMERATED Driver version option), plus three MessageLiteral messages, all with texts from
 * MarkLogicImportLiterals. The driver version option is assembled in three steps: a single
 * BridgeEnumerationLiteral, an enumeration wrapping it, then the option taking that enumeration.
 * Static fields initialize in textual order, so these three must keep their relative order.
 */
package MITI.messages.MIRMarkLogic;

import MITI.literals.MarkLogicImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the MarkLogic import bridge's parameters and messages to the texts in MarkLogicImportLiterals.
 */
public class MBI_MARKLOGIC
{
  /**
   * Matches the start of the MarkLogicImportLiterals class name, not the MBI_MARKLOGIC start of
   * the message codes.
   */
  private static final String PREFIX = "MarkLogicImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DIRECTORIES =
      new BridgeOptionLiteral("Directories",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              MarkLogicImportLiterals.BP_DIRECTORIES_NAME,
                              MarkLogicImportLiterals.BP_DIRECTORIES_DESC,
                              MarkLogicImportLiterals.BP_DIRECTORIES_DEFAULT);

  /**
   * The id of this value is the key MarkLogicDriverManager looks its download URL up by.
   */
  public final static BridgeEnumerationLiteral BP_DRIVER_ENUM_9 =
      new BridgeEnumerationLiteral("MarkLogic 9", MarkLogicImportLiterals.BP_DRIVER_ENUM_9);

  /**
   * Wraps the one driver value. It must come after BP_DRIVER_ENUM_9, or its array would hold null
   * when built.
   */
  public final static BridgeOptionEnumerationLiteral BP_DRIVER_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_DRIVER_ENUM_9 });

  /**
   * Its allowed values come from BP_DRIVER_ENUM, but its last argument is
   * MarkLogicImportLiterals.BP_DRIVER_DEFAULT rather than the BP_DRIVER_ENUM_9 object. This
   * differs from MBI_JDBC4's enumerated option, which passes one of its listed objects.
   */
  public final static BridgeOptionLiteral BP_DRIVER_VERS =
      new BridgeOptionLiteral("Driver version",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              MarkLogicImportLiterals.BP_DRIVER_VERS_NAME,
                              MarkLogicImportLiterals.BP_DRIVER_VERS_DESC,
                              BP_DRIVER_ENUM,
                              MarkLogicImportLiterals.BP_DRIVER_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                        MBI_MARKLOGIC
  // ==============================================================================================

  public static final MessageLiteral ERR_EXCEPTION        = new MessageLiteral("MBI_MARKLOGIC_E0001", MarkLogicImportLiterals.ERR_EXCEPTION       , MessageLevel.ERROR);
  /**
   * Codes share one counter across levels (E0001, I0002, W0003), so a new message would take 0004.
   */
  public static final MessageLiteral INFO_CONNECTED       = new MessageLiteral("MBI_MARKLOGIC_I0002", MarkLogicImportLiterals.INFO_CONNECTED      , MessageLevel.INFO);
  public static final MessageLiteral WRN_EMPTY_DATASCHEMA = new MessageLiteral("MBI_MARKLOGIC_W0003", MarkLogicImportLiterals.WRN_EMPTY_DATASCHEMA, MessageLevel.WARNING);
}
