/*
 * Declares the user-settable options of the model-1 import as public static constants. Each
 * constant pairs a fixed label and option type with name and description texts from
 * CognosRnFrameworkManager1ImportLiterals. Enumerated options are built from
 * BridgeEnumerationLiteral values declared just above them, which are gathered into a
 * BridgeOptionEnumerationLiteral, and one of those values is passed last as the default. All
 * fields are set once, in textual order, when the class is first initialized; the class has no
 * instance state or instance methods.
 */
package MITI.messages.MIRCognosRnFrameworkManager1;

import MITI.literals.CognosRnFrameworkManager1ImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the IBM Cognos ReportNet Framework Manager (model 1) import parameters to texts held in CognosRnFrameworkManager1ImportLiterals.
 */
public class MBI_CFM1
{
  /**
   * Equals the literals class name with the trailing "Literals" removed, and prefix() returns it
   * unchanged.
   */
  private static final String PREFIX = "CognosRnFrameworkManager1Import";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosRnFrameworkManager1ImportLiterals.BP_FILE_NAME,
                              CognosRnFrameworkManager1ImportLiterals.BP_FILE_DESC,
                              null);

  /**
   * The three folder values must be declared before BP_FOLDER_REPRESENTATION, because a static
   * initializer that names a later static field by its simple name does not compile; moving them
   * below the option breaks the build.
   */
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_IGNORE =
      new BridgeEnumerationLiteral("Ignore", CognosRnFrameworkManager1ImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_IGNORE);
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_FLAT =
      new BridgeEnumerationLiteral("Flat", CognosRnFrameworkManager1ImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_FLAT);
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL =
      new BridgeEnumerationLiteral("Hierarchical", CognosRnFrameworkManager1ImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL);
  /**
   * Offers the values in the order Ignore, Flat, Hierarchical, and the sixth argument selects Flat
   * as the default. That default is the same object as the second array entry, not a separate
   * literal with equal text.
   */
  public final static BridgeOptionLiteral BP_FOLDER_REPRESENTATION =
      new BridgeOptionLiteral("Folder representation",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager1ImportLiterals.BP_FOLDER_REPRESENTATION_NAME,
                              CognosRnFrameworkManager1ImportLiterals.BP_FOLDER_REPRESENTATION_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_FOLDER_REPRESENTATION_ENUM_IGNORE, BP_FOLDER_REPRESENTATION_ENUM_FLAT, BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL }),
                              BP_FOLDER_REPRESENTATION_ENUM_FLAT);

  /**
   * Package representation has a single value here, so Ignore is both the only choice and the
   * default; the model-2 class puts a Model value in this slot instead.
   */
  public final static BridgeEnumerationLiteral BP_PACKAGE_REPRESENTATION_ENUM_IGNORE =
      new BridgeEnumerationLiteral("Ignore", CognosRnFrameworkManager1ImportLiterals.BP_PACKAGE_REPRESENTATION_ENUM_IGNORE);
  public final static BridgeOptionLiteral BP_PACKAGE_REPRESENTATION =
      new BridgeOptionLiteral("Package representation",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager1ImportLiterals.BP_PACKAGE_REPRESENTATION_NAME,
                              CognosRnFrameworkManager1ImportLiterals.BP_PACKAGE_REPRESENTATION_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_PACKAGE_REPRESENTATION_ENUM_IGNORE }),
                              BP_PACKAGE_REPRESENTATION_ENUM_IGNORE);

  public final static BridgeEnumerationLiteral BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL =
      new BridgeEnumerationLiteral("Physical", CognosRnFrameworkManager1ImportLiterals.BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL);
  public final static BridgeEnumerationLiteral BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL =
      new BridgeEnumerationLiteral("Logical and physical", CognosRnFrameworkManager1ImportLiterals.BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL);
  /**
   * Physical comes first and is passed as the default; Logical and physical is the only
   * alternative.
   */
  public final static BridgeOptionLiteral BP_TABLES_DESIGN_LEVEL =
      new BridgeOptionLiteral("Tables design level",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager1ImportLiterals.BP_TABLES_DESIGN_LEVEL_NAME,
                              CognosRnFrameworkManager1ImportLiterals.BP_TABLES_DESIGN_LEVEL_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL, BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL }),
                              BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL);

  /**
   * Reuses the shared true/false enumeration literals from BLIB instead of declaring its own,
   * lists true before false, and passes the true value as the default.
   */
  public final static BridgeOptionLiteral BP_IGNORE_USAGE_PROPERTY =
      new BridgeOptionLiteral("Ignore usage property",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager1ImportLiterals.BP_IGNORE_USAGE_PROPERTY_NAME,
                              CognosRnFrameworkManager1ImportLiterals.BP_IGNORE_USAGE_PROPERTY_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE }),
                              BLIB.BOOLEAN_ENUM_VALUE_TRUE);
}
