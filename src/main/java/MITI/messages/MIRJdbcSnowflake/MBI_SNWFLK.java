/*
 * Declares, as static final fields, the Snowflake import's seven BridgeOptionLiteral options and
 * four MessageLiteral warnings. Each is built once as the class initializes from texts in
 * JdbcSnowflakeImportLiterals. Each option takes an identifier, a type, a name, a description and
 * a last argument that is either a literal or null. Driver location is the one FILE option, and
 * the rest are STRING.
 */
package MITI.messages.MIRJdbcSnowflake;

import MITI.literals.JdbcSnowflakeImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Snowflake import's parameters and messages to texts held in JdbcSnowflakeImportLiterals.
 */
public class MBI_SNWFLK
{
  /**
   * Matches the start of the JdbcSnowflakeImportLiterals class name, not the MBI_SNWFLK start of
   * the message codes.
   */
  private static final String PREFIX = "JdbcSnowflakeImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DRIVER_LOCATION =
      new BridgeOptionLiteral("Driver location", BridgeOptionLiteral.BridgeOptionType.FILE,
                              JdbcSnowflakeImportLiterals.BP_DRIVER_LOCATION_NAME, JdbcSnowflakeImportLiterals.BP_DRIVER_LOCATION_DESC, JdbcSnowflakeImportLiterals.BP_DRIVER_LOCATION_DEFAULT);

  /**
   * Account passes a literal last argument, while Warehouse and Schemas below pass null.
   */
  public final static BridgeOptionLiteral BP_ACCOUNT =
      new BridgeOptionLiteral("Account", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSnowflakeImportLiterals.BP_ACCOUNT_NAME, JdbcSnowflakeImportLiterals.BP_ACCOUNT_DESC, JdbcSnowflakeImportLiterals.BP_ACCOUNT_DEFAULT);

  public final static BridgeOptionLiteral BP_WAREHOUSE =
      new BridgeOptionLiteral("Warehouse", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSnowflakeImportLiterals.BP_WAREHOUSE_NAME, JdbcSnowflakeImportLiterals.BP_WAREHOUSE_DESC, null);

  /**
   * The identifier is the plural Databases, while the literal entries it reads use the singular
   * stem BP_DATABASE_.
   */
  public final static BridgeOptionLiteral BP_DATABASES =
      new BridgeOptionLiteral("Databases", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSnowflakeImportLiterals.BP_DATABASE_NAME, JdbcSnowflakeImportLiterals.BP_DATABASE_DESC, JdbcSnowflakeImportLiterals.BP_DATABASE_DEFAULT);

  public final static BridgeOptionLiteral BP_USER =
      new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSnowflakeImportLiterals.BP_USER_NAME, JdbcSnowflakeImportLiterals.BP_USER_DESC, JdbcSnowflakeImportLiterals.BP_USER_DEFAULT);

  /**
   * Passes null last, as Warehouse does.
   */
  public final static BridgeOptionLiteral BP_SCHEMAS =
      new BridgeOptionLiteral("Schemas", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSnowflakeImportLiterals.BP_SCHEMA_NAME, JdbcSnowflakeImportLiterals.BP_SCHEMA_DESC, null);

  /**
   * Its last argument is the literal BP_MISCELLANEOUS_DEFAULT, not null.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSnowflakeImportLiterals.BP_MISCELLANEOUS_NAME, JdbcSnowflakeImportLiterals.BP_MISCELLANEOUS_DESC, JdbcSnowflakeImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                           MBI_SNWFLK
  // ==============================================================================================

  public static final MessageLiteral WRN_CANNOT_GET_TAGS              = new MessageLiteral("MBI_SNWFLK_W0001", JdbcSnowflakeImportLiterals.WRN_CANNOT_GET_TAGS             , MessageLevel.WARNING);
  /**
   * WRN_CANNOT_GET_MSAKINGS is spelled this way in both this field and its
   * JdbcSnowflakeImportLiterals entry. Renaming only one side breaks compilation.
   */
  public static final MessageLiteral WRN_CANNOT_GET_MSAKINGS          = new MessageLiteral("MBI_SNWFLK_W0002", JdbcSnowflakeImportLiterals.WRN_CANNOT_GET_MSAKINGS         , MessageLevel.WARNING);
  /**
   * All four messages are WARNINGs, coded W0001 to W0004 in declaration order, so a new one would
   * take W0005.
   */
  public static final MessageLiteral WRN_ISNOT_PARSED                 = new MessageLiteral("MBI_SNWFLK_W0003", JdbcSnowflakeImportLiterals.WRN_ISNOT_PARSED                , MessageLevel.WARNING);
  public static final MessageLiteral WRN_STORAGE_BASE_URL_NOT_FOUND   = new MessageLiteral("MBI_SNWFLK_W0004", JdbcSnowflakeImportLiterals.WRN_STORAGE_BASE_URL_NOT_FOUND  , MessageLevel.WARNING);
}
