/*
 * Declares, as static final fields, the SAP HANA import's seven BridgeOptionLiteral options and
 * seventeen MessageLiteral warnings. Each is built once as the class initializes. Each option
 * takes an identifier string, a type, and a name text, a description text and a last value, all
 * from JdbcSAPHanaImportLiterals. No option here passes null last. Driver location is the one FILE
 * option, and the other six are STRING. Each message pairs an MBI_JDBC4HANA code with a text and
 * the WARNING level.
 */
package MITI.messages.MIRJdbcSAPHana;

import MITI.literals.JdbcSAPHanaImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the SAP HANA import's parameters and messages to texts held in JdbcSAPHanaImportLiterals.
 */
public class MBI_JDBC4HANA
{
  /**
   * Matches the start of the JdbcSAPHanaImportLiterals class name, not the MBI_JDBC4HANA start of
   * the message codes.
   */
  private static final String PREFIX = "JdbcSAPHanaImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DRIVER_LOCATION =
      new BridgeOptionLiteral("Driver location", BridgeOptionLiteral.BridgeOptionType.FILE,
                              JdbcSAPHanaImportLiterals.BP_DRIVER_LOCATION_NAME, JdbcSAPHanaImportLiterals.BP_DRIVER_LOCATION_DESC, JdbcSAPHanaImportLiterals.BP_DRIVER_LOCATION_DEFAULT);

  /**
   * Host is the first of six STRING options, each taking its name, description and last value from
   * JdbcSAPHanaImportLiterals entries sharing one stem.
   */
  public final static BridgeOptionLiteral BP_HOST =
      new BridgeOptionLiteral("Host", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSAPHanaImportLiterals.BP_HOST_NAME, JdbcSAPHanaImportLiterals.BP_HOST_DESC, JdbcSAPHanaImportLiterals.BP_HOST_DEFAULT);

  /**
   * Typed STRING like Host, not as a number, so the port value is held as text.
   */
  public final static BridgeOptionLiteral BP_PORT =
      new BridgeOptionLiteral("Port", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSAPHanaImportLiterals.BP_PORT_NAME, JdbcSAPHanaImportLiterals.BP_PORT_DESC, JdbcSAPHanaImportLiterals.BP_PORT_DEFAULT);

  /**
   * The field is named BP_DATABASES_NAME and its identifier is Databases, while its three texts
   * come from the BP_DATABASE_NAME_ entries.
   */
  public final static BridgeOptionLiteral BP_DATABASES_NAME =
      new BridgeOptionLiteral("Databases", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSAPHanaImportLiterals.BP_DATABASE_NAME_NAME, JdbcSAPHanaImportLiterals.BP_DATABASE_NAME_DESC, JdbcSAPHanaImportLiterals.BP_DATABASE_NAME_DEFAULT);

