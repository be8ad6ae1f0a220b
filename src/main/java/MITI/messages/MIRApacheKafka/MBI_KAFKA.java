/*
 * Declares the parameters and messages of the Apache Kafka import as static constants bound to
 * texts in ApacheKafkaImportLiterals. The parameters cover the schema registry, topic selection,
 * brokers, sample size, SSL stores and passwords, Kerberos settings and a miscellaneous string.
 * The SSL switch is a boolean option whose true and false values come from the shared BLIB
 * constants. That enumeration is declared first because the SSL option uses it as its value set.
 * Message constants pair a code with a text and a severity.
 */
package MITI.messages.MIRApacheKafka;

import MITI.literals.ApacheKafkaImportLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

/**
 * Binds the Apache Kafka import bridge's parameters and messages to the texts in
 * ApacheKafkaImportLiterals.
 */
public class MBI_KAFKA
{
  private static final String PREFIX = "ApacheKafkaImport";

  /**
   * Returns PREFIX, ApacheKafkaImport, which is the literals class name without its suffix.
   */
  public static String prefix() { return PREFIX; }

  // ==============================================================================================
  // User parameters
  // ==============================================================================================

  public final static BridgeOptionEnumerationLiteral PRM_USE_SSL_ENUM =
      new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] { BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });

  /**
   * No default: the bridge tells a run without a registry (or without brokers) by an empty value.
   */
  public final static BridgeOptionLiteral PRM_SCHEMA_REGISTRY_URL =
      new BridgeOptionLiteral("Schema Registry URL",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ApacheKafkaImportLiterals.BP_SCHEMA_REGISTRY_URL_NAME,
                              ApacheKafkaImportLiterals.BP_SCHEMA_REGISTRY_URL_DESC,
                              null);

  /**
   * Unlike the registry URL and the brokers, the topics option takes a default from the literals
   * class, so it starts with that text rather than empty.
   */
  public final static BridgeOptionLiteral PRM_TOPICS_PATTERN =
      new BridgeOptionLiteral("Topics",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ApacheKafkaImportLiterals.BP_TOPICS_PATTERN_NAME,
                              ApacheKafkaImportLiterals.BP_TOPICS_PATTERN_DESC,
                              ApacheKafkaImportLiterals.BP_TOPICS_PATTERN_DEFAULT);

  /**
   * No default either: a metadata-only import from the registry leaves the brokers empty.
   */
  public final static BridgeOptionLiteral PRM_BOOTSTRAP_SERVERS =
      new BridgeOptionLiteral("Bootstrap servers",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ApacheKafkaImportLiterals.BP_BOOTSTRAP_SERVERS_NAME,
                              ApacheKafkaImportLiterals.BP_BOOTSTRAP_SERVERS_DESC,
                              null);

  /**
   * Typed NUMERIC, holding the count of sample messages. Its default text comes from the literals
   * class.
   */
  public final static BridgeOptionLiteral PRM_NUMBER_OF_MSSGS =
      new BridgeOptionLiteral("Number of sample messages",
                              BridgeOptionLiteral.BridgeOptionType.NUMERIC,
                              ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_NAME,
                              ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_DESC,
                              ApacheKafkaImportLiterals.BP_NUMBER_OF_MSSGS_DEFAULT);

  /**
   * A BOOLEAN option that still takes an enumeration. PRM_USE_SSL_ENUM supplies the true and false
   * values, and BOOLEAN_ENUM_VALUE_FALSE is the default, so SSL is off unless chosen.
   * PRM_USE_SSL_ENUM must stay declared above this option, since naming it here before its
   * declaration is a forward reference that the compiler rejects.
   */
  public final static BridgeOptionLiteral PRM_USE_SSL =
      new BridgeOptionLiteral("Use SSL",
                              BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
                              ApacheKafkaImportLiterals.BP_USE_SSL_NAME,
                              ApacheKafkaImportLiterals.BP_USE_SSL_DESC,
                              PRM_USE_SSL_ENUM,
                              BLIB.BOOLEAN_ENUM_VALUE_FALSE);

  /**
   * The truststore and keystore paths are FILE options with null defaults. Of the three passwords,
   * only the truststore one takes a default from the literals class.
   */
  public final static BridgeOptionLiteral PRM_TRUSTSTORE_PATH =
      new BridgeOptionLiteral("Truststore file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              ApacheKafkaImportLiterals.BP_TRUSTSTORE_PATH_NAME,
                              ApacheKafkaImportLiterals.BP_TRUSTSTORE_PATH_DESC,
                              null);

  public final static BridgeOptionLiteral PRM_TRUSTSTORE_PASSWORD =
      new BridgeOptionLiteral("Truststore password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              ApacheKafkaImportLiterals.BP_TRUSTSTORE_PASSWORD_NAME,
                              ApacheKafkaImportLiterals.BP_TRUSTSTORE_PASSWORD_DESC,
                              ApacheKafkaImportLiterals.BP_TRUSTSTORE_PASSWORD_DEFAULT);

  public final static BridgeOptionLiteral PRM_KEYSTORE_PATH =
      new BridgeOptionLiteral("Keystore file",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              ApacheKafkaImportLiterals.BP_KEYSTORE_PATH_NAME,
                              ApacheKafkaImportLiterals.BP_KEYSTORE_PATH_DESC,
                              null);

  /**
   * Typed PASSWORD, as are the truststore and key passwords.
   */
  public final static BridgeOptionLiteral PRM_KEYSTORE_PASSWORD =
      new BridgeOptionLiteral("Keystore password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              ApacheKafkaImportLiterals.BP_KEYSTORE_PASSWORD_NAME,
                              ApacheKafkaImportLiterals.BP_KEYSTORE_PASSWORD_DESC,
                              null);

  public final static BridgeOptionLiteral PRM_KEY_PASSWORD =
      new BridgeOptionLiteral("Key password",
                              BridgeOptionLiteral.BridgeOptionType.PASSWORD,
                              ApacheKafkaImportLiterals.BP_KEY_PASSWORD_NAME,
                              ApacheKafkaImportLiterals.BP_KEY_PASSWORD_DESC,
                              null);

  /**
   * From here down, every option takes a default text from the literals class, unlike the key and
   * store options above.
   */
  public final static BridgeOptionLiteral PRM_JASS_CONFIG =
      new BridgeOptionLiteral("JAAS configuration",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              ApacheKafkaImportLiterals.BP_JASS_CONFIG_NAME,
                              ApacheKafkaImportLiterals.BP_JASS_CONFIG_DESC,
                              ApacheKafkaImportLiterals.BP_JASS_CONFIG_DEFAULT);

  /**
   * The only STRING option in this group besides PRM_MISCELLANEOUS; the others are FILE options.
   */
  public final static BridgeOptionLiteral PRM_KAFKA_PRINC_NAME =
      new BridgeOptionLiteral("Kafka principal name",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ApacheKafkaImportLiterals.BP_KAFKA_PRINC_NAME_NAME,
                              ApacheKafkaImportLiterals.BP_KAFKA_PRINC_NAME_DESC,
                              ApacheKafkaImportLiterals.BP_KAFKA_PRINC_NAME_DEFAULT);

  /**
   * Typed FILE even though it names a command rather than a configuration, so the value is given
   * as a path.
   */
  public final static BridgeOptionLiteral PRM_KINIT_PATH =
      new BridgeOptionLiteral("Kinit command",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              ApacheKafkaImportLiterals.BP_KINIT_PATH_NAME,
                              ApacheKafkaImportLiterals.BP_KINIT_PATH_DESC,
                              ApacheKafkaImportLiterals.BP_KINIT_PATH_DEFAULT);

  public final static BridgeOptionLiteral PRM_KERBEROS_CONFIG =
      new BridgeOptionLiteral("Kerberos configuration",
                              BridgeOptionLiteral.BridgeOptionType.FILE,
                              ApacheKafkaImportLiterals.BP_KERBEROS_CONFIG_NAME,
                              ApacheKafkaImportLiterals.BP_KERBEROS_CONFIG_DESC,
                              ApacheKafkaImportLiterals.BP_KERBEROS_CONFIG_DEFAULT);

  public final static BridgeOptionLiteral PRM_MISCELLANEOUS =
      new BridgeOptionLiteral("Miscellaneous",
                              BridgeOptionLiteral.BridgeOptionType.STRING,
                              ApacheKafkaImportLiterals.BP_MISCELLANEOUS_NAME,
                              ApacheKafkaImportLiterals.BP_MISCELLANEOUS_DESC,
                              ApacheKafkaImportLiterals.BP_MISCELLANEOUS_DEFAULT);

  // ==============================================================================================
  // MESSAGES                                                                            MBI_KAFKA
  // ==============================================================================================

  public static final MessageLiteral MSG_DBG                                = new MessageLiteral("MBI_KAFKA_D0001", ApacheKafkaImportLiterals.MSG_DBG                               , MessageLevel.DEBUG);
  /**
   * Each code's letter follows its level (D, W, E or I), and the numbers count up from 0001 in
   * declaration order, so a new message would take 0008.
   */
  public static final MessageLiteral MSG_NO_TOPICS                          = new MessageLiteral("MBI_KAFKA_W0002", ApacheKafkaImportLiterals.MSG_NO_TOPICS                         , MessageLevel.WARNING);
  /**
   * A missing registry URL is a WARNING, while the two empty-URL messages below are ERROR level.
   */
  public static final MessageLiteral MSG_NO_SCHEMA_REGISTRY_URL             = new MessageLiteral("MBI_KAFKA_W0003", ApacheKafkaImportLiterals.MSG_NO_SCHEMA_REGISTRY_URL            , MessageLevel.WARNING);
  public static final MessageLiteral MSG_ERR_EMPTY_SERVICES_URL             = new MessageLiteral("MBI_KAFKA_E0004", ApacheKafkaImportLiterals.MSG_ERR_EMPTY_SERVICES_URL            , MessageLevel.ERROR);
  public static final MessageLiteral MSG_ERR_EMPTY_BOOTSTRAP_URL            = new MessageLiteral("MBI_KAFKA_E0005", ApacheKafkaImportLiterals.MSG_ERR_EMPTY_BOOTSTRAP_URL           , MessageLevel.ERROR);
  /**
   * The two INFO messages, with codes I0006 and I0007, close the list.
   */
  public static final MessageLiteral MSG_INFO_PROCESSING_BY_SCHEMA_REGISTRY = new MessageLiteral("MBI_KAFKA_I0006", ApacheKafkaImportLiterals.MSG_INFO_PROCESSING_BY_SCHEMA_REGISTRY, MessageLevel.INFO);
  public static final MessageLiteral MSG_INFO_PROCESSING_BY_DATA            = new MessageLiteral("MBI_KAFKA_I0007", ApacheKafkaImportLiterals.MSG_INFO_PROCESSING_BY_DATA           , MessageLevel.INFO);
}
