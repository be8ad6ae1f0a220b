/*
 * Declares, as static constants, the user parameters and messages of the Informatica Developer
 * export, each binding a fixed key or code to a text in InformaticaDeveloperExportLiterals.
 * Version is an ENUMERATED option built in three steps: seven enumeration entries, a group holding
 * them, and the option that takes the group. File, Installation directory and Miscellaneous are
 * FILE, DIRECTORY and STRING options, each given a _DEFAULT literal. The three message codes join
 * the class name, a level letter and a four-digit number. All fields are final and are set once,
 * in textual order, when the class initializes.
 */
package MITI.messages.MIRInformaticaDesigner;

import MITI.literals.InformaticaDeveloperExportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Informatica Developer export's parameters and message codes to texts held in
 * InformaticaDeveloperExportLiterals.
 */
public class MBE_IDES
{
  /**
   * Equals the name of the literals class without its trailing Literals, the same pattern the
   * other three message classes follow.
   */
  private static final String PREFIX = "InformaticaDeveloperExport";

  /**
   * Returns PREFIX unchanged; because the field is private, this method is the only way to reach
   * it.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_LATEST = new BridgeEnumerationLiteral("LATEST", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_LATEST);
  /**
   * Each entry pairs a key written with underscores, such as 10_1, with that version's text
   * literal. LATEST, declared just above, is the only key that is not a version number.
   */
  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_10_1   = new BridgeEnumerationLiteral("10_1", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_10_1);
  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_10_0   = new BridgeEnumerationLiteral("10_0", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_10_0);
  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_9_6    = new BridgeEnumerationLiteral("9_6", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_9_6);
  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_9_5    = new BridgeEnumerationLiteral("9_5", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_9_5);
  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_9_1    = new BridgeEnumerationLiteral("9_1", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_9_1);
  public static final BridgeEnumerationLiteral BP_VERSION_ENUM_9_0    = new BridgeEnumerationLiteral("9_0", InformaticaDeveloperExportLiterals.BP_VERSION_ENUM_9_0);

  /**
   * Java runs static initializers top to bottom, so this array must come after the seven entries
   * it holds; if it were moved above them, it would capture null elements. The array lists LATEST
   * first, then the versions by descending number from 10_1 to 9_0.
   */
  public static final BridgeOptionEnumerationLiteral BP_VERSION_ENUM = new BridgeOptionEnumerationLiteral(
      new BridgeEnumerationLiteral[] { BP_VERSION_ENUM_LATEST, BP_VERSION_ENUM_10_1, BP_VERSION_ENUM_10_0, BP_VERSION_ENUM_9_6,
                                       BP_VERSION_ENUM_9_5, BP_VERSION_ENUM_9_1, BP_VERSION_ENUM_9_0 });

  /**
   * Typed ENUMERATED and handed BP_VERSION_ENUM, so it must be declared after that group. Its last
   * argument, BP_VERSION_ENUM_LATEST, sits where the other options pass a _DEFAULT literal, and it
   * is one of the group's own entries.
   */
  public final static BridgeOptionLiteral BP_VERSION =
      new BridgeOptionLiteral("Version",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              InformaticaDeveloperExportLiterals.BP_VERSION_NAME,
                              InformaticaDeveloperExportLiterals.BP_VERSION_DESC,
                              BP_VERSION_ENUM, BP_VERSION_ENUM_LATEST);

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              InformaticaDeveloperExportLiterals.BP_FILE_NAME,
                              InformaticaDeveloperExportLiterals.BP_FILE_DESC,
                              InformaticaDeveloperExportLiterals.BP_FILE_DEFAULT);

  public final static BridgeOptionLiteral BP_INSTALL_DIRECTORY =
      new BridgeOptionLiteral("Installation directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              InformaticaDeveloperExportLiterals.BP_INSTALL_DIRECTORY_NAME,
                              InformaticaDeveloperExportLiterals.BP_INSTALL_DIRECTORY_DESC,
                              InformaticaDeveloperExportLiterals.BP_INSTALL_DIRECTORY_DEFAULT);

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaDeveloperExportLiterals.BP_MISCELLANEOUS_NAME,
                              InformaticaDeveloperExportLiterals.BP_MISCELLANEOUS_DESC,
                              InformaticaDeveloperExportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                             MBE_IDES
  // ==============================================================================================

  public static final MessageLiteral STS_EXPORTING             = new MessageLiteral("MBE_IDES_S0001", InformaticaDeveloperExportLiterals.STS_EXPORTING, MessageLevel.STATUS);
  /**
   * Codes run S0001, S0002, E0003. The letter matches the MessageLevel, S for STATUS and E for
   * ERROR, and the number keeps rising across levels rather than restarting for each letter.
   */
  public static final MessageLiteral STS_WRITING_EXPORT_FILE   = new MessageLiteral("MBE_IDES_S0002", InformaticaDeveloperExportLiterals.STS_WRITING_EXPORT_FILE, MessageLevel.STATUS);
  public static final MessageLiteral ERROR_WRITING_EXPORT_FILE = new MessageLiteral("MBE_IDES_E0003", InformaticaDeveloperExportLiterals.ERROR_WRITING_EXPORT_FILE, MessageLevel.ERROR);
}
