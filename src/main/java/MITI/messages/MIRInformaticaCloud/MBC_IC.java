/*
 * Declares the Informatica Cloud import's nine user parameters, the four object type choices
 * behind one of them, and fourteen message literals, all as static constants with texts from
 * InformaticaCloudLiterals. Eight options are non-enumerated and pass a default text from that
 * class. BP_IC_OBJECT_TYPES is enumerated over BP_IC_OBJECT_TYPES_ENUM and defaults to all
 * supported objects. The choice constants come first because static fields initialize in textual
 * order and the option refers to them. Message codes carry this class's name, a level letter and
 * one running number.
 */
package MITI.messages.MIRInformaticaCloud;

import MITI.literals.InformaticaCloudLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Informatica Cloud import's parameters and message codes to texts held in
 * InformaticaCloudLiterals. The object type values are their texts, which the import compares with.
 */
public class MBC_IC
{
  /**
   * Equals the literals class name without its Literals suffix; prefix() returns it.
   */
  private static final String PREFIX = "InformaticaCloud";

  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public static final BridgeEnumerationLiteral BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK = new BridgeEnumerationLiteral("Mapping Task", InformaticaCloudLiterals.BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK);
  /**
   * Three task kinds are followed by the catch-all choice. The catch-all is last in the array and
   * is the default of BP_IC_OBJECT_TYPES.
   */
  public static final BridgeEnumerationLiteral BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK = new BridgeEnumerationLiteral("PowerCenter Task", InformaticaCloudLiterals.BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK);
  public static final BridgeEnumerationLiteral BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK = new BridgeEnumerationLiteral("Synchronization Task", InformaticaCloudLiterals.BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK);
  public static final BridgeEnumerationLiteral BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS = new BridgeEnumerationLiteral("All supported objects", InformaticaCloudLiterals.BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS);
  /**
   * Array order fixes the order of the choices. A new task type needs both its own constant above
   * and an entry in this array.
   */
  public static final BridgeOptionEnumerationLiteral BP_IC_OBJECT_TYPES_ENUM = new BridgeOptionEnumerationLiteral(
      new BridgeEnumerationLiteral[] { BP_IC_OBJECT_TYPES_ENUM_MAPPING_TASK, BP_IC_OBJECT_TYPES_ENUM_POWERCENTER_TASK, BP_IC_OBJECT_TYPES_ENUM_SYNCHRONIZATION_TASK, BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS });

