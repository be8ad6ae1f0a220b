/*
 * Holds the user-facing text for a bridge that exports metadata to universe files through a
 * semantic layer SDK. The text falls into three groups: one long help description, the label,
 * description and default for each configuration parameter, and the error, warning and status
 * messages. Each entry is built when the class loads, as an inner TextLiteral of one shared
 * collection instance, and pairs a lowercase key with its English text. Other code reaches a
 * literal either through its public static field or by key through get. Because every field is
 * built with COLLECTION.new, the collection must be initialized before any of them, and the
 * declaration order ensures this.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The class adds no behavior of its own. Its static initializer attaches every literal below to a
 * single instance of this subclass, and the private constructor keeps that instance the only one.
 */
public class BoInformationDesignToolExportLiterals extends TextLiteralCollection {

   /**
    * Private, so that the object assigned to COLLECTION is the only instance and the one every
    * literal below is attached to.
    */
   private BoInformationDesignToolExportLiterals() {
      // Passes a fixed collection identifier to the parent constructor. All literals in this class
      // share that identifier because they belong to this one instance.
      super("BoInformationDesignToolExport");
   }
   
   /**
    * This must stay declared above every TextLiteral field. Static fields are initialized in
    * textual order, and COLLECTION.new on a still-null outer reference throws NullPointerException
    * during class initialization, which would leave the class unusable.
    */
   private static TextLiteralCollection COLLECTION = new BoInformationDesignToolExportLiterals(); 
   
   /**
    * Looks up a literal by its key string instead of by field, for example get("err_login_failed")
    * for the ERR_LOGIN_FAILED entry. The lookup itself is done by the parent's getLiteral on the
    * single COLLECTION instance. Calling this static method triggers class initialization, so all
    * the fields below are already constructed by the time an outside caller's lookup runs.
    */
   public static final TextLiteralCollection.TextLiteral get(String name) {
      return COLLECTION.getLiteral(name);
   }
   
