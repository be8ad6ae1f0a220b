/*
 * Declares the option descriptors and message codes for the Information Design Tool export as
 * static final constants, built in textual order at class initialization. Seven of the eleven
 * options pass a *_DEFAULT text from BoInformationDesignToolExportLiterals as their last argument.
 * The other four are ENUMERATED: two list their own enumeration literals and two share
 * BOOLEAN_ENUM. Each enumeration must be declared above the option that names it, because Java
 * rejects a simple-name use of a static field in an initializer placed before that field's
 * declaration.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.literals.BoInformationDesignToolExportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Information Design Tool export parameters and message codes to texts held in
 * BoInformationDesignToolExportLiterals.
 */
public class MBE_BOIDT
{
  /**
   * BoInformationDesignToolExport matches BoInformationDesignToolExportLiterals, while the message
   * codes below use the class name MBE_BOIDT instead.
   */
  private static final String PREFIX = "BoInformationDesignToolExport";

  /**
   * Returns PREFIX; like the other prefix() methods, it is static and reads no state.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionLiteral BP_REPOSITORY_NAME =
      new BridgeOptionLiteral("System",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_NAME_NAME,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_NAME_DESC,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_NAME_DEFAULT);

  /**
   * The three authentication values are keyed Enterprise, LDAP and Windows AD, each with its own
   * display text, and they must stay above BP_REPOSITORY_AUTHENTICATION_MODE, which lists them.
   */
  public final static BridgeEnumerationLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE =
      new BridgeEnumerationLiteral("Enterprise", BoInformationDesignToolExportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE);
  public final static BridgeEnumerationLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP =
      new BridgeEnumerationLiteral("LDAP", BoInformationDesignToolExportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP);
  public final static BridgeEnumerationLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD =
      new BridgeEnumerationLiteral("Windows AD", BoInformationDesignToolExportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD);

  /**
   * Unlike the STRING authentication option in the import classes, this one is ENUMERATED. The
   * BridgeOptionEnumerationLiteral fixes the three choices in the order Enterprise, LDAP, Windows
   * AD, and the final argument is the Enterprise literal, in the position where STRING options
   * here pass their *_DEFAULT text.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_AUTHENTICATION_MODE =
      new BridgeOptionLiteral("Authentication mode",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_NAME,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_AUTHENTICATION_MODE_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
                                  BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE,
                                  BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP,
                                  BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD }),
                              BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE);

  /**
   * Username and password keep the keys used by the import classes, but take export texts and a
   * *_DEFAULT value from BoInformationDesignToolExportLiterals instead of null.
   */
  public final static BridgeOptionLiteral BP_REPOSITORY_USER_NAME =
      new BridgeOptionLiteral("Username",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_USER_NAME_NAME,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_USER_NAME_DESC,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_USER_NAME_DEFAULT);

  public final static BridgeOptionLiteral BP_REPOSITORY_USER_PASSWORD =
      new BridgeOptionLiteral("Password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_USER_PASSWORD_NAME,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_USER_PASSWORD_DESC,
                              BoInformationDesignToolExportLiterals.BP_REPOSITORY_USER_PASSWORD_DEFAULT);

  /**
   * Typed DIRECTORY with a *_DEFAULT text as its last argument; it is the only DIRECTORY option in
   * this class.
   */
  public final static BridgeOptionLiteral BP_DIRECTORY =
      new BridgeOptionLiteral("Directory",
                              BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
                              BoInformationDesignToolExportLiterals.BP_DIRECTORY_NAME,
                              BoInformationDesignToolExportLiterals.BP_DIRECTORY_DESC,
                              BoInformationDesignToolExportLiterals.BP_DIRECTORY_DEFAULT);

  /**
   * Typed FILE, the only such option here, and its last argument is BP_CONNECTION_DEFAULT.
   */
  public final static BridgeOptionLiteral BP_CONNECTION_FILE =
      new BridgeOptionLiteral("Connection file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              BoInformationDesignToolExportLiterals.BP_CONNECTION_FILE_NAME,
                              BoInformationDesignToolExportLiterals.BP_CONNECTION_FILE_DESC,
                              BoInformationDesignToolExportLiterals.BP_CONNECTION_DEFAULT);

  /**
   * The catalog qualifier is free STRING text with its own default literal.
   */
  public final static BridgeOptionLiteral BP_DATABASE_CATALOG_QUALIFIER =
      new BridgeOptionLiteral("Database catalog qualifier",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolExportLiterals.BP_DATABASE_CATALOG_QUALIFIER_NAME,
                              BoInformationDesignToolExportLiterals.BP_DATABASE_CATALOG_QUALIFIER_DESC,
                              BoInformationDesignToolExportLiterals.BP_DATABASE_CATALOG_QUALIFIER_DEFAULT);