  public final static BridgeOptionLiteral BP_USER =
      new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSAPHanaImportLiterals.BP_USER_NAME, JdbcSAPHanaImportLiterals.BP_USER_DESC, JdbcSAPHanaImportLiterals.BP_USER_DEFAULT);

  /**
   * Name and description come from the BP_SAP_HANA_SCHEMA_ entries, but the last value comes from
   * BP_SCHEMA_DEFAULT. A change to one stem's entries leaves the other untouched.
   */
  public final static BridgeOptionLiteral BP_SAP_HANA_SCHEMAS =
      new BridgeOptionLiteral("Schemas", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSAPHanaImportLiterals.BP_SAP_HANA_SCHEMA_NAME, JdbcSAPHanaImportLiterals.BP_SAP_HANA_SCHEMA_DESC, JdbcSAPHanaImportLiterals.BP_SCHEMA_DEFAULT);

  /**
   * Passes BP_MISCELLANEOUS_DEFAULT last, where the Miscellaneous option in MBI_JDBC4 passes null.
   */
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              JdbcSAPHanaImportLiterals.BP_MISCELLANEOUS_NAME, JdbcSAPHanaImportLiterals.BP_MISCELLANEOUS_DESC, JdbcSAPHanaImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                        MBI_JDBC4HANA
  // ==============================================================================================

  public static final MessageLiteral WRN_IO_CALC_VIEW_XML                     = new MessageLiteral("MBI_JDBC4HANA_W0001", JdbcSAPHanaImportLiterals.WRN_IO_CALC_VIEW_XML                    , MessageLevel.WARNING);
  /**
   * Every message in this class is a WARNING, coded MBI_JDBC4HANA_W plus a number that runs from
   * 0001 without gaps in declaration order. A new warning would take W0018.
   */
  public static final MessageLiteral WRN_SAX_PARSER_ERROR                     = new MessageLiteral("MBI_JDBC4HANA_W0002", JdbcSAPHanaImportLiterals.WRN_SAX_PARSER_ERROR                    , MessageLevel.WARNING);
  public static final MessageLiteral WRN_SCHEMA_NOT_FOUND                     = new MessageLiteral("MBI_JDBC4HANA_W0003", JdbcSAPHanaImportLiterals.WRN_SCHEMA_NOT_FOUND                    , MessageLevel.WARNING);
  public static final MessageLiteral WRN_NAMESPACE_ELEMENT_NOT_FOUND          = new MessageLiteral("MBI_JDBC4HANA_W0004", JdbcSAPHanaImportLiterals.WRN_NAMESPACE_ELEMENT_NOT_FOUND         , MessageLevel.WARNING);
  public static final MessageLiteral WRN_FEATURE_NOT_FOUND                    = new MessageLiteral("MBI_JDBC4HANA_W0005", JdbcSAPHanaImportLiterals.WRN_FEATURE_NOT_FOUND                   , MessageLevel.WARNING);
  public static final MessageLiteral WRN_LINEAGE_NOT_BUILT                    = new MessageLiteral("MBI_JDBC4HANA_W0006", JdbcSAPHanaImportLiterals.WRN_LINEAGE_NOT_BUILT                   , MessageLevel.WARNING);
  public static final MessageLiteral WRN_CONTROL_LINK_NOT_BUILT               = new MessageLiteral("MBI_JDBC4HANA_W0007", JdbcSAPHanaImportLiterals.WRN_CONTROL_LINK_NOT_BUILT              , MessageLevel.WARNING);
  public static final MessageLiteral WRN_DATA_SOURCE_FEATURE_NOT_FOUND        = new MessageLiteral("MBI_JDBC4HANA_W0008", JdbcSAPHanaImportLiterals.WRN_DATA_SOURCE_FEATURE_NOT_FOUND       , MessageLevel.WARNING);
  public static final MessageLiteral WRN_COLUMN_NOT_RESOLVED                  = new MessageLiteral("MBI_JDBC4HANA_W0009", JdbcSAPHanaImportLiterals.WRN_COLUMN_NOT_RESOLVED                 , MessageLevel.WARNING);
  public static final MessageLiteral WRN_ORDER_NOT_PARSED                     = new MessageLiteral("MBI_JDBC4HANA_W0010", JdbcSAPHanaImportLiterals.WRN_ORDER_NOT_PARSED                    , MessageLevel.WARNING);
  public static final MessageLiteral WRN_INPUT_PARAMETER_NOT_ADDED            = new MessageLiteral("MBI_JDBC4HANA_W0011", JdbcSAPHanaImportLiterals.WRN_INPUT_PARAMETER_NOT_ADDED           , MessageLevel.WARNING);
  public static final MessageLiteral WRN_FILTER_INPUT_PARAMETER_NOT_ADDED     = new MessageLiteral("MBI_JDBC4HANA_W0012", JdbcSAPHanaImportLiterals.WRN_FILTER_INPUT_PARAMETER_NOT_ADDED    , MessageLevel.WARNING);
  /**
   * Same condition name as MSG_SEVERAL_DB_SPECIFIED in MBI_JDBCMSQL, but with its own code and its
   * own text from JdbcSAPHanaImportLiterals, so editing one leaves the other as is.
   */
  public static final MessageLiteral WRN_SEVERAL_DB_SPECIFIED                 = new MessageLiteral("MBI_JDBC4HANA_W0013", JdbcSAPHanaImportLiterals.WRN_SEVERAL_DB_SPECIFIED                , MessageLevel.WARNING);
  public static final MessageLiteral WRN_REMOTE_SOURCE_NOT_FOUND              = new MessageLiteral("MBI_JDBC4HANA_W0014", JdbcSAPHanaImportLiterals.WRN_REMOTE_SOURCE_NOT_FOUND             , MessageLevel.WARNING);
  public static final MessageLiteral WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND   = new MessageLiteral("MBI_JDBC4HANA_W0015", JdbcSAPHanaImportLiterals.WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND  , MessageLevel.WARNING);
  public static final MessageLiteral WRN_NO_PRIVILEGES                        = new MessageLiteral("MBI_JDBC4HANA_W0016", JdbcSAPHanaImportLiterals.WRN_NO_PRIVILEGES                       , MessageLevel.WARNING);
  public static final MessageLiteral WRN_VIRTUAL_TABLE_NOT_CREATED            = new MessageLiteral("MBI_JDBC4HANA_W0017", JdbcSAPHanaImportLiterals.WRN_VIRTUAL_TABLE_NOT_CREATED           , MessageLevel.WARNING);
}