   /**
    * The long help text, joined at compile time into one constant with \n line breaks. The
    * ${BridgeLib...} tokens are stored exactly as written, and nothing in this class expands them.
    * Its sections cover JVM and SDK requirements, host name resolution, an FAQ and limitations.
    * They overlap with later literals: the 64-bit versus 32-bit JVM note reappears in
    * WRN_64BIT_JVM_DETECTED, and the group membership note reappears in the user-name description,
    * so edits to one should be carried to the other.
    */
   public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_BOINFORMATIONDESIGNTOOL_EXPORT_DESCRIPTION = 
         COLLECTION.new TextLiteral("bridge_spec_boinformationdesigntool_export_description",
               "This ${BridgeLib.import_bridge_name} requires SAP BusinessObjects SDKs and a specific Java JRE as explained below.\n" + 
               "\n" + 
               "${BridgeLib.bridge_spec_common_requirements_header}\n" + 
               "\n" + 
               "JAVA REQUIREMENTS\n" + 
               "BusinessObjects supports Java 8 only and is not compatible with any version of OpenJDK which may be the default JRE.\n" + 
               "Use the Miscellaneous parameter to point to a Java Environment supported by BusinessObjects.\n" + 
               "UNX Universes based on JDBC connections are supported with a 64 bit JVM.\n" + 
               "For XI versions 4.2 and older, UNX Universes based on other types of connections (ODBC, OLE DB, ...) are only supported if using a 32bit JVM.\n" + 
               "You may specify the path to a 32 bit JVM in this option, in order to support UNX universes based on an ODBC connection.\n" +  
               "\n" + 
               "BUSINESS OBJECTS SDK REQUIREMENTS\n" + 
               "This ${BridgeLib.import_bridge_name} relies on the SAP BusinessObjects Semantic Layer Java SDK in order to export metadata to a UNX Universe. Therefore, the Semantic Layer Java SDK must be properly installed on the computer executing this ${BridgeLib.import_bridge_name}.\n" + 
               "For XI versions 4.1 and newer, the Semantic Layer Java SDK is supported.\n" + 
               "For XI versions 4.0 and older, the Semantic Layer Java SDK is not supported.\n" + 
               "\n" + 
               "If unsure whether the Semantic Layer Java SDK is installed properly, be sure to check the following:\n" + 
               "- SAP BusinessObjects Information Design Tool can be started on the machine which the ${BridgeLib.import_bridge_name} is running on. It generally is installed as part of the SAP BusinessObjects client tools.\n" + 
               "- In Windows Control Panel > Programs > Programs and Features, you see 'SAP BusinessObjects BI platform 4.1 Client Tools'.\n" + 
               "- In the BusinessObjects client tools installation directory, you see a folder 'SL SDK'. For example: C:\\Program Files (x86)\\SAP BusinessObjects\\SAP BusinessObjects Enterprise XI 4.0\\SL SDK\n" + 
               "\n" + 
               "The required SL SDK is not installed by default. You need to install the SL SDK as an additional component to the Client Tools.\n" + 
               "If the 'SL SDK' folder is not present in the client installation directory:\n" +  
               "- click the button 'Uninstall/Change' on the 'SAP BusinessObjects BI platform 4.1 Client Tools' to run the installation wizard again,\n" +  
               "- Select the Modify option and click Next twice.\n" +  
               "- In the 'Select Features' screen, scroll down to Developer Components and check 'SAP BusinessObjects Semantic Layer Java SDK',\n" +  
               "- Follow the remaining steps to install the Semantic Layer SDK resources on your machine. The 'SL SDK' folder should now be available.\n" + 
               "\n" + 
               "Also, at ${BridgeLib.import_bridge_name} runtime be sure that you have:\n" + 
               "- valid login access to a BO repository server (the ${BridgeLib.import_bridge_name} must login to the BO platform)\n" + 
               "\n" + 
               "The BusinessObjects BI Platform SDK is based on CORBA technology.\n" + 
               "When connecting to a remote server, the CORBA networking layer performs a bi-directional resolution of the server name/address.\n" + 
               "Therefore, it is necessary to ensure that the specified server name/address can be resolved in the client environment.\n" + 
               "The name resolution is usually successful when the client and server are part of the same enterprise network.\n" + 
               "However when connecting from a client network to a server in a different network (for example Amazon AWS),\n" + 
               "it may be necessary to configure an entry in the local host file (C:\\Windows\\System32\\drivers\\etc\\hosts) like so:\n" +  
               "1.2.3.4   servername\n" + 
               "\n" + 
               "${BridgeLib.bridge_spec_common_faq_header}\n" + 
               "Q: What username and password should I supply as login?\n" + 
               "A: Please provide a BO username and password, the same way you would open the universe with Information Design Tool.\n" + 
               "For example: Administrator\n" + 
               "If you are not sure about which username and password to use, you should contact your company BO system administrator.\n" + 
               "The user should be a member of BusinessObjects groups:\n" + 
               "- 'Universe Designer Users' to be able to open universes.\n" + 
               "\n" + 
               "${BridgeLib.bridge_spec_common_limitations_header}\n" + 
               "1. UNX Universes based on JDBC connections are supported. For XI versions 4.2 and older, UNX Universes based on other types of connections (ODBC, OLE DB, ...) are only supported if using a 32bit JVM.\n" + 
               "2. Metadata coverage of the BusinessLayer is limited to Folders and BusinessObjects. Other objects (Filters, Hierarchies...) are not supported in 4.1.\n" + 
               "3. Only universes based on relational data foundation are supported.\n" + 
               "\n" + 
               "${BridgeLib.bridge_spec_common_support_header}"
               );
   
   // -------------------------------------------------------------------------------
   // Configuration parameters
   // -------------------------------------------------------------------------------
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_NAME_NAME = 
         COLLECTION.new TextLiteral("bp_repository_name_name",
               "System");
   
