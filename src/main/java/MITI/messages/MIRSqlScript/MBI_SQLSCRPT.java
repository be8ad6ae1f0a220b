/*
 * Declares the SQL script import's user options, including a three-value Teradata utility choice,
 * and eighteen messages as static final constants built at class initialization from texts in
 * SqlScriptImportLiterals. Plain options use the five-argument BridgeOptionLiteral form with a
 * default literal last; the Teradata option uses a six-argument form taking a
 * BridgeOptionEnumerationLiteral of values and one of those values. Because static fields
 * initialize top to bottom, the enumeration values have to be declared before the set that lists
 * them, and the set before the option that uses it.
 */
package MITI.messages.MIRSqlScript;

import MITI.literals.SqlScriptImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the SQL script imports's parameter definitions and message codes to the texts held in
 * SqlScriptImportLiterals.
 */
public class MBI_SQLSCRPT
{
  /**
   * SqlScriptImportLiterals without Literals, returned by prefix().
   */
  private static final String PREFIX = "SqlScriptImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_SCRIPT_DIRECTORY_PATH =
      new BridgeOptionLiteral("Directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              SqlScriptImportLiterals.BP_SCRIPT_DIRECTORY_PATH_NAME,
                              SqlScriptImportLiterals.BP_SCRIPT_DIRECTORY_PATH_DESC,
                              SqlScriptImportLiterals.BP_SCRIPT_DIRECTORY_PATH_DEFAULT);

  /**
   * Passes the same first argument, Directory, as BP_SCRIPT_DIRECTORY_PATH, but reads its name,
   * description and default from the separate BP_HIVE_SCRIPT_DIR_PATH literals.
   */
  public final static BridgeOptionLiteral BP_HIVE_SCRIPT_DIR_PATH =
      new BridgeOptionLiteral("Directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              SqlScriptImportLiterals.BP_HIVE_SCRIPT_DIR_PATH_NAME,
                              SqlScriptImportLiterals.BP_HIVE_SCRIPT_DIR_PATH_DESC,
                              SqlScriptImportLiterals.BP_HIVE_SCRIPT_DIR_PATH_DEFAULT);

  /**
   * Third DIRECTORY-typed option; the other options apart from the Teradata choice are STRING.
   */
  public final static BridgeOptionLiteral BP_HDFS_CONFIG_DIR =
      new BridgeOptionLiteral("Hadoop configuration directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              SqlScriptImportLiterals.BP_HDFS_CONFIG_DIR_NAME,
                              SqlScriptImportLiterals.BP_HDFS_CONFIG_DIR_DESC,
                              SqlScriptImportLiterals.BP_HDFS_CONFIG_DIR_DEFAULT);

  public final static BridgeOptionLiteral BP_INCLUDE_FILTER =
      new BridgeOptionLiteral("Include filter",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SqlScriptImportLiterals.BP_INCLUDE_FILTER_NAME,
                              SqlScriptImportLiterals.BP_INCLUDE_FILTER_DESC,
                              SqlScriptImportLiterals.BP_INCLUDE_FILTER_DEFAULT);

  /**
   * Paired with the include filter above; both are STRING options with their own default literal.
   */
  public final static BridgeOptionLiteral BP_EXCLUDE_FILTER =
      new BridgeOptionLiteral("Exclude filter",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SqlScriptImportLiterals.BP_EXCLUDE_FILTER_NAME,
                              SqlScriptImportLiterals.BP_EXCLUDE_FILTER_DESC,
                              SqlScriptImportLiterals.BP_EXCLUDE_FILTER_DEFAULT);