  /**
   * Built once and shared by the outer joins and dimension tables options, so both offer the same
   * two values in the order true, false; it must stay above both of them.
   */
  public final static BridgeOptionEnumerationLiteral BOOLEAN_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * A true/false choice through BOOLEAN_ENUM, with BLIB.BOOLEAN_ENUM_VALUE_FALSE as its last
   * argument, the same value the dimension tables option gets.
   */
  public final static BridgeOptionLiteral BP_DATA_MODEL_OUTER_JOINS =
      new BridgeOptionLiteral("Data model Outer Joins",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolExportLiterals.BP_DATA_MODEL_OUTER_JOINS_NAME,
                              BoInformationDesignToolExportLiterals.BP_DATA_MODEL_OUTER_JOINS_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * The three detection values are keyed by English phrases and must precede
   * BP_DIMENSIONAL_MODELING_DETECTION, which lists them in this order.
   */
  public final static BridgeEnumerationLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AS_DEFINED_BY_SOURCE_MODEL =
      new BridgeEnumerationLiteral("Only as defined by source model", BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AS_DEFINED_BY_SOURCE_MODEL);
  public final static BridgeEnumerationLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA =
      new BridgeEnumerationLiteral("Auto detect additional Facts and Dimensions", BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA);
  public final static BridgeEnumerationLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS =
      new BridgeEnumerationLiteral("Manually specified additional Facts and Dimensions", BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS);

  /**
   * ENUMERATED over its three values, with the "Only as defined by source model" literal as its
   * last argument; that is the first listed value, just as Enterprise is for the authentication
   * mode.
   */
  public final static BridgeOptionLiteral BP_DIMENSIONAL_MODELING_DETECTION =
      new BridgeOptionLiteral("Dimensional modeling detection",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_NAME,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_DESC,
                              new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
                                  BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AS_DEFINED_BY_SOURCE_MODEL,
                                  BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA,
                                  BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS }),
                              BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AS_DEFINED_BY_SOURCE_MODEL);

  /**
   * The fact tables option is STRING with a *_DEFAULT text, whereas the dimension tables option
   * below is ENUMERATED over BOOLEAN_ENUM.
   */
  public final static BridgeOptionLiteral BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES =
      new BridgeOptionLiteral("Dimensional modeling detection Fact tables",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES_NAME,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES_DESC,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES_DEFAULT);

  /**
   * Reuses BOOLEAN_ENUM with false as its last argument, so this option and the outer joins option
   * are built from the same enumeration instance.
   */
  public final static BridgeOptionLiteral BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES =
      new BridgeOptionLiteral("Dimensional modeling detection Dimension tables",
                              BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES_NAME,
                              BoInformationDesignToolExportLiterals.BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES_DESC,
                              BOOLEAN_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  // ==============================================================================================
  // MESSAGES                                                                            MBE_BOIDT
  // ==============================================================================================

  public static final MessageLiteral ERR_NO_OUTPUT_DIRECTORY       = new MessageLiteral("MBE_BOIDT_F0001", BoInformationDesignToolExportLiterals.ERR_NO_OUTPUT_DIRECTORY      , MessageLevel.FATAL);
  /**
   * Each code is made of MBE_BOIDT, a letter matching the level (F for FATAL, S for STATUS, W for
   * WARNING) and a number that counts across all levels, so W0007 follows S0006 and F0011 follows
   * W0010.
   */
  public static final MessageLiteral STS_EXPORTING_TABLES          = new MessageLiteral("MBE_BOIDT_S0002", BoInformationDesignToolExportLiterals.STS_EXPORTING_TABLES         , MessageLevel.STATUS);
  public static final MessageLiteral STS_CREATING_BUSINESSLAYER    = new MessageLiteral("MBE_BOIDT_S0003", BoInformationDesignToolExportLiterals.STS_CREATING_BUSINESSLAYER   , MessageLevel.STATUS);
  public static final MessageLiteral STS_CREATING_DATAFOUNDATION   = new MessageLiteral("MBE_BOIDT_S0004", BoInformationDesignToolExportLiterals.STS_CREATING_DATAFOUNDATION  , MessageLevel.STATUS);
  public static final MessageLiteral STS_OPENING_CONNECTION        = new MessageLiteral("MBE_BOIDT_S0005", BoInformationDesignToolExportLiterals.STS_OPENING_CONNECTION       , MessageLevel.STATUS);
  public static final MessageLiteral STS_DETECTED_CONNECTION_DBMS  = new MessageLiteral("MBE_BOIDT_S0006", BoInformationDesignToolExportLiterals.STS_DETECTED_CONNECTION_DBMS , MessageLevel.STATUS);
  /**
   * This message is at WARNING level, unlike the status messages around it, and its text key uses
   * the WRN_ prefix, as WRN_CANNOT_EXPORT_JOIN does.
   */
  public static final MessageLiteral WRN_UNKNOWN_CONNECTION_DBMS   = new MessageLiteral("MBE_BOIDT_W0007", BoInformationDesignToolExportLiterals.WRN_UNKNOWN_CONNECTION_DBMS  , MessageLevel.WARNING);
  public static final MessageLiteral STS_SAVING_BUSINESS_LAYER     = new MessageLiteral("MBE_BOIDT_S0008", BoInformationDesignToolExportLiterals.STS_SAVING_BUSINESS_LAYER    , MessageLevel.STATUS);
  public static final MessageLiteral STS_EXPORTING_JOINS           = new MessageLiteral("MBE_BOIDT_S0009", BoInformationDesignToolExportLiterals.STS_EXPORTING_JOINS          , MessageLevel.STATUS);
  public static final MessageLiteral WRN_CANNOT_EXPORT_JOIN        = new MessageLiteral("MBE_BOIDT_W0010", BoInformationDesignToolExportLiterals.WRN_CANNOT_EXPORT_JOIN       , MessageLevel.WARNING);
  /**
   * The two FATAL codes F0011 and F0012 close the list, and with F0001 at the top they are the
   * only FATAL codes; the next unused number is 0013, whatever the level.
   */
  public static final MessageLiteral ERR_CANNOT_SAVE_RESOURCE      = new MessageLiteral("MBE_BOIDT_F0011", BoInformationDesignToolExportLiterals.ERR_CANNOT_SAVE_RESOURCE     , MessageLevel.FATAL);
  public static final MessageLiteral ERR_INVALID_CONNECTION_FILE   = new MessageLiteral("MBE_BOIDT_F0012", BoInformationDesignToolExportLiterals.ERR_INVALID_CONNECTION_FILE  , MessageLevel.FATAL);
}
