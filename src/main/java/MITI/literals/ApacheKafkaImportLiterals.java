/*
 * Defines the user-facing text for the Apache Kafka import: the description of the import as a
 * whole, the name, help text and default of each parameter it exposes, and the messages it reports
 * while running. Every constant is a TextLiteral built through the inner-class form COLLECTION.new
 * TextLiteral(key, text), so each one belongs to the single collection registered under
 * "ApacheKafkaImport". Callers either use the constants directly or look a literal up by its key
 * string through get. The shared COLLECTION instance must exist before any constant is built,
 * which fixes the declaration order at the top of the class.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Extends TextLiteralCollection so the literals can be created as inner instances tied to one
 * collection object; the class adds nothing beyond declaring them and the key lookup.
 */
public class ApacheKafkaImportLiterals extends TextLiteralCollection {
  /**
   * Private so the only instance is the one this class creates for COLLECTION; the name passed to
   * super is the collection name under which all keys below are grouped.
   */
  private ApacheKafkaImportLiterals() {
    super("ApacheKafkaImport");
  }

  /**
   * Static initializers run in textual order, so this field has to stay above every TextLiteral
   * constant: placed below them, COLLECTION would still be null when the first COLLECTION.new
   * TextLiteral(...) runs, and class initialization would fail with a NullPointerException.
   */
  private static TextLiteralCollection COLLECTION = new ApacheKafkaImportLiterals();