   /**
    * Description for the repository-name parameter, whose label literal sits just above. The text
    * promises two accepted forms, a plain server name and the cms:port@cluster form, so changing
    * what the parameter accepts means updating this text as well.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_NAME_DESC = 
         COLLECTION.new TextLiteral("bp_repository_name_desc",
               "Enter here the name of the BusinessObjects repository to login to.\n" + 
               "This is the name of the Central Management Server. This server will be used to login, by default on port 6400. For example: localhost. If the CMS server is configured in a Cluster environment, the cluster name may be specified with the following syntax: cms:port@cluster. For example: localhost:6400@MYCLUSTER"
               );
   
   /**
    * Completes the label, description and default set for the repository parameter. Its key
    * follows the same pattern as the field name: the field name in lowercase.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_NAME_DEFAULT = 
         COLLECTION.new TextLiteral("bp_repository_name_default",
               "");
   
   /**
    * The authentication-mode parameter has a label and a description but no _DEFAULT literal in
    * this class, unlike the repository, user, password and directory parameters.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_NAME = 
         COLLECTION.new TextLiteral("bp_repository_authentication_mode_name",
               "Authentication mode");
   
   /**
    * The description quotes the three option labels exactly as the _ENUM_ literals below spell
    * them: 'Enterprise', 'LDAP' and 'Windows AD'. If an option label is renamed without editing
    * this text, the help describes a choice the user never sees. The Kerberos JVM options it
    * mentions are only displayed here; this class does not apply them.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_DESC = 
         COLLECTION.new TextLiteral("bp_repository_authentication_mode_desc",
               "Select the login authentication mode to be performed.\n" + 
               "\n" + 
               "'Enterprise'\n" + 
               "BusinessObjects Enterprise login.\n" + 
               "\n" + 
               "'LDAP'\n" + 
               "Login using an LDAP server.\n" + 
               "\n" + 
               "'Windows AD'\n" + 
               "Login using a Windows Active Directory server.\n" + 
               "\n" + 
               "Note: Windows AD authentication can be configured using Kerberos configuration files.\n" + 
               "Update the file $MetaIntegration/conf/conf.properties to specify the Java virtual machine parameters:\n" + 
               "M_JAVA_OPTIONS=-Djava.security.auth.login.config=C:\\Windows\\bscLogin.conf -Djava.security.krb5.conf=C:\\Windows\\krb5.ini\n" + 
               "\n" + 
               "For details, see SAP Note 1621106:\n" + 
               "http://service.sap.com/sap/support/notes/1621106"
               );
   
   /**
    * First of the three authentication option labels. Its text must match the first quoted heading
    * in the description above.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE = 
         COLLECTION.new TextLiteral("bp_repository_authentication_mode_enum_enterprise",
               "Enterprise");
   
   /**
    * Option label matched by the 'LDAP' paragraph of the authentication-mode description.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP = 
         COLLECTION.new TextLiteral("bp_repository_authentication_mode_enum_ldap",
               "LDAP");
   
   /**
    * Option label for directory-based Windows login. The Kerberos configuration note in the
    * description applies to this choice.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD = 
         COLLECTION.new TextLiteral("bp_repository_authentication_mode_enum_windows_ad",
               "Windows AD");
   
   /**
    * Label for the login user parameter. Its description and default follow in the same order as
    * the other parameter sets.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_USER_NAME_NAME = 
         COLLECTION.new TextLiteral("bp_repository_user_name_name",
               "Username");
   
   /**
    * The group membership requirement stated here repeats the FAQ section of the long help text,
    * so the two should be edited together.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_USER_NAME_DESC = 
         COLLECTION.new TextLiteral("bp_repository_user_name_desc",
               "A repository installation of BusinessObjects (BO) requires the user to identify himself/herself using a login.\n" + 
               "A standalone installation of BO does not require such identification. E.g.\n" + 
               "Administrator\n" + 
               "\n" + 
               "The user should be a member of the BusinessObjects group:\n" + 
               "'Universe Designer Users'\n" + 
               "To be able to open universes.");
   
   /**
    * Default login name. It matches the example given in this parameter's description and in the
    * FAQ, so all three read consistently.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_USER_NAME_DEFAULT = 
         COLLECTION.new TextLiteral("bp_repository_user_name_default",
               "Administrator");
   
   /**
    * Label for the password parameter, paired with the description and default literals that
    * follow.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_USER_PASSWORD_NAME = 
         COLLECTION.new TextLiteral("bp_repository_user_password_name",
               "Password");
   
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_USER_PASSWORD_DESC = 
         COLLECTION.new TextLiteral("bp_repository_user_password_desc",
               "A repository installation of BusinessObjects (BO) requires the user to identify himself/herself using a login name and password.");
   
   /**
    * Closes the password set. Like the other _DEFAULT literals, its key mirrors the field name in
    * lowercase.
    */
   public static final TextLiteralCollection.TextLiteral BP_REPOSITORY_USER_PASSWORD_DEFAULT = 
         COLLECTION.new TextLiteral("bp_repository_user_password_default",
               "");
   
