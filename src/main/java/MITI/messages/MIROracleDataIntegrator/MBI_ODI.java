/*
 * Declares, as static constants, the connection parameters and messages of the Oracle Data
 * Integrator import, with all texts in OracleDataIntegratorLiterals, the class the common and
 * export sets in this package also use. Parameters cover a JDBC driver and URL, the ODI home
 * directory, two user and password pairs, a work repository, a browse mode, a load-plans flag, a
 * context, a script file and a free-form string. Only browse mode, load plans and context take
 * defaults from the literals class; the others pass null. prefix() returns the fixed key string
 * for this set.
 */
package MITI.messages.MIROracleDataIntegrator;

import MITI.literals.OracleDataIntegratorLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Oracle Data Integrator import parameters and message codes to texts held in
 * OracleDataIntegratorLiterals.
 */
public class MBI_ODI
{
  private static final String PREFIX = "OracleDataIntegratorImport";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_DRIVER_CLASS =
      new BridgeOptionLiteral("Driver",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_DRIVER_CLASS_NAME,
                              OracleDataIntegratorLiterals.BP_DRIVER_CLASS_DESC,
                              null);

  /**
   * DIRECTORY type with identifier "ODI home", although the field name says SDK path.
   */
  public final static BridgeOptionLiteral BP_ODISDK_PATH =
      new BridgeOptionLiteral("ODI home",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              OracleDataIntegratorLiterals.BP_ODISDK_PATH_NAME,
                              OracleDataIntegratorLiterals.BP_ODISDK_PATH_DESC,
                              null);

  public final static BridgeOptionLiteral BP_URL_JDBC =
      new BridgeOptionLiteral("URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_URL_JDBC_NAME,
                              OracleDataIntegratorLiterals.BP_URL_JDBC_DESC,
                              null);

  /**
   * First credential pair: this STRING user and the PASSWORD-typed field below it.
   */
  public final static BridgeOptionLiteral BP_USER_MASTER =
      new BridgeOptionLiteral("Master user",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_USER_MASTER_NAME,
                              OracleDataIntegratorLiterals.BP_USER_MASTER_DESC,
                              null);

  public final static BridgeOptionLiteral BP_PASSWORD_MASTER =
      new BridgeOptionLiteral("Master password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              OracleDataIntegratorLiterals.BP_PASSWORD_MASTER_NAME,
                              OracleDataIntegratorLiterals.BP_PASSWORD_MASTER_DESC,
                              null);

  /**
   * Second credential pair: the field names say supervisor, while the identifiers are plain "User"
   * and "Password", the same strings the MongoDB import passes.
   */
  public final static BridgeOptionLiteral BP_SUPERVISOR_NAME =
      new BridgeOptionLiteral("User",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_SUPERVISOR_NAME_NAME,
                              OracleDataIntegratorLiterals.BP_SUPERVISOR_NAME_DESC,
                              null);

  public final static BridgeOptionLiteral BP_SUPERVISOR_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              OracleDataIntegratorLiterals.BP_SUPERVISOR_PASSWORD_NAME,
                              OracleDataIntegratorLiterals.BP_SUPERVISOR_PASSWORD_DESC,
                              null);

  public final static BridgeOptionLiteral BP_WORK_REPOSITORY =
      new BridgeOptionLiteral("Work repository",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_WORK_REPOSITORY_NAME,
                              OracleDataIntegratorLiterals.BP_WORK_REPOSITORY_DESC,
                              null);

  /**
   * STRING, not ENUMERATED, so no list of allowed values is attached, even though it has a default
   * text.
   */
  public final static BridgeOptionLiteral BP_BROWSE_MODE =
      new BridgeOptionLiteral("Browse mode",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_BROWSE_MODE_NAME,
                              OracleDataIntegratorLiterals.BP_BROWSE_MODE_DESC,
                              OracleDataIntegratorLiterals.BP_BROWSE_MODE_DEFAULT);

  /**
   * The only BOOLEAN option in the document; its default comes from the literals class.
   */
  public final static BridgeOptionLiteral BP_LOAD_PLANS =
      new BridgeOptionLiteral("Load plans",
                              BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
                              OracleDataIntegratorLiterals.BP_LOAD_PLANS_NAME,
                              OracleDataIntegratorLiterals.BP_LOAD_PLANS_DESC,
                              OracleDataIntegratorLiterals.BP_LOAD_PLANS_DEFAULT);

  /**
   * Identifier "Context" for the field named BP_DEFAULT_CONTEXT; its default comes from the
   * literals class.
   */
  public final static BridgeOptionLiteral BP_DEFAULT_CONTEXT =
      new BridgeOptionLiteral("Context",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_DEFAULT_CONTEXT_NAME,
                              OracleDataIntegratorLiterals.BP_DEFAULT_CONTEXT_DESC,
                              OracleDataIntegratorLiterals.BP_DEFAULT_CONTEXT_DEFAULT);

  /**
   * FILE type with identifier "Script" and a null default.
   */
  public final static BridgeOptionLiteral BP_JAVASCRIPT_FILE =
      new BridgeOptionLiteral("Script",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              OracleDataIntegratorLiterals.BP_JAVASCRIPT_FILE_NAME,
                              OracleDataIntegratorLiterals.BP_JAVASCRIPT_FILE_DESC,
                              null);

  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              OracleDataIntegratorLiterals.BP_MISCELLANEOUS_NAME,
                              OracleDataIntegratorLiterals.BP_MISCELLANEOUS_DESC,
                              null);

  // ==============================================================================================
  // MESSAGES                                                                              MBI_ODI
  // ==============================================================================================

  public static final MessageLiteral MSG_ODI_REPOSITORY_CONNECTED = new MessageLiteral("MBI_ODI_S0001", OracleDataIntegratorLiterals.MBI_MSG_ODI_REPOSITORY_CONNECTED, MessageLevel.STATUS);
  /**
   * Numbers run across levels in declaration order: S0001 and S0002, then W0003 and W0004, then
   * E0005 and E0006. A new message takes 0007 with the letter of its level.
   */
  public static final MessageLiteral MSG_PROGRESS                 = new MessageLiteral("MBI_ODI_S0002", OracleDataIntegratorLiterals.MBI_MSG_PROGRESS                , MessageLevel.STATUS);
  public static final MessageLiteral WARN_UNDEFINED_FEATURE_TYPE  = new MessageLiteral("MBI_ODI_W0003", OracleDataIntegratorLiterals.MBI_WARN_UNDEFINED_FEATURE_TYPE , MessageLevel.WARNING);
  public static final MessageLiteral WARN_WRONG_FEATURE_TYPE      = new MessageLiteral("MBI_ODI_W0004", OracleDataIntegratorLiterals.MBI_WARN_WRONG_FEATURE_TYPE     , MessageLevel.WARNING);
  public static final MessageLiteral ERR_CONNECTION               = new MessageLiteral("MBI_ODI_E0005", OracleDataIntegratorLiterals.MBI_ERR_CONNECTION              , MessageLevel.ERROR);
  public static final MessageLiteral ERR_NO_PROJECT               = new MessageLiteral("MBI_ODI_E0006", OracleDataIntegratorLiterals.MBI_ERR_NO_PROJECT              , MessageLevel.ERROR);
}