  /**
   * Help text for the import as a whole, split into paragraphs and FAQ entries by the \n
   * sequences. Its ${Collection.key} tokens, such as BridgeLib.import_bridge_name and
   * FileMetadataCommonImport.bridge_spec_common_fs_description, name literals of other collections
   * and are stored here verbatim.
   */
  public static final TextLiteral BRIDGE_SPEC_APACHEKAFKA_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_apachekafka_import_description",
      "The primary use case of Kafka is for high-performance data pipelines from messaging queue to a full-fledged event streaming platform. In such case, all topics are exclusively composed of Avro files with metadata described in a (Confluent) Kafka registry.\nWhen the \"Schema Registry URL\" parameter is specified, this ${BridgeLib.import_bridge_name} automatically retrieves the metadata of that topic from the Kafka registry.\n\n${BridgeLib.bridge_spec_common_faq_header}\nQ: When connecting to Kafka using;\n\"PLAIN authentication\" \nSpecify 'JAAS configuration path' and leave empty 'Kafka brokers principal name' parameter.\n\n\"KERBEROS authentication\" \nSpecify values of both parameters.\n\n\"without authentication\" \nLeave both of these parameters empty.\n\nPlease refer to the individual parameter's documentation for more details.\n\nQ: How to fix an exception during import, \"Exception:No entry found for connection 2\"?\nA: The machine which runs the bridge is not properly configured for Kafka DataNode name resolution. When the bridge invokes the Kafka API to ask for the NameNode where the message data is, the NameNode returns the hostname (not an IP) of the DataNode machine. However, in this case the hostname could not be translated into an IP because of hostname resolution issues on that machine. To resolve, add an entry for the DataNode machine hostname in the \"hosts\" system config file.  \n\n${BridgeLib.bridge_spec_common_limitations_header}\nWhen you run both Kafka cluster (server) version 1.1.x and the ${BridgeLib.import_bridge_name} (client) on Windows systems the import could fail with a timeout error. The Kafka version 2.0.x resolved the issue.\n\n${FileMetadataCommonImport.bridge_spec_common_fs_description}");

  /**
   * Parameters follow a pattern of _NAME for the label, _DESC for the help and, where present,
   * _DEFAULT, with lower-case keys mirroring the constant names; key strings should stay unique
   * within the collection because get finds literals by key alone.
   */
  public static final TextLiteral BP_BOOTSTRAP_SERVERS_NAME = COLLECTION.new TextLiteral("bp_bootstrap_servers_name", "Bootstrap servers");
  /**
   * The example 'host1:port1, host2:port2' shows the separated list form; per the text, one
   * reachable server is enough, and the first entry also serves as the cluster name.
   */
  public static final TextLiteral BP_BOOTSTRAP_SERVERS_DESC = COLLECTION.new TextLiteral("bp_bootstrap_servers_desc",  
      "List of 'host:port' pairs to use for establishing the initial connection to the Kafka cluster, and finding available servers and topics, e.g.\n'host1:port1, host2:port2'\n\nThe list does not need to include all available servers but should have at least one.\nYou may want to include more than one server in case any of them are unavailable.\nThe first entry from this list would be used as a cluster name."); 
  /**
   * Default of a single broker on the local machine at port 9092.
   */
  public static final TextLiteral BP_BOOTSTRAP_SERVERS_DEFAULT =  COLLECTION.new TextLiteral("bp_bootstrap_servers_default", "localhost:9092");

  public static final TextLiteral BP_CONSUMER_GROUP = COLLECTION.new TextLiteral("bp_consumer_group", "Consumer Group");
  public static final TextLiteral BP_CONSUMER_GROUP_DESC =   COLLECTION.new TextLiteral("bp_consumer_group_desc", " A string that uniquely identifies the group of consumer processes to which this consumer belongs to. \nBy setting the same group ID, multiple processes indicate that they are all part of the same consumer group.");
  /**
   * Default group id offered when the user gives none; the Miscellaneous help states that the
   * consumer group value is passed into the Kafka group ID property.
   */
  public static final TextLiteral BP_CONSUMER_GROUP_DEFAULT =   COLLECTION.new TextLiteral("bp_consumer_group_default", "Import_Bridge_ApacheKafka");
  
  public static final TextLiteral BP_SCHEMA_REGISTRY_URL_NAME =  COLLECTION.new TextLiteral("bp_schema_registry_url_name", "Schema Registry URL");
  public static final TextLiteral BP_SCHEMA_REGISTRY_URL_DESC = COLLECTION.new TextLiteral("bp_schema_registry_url_desc",  
      "Comma-separated list of URLs for Schema Registry instances that can be used to look up schemas.\nSee https://docs.confluent.io/current/schema-registry/connect.html#configuration-options for details.\n\nIf you need to import metadata only, you must specify the Schema Registry URL. When the Schema Registry URL is specified, the bridge will import metadata about Topics and their Schemas from the Registry (without involving the Kafka data server)."); 
  /**
   * Default registry address on the local machine at port 8081; per the description, a registry
   * URL alone permits a metadata-only import that does not involve the Kafka data servers.
   */
  public static final TextLiteral BP_SCHEMA_REGISTRY_URL_DEFAULT = COLLECTION.new TextLiteral("bp_schema_registry_url_default", "http://localhost:8081");
    
  
  /**
   * Only a label and help are declared for this switch; its help says it is set to True when the
   * consumer reaches Kafka over TLS/SSL.
   */
  public static final TextLiteral BP_USE_SSL_NAME = COLLECTION.new TextLiteral("bp_use_ssl_name", "Use SSL protocol to connect");
  public static final TextLiteral BP_USE_SSL_DESC =
      COLLECTION.new TextLiteral("bp_use_ssl_desc", "Set this parameter to True when the Kafka consumer uses TLS/SSL to encrypt Kafka's network traffic.\n\nKafka uses SSL to encrypt connections between the server and clients");

  public static final TextLiteral BP_TRUSTSTORE_PATH_NAME = COLLECTION.new TextLiteral("bp_truststore_path_name", "Truststore file");
  /**
   * The doubled backslashes in the Java source produce single backslashes, so the help shows a
   * Windows-style path under java.home with jssecacerts or cacerts as the file.
   */
  public static final TextLiteral BP_TRUSTSTORE_PATH_DESC =
      COLLECTION.new TextLiteral("bp_truststore_path_desc",  "Location of the trust store file.\nIf it is empty the ${BridgeLib.import_bridge_name} would try to locate it under 'java.home'\\lib\\security\\{'jssecacerts'|'cacerts'}"); 

  public static final TextLiteral BP_TRUSTSTORE_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_truststore_password_name", "Password of the truststore");
  public static final TextLiteral BP_TRUSTSTORE_PASSWORD_DESC =
      COLLECTION.new TextLiteral("bp_truststore_password_desc",  "Password of the truststore."); 
  public static final TextLiteral BP_TRUSTSTORE_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_truststore_password_default", "");

  public static final TextLiteral BP_KEYSTORE_PATH_NAME = COLLECTION.new TextLiteral("bp_keystore_path_name", "Keystore file");
  public static final TextLiteral BP_KEYSTORE_PATH_DESC =
      COLLECTION.new TextLiteral("bp_keystore_path_desc",  "The location of the keystore file."); 

  public static final TextLiteral BP_KEYSTORE_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_keystore_password_name", "Password of the keystore"); 
  public static final TextLiteral BP_KEYSTORE_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_keystore_password_desc",  "Password of the keystore."); 

  public static final TextLiteral BP_KEY_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_key_password_name", "Password for the key"); 
  public static final TextLiteral BP_KEY_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_key_password_desc",  "Password for the key."); 

  /**
   * Together with the principal name parameter below, these drive the authentication choice
   * described in the import FAQ: PLAIN sets only the JAAS path, Kerberos sets both, and leaving
   * both empty means no authentication.
   */
  public static final TextLiteral BP_JASS_CONFIG_NAME = COLLECTION.new TextLiteral("bp_jass_config_name", "JAAS configuration path");
  public static final TextLiteral BP_JASS_CONFIG_DESC = COLLECTION.new TextLiteral("bp_jass_config_desc",  "Enter the primary part of the Kerberos principal you defined for the brokers when you were creating the broker cluster. " + 
      "For example, in this principal 'kafka/kafka1.hostname.com@EXAMPLE.COM', only the prefix is required for this field, \"kafka\"." +
      "\n\nThis value is populated under the Kafka property: sasl.kerberos.service.name=value");
  public static final TextLiteral BP_JASS_CONFIG_DEFAULT = COLLECTION.new TextLiteral("bp_jass_config_default", "");

  public static final TextLiteral BP_KAFKA_PRINC_NAME_NAME = COLLECTION.new TextLiteral("bp_kafka_princ_name_name", "Kafka brokers principal name"); 
  /**
   * The concatenated pieces form one help text naming the Kafka property
   * sasl.kerberos.service.name that this value feeds.
   */
  public static final TextLiteral BP_KAFKA_PRINC_NAME_DESC = COLLECTION.new TextLiteral("bp_kafka_princ_name_desc",  "Enter the primary part of the Kerberos principal you " + 
      "defined for the brokers when you were creating the broker cluster. " + 
      "For example, in this principal 'kafka/kafka1.hostname.com@EXAMPLE.COM', only the prefix is required "+
      "for this field, \"kafka\"." + 
      "\nThis value is populated under the Kafka property: sasl.kerberos.service.name=value");
  public static final TextLiteral BP_KAFKA_PRINC_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_kafka_princ_name_default", ""); 

  /**
   * As its help explains, a custom path is only needed when Kerberos' usual kinit location has
   * been changed; the value maps to the Kafka property sasl.kerberos.kinit.cmd.
   */
  public static final TextLiteral BP_KINIT_PATH_NAME = COLLECTION.new TextLiteral("bp_kinit_path_name", "Kinit command path");
  public static final TextLiteral BP_KINIT_PATH_DESC = COLLECTION.new TextLiteral("bp_kinit_path_desc",  
      "Kerberos uses a default path to its Kinit executable. If you have changed this path, "+
      "enter the custom access path here." + 
      "\n\nKafka property value -\n" + 
      "sasl.kerberos.kinit.cmd=value");
  public static final TextLiteral BP_KINIT_PATH_DEFAULT = COLLECTION.new TextLiteral("bp_kinit_path_default", ""); 

  /**
   * Unlike the neighbouring Kerberos parameters, this value is documented as going to the JVM as
   * -Djava.security.krb5.conf rather than to a Kafka property.
   */
  public static final TextLiteral BP_KERBEROS_CONFIG_NAME = COLLECTION.new TextLiteral("bp_kerberos_config_name", "Kerberos configuration path"); 
  public static final TextLiteral BP_KERBEROS_CONFIG_DESC = COLLECTION.new TextLiteral("bp_kerberos_config_desc",  "Kerberos uses a default path to its configuration file, "+
      "the krb5.conf file (or krb5.ini in Windows) for Kerberos 5 for example. " + 
      "If you leave this parameter clear, a given methodology is applied by Kerberos to attempt to find "+
      "the configuration information it requires.\n" +
      "For details about this methodology, see the section \"Locating the krb5.conf Configuration file\"" + 
      " under the Kerberos requirements." +
      "\n\nThis value is going to JVM -\n'-Djava.security.krb5.conf=value'");
  public static final TextLiteral BP_KERBEROS_CONFIG_DEFAULT = COLLECTION.new TextLiteral("bp_kerberos_config_default", ""); 
 
  /**
   * The help describes a comma-separated list in which ? and * act as wildcards, e.g.
   * 'topic_?,*topic*' combines two patterns, and an empty list makes all topics available;
   * MSG_NO_TOPICS is the message that reports a pattern matching nothing.
   */
  public static final TextLiteral BP_TOPICS_PATTERN_NAME = COLLECTION.new TextLiteral("bp_topics_pattern_name", "Topics");
  public static final TextLiteral BP_TOPICS_PATTERN_DESC = COLLECTION.new TextLiteral("bp_topics_pattern_desc",  
      "List of topic names, such as 'topic1, topic2'.\n" + 
      "If list is empty, then all topics are available.\n" + 
      "You can specify topic names as a wildcard pattern:\n" + 
      "'topic?'\n\n" + 
      "'*topic*'\n" +
      "\n" + 
      "'topic_?,*topic*'\n\n"+
      "If you need to import the metadata only, specify the Topics parameter, and leave all other Kafka data connection and sampling configuration parameters empty."); 
  public static final TextLiteral BP_TOPICS_PATTERN_DEFAULT = COLLECTION.new TextLiteral("bp_topics_pattern_default", "");
  
  public static final TextLiteral BP_NUMBER_OF_MSSGS_NAME = COLLECTION.new TextLiteral("bp_number_of_mssgs_name", "Number of sample messages"); 
  public static final TextLiteral BP_NUMBER_OF_MSSGS_DESC = COLLECTION.new TextLiteral("bp_number_of_mssgs_desc", "The maximum number of messages to sample from topics. These messages are used to identify topic format details, like field names and data types."); 
  /**
   * Default maximum number of sampled messages, held as the string "1000" like every literal's
   * text; the samples are used to infer field names and data types.
   */
  public static final TextLiteral BP_NUMBER_OF_MSSGS_DEFAULT = COLLECTION.new TextLiteral("bp_number_of_mssgs_default", "1000");
  
  /**
   * The help starts with the shared BridgeLib misc options token, then documents the
   * Kafka-specific options -kafka.api.version, -consumer.group and -import.from.data, with '2.2.0'
   * named as the fallback API version when detection fails.
   */
  public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
  public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",  "${BridgeLib.bp_misc_common_import_options}"
      + "\n\n"
      + "KAFKA API OPTIONS\n\n"
      + "-kafka.api.version\n"
      + "If it is specified this API version would be used to perform import data samples from Kafka servers. If it is not specified the bridge tries to detect suitable Kafka API version automatically. If the detection fails the default version '2.2.0' would be used.\n"
      + " \n"
      + "-consumer.group \n"
      + "A string that uniquely identifies the group of consumer processes to which this consumer belongs to. By setting the same group ID, multiple processes indicate that they are all part of the same consumer group.\n"
      + "This value would be passed into Kafka 'group.ID' property.\n"
      + "\n"
      + "IMPORT METHODS\n\n" + 
          "-import.from.data \n" + 
          "When utilizing a Kafka server to host Topics that do not reference Schema Registry and some Topics that do, this forces the ${BridgeLib.import_bridge_name} to crawl a data lake implemented on Apache Kafka to follow the data route to find topics and use the Schema Registry only when a topic references it. This includes data sampling driven metadata discovery of the data structure (e.g. CSV table, JSON hierarchy, Avro, Parquet) and data types (e.g. Integer, Date, String). However in Kafka, the files are organized in topics"
          + " instead of partitions.\n "
          + "\n"
          + "The \"Bootstrap servers\" parameter must be specified to use this import method. "
      ); 

  public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");
  
  /**
   * Parametrized message.
   */
  public static final TextLiteral MSG_DBG = COLLECTION.new TextLiteral("msg_dbg", "{0}"); 
  /**
   * These generic messages consist only of the {0} slot, so the whole text comes from the single
   * argument given when the message is produced; they differ only by key, which separates error,
   * status and warning output.
   */
  public static final TextLiteral MSG_ERR = COLLECTION.new TextLiteral("msg_err", "{0}");
  public static final TextLiteral MSG_STATUS = COLLECTION.new TextLiteral("msg_status", "{0}");
  public static final TextLiteral MSG_WARNING = COLLECTION.new TextLiteral("msg_warning", "{0}");
  
  /**
   * {0} carries the topic pattern that matched no topic.
   */
  public static final TextLiteral MSG_NO_TOPICS = COLLECTION.new TextLiteral("msg_no_topics", "No matching topics: '{0}'. Make sure there are topics that match the specified pattern.");
  /**
   * Describes a topic whose messages refer to a schema registry while no registry URL was given;
   * {0} is the topic name.
   */
  public static final TextLiteral MSG_NO_SCHEMA_REGISTRY_URL = COLLECTION.new TextLiteral("msg_no_schema_registry_url", "The topic '{0}' contains messages which refers to schema registry. In order to process them properly you should specify 'Schema registry URL' parameter.");
  public static final TextLiteral MSG_ERR_CANT_GET_SCHEMA = COLLECTION.new TextLiteral("msg_err_cant_get_schema", "Can not retrieve schema: '{0}'");
  /**
   * Describes the state where neither service address is set, since the import needs at least one
   * of the registry URL or the bootstrap servers.
   */
  public static final TextLiteral MSG_ERR_EMPTY_SERVICES_URL = COLLECTION.new TextLiteral("msg_err_empty_services_url", "The 'Schema Registry URL' and 'Bootstrap servers' parameters are empty. Both or one of them should be specified."); 
  /**
   * Pairs with the -import.from.data option, whose help states that the bootstrap servers must be
   * specified for that import method.
   */
  public static final TextLiteral MSG_ERR_EMPTY_BOOTSTRAP_URL = COLLECTION.new TextLiteral("msg_err_empty_bootstrap_url", "The 'Bootstrap servers' parameter are empty. If you use miscellaneous parameter: '-import.from.data' the 'Bootstrap servers' parameter should be specified.");
  /**
   * This message and MSG_INFO_PROCESSING_BY_DATA announce which of the two import methods is
   * starting: metadata from the schema registry or sampling data from the brokers.
   */
  public static final TextLiteral MSG_INFO_PROCESSING_BY_SCHEMA_REGISTRY =  COLLECTION.new TextLiteral("msg_info_processing_by_schema_registry", "Start processing using 'Schema Rgistry' technology.");


  public static final TextLiteral MSG_INFO_PROCESSING_BY_DATA =  COLLECTION.new TextLiteral("msg_info_processing_by_data", "Start processing using 'From Data' technology.");
  

  /**
   * Delegates to getLiteral on the shared COLLECTION, so valid keys are the first constructor
   * arguments above, such as "bp_topics_pattern_name"; what comes back for an unknown key is
   * decided by getLiteral.
   */
  public static final TextLiteral get(String key) {
    return COLLECTION.getLiteral(key);
  }
}