   /**
    * Label for the output directory parameter. ERR_NO_OUTPUT_DIRECTORY and
    * ERR_INVALID_OUTPUT_DIRECTORY further down report problems with the value this parameter
    * names.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIRECTORY_NAME = 
         COLLECTION.new TextLiteral("bp_directory_name",
               "Directory");
   
   /**
    * The description places both layer files in this directory. This matches
    * STS_SAVING_DATA_FOUNDATION and STS_SAVING_BUSINESS_LAYER, which carry the target location as
    * {0}.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIRECTORY_DESC = 
         COLLECTION.new TextLiteral("bp_directory_desc",
               "Specify here the directory where to generate the universe files (Business Layer, Data Foundation).\n" + 
               "This directory is usually the root directory of an IDT Project, or one of its sub directories.");
   
   public static final TextLiteralCollection.TextLiteral BP_DIRECTORY_DEFAULT = 
         COLLECTION.new TextLiteral("bp_directory_default",
               "");
   
   /**
    * Label for the connection file parameter. ERR_INVALID_CONNECTION_FILE at the end of the class
    * reports a rejected value, with the file quoted as {0}.
    */
   public static final TextLiteralCollection.TextLiteral BP_CONNECTION_FILE_NAME = 
         COLLECTION.new TextLiteral("bp_connection_file_name",
               "Connection file");
   
   /**
    * Calls the parameter mandatory because creating tables and joins needs a working connection.
    * STS_OPENING_CONNECTION and ERR_COULD_NOT_OPEN_CONNECTION are the status and error messages
    * for that step.
    */
   public static final TextLiteralCollection.TextLiteral BP_CONNECTION_FILE_DESC = 
         COLLECTION.new TextLiteral("bp_connection_file_desc",
               "Specify the local CNX connection file to use for the universe.\n" + 
               "This connection file is usually located in the root directory of the IDT Project, or in one of its sub directories.\n" + 
               "The ${BridgeLib.import_bridge_name} needs a working Connection to create new Tables and Joins in the universe. This is a mandatory parameter.");
   
   /**
    * Its key, bp_connection_default, leaves out the _file part that the label and description keys
    * carry. A lookup through get must use this shorter key.
    */
   public static final TextLiteralCollection.TextLiteral BP_CONNECTION_DEFAULT = 
         COLLECTION.new TextLiteral("bp_connection_default",
               "");
   
   /**
    * Label for the catalog qualifier parameter. Its description and default follow.
    */
   public static final TextLiteralCollection.TextLiteral BP_DATABASE_CATALOG_QUALIFIER_NAME = 
         COLLECTION.new TextLiteral("bp_database_catalog_qualifier_name",
               "Database catalog qualifier");
   
   /**
    * The text describes the qualifier as a prefix added to table names in the data foundation. Its
    * two examples show that the value can be a file path for one database type and a database name
    * for another.
    */
   public static final TextLiteralCollection.TextLiteral BP_DATABASE_CATALOG_QUALIFIER_DESC = 
         COLLECTION.new TextLiteral("bp_database_catalog_qualifier_desc",
               "Specify the database catalog qualifier, if any is necessary. This qualifier is used as a prefix, when inserting Tables into the DataFoundation.\n" + 
               "\n" + 
               "For Microsoft Access, it is the path to the MDB file. E.g.\n" + 
               "C:\\Program Files (x86)\\Business Objects\\BusinessObjects Enterprise 12.0\\Samples\\en\\UniverseSamples\\efashion\n" + 
               "\n" + 
               "For Microsoft SQL Server, it is the name of the database. E.g.\n" + 
               "AdventureWorks2008");
   
   public static final TextLiteralCollection.TextLiteral BP_DATABASE_CATALOG_QUALIFIER_DEFAULT = 
         COLLECTION.new TextLiteral("bp_database_catalog_qualifier_default",
               "");
   
   /**
    * Label for the outer-join parameter. No _DEFAULT literal is defined for it in this class.
    */
   public static final TextLiteralCollection.TextLiteral BP_DATA_MODEL_OUTER_JOINS_NAME = 
         COLLECTION.new TextLiteral("bp_data_model_outer_joins_name",
               "Data model Outer Joins");
   
