/*
 * Declares the PowerCenter XML file import's three user parameters and five messages as static
 * constants bound to texts in InformaticaPowerCenterImportLiterals. File is typed FILE, Variable
 * values directory is DIRECTORY and Miscellaneous is STRING, each with its own _DEFAULT literal.
 * Message codes take the form MBI_IPC, then a level letter, then a four-digit number shared across
 * levels.
 */
package MITI.messages.MIRInformaticaPowerCenter;

import MITI.literals.InformaticaPowerCenterImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Informatica PowerCenter XML file import's parameters and message codes to texts held in
 * InformaticaPowerCenterImportLiterals.
 */
public class MBI_IPC
{
  /**
   * Equals the literals class name without its Literals suffix, reached from outside only through
   * prefix().
   */
  private static final String PREFIX = "InformaticaPowerCenterImport";

  public static String prefix() { return PREFIX; }

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE,
                              InformaticaPowerCenterImportLiterals.BP_FILE_NAME, InformaticaPowerCenterImportLiterals.BP_FILE_DESC, InformaticaPowerCenterImportLiterals.BP_FILE_DEFAULT);
  /**
   * Typed DIRECTORY rather than FILE, the one directory-typed option in this class, while BP_FILE
   * above is FILE.
   */
  public final static BridgeOptionLiteral BP_VARIABLE_VALUES_DIR =
      new BridgeOptionLiteral("Variable values directory", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              InformaticaPowerCenterImportLiterals.BP_VARIABLE_VALUES_DIR_NAME, InformaticaPowerCenterImportLiterals.BP_VARIABLE_VALUES_DIR_DESC, InformaticaPowerCenterImportLiterals.BP_VARIABLE_VALUES_DIR_DEFAULT);
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaPowerCenterImportLiterals.BP_MISCELLANEOUS_NAME, InformaticaPowerCenterImportLiterals.BP_MISCELLANEOUS_DESC, InformaticaPowerCenterImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                              MBI_IPC
  // ==============================================================================================

  public static final MessageLiteral ERR_NOT_POWERCENTER_FILE  = new MessageLiteral("MBI_IPC_E0001", InformaticaPowerCenterImportLiterals.ERR_NOT_POWERCENTER_FILE, MessageLevel.ERROR);
  /**
   * The two ERROR entries come first here, E0001 and E0002, followed by STATUS S0003, INFO I0004
   * and WARNING W0005. The number keeps counting regardless of level.
   */
  public static final MessageLiteral ERROR_INVALID_XML_CHAR    = new MessageLiteral("MBI_IPC_E0002", InformaticaPowerCenterImportLiterals.ERROR_INVALID_XML_CHAR, MessageLevel.ERROR);
  public static final MessageLiteral MSG_IMPORTING_FILE        = new MessageLiteral("MBI_IPC_S0003", InformaticaPowerCenterImportLiterals.MSG_IMPORTING_FILE, MessageLevel.STATUS);
  public static final MessageLiteral MSG_IMPORTING_OBJECT      = new MessageLiteral("MBI_IPC_I0004", InformaticaPowerCenterImportLiterals.MSG_IMPORTING_OBJECT, MessageLevel.INFO);
  public static final MessageLiteral WRN_MISSING_OBJECT        = new MessageLiteral("MBI_IPC_W0005", InformaticaPowerCenterImportLiterals.WRN_MISSING_OBJECT, MessageLevel.WARNING);
}
