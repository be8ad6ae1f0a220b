/*
 * Declares, as static final fields, the SQL Server import's eight BridgeOptionLiteral options and
 * one WARNING MessageLiteral, MSG_SEVERAL_DB_SPECIFIED, coded MBI_JDBCMSQL_W0001. All of them are
 * built once as the class initializes from texts in JdbcSqlServerImportLiterals. Each option takes
 * an identifier, a type, a name, a description and a last argument that is either a literal or
 * null. Driver location is typed FILE, and the other seven are STRING.
 */
package MITI.messages.MIRJdbcSqlServer;

import MITI.literals.JdbcSqlServerImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the SQL Server import's parameters and messages to texts held in
 * JdbcSqlServerImportLiterals.
 */
public class MBI_JDBCMSQL
{
  /**
   * Matches the start of the JdbcSqlServerImportLiterals class name, not the MBI_JDBCMSQL start of
   * the message code.
   */
  private static final String PREFIX = "JdbcSqlServerImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DRIVER_LOCATION =
      new BridgeOptionLiteral("Driver location", BridgeOptionLiteral.BridgeOptionType.FILE,
                              JdbcSqlServerImportLiterals.BP_DRIVER_LOCATION_NAME, JdbcSqlServerImportLiterals.BP_DRIVER_LOCATION_DESC,
                              JdbcSqlServerImportLiterals.BP_DRIVER_LOCATION_DEFAULT);

  /**
   * Host, Port, Instance and User each pass a literal last argument, while Databases and Schemas
   * below pass null.
   */
  public final static BridgeOptionLiteral BP_MSSQL_HOST =
      new BridgeOptionLiteral("Host", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MSSQL_HOST_NAME, JdbcSqlServerImportLiterals.BP_MSSQL_HOST_DESC,
                              JdbcSqlServerImportLiterals.BP_MSSQL_HOST_DEFAULT);

  /**
   * Typed STRING, not as a number, so the port value is held as text.
   */
  public final static BridgeOptionLiteral BP_MSSQL_PORT =
      new BridgeOptionLiteral("Port", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MSSQL_PORT_NAME, JdbcSqlServerImportLiterals.BP_MSSQL_PORT_DESC,
                              JdbcSqlServerImportLiterals.BP_MSSQL_PORT_DEFAULT);

  /**
   * The field BP_MSSQL_SERVICE carries the identifier Instance, so code that maps identifiers to
   * fields cannot derive one name from the other.
   */
  public final static BridgeOptionLiteral BP_MSSQL_SERVICE =
      new BridgeOptionLiteral("Instance", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MSSQL_SERVICE_NAME, JdbcSqlServerImportLiterals.BP_MSSQL_SERVICE_DESC,
                              JdbcSqlServerImportLiterals.BP_MSSQL_SERVICE_DEFAULT);

  /**
   * Name and description use BP_MSSQL_USER_ entries, but the last argument is BP_USER_DEFAULT,
   * without the MSSQL stem.
   */
  public final static BridgeOptionLiteral BP_MSSQL_USER =
      new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MSSQL_USER_NAME, JdbcSqlServerImportLiterals.BP_MSSQL_USER_DESC,
                              JdbcSqlServerImportLiterals.BP_USER_DEFAULT);

  public final static BridgeOptionLiteral BP_MSSQL_DATABASES =
      new BridgeOptionLiteral("Databases", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MSSQL_DATABASE_NAME, JdbcSqlServerImportLiterals.BP_MSSQL_DATABASE_DESC, null);

  /**
   * Passes null last, like Databases above.
   */
  public final static BridgeOptionLiteral BP_MSSQL_SCHEMAS =
      new BridgeOptionLiteral("Schemas", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MSSQL_SCHEMA_NAME, JdbcSqlServerImportLiterals.BP_MSSQL_SCHEMA_DESC, null);

  /**
   * Its last argument is the literal BP_MISCELLANEOUS_DEFAULT, not null.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSqlServerImportLiterals.BP_MISCELLANEOUS_NAME, JdbcSqlServerImportLiterals.BP_MISCELLANEOUS_DESC,
                              JdbcSqlServerImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                         MBI_JDBCMSQL
  // ==============================================================================================

  public static final MessageLiteral MSG_SEVERAL_DB_SPECIFIED = new MessageLiteral("MBI_JDBCMSQL_W0001", JdbcSqlServerImportLiterals.MSG_SEVERAL_DB_SPECIFIED, MessageLevel.WARNING);
}
