/*
 * Holds nothing but constants in static final fields: five BridgeOptionLiteral options, three
 * BridgeEnumerationLiteral values for one of them, and six MessageLiteral messages, all built once
 * as the class initializes. Each option is made from an identifier string, a type, a name text and
 * a description text from JdbcCommonImportLiterals, and a last argument that is null or a value.
 * The enumerated and boolean options also take the list of their allowed values. Each message
 * pairs a code with a text and a level.
 */
package MITI.messages.MIRJdbcCommon;

import MITI.literals.JdbcCommonImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the parameters and messages the JDBC database imports share to texts held in
 * JdbcCommonImportLiterals.
 */
public class MBI_JDBC4
{
  /**
   * Matches the start of the JdbcCommonImportLiterals class name, not the MBI_JDBC4 start that the
   * message codes below use.
   */
  private static final String PREFIX = "JdbcCommonImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_PASSWORD =
      new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              JdbcCommonImportLiterals.BP_PASSWORD_NAME, JdbcCommonImportLiterals.BP_PASSWORD_DESC, null);

  /**
   * Free-text option whose last argument is null, where the two option-list parameters below pass
   * one of their listed values instead.
   */
  public final static BridgeOptionLiteral BP_TABLES =
      new BridgeOptionLiteral("Tables", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcCommonImportLiterals.BP_TABLES_NAME, JdbcCommonImportLiterals.BP_TABLES_DESC, null);

  /**
   * These three values must stay above BP_STORED_PROCEDURE_DETAILS because static fields
   * initialize in textual order; declared below it, they would still be null when its array is
   * built.
   */
  public final static BridgeEnumerationLiteral BP_STORED_PROCEDURE_DETAILS_SIGNATURE = new BridgeEnumerationLiteral("Signature", JdbcCommonImportLiterals.BP_STORED_PROCEDURE_DETAILS_SIGNATURE);
  public final static BridgeEnumerationLiteral BP_STORED_PROCEDURE_DETAILS_CODE = new BridgeEnumerationLiteral("Code", JdbcCommonImportLiterals.BP_STORED_PROCEDURE_DETAILS_CODE);
  public final static BridgeEnumerationLiteral BP_STORED_PROCEDURE_DETAILS_NONE = new BridgeEnumerationLiteral("None", JdbcCommonImportLiterals.BP_STORED_PROCEDURE_DETAILS_NONE);

  /**
   * Offers Signature, Code and None in that array order, and passes last the very
   * BP_STORED_PROCEDURE_DETAILS_CODE object held in the array, so that value is one of the listed
   * ones.
   */
  public final static BridgeOptionLiteral BP_STORED_PROCEDURE_DETAILS =
      new BridgeOptionLiteral("Stored procedure details", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              JdbcCommonImportLiterals.BP_STORED_PROCEDURE_DETAILS_NAME, JdbcCommonImportLiterals.BP_STORED_PROCEDURE_DETAILS_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BP_STORED_PROCEDURE_DETAILS_SIGNATURE, BP_STORED_PROCEDURE_DETAILS_CODE, BP_STORED_PROCEDURE_DETAILS_NONE }),
                              BP_STORED_PROCEDURE_DETAILS_CODE);

  /**
   * A BOOLEAN option still lists its values explicitly, the true and false literals from BLIB, and
   * passes the false literal last.
   */
  public final static BridgeOptionLiteral BP_IMPORT_INDEXES =
      new BridgeOptionLiteral("Import indexes", BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
                              JdbcCommonImportLiterals.BP_IMPORT_INDEXES_NAME, JdbcCommonImportLiterals.BP_IMPORT_INDEXES_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE }),
                              BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcCommonImportLiterals.BP_MISCELLANEOUS_NAME, JdbcCommonImportLiterals.BP_MISCELLANEOUS_DESC, null);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_JDBC4
  // ==============================================================================================

  public static final MessageLiteral MSG_CONNECTION_FAILED           = new MessageLiteral("MBI_JDBC4_E0001", JdbcCommonImportLiterals.MSG_CONNECTION_FAILED          , MessageLevel.ERROR);
  /**
   * Codes are MBI_JDBC4_, then a letter matching the level (E for ERROR, W for WARNING, S for
   * STATUS) and four digits counted separately for each letter. The next warning would be W0002
   * and the next error E0005.
   */
  public static final MessageLiteral MSG_SCHEMAS_LIST_LOAD_FAILED    = new MessageLiteral("MBI_JDBC4_E0002", JdbcCommonImportLiterals.MSG_SCHEMAS_LIST_LOAD_FAILED   , MessageLevel.ERROR);
  public static final MessageLiteral MSG_SQL_QUERY_FAILED            = new MessageLiteral("MBI_JDBC4_E0003", JdbcCommonImportLiterals.MSG_SQL_QUERY_FAILED           , MessageLevel.ERROR);
  public static final MessageLiteral MSG_CATALOG_NOT_FOUND           = new MessageLiteral("MBI_JDBC4_E0004", JdbcCommonImportLiterals.MSG_CATALOG_NOT_FOUND          , MessageLevel.ERROR);
  public static final MessageLiteral MSG_METADATA_TABLE_NOT_READABLE = new MessageLiteral("MBI_JDBC4_W0001", JdbcCommonImportLiterals.MSG_METADATA_TABLE_NOT_READABLE, MessageLevel.WARNING);
  public static final MessageLiteral MSG_LOADING                     = new MessageLiteral("MBI_JDBC4_S0001", JdbcCommonImportLiterals.MSG_LOADING                    , MessageLevel.STATUS);
}