   /**
    * Documents a boolean choice under quoted 'False' and 'True' headings. Per the text, 'False'
    * yields inner joins only, while under 'True' each foreign key's optionality decides the join
    * type, so an optional foreign key leads to an outer join.
    */
   public static final TextLiteralCollection.TextLiteral BP_DATA_MODEL_OUTER_JOINS_DESC = 
         COLLECTION.new TextLiteral("bp_data_model_outer_joins_desc",
               "Most modeling and ETL tools only define the metadata of foreign keys and do not specify the type of SQL join (inner or outer) that should be defined in Business Intelligence tools.\n" + 
               "\n" + 
               "This parameter controls the type of joins which are generated for each foreign key relationship.\n" + 
               "'False'\n" + 
               "Use only Inner joins for foreign key relationships.\n" + 
               "\n" + 
               "'True'\n" + 
               "Use the foreign key relationship optionality (optional versus mandatory) to determine if an 'Inner' or 'Outer' join should be used.");
   
   /**
    * Label for the dimensional detection parameter. Its three option labels follow its
    * description.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_NAME = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_name",
               "Dimensional modeling detection");
   
   /**
    * The three quoted option names in this description must match the _ENUM_ literals below word
    * for word. The auto-detect paragraph states a rule in prose only. A table with only incoming
    * foreign keys counts as a fact, and a table with no foreign keys at all counts as a dimension.
    * A table one or more foreign key steps away from a fact is classed as a dimension or an
    * outrigger depending on that distance.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_DESC = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_desc",
               "When using this ${BridgeLib.import_bridge_name} to convert a data model created in a data modeling or ETL tool and then forward engineer it to an OLAP/BI model, the dimensional role that has been specified for each table (fact, dimension, outrigger) is always used by the ${BridgeLib.import_bridge_name} to infer how those tables are converted into BI facts and dimensions.\n" + 
               "\n" + 
               "This parameter controls how additional table's dimensional role (fact, dimension, outrigger) is to be detected, if the source model did not specify that table's dimensional role.\n" + 
               "\n" + 
               "'Only as defined by source model'\n" + 
               "Use the tables dimensional role if defined by the source model.\n" + 
               "\n" + 
               "'Auto detect additional Facts and Dimensions'\n" + 
               "Automatic detection of fact and dimension tables from the relational schema, based on foreign keys. This algorithm considers tables with only incoming foreign keys as fact tables.  Tables with outgoing foreign keys are considered dimension tables or outrigger tables depending on the minimum distance (number of foreign key relationships) to a fact table. Tables with no foreign key relationships to any other tables are considered to be dimension tables.\n" + 
               "\n" + 
               "'Manually specified additional Facts and Dimensions'\n" + 
               "Manually specify the fact and dimension tables.");
   
   /**
    * Option label for relying only on roles set in the source model. It must match the first
    * quoted heading in the description above.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AS_DEFINED_BY_SOURCE_MODEL = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_enum_as_defined_by_source_model",
               "Only as defined by source model");
   
   /**
    * Option label for automatic detection. Its text is the second quoted heading in the detection
    * description.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_enum_autodetect_from_relational_schema",
               "Auto detect additional Facts and Dimensions");
   
   /**
    * Option label for manual selection. It matches the third quoted heading.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_enum_manually_specified_facts_and_dimensions",
               "Manually specified additional Facts and Dimensions");
   
   /**
    * This label text is quoted verbatim inside the dimension-tables description below, and that
    * parameter's label is quoted in the fact-tables description. Renaming either label therefore
    * means editing the other description.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES_NAME = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_fact_tables_name",
               "Dimensional modeling detection Fact tables");
   
   /**
    * Gives a semicolon-separated list example in which a table name may carry a schema prefix
    * ("dbo.Fact1; Fact2"). The text says it combines with the dimension-tables parameter so that
    * some tables become facts and the rest dimensions.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES_DESC = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_fact_tables_desc",
               "When using this ${BridgeLib.import_bridge_name} to convert a data model created in a data modeling or ETL tool then and forward engineer it to an OLAP/BI model, the dimensional role that has been specified for each table (fact, dimension, outrigger) is used by the ${BridgeLib.import_bridge_name} to infer how those tables are converted into BI facts and dimensions. Specify the list of fact tables of your model in this parameter, and the ${BridgeLib.import_bridge_name} will consider those tables as fact tables when generating dimensions and measures. E.g.\n" + 
               "dbo.Fact1; Fact2\n" + 
               "\n" + 
               "This parameter is useful if the source tool does not support this notion of table dimensional role, and may be used to work around the limitations of the source tool.\n" + 
               "\n" + 
               "The behavior of this parameter may be combined with the 'Dimensional modeling detection Dimension tables' parameter, so that some tables are handled as facts and the others as dimensions.");
   
   /**
    * Default for the fact-table list, completing its label, description and default set.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES_DEFAULT = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_fact_tables_default",
               "");
   
   /**
    * Label quoted verbatim in the fact-tables description above.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES_NAME = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_dimension_tables_name",
               "Dimensional modeling detection Dimension tables");
   
   /**
    * Although the label reads like a list of tables, this description documents a 'True'/'False'
    * choice: treat all tables as dimensions, or use each table's own role. No _DEFAULT literal
    * follows it.
    */
   public static final TextLiteralCollection.TextLiteral BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES_DESC = 
         COLLECTION.new TextLiteral("bp_dimensional_modeling_detection_dimension_tables_desc",
               "When using this ${BridgeLib.import_bridge_name} to convert a data model created in a data modeling or ETL tool and then forward engineer it to an OLAP/BI model, the dimensional role that has been specified for each table (fact, dimension, outrigger) is used by the ${BridgeLib.import_bridge_name} to infer how those tables are converted into BI facts and dimensions. You may use this parameter to control whether the ${BridgeLib.import_bridge_name} should assume that all tables are dimensions.\n" + 
               "\n" + 
               "'True'\n" + 
               "The ${BridgeLib.import_bridge_name} assumes that all tables are dimensions.\n" + 
               "\n" + 
               "'False'\n" + 
               "The ${BridgeLib.import_bridge_name} uses the dimensional role specified on each table, if any.\n" + 
               "\n" + 
               "This parameter is useful if the source tool does not support this notion of table dimensional role, and may be used to work around the limitations of the source tool.\n" + 
               "\n" + 
               "The behavior of this parameter may be combined with the 'Dimensional modeling detection Fact tables' parameter, so that some tables are handled as facts and the others as dimensions.");
         