  /**
   * Name and description literals carry IC_ in their names while the defaults do not, e.g.
   * BP_IC_URL_NAME beside BP_URL_DEFAULT.
   */
  public final static BridgeOptionLiteral BP_IC_URL =
      new BridgeOptionLiteral("URL", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaCloudLiterals.BP_IC_URL_NAME, InformaticaCloudLiterals.BP_IC_URL_DESC, InformaticaCloudLiterals.BP_URL_DEFAULT);
  public final static BridgeOptionLiteral BP_IC_USERNAME =
      new BridgeOptionLiteral("Username", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaCloudLiterals.BP_IC_USERNAME_NAME, InformaticaCloudLiterals.BP_IC_USERNAME_DESC, InformaticaCloudLiterals.BP_USERNAME_DEFAULT);
  /**
   * Typed PASSWORD, yet it still takes a default text from the literals class, unlike the Denodo
   * password, which passes null.
   */
  public final static BridgeOptionLiteral BP_IC_PASSWORD =
      new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              InformaticaCloudLiterals.BP_IC_PASSWORD_NAME, InformaticaCloudLiterals.BP_IC_PASSWORD_DESC, InformaticaCloudLiterals.BP_PASSWORD_DEFAULT);
  public final static BridgeOptionLiteral BP_IC_PROJECT =
      new BridgeOptionLiteral("Projects", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaCloudLiterals.BP_IC_PROJECTS_NAME, InformaticaCloudLiterals.BP_IC_PROJECTS_DESC, InformaticaCloudLiterals.BP_PROJECTS_DEFAULT);
  public final static BridgeOptionLiteral BP_IC_FILTER =
      new BridgeOptionLiteral("Filter", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaCloudLiterals.BP_IC_FILTER_NAME, InformaticaCloudLiterals.BP_IC_FILTER_DESC, InformaticaCloudLiterals.BP_FILTER_DEFAULT);
  /**
   * The only enumerated option here, built with six arguments: the four-entry choice list and the
   * all supported objects default.
   */
  public final static BridgeOptionLiteral BP_IC_OBJECT_TYPES =
      new BridgeOptionLiteral("Object Types", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              InformaticaCloudLiterals.BP_IC_OBJECT_TYPES_NAME, InformaticaCloudLiterals.BP_IC_OBJECT_TYPES_DESC,
                              BP_IC_OBJECT_TYPES_ENUM, BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS);
  /**
   * Uses the REPOSITORY_SUBSET option type, with a default text from the literals class.
   */
  public final static BridgeOptionLiteral BP_IC_SUBSET =
      new BridgeOptionLiteral("Subset", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
                              InformaticaCloudLiterals.BP_IC_SUBSET_NAME, InformaticaCloudLiterals.BP_IC_SUBSET_DESC, InformaticaCloudLiterals.BP_SUBSET_DEFAULT);
  /**
   * The only DIRECTORY option in this class.
   */
  public final static BridgeOptionLiteral BP_VARIABLE_VALUES_DIR =
      new BridgeOptionLiteral("Parameter files directory", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              InformaticaCloudLiterals.BP_VARIABLE_VALUES_DIR_NAME, InformaticaCloudLiterals.BP_VARIABLE_VALUES_DIR_DESC, InformaticaCloudLiterals.BP_VARIABLE_VALUES_DIR_DEFAULT);
  public final static BridgeOptionLiteral BP_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
                              InformaticaCloudLiterals.BP_MISCELLANEOUS_NAME, InformaticaCloudLiterals.BP_MISCELLANEOUS_DESC, InformaticaCloudLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                               MBC_IC
  // ==============================================================================================

  public static final MessageLiteral MSG_LOGIN                      = new MessageLiteral("MBC_IC_S0001", InformaticaCloudLiterals.MSG_LOGIN, MessageLevel.STATUS);
  /**
   * Codes read MBC_IC_ plus a level letter (S STATUS, I INFO, W WARNING, E ERROR, D DEBUG) and one
   * count across levels. For example, D0014 is the fourteenth message and the only DEBUG one.
   */
  public static final MessageLiteral MSG_LOAD_SUBSET_INFO           = new MessageLiteral("MBC_IC_S0002", InformaticaCloudLiterals.MSG_LOAD_SUBSET_INFO, MessageLevel.STATUS);
  public static final MessageLiteral MSG_LOAD_TASKS_DEPENDENCIES    = new MessageLiteral("MBC_IC_S0003", InformaticaCloudLiterals.MSG_LOAD_TASKS_DEPENDENCIES, MessageLevel.STATUS);
  public static final MessageLiteral MSG_LOAD_TASK                  = new MessageLiteral("MBC_IC_S0004", InformaticaCloudLiterals.MSG_LOAD_TASK, MessageLevel.STATUS);
  /**
   * The single INFO message among codes 0001 to 0006; the others in that range are STATUS.
   */
  public static final MessageLiteral MSG_FIND_CACHED_TASK_METADATA  = new MessageLiteral("MBC_IC_I0005", InformaticaCloudLiterals.MSG_FIND_CACHED_TASK_METADATA, MessageLevel.INFO);
  public static final MessageLiteral MSG_RESTORE_TASK_METADATA      = new MessageLiteral("MBC_IC_S0006", InformaticaCloudLiterals.MSG_RESTORE_TASK_METADATA, MessageLevel.STATUS);
  /**
   * Warnings take 0007 to 0011 in a row, before the two errors.
   */
  public static final MessageLiteral WARNING_SUBSET_FORMAT          = new MessageLiteral("MBC_IC_W0007", InformaticaCloudLiterals.WARNING_SUBSET_FORMAT, MessageLevel.WARNING);
  public static final MessageLiteral WARNING_NOT_EXIST              = new MessageLiteral("MBC_IC_W0008", InformaticaCloudLiterals.WARNING_NOT_EXIST, MessageLevel.WARNING);
  public static final MessageLiteral WARNING_RESTORE_TASK_NOT_EXIST = new MessageLiteral("MBC_IC_W0009", InformaticaCloudLiterals.WARNING_RESTORE_TASK_NOT_EXIST, MessageLevel.WARNING);
  public static final MessageLiteral WARNING_LOAD_PARAM_INFO        = new MessageLiteral("MBC_IC_W0010", InformaticaCloudLiterals.WARNING_LOAD_PARAM_INFO, MessageLevel.WARNING);
  public static final MessageLiteral WARNING_NOT_IN_FILTER          = new MessageLiteral("MBC_IC_W0011", InformaticaCloudLiterals.WARNING_NOT_IN_FILTER, MessageLevel.WARNING);
  /**
   * The two ERROR codes, 0012 and 0013, follow the warnings.
   */
  public static final MessageLiteral ERROR_LOAD_METADATA            = new MessageLiteral("MBC_IC_E0012", InformaticaCloudLiterals.ERROR_LOAD_METADATA, MessageLevel.ERROR);
  public static final MessageLiteral ERROR_LOAD_WRITE               = new MessageLiteral("MBC_IC_E0013", InformaticaCloudLiterals.ERROR_LOAD_WRITE, MessageLevel.ERROR);
  /**
   * Logged at DEBUG, the lowest level used in this class.
   */
  public static final MessageLiteral DEBUG_MSG                      = new MessageLiteral("MBC_IC_D0014", InformaticaCloudLiterals.DEBUG_MSG, MessageLevel.DEBUG);
}
