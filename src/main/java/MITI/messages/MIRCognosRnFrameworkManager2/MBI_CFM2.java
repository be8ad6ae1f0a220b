/*
 * Declares the user options of the model-2 import as public static constants, combining a fixed
 * label and option type with name and description texts from
 * CognosRnFrameworkManager2ImportLiterals. The first four options repeat those of MBI_CFM1 with
 * this class's own literals, except that package representation offers a Model value. Three more
 * follow: a repository package path, a macro values file and a free-text miscellaneous setting.
 * Enumerated options reference value constants declared above them, and all fields are set once in
 * textual order at class initialization.
 */
package MITI.messages.MIRCognosRnFrameworkManager2;

import MITI.literals.CognosRnFrameworkManager2ImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Binds the IBM Cognos Framework Manager (model 2) import parameters to texts held in CognosRnFrameworkManager2ImportLiterals.
 */
public class MBI_CFM2
{
  /**
   * Matches the literals class name without its trailing "Literals", and prefix() returns it as
   * is.
   */
  private static final String PREFIX = "CognosRnFrameworkManager2Import";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_FILE =
      new BridgeOptionLiteral("File",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosRnFrameworkManager2ImportLiterals.BP_FILE_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_FILE_DESC,
                              null);

  /**
   * These are separate instances from the same-named values in MBI_CFM1 and are bound to this
   * package's literals, so editing the values in one class leaves the other untouched.
   */
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_IGNORE =
      new BridgeEnumerationLiteral("Ignore", CognosRnFrameworkManager2ImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_IGNORE);
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_FLAT =
      new BridgeEnumerationLiteral("Flat", CognosRnFrameworkManager2ImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_FLAT);
  public final static BridgeEnumerationLiteral BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL =
      new BridgeEnumerationLiteral("Hierarchical", CognosRnFrameworkManager2ImportLiterals.BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL);
  /**
   * Lists Ignore, Flat and Hierarchical in that order and passes the Flat constant itself as the
   * default. The values must stay declared above this field, since a forward reference by simple
   * name in a static initializer is a compile error.
   */
  public final static BridgeOptionLiteral BP_FOLDER_REPRESENTATION =
      new BridgeOptionLiteral("Folder representation",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager2ImportLiterals.BP_FOLDER_REPRESENTATION_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_FOLDER_REPRESENTATION_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_FOLDER_REPRESENTATION_ENUM_IGNORE, BP_FOLDER_REPRESENTATION_ENUM_FLAT, BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL }),
                              BP_FOLDER_REPRESENTATION_ENUM_FLAT);

  /**
   * Model is the sole allowed value and is therefore also the default given to
   * BP_PACKAGE_REPRESENTATION.
   */
  public final static BridgeEnumerationLiteral BP_PACKAGE_REPRESENTATION_ENUM_MODEL =
      new BridgeEnumerationLiteral("Model", CognosRnFrameworkManager2ImportLiterals.BP_PACKAGE_REPRESENTATION_ENUM_MODEL);
  public final static BridgeOptionLiteral BP_PACKAGE_REPRESENTATION =
      new BridgeOptionLiteral("Package representation",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager2ImportLiterals.BP_PACKAGE_REPRESENTATION_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_PACKAGE_REPRESENTATION_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_PACKAGE_REPRESENTATION_ENUM_MODEL }),
                              BP_PACKAGE_REPRESENTATION_ENUM_MODEL);

  public final static BridgeEnumerationLiteral BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL =
      new BridgeEnumerationLiteral("Physical", CognosRnFrameworkManager2ImportLiterals.BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL);
  public final static BridgeEnumerationLiteral BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL =
      new BridgeEnumerationLiteral("Logical and physical", CognosRnFrameworkManager2ImportLiterals.BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL);
  /**
   * Defaults to Physical, the first of its two values.
   */
  public final static BridgeOptionLiteral BP_TABLES_DESIGN_LEVEL =
      new BridgeOptionLiteral("Tables design level",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager2ImportLiterals.BP_TABLES_DESIGN_LEVEL_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_TABLES_DESIGN_LEVEL_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL, BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL }),
                              BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL);

  /**
   * Draws its two values, true then false, from BLIB, so both Framework Manager classes hold the
   * very same boolean literal objects; the default is true.
   */
  public final static BridgeOptionLiteral BP_IGNORE_USAGE_PROPERTY =
      new BridgeOptionLiteral("Ignore usage property",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              CognosRnFrameworkManager2ImportLiterals.BP_IGNORE_USAGE_PROPERTY_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_IGNORE_USAGE_PROPERTY_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE }),
                              BLIB.BOOLEAN_ENUM_VALUE_TRUE);

  /**
   * A STRING option with no enumeration; null fills the argument that the MBI_UCMETA options fill
   * with a DEFAULT literal.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_PACKAGE_PATH =
      new BridgeOptionLiteral("Repository package path",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRnFrameworkManager2ImportLiterals.BP_REPOSITORY_PACKAGE_PATH_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_REPOSITORY_PACKAGE_PATH_DESC,
                              null);

  /**
   * This is the second FILE option of this import, alongside BP_FILE, and like BP_FILE it passes
   * null as its last argument.
   */
  public final static BridgeOptionLiteral BP_MACRO_VALUES_FILE =
      new BridgeOptionLiteral("Macro values file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              CognosRnFrameworkManager2ImportLiterals.BP_MACRO_VALUES_FILE_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_MACRO_VALUES_FILE_DESC,
                              null);

  /**
   * A free-text STRING option declared in the same way as the miscellaneous options of MBI_CQS and
   * MBI_CRS, each of which is bound to its own literals class.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              CognosRnFrameworkManager2ImportLiterals.BP_MISCELLANEOUS_NAME,
                              CognosRnFrameworkManager2ImportLiterals.BP_MISCELLANEOUS_DESC,
                              null);
}