   // -------------------------------------------------------------------------------
   // Error, warning and status messages
   // -------------------------------------------------------------------------------
   public static final TextLiteralCollection.TextLiteral ERR_QUERY_FAILED = 
         COLLECTION.new TextLiteral("err_query_failed",
               "The query execution failed {0}: {1}");
   /**
    * Messages in this section carry numbered placeholders such as {0} and {1} wherever they need
    * run-time values. Entries without placeholders, like this one, are complete sentences as
    * stored.
    */
   public static final TextLiteralCollection.TextLiteral COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER = 
         COLLECTION.new TextLiteral("could_not_retrieve_root_universe_folder",
               "Could not retrieve the root universe folder.");
   /**
    * Has one placeholder, {0}, for the universe identifier that was rejected.
    */
   public static final TextLiteralCollection.TextLiteral ERR_INVALID_UNX_ID = 
         COLLECTION.new TextLiteral("err_invalid_unx_id",
               "Invalid Universe ID: {0}");
   /**
    * Contains no placeholder, so it reads the same whatever caused detection to fail.
    */
   public static final TextLiteralCollection.TextLiteral COULD_NOT_DETECT_BO_INSTALLATION = 
         COLLECTION.new TextLiteral("could_not_detect_bo_installation",
               "Could not detect Information Design Tool installation. Please verify the software is correctly installed.");
   /**
    * Along with DETECTED_BO_VERSION and UNSUPPORTED_BO_VERSION, this covers the three outcomes of
    * version detection. Only the latter two carry the version as {0}.
    */
   public static final TextLiteralCollection.TextLiteral COULD_NOT_DETECT_BO_VERSION = 
         COLLECTION.new TextLiteral("could_not_detect_bo_version",
               "Could not detect Information Design Tool version.");
   /**
    * {0} is the detected version, quoted in single quotes inside the message.
    */
   public static final TextLiteralCollection.TextLiteral DETECTED_BO_VERSION = 
         COLLECTION.new TextLiteral("detected_bo_version",
               "Detected Information Design Tool version '{0}'");
   /**
    * Uses the same {0} version slot as the detection message above, so both lines can show the
    * same value.
    */
   public static final TextLiteralCollection.TextLiteral UNSUPPORTED_BO_VERSION = 
         COLLECTION.new TextLiteral("unsupported_bo_version",
               "Information Design Tool version '{0}' is not supported by this bridge.");
   /**
    * {0} is the method that was refused. The choices this class labels are the three _ENUM_
    * authentication literals.
    */
   public static final TextLiteralCollection.TextLiteral ERR_WRONG_AUTH_METHOD = 
         COLLECTION.new TextLiteral("err_wrong_auth_method",
               "Login failed: the authentication method {0} is not supported");
   /**
    * The whole text is the single placeholder, so the message adds no wording of its own around
    * the value supplied for {0}.
    */
   public static final TextLiteralCollection.TextLiteral ERR_LOGIN_ERROR = 
         COLLECTION.new TextLiteral("err_login_error",
               "{0}");
   /**
    * Has no placeholder and covers only the expired-password case, apart from the general login
    * failure below.
    */
   public static final TextLiteralCollection.TextLiteral ERR_EXPIRED_PASSWORD = 
         COLLECTION.new TextLiteral("err_expired_password",
               "Login failed: password is expired");
   /**
    * {0} is the user and {1} the server, in the same order as STS_LOGIN_SUCCESS, so the failure
    * and success lines name the same two values. For example, with "Administrator" and "localhost"
    * filled in, the text reads "Failed to login as Administrator on server localhost".
    */
   public static final TextLiteralCollection.TextLiteral ERR_LOGIN_FAILED = 
         COLLECTION.new TextLiteral("err_login_failed",
               "Failed to login as {0} on server {1}");
   /**
    * Adds a third placeholder, {2}, for the version after user {0} and server {1}, so all three
    * values must be supplied.
    */
   public static final TextLiteralCollection.TextLiteral STS_LOGIN_SUCCESS = 
         COLLECTION.new TextLiteral("sts_login_success",
               "Successfully logged in as {0} on server {1} (version {2})");
   /**
    * Status before creating a connection shortcut, with its name as {0}.
    * ERR_COULD_NOT_CREATE_CONNECTION_SHORTCUT is the matching failure.
    */
   public static final TextLiteralCollection.TextLiteral STS_CREATING_CONNECTION_SHORTCUT = 
         COLLECTION.new TextLiteral("sts_creating_connection_shortcut",
               "Creating connection shortcut for '{0}'...");
   /**
    * {0} carries the reason the shortcut could not be created.
    */
   public static final TextLiteralCollection.TextLiteral ERR_COULD_NOT_CREATE_CONNECTION_SHORTCUT = 
         COLLECTION.new TextLiteral("err_could_not_create_connection_shortcut",
               "Could not create connection shortcut: {0}");
   /**
    * {0} is the directory path. ERR_INVALID_OUTPUT_DIRECTORY at the end is a separate message that
    * quotes the path.
    */
   public static final TextLiteralCollection.TextLiteral ERR_NO_OUTPUT_DIRECTORY = 
         COLLECTION.new TextLiteral("err_no_output_directory",
               "The output directory does not exist: {0}");
   /**
    * Status line that precedes the per-table warnings of WRN_CANNOT_EXPORT_TABLE.
    */
   public static final TextLiteralCollection.TextLiteral STS_EXPORTING_TABLES = 
         COLLECTION.new TextLiteral("sts_exporting_tables",
               "Exporting Tables and Columns...");
   /**
    * {0} is the table name and {1} the reason. The warning wording suggests that one failed table
    * is reported without the text itself implying the whole export stops.
    */
   public static final TextLiteralCollection.TextLiteral WRN_CANNOT_EXPORT_TABLE = 
         COLLECTION.new TextLiteral("wrn_cannot_export_table",
               "Could not export table '{0}': {1}");
   /**
    * Status for the business layer step. STS_SAVING_BUSINESS_LAYER reports where it is written.
    */
   public static final TextLiteralCollection.TextLiteral STS_CREATING_BUSINESSLAYER = 
         COLLECTION.new TextLiteral("sts_creating_businesslayer",
               "Creating Business Layer...");
   /**
    * Status for the data foundation step. STS_SAVING_DATA_FOUNDATION reports where it is written.
    */
   public static final TextLiteralCollection.TextLiteral STS_CREATING_DATAFOUNDATION = 
         COLLECTION.new TextLiteral("sts_creating_datafoundation",
               "Creating Data Foundation...");
   /**
    * {0} is the column and {1} its table, the reverse of a qualified table.column name, so the
    * argument order matters.
    */
   public static final TextLiteralCollection.TextLiteral WRN_CANNOT_EXPORT_COLUMN = 
         COLLECTION.new TextLiteral("wrn_cannot_export_column",
               "Could not find column '{0}' in table '{1}'");
   /**
    * Status before the connection attempt. ERR_COULD_NOT_OPEN_CONNECTION is its failure
    * counterpart.
    */
   public static final TextLiteralCollection.TextLiteral STS_OPENING_CONNECTION = 
         COLLECTION.new TextLiteral("sts_opening_connection",
               "Opening connection...");
   /**
    * {0} follows a full stop, so it is meant to hold a separate sentence of detail.
    */
   public static final TextLiteralCollection.TextLiteral ERR_COULD_NOT_OPEN_CONNECTION = 
         COLLECTION.new TextLiteral("err_could_not_open_connection",
               "Could not open the connection. {0}");
   /**
    * Takes two values: the detected database system as {0} and the access route as {1}.
    */
   public static final TextLiteralCollection.TextLiteral STS_DETECTED_CONNECTION_DBMS = 
         COLLECTION.new TextLiteral("sts_detected_connection_dbms",
               "Detected connection DBMS: {0} via {1}");
   /**
    * Warning counterpart of the detection message, with only the unrecognized value as {0}.
    */
   public static final TextLiteralCollection.TextLiteral WRN_UNKNOWN_CONNECTION_DBMS = 
         COLLECTION.new TextLiteral("wrn_unknown_connection_dbms",
               "Could not recognize connection DBMS: {0}");
   /**
    * {0} is the save location for the data foundation, which the directory parameter's description
    * places in the output directory.
    */
   public static final TextLiteralCollection.TextLiteral STS_SAVING_DATA_FOUNDATION = 
         COLLECTION.new TextLiteral("sts_saving_data_foundation",
               "Saving Data Foundation to {0} ...");
   /**
    * {0} is the save location for the business layer.
    */
   public static final TextLiteralCollection.TextLiteral STS_SAVING_BUSINESS_LAYER = 
         COLLECTION.new TextLiteral("sts_saving_business_layer",
               "Saving Business Layer to {0} ...");
   /**
    * Repeats the JVM guidance from the long help text. If that guidance changes, both texts need
    * the same edit.
    */
   public static final TextLiteralCollection.TextLiteral WRN_64BIT_JVM_DETECTED = 
         COLLECTION.new TextLiteral("wrn_64bit_jvm_detected",
               "Detected a 64 bit JVM, which should work for universes based on JDBC connections. Universes based on ODBC connections require using a 32bit JVM.");
   /**
    * Names the system property literally inside the message text. If the property checked
    * elsewhere changes, this text goes out of date.
    */
   public static final TextLiteralCollection.TextLiteral WRN_WRONG_CONNECTIONSERVER_CONFIGURATION = 
         COLLECTION.new TextLiteral("wrn_wrong_connectionserver_configuration",
               "The system property 'businessobjects.connectivity.directory' is not configured correctly.");
   /**
    * Status line that precedes the per-join warnings of WRN_CANNOT_EXPORT_JOIN.
    */
   public static final TextLiteralCollection.TextLiteral STS_EXPORTING_JOINS = 
         COLLECTION.new TextLiteral("sts_exporting_joins",
               "Exporting Joins...");
   /**
    * {0} is the join name and {1} the reason, the same layout as the table warning.
    */
   public static final TextLiteralCollection.TextLiteral WRN_CANNOT_EXPORT_JOIN = 
         COLLECTION.new TextLiteral("wrn_cannot_export_join",
               "Could not export join '{0}': {1}");
   /**
    * {0} is the resource being saved and {1} the error detail.
    */
   public static final TextLiteralCollection.TextLiteral ERR_CANNOT_SAVE_RESOURCE = 
         COLLECTION.new TextLiteral("err_cannot_save_resource",
               "Error saving resource '{0}': {1}");
   /**
    * {0} is the connection file value from the parameter set above, quoted in the message.
    */
   public static final TextLiteralCollection.TextLiteral ERR_INVALID_CONNECTION_FILE = 
         COLLECTION.new TextLiteral("err_invalid_connection_file",
               "The specified connection file is not valid '{0}'.");
   /**
    * {0} is the output directory value, quoted. ERR_NO_OUTPUT_DIRECTORY is a separate message for
    * a directory that does not exist.
    */
   public static final TextLiteralCollection.TextLiteral ERR_INVALID_OUTPUT_DIRECTORY = 
         COLLECTION.new TextLiteral("err_invalid_output_directory",
               "The specified output directory is not valid '{0}'.");
   
}
