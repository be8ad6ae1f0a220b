/*
 * Declares the option descriptors for the BusinessObjects Designer universe import, plus three
 * enumeration literals that pair fixed English keys with display texts. BoDesignerImportLiterals
 * supplies the texts for the execution mode, close after execution and universe repository path
 * options and for the Silent value. BoInformationDesignToolImportLiterals supplies them for the
 * repository login, table design level, class representation, list of values, joins and
 * hierarchies options. Every option is typed STRING except the PASSWORD one, and each passes null
 * as its last argument. All are static final and built at class initialization, so no call order
 * applies.
 */
package MITI.messages.MIRBoDesigner;

import MITI.literals.BoDesignerImportLiterals;
import MITI.literals.BoInformationDesignToolImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the BusinessObjects Designer universe import parameters that the BusinessObjects
 * repository code names to texts held in BoDesignerImportLiterals
 * (and in BoInformationDesignToolImportLiterals where the texts are shared).
 */
public class MBI_BODSR
{
  /**
   * BoDesignerImport, the name of BoDesignerImportLiterals without Literals, as in the other
   * prefixes.
   */
  private static final String PREFIX = "BoDesignerImport";

  /**
   * Returns PREFIX; like the other prefix() methods, it is static and reads no state.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeEnumerationLiteral BP_SILENT_EXECUTION_ENUM_SILENT =
      new BridgeEnumerationLiteral("Silent", BoDesignerImportLiterals.BP_SILENT_EXECUTION_ENUM_SILENT);

  /**
   * This enumeration literal takes its text from BoInformationDesignToolImportLiterals, while the
   * Silent literal above uses this class's own BoDesignerImportLiterals.
   */
  public final static BridgeEnumerationLiteral BP_TABLE_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL =
      new BridgeEnumerationLiteral("Logical and physical", BoInformationDesignToolImportLiterals.BP_TABLE_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL);

  /**
   * Keyed "As a flat structure"; its display text is the design tool import text of the same name.
   */
  public final static BridgeEnumerationLiteral BP_CLASS_REPRESENTATION_ENUM_AS_A_FLAT_STRUCTURE =
      new BridgeEnumerationLiteral("As a flat structure", BoInformationDesignToolImportLiterals.BP_CLASS_REPRESENTATION_ENUM_AS_A_FLAT_STRUCTURE);

  /**
   * The four login options here repeat, field for field, the keys and texts of the same names in
   * MBI_BOANLTC and MBI_BOCRST, so a change to one set leaves the others as they are.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_NAME =
      new BridgeOptionLiteral("System",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_NAME_DESC,
                              null);

  public final static BridgeOptionLiteral BP_REPOSITORY_AUTHENTICATION_MODE =
      new BridgeOptionLiteral("Authentication mode",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_DESC,
                              null);

  public final static BridgeOptionLiteral BP_REPOSITORY_USER_NAME =
      new BridgeOptionLiteral("Username",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_NAME_DESC,
                              null);

  /**
   * This is the only option in the class that uses the PASSWORD type; every other option is
   * STRING.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME,
                              BoInformationDesignToolImportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC,
                              null);

  /**
   * Keyed "Execution mode" with texts from BoDesignerImportLiterals; it is a STRING option, so its
   * construction names no allowed values.
   */
  public final static BridgeOptionLiteral BP_SILENT_EXECUTION =
      new BridgeOptionLiteral("Execution mode",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoDesignerImportLiterals.BP_SILENT_EXECUTION_NAME,
                              BoDesignerImportLiterals.BP_SILENT_EXECUTION_DESC,
                              null);

  /**
   * "Close after execution" is a STRING option rather than a boolean enumeration like those in
   * MBE_BOIDT, so its value is carried as text.
   */
  public final static BridgeOptionLiteral BP_CLOSE_AFTER_EXECUTION =
      new BridgeOptionLiteral("Close after execution",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoDesignerImportLiterals.BP_CLOSE_AFTER_EXECUTION_NAME,
                              BoDesignerImportLiterals.BP_CLOSE_AFTER_EXECUTION_DESC,
                              null);

  /**
   * The universe repository path is typed STRING rather than DIRECTORY, unlike the directory
   * options in MBI_BOANLTC and MBI_BOCRST.
   */
  public final static BridgeOptionLiteral BP_UNIVERSE_REPOSITORY_PATH =
      new BridgeOptionLiteral("Universe repository path",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoDesignerImportLiterals.BP_UNIVERSE_REPOSITORY_PATH_NAME,
                              BoDesignerImportLiterals.BP_UNIVERSE_REPOSITORY_PATH_DESC,
                              null);

  /**
   * Table design level and class representation take their option texts from the design tool
   * import literals, the same class that supplies the Logical and physical and As a flat structure
   * literals above.
   */
  public final static BridgeOptionLiteral BP_TABLE_DESIGN_LEVEL =
      new BridgeOptionLiteral("Table design level",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_TABLE_DESIGN_LEVEL_NAME,
                              BoInformationDesignToolImportLiterals.BP_TABLE_DESIGN_LEVEL_DESC,
                              null);

  public final static BridgeOptionLiteral BP_CLASS_REPRESENTATION =
      new BridgeOptionLiteral("Class representation",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_CLASS_REPRESENTATION_NAME,
                              BoInformationDesignToolImportLiterals.BP_CLASS_REPRESENTATION_DESC,
                              null);

  /**
   * The list of values, joins and hierarchies options are all STRING, each with
   * BoInformationDesignToolImportLiterals texts and null as its last argument.
   */
  public final static BridgeOptionLiteral BP_INCLUDE_LIST_OF_VALUES =
      new BridgeOptionLiteral("Include List of Values",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_INCLUDE_LIST_OF_VALUES_NAME,
                              BoInformationDesignToolImportLiterals.BP_INCLUDE_LIST_OF_VALUES_DESC,
                              null);

  public final static BridgeOptionLiteral BP_IMPORT_JOINS =
      new BridgeOptionLiteral("Import joins",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_JOINS_NAME,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_JOINS_DESC,
                              null);

  public final static BridgeOptionLiteral BP_IMPORT_HIERARCHIES =
      new BridgeOptionLiteral("Import hierarchies",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_HIERARCHIES_NAME,
                              BoInformationDesignToolImportLiterals.BP_IMPORT_HIERARCHIES_DESC,
                              null);
}