  /**
   * Named BP_MISCELLANEOUS here, where the SAP R/3 and Qlik Sense Cloud bridges use
   * BP_CUSTOMIZATION for an option with the same Miscellaneous label.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              SqlScriptImportLiterals.BP_MISCELLANEOUS_NAME,
                              SqlScriptImportLiterals.BP_MISCELLANEOUS_DESC,
                              SqlScriptImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  /**
   * Each value pairs a fixed first string, here BTEQ, with a text from SqlScriptImportLiterals.
   */
  public final static BridgeEnumerationLiteral BP_TERADATA_UTILITY_ENUM_BTEQ =
      new BridgeEnumerationLiteral("BTEQ", SqlScriptImportLiterals.BP_TERADATA_UTILITY_ENUM_BTEQ);
  public final static BridgeEnumerationLiteral BP_TERADATA_UTILITY_ENUM_FASTLOAD =
      new BridgeEnumerationLiteral("FastLoad", SqlScriptImportLiterals.BP_TERADATA_UTILITY_ENUM_FASTLOAD);
  /**
   * Last of the three values; all three must stay above BP_TERADATA_UTILITY_ENUM, which refers to
   * them by simple name, since Java forbids such forward references in static initializers.
   */
  public final static BridgeEnumerationLiteral BP_TERADATA_UTILITY_ENUM_FASTEXPORT =
      new BridgeEnumerationLiteral("FastExport", SqlScriptImportLiterals.BP_TERADATA_UTILITY_ENUM_FASTEXPORT);
  /**
   * Lists the values in array order BTEQ, FastLoad, FastExport; adding a utility means declaring a
   * new BridgeEnumerationLiteral above and adding it to this array.
   */
  public final static BridgeOptionEnumerationLiteral BP_TERADATA_UTILITY_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
          BP_TERADATA_UTILITY_ENUM_BTEQ, BP_TERADATA_UTILITY_ENUM_FASTLOAD, BP_TERADATA_UTILITY_ENUM_FASTEXPORT });

  /**
   * Typed ENUMERATED and given the value set plus BP_TERADATA_UTILITY_ENUM_BTEQ, the same object
   * that is the first array entry, in the slot where plain options take a default.
   */
  public final static BridgeOptionLiteral BP_TERADATA_UTILITY =
      new BridgeOptionLiteral("Teradata Utility",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              SqlScriptImportLiterals.BP_TERADATA_UTILITY_NAME,
                              SqlScriptImportLiterals.BP_TERADATA_UTILITY_DESC,
                              BP_TERADATA_UTILITY_ENUM, BP_TERADATA_UTILITY_ENUM_BTEQ);

  // ==============================================================================================
  // MESSAGES                                                                        MBI_SQLSCRPT
  // ==============================================================================================

  public static final MessageLiteral ERR_MISSING_REQUIRED_DIRECTORY = new MessageLiteral("MBI_SQLSCRPT_E0001", SqlScriptImportLiterals.ERR_MISSING_REQUIRED_DIRECTORY, MessageLevel.ERROR);
  /**
   * Codes share one counter across levels, with the letter following the level: E0002 here, then
   * S0003 for STATUS and D0004 and D0005 for DEBUG.
   */
  public static final MessageLiteral ERR_FAILED_LOAD_FILE = new MessageLiteral("MBI_SQLSCRPT_E0002", SqlScriptImportLiterals.ERR_FAILED_LOAD_FILE, MessageLevel.ERROR);
  public static final MessageLiteral STS_PROCESSING_DIRECTORY = new MessageLiteral("MBI_SQLSCRPT_S0003", SqlScriptImportLiterals.STS_PROCESSING_DIRECTORY, MessageLevel.STATUS);
  /**
   * DEBUG is used only by DBG_PROCESSING_FILE and DBG_SUBSTITUTIONS, the two D-lettered codes.
   */
  public static final MessageLiteral DBG_PROCESSING_FILE = new MessageLiteral("MBI_SQLSCRPT_D0004", SqlScriptImportLiterals.DBG_PROCESSING_FILE, MessageLevel.DEBUG);
  public static final MessageLiteral DBG_SUBSTITUTIONS = new MessageLiteral("MBI_SQLSCRPT_D0005", SqlScriptImportLiterals.DBG_SUBSTITUTIONS, MessageLevel.DEBUG);
  public static final MessageLiteral STS_PARSING_OPERATIONS = new MessageLiteral("MBI_SQLSCRPT_S0006", SqlScriptImportLiterals.STS_PARSING_OPERATIONS, MessageLevel.STATUS);
  /**
   * The WRN_/W, ERR_/E and STS_/S pairings hold on every entry, e.g. W0007 is WARNING and E0008
   * below is ERROR.
   */
  public static final MessageLiteral WRN_UNSUPPORTED_ENCODING = new MessageLiteral("MBI_SQLSCRPT_W0007", SqlScriptImportLiterals.WRN_UNSUPPORTED_ENCODING, MessageLevel.WARNING);
  public static final MessageLiteral ERR_FILE_CORRUPTED = new MessageLiteral("MBI_SQLSCRPT_E0008", SqlScriptImportLiterals.ERR_FILE_CORRUPTED, MessageLevel.ERROR);
  public static final MessageLiteral STS_PARSING_FILE = new MessageLiteral("MBI_SQLSCRPT_S0009", SqlScriptImportLiterals.STS_PARSING_FILE, MessageLevel.STATUS);
  public static final MessageLiteral STS_RESTORE_MODEL_FROM_CACHE = new MessageLiteral("MBI_SQLSCRPT_S0010", SqlScriptImportLiterals.STS_RESTORE_MODEL_FROM_CACHE, MessageLevel.STATUS);
  /**
   * WRN_MATCH and WRN_NOTRANSFORMATIONS at 0011 and 0012 begin the warnings that, apart from
   * E0013, make up the rest of the list.
   */
  public static final MessageLiteral WRN_MATCH = new MessageLiteral("MBI_SQLSCRPT_W0011", SqlScriptImportLiterals.WRN_MATCH, MessageLevel.WARNING);
  public static final MessageLiteral WRN_NOTRANSFORMATIONS = new MessageLiteral("MBI_SQLSCRPT_W0012", SqlScriptImportLiterals.WRN_NOTRANSFORMATIONS, MessageLevel.WARNING);
  public static final MessageLiteral ERR_YAML_INVALID = new MessageLiteral("MBI_SQLSCRPT_E0013", SqlScriptImportLiterals.ERR_YAML_INVALID, MessageLevel.ERROR);
  /**
   * From W0014 to W0018 every entry is a WARNING.
   */
  public static final MessageLiteral WRN_INCOMPATIBLE_TYPE = new MessageLiteral("MBI_SQLSCRPT_W0014", SqlScriptImportLiterals.WRN_INCOMPATIBLE_TYPE, MessageLevel.WARNING);
  public static final MessageLiteral WRN_STORETYPE_NOTSUPPORTED = new MessageLiteral("MBI_SQLSCRPT_W0015", SqlScriptImportLiterals.WRN_STORETYPE_NOTSUPPORTED, MessageLevel.WARNING);
  public static final MessageLiteral WRN_MAPPINGNAME_NOTUNIQUE = new MessageLiteral("MBI_SQLSCRPT_W0016", SqlScriptImportLiterals.WRN_MAPPINGNAME_NOTUNIQUE, MessageLevel.WARNING);
  public static final MessageLiteral WRN_TABLEAU_TABLENAME_INVALID = new MessageLiteral("MBI_SQLSCRPT_W0017", SqlScriptImportLiterals.WRN_TABLEAU_TABLENAME_INVALID, MessageLevel.WARNING);
  /**
   * W0018 ends the sequence; a new message would take 0019 with the letter for its level.
   */
  public static final MessageLiteral WRN_FOLDER_NAME_COLLISION = new MessageLiteral("MBI_SQLSCRPT_W0018", SqlScriptImportLiterals.WRN_FOLDER_NAME_COLLISION, MessageLevel.WARNING);
}
