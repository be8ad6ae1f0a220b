/*
 * Stores the fixed, user-facing text of one import bridge as named literal constants. These cover
 * the bridge description, the label, help text, default and choice labels of each parameter, and
 * the status, warning and error messages about login, universe retrieval, connections and
 * expression parsing. One private instance is created first, and every constant is then built as
 * an inner TextLiteral bound to that instance through the COLLECTION.new syntax. Callers read a
 * constant directly or look it up by key through the static get method, which delegates to the
 * shared instance. Texts carry numbered placeholders such as {0}, and some embed ${...} tokens
 * naming keys of another collection; this class neither substitutes nor formats either kind.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The class extends TextLiteralCollection so that TextLiteral, an inner class reachable from it,
 * can be instantiated against the shared instance. Static fields initialize from top to bottom, so
 * COLLECTION must stay declared above every literal. If it were moved below them, COLLECTION would
 * still be null when the first COLLECTION.new TextLiteral runs. That qualified creation would then
 * throw a NullPointerException, and class initialization would fail before any constant could be
 * read.
 */
public class BoInformationDesignToolImportLiterals extends TextLiteralCollection
{
  
  /**
   * Private, so no code outside this class can create an instance; the only one is built in the
   * initializer of COLLECTION, and every literal below is bound to that one.
   */
  private BoInformationDesignToolImportLiterals()
  {
    // Hands the base class a fixed identifier string; it is the only value the base constructor
    // receives, so it is what distinguishes this collection from other subclasses built on the
    // same base.
    super("BoInformationDesignToolImport");
  }

  /** Singleton. */
  private static TextLiteralCollection COLLECTION = new BoInformationDesignToolImportLiterals();

  /**
   * Generic literal used in describing the bridge.
   */
  public final static TextLiteral BRIDGE_SPEC_BOINFORMATIONDESIGNTOOL_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_boinformationdesigntool_import_description",
"This ${BridgeLib.import_bridge_name} requires SAP BusinessObjects SDKs and a specific Java JRE as explained below.\n\n" +
"${BridgeLib.bridge_spec_common_requirements_header}\n" +
"JAVA REQUIREMENTS\n" + 
"BusinessObjects supports Java 8 only and is not compatible with any version of OpenJDK which may be the default JRE.\n" +
"Use the Miscellaneous parameter to point to a Java Environment supported by BusinessObjects.\n" +
"UNX Universes based on JDBC connections are supported with a 64 bit JVM.\n" +
"For XI versions 4.2 and older, UNX Universes based on other types of connections (ODBC, OLE DB, ...) are only supported if using a 32bit JVM.\n" +
"You may specify the path to a 32 bit JVM in this option, in order to support UNX universes based on an ODBC connection.\n" +
"\n" +
"BUSINESS OBJECTS SDK REQUIREMENTS\n" +
"This ${BridgeLib.import_bridge_name} relies on the SAP BusinessObjects Semantic Layer Java SDK in order to import metadata from a UNX Universe. Therefore, the Semantic Layer Java SDK must be properly installed on the computer executing this ${BridgeLib.import_bridge_name}.\n" +
"For XI versions 4.1 and newer, the Semantic Layer Java SDK is supported.\n" +
"For XI versions 4.0 and older, the Semantic Layer Java SDK is not supported.\n" +
"\n" +
"If unsure whether the Semantic Layer Java SDK is installed properly, be sure to check the following:\n" +
"- SAP BusinessObjects Information Design Tool can be started on the machine which the ${BridgeLib.import_bridge_name} runs on. It generally is installed as part of the SAP BusinessObjects client tools.\n" +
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
"A: Please provide a BO username and password, the same way you would open the universe with Information Design Tool. E.g.\n" +
"Administrator\n" +
"If you are not sure about which username and password to use, you should contact your company BO system administrator.\n" +
"The user should be a member of BusinessObjects groups:\n" +
"- 'Universe Designer Users' to be able to open universes.\n" +
"\n" +
"${BridgeLib.bridge_spec_common_limitations_header}\n" +
"\n" +
"1. UNX Universes based on JDBC connections are supported. For XI versions 4.2 and older, UNX Universes based on other types of connections (ODBC, OLE DB, ...) are only supported if using a 32bit JVM.\n" +
"2. Metadata coverage of the BusinessLayer is limited to Folders and BusinessObjects. Other objects (Filters, Hierarchies...) are not supported in 4.1.\n" +
"3. Some UNX universes may not import correctly, due to additional limitations (OLAP universes, Business Filters).\n" +
"\n" +
"${BridgeLib.bridge_spec_common_support_header}\n" +
"Provide a troubleshooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6\n" +
"\n" +
"Q: How do I provide information to help the support team reproduce an issue?\n" +
"A: Provide the following files:\n" +
"- BusinessObjects 14.x (XI R4): using Lifecycle Management Console, create a promotion job that has the required InfoObjects in it. Export the job as BIAR file. Below is the outline (for more details please see \"Lifecycle management console for SAP BusinessObjects Business Intelligence platform 4.0 User Guide\"):\n" +
"1. Log into the lifecycle management console application. By default, you will be taken to the \"Promotion Jobs\" page.\n" +
"2. Select New Job.\n" +
"3. Enter the name, description, and keywords for the job in the appropriate fields.\n" +
"4. In the \"Save Job in\" field, browse and select the repository folder where you want to save the job.\n" +
"5. From the Source drop-down list, select the current system.\n" +
"If the name of the current system is not listed, select the Login to a new CMS option. A new window is launched. Enter the name of the current system along with the username and password.\n" +
"6. In the Destination drop-down list, select \"Output to LCMBIAR File\".\n" +
"7. Click Create. A new job is created and stored in the CMS repository of the current system.\n" +
"8. Add InfoObjects to the Job (including universes and connections of interest). You can also use the Manage Dependencies option to include the dependents of the selected InfoObjects.\n" +
"9. Once done adding InfoObjects to the job, click Promote. The \"Promote\" window appears.\n" +
"10. Click Export. You can choose to save the resulting BIAR file to a file System or an FTP location.\n" +
"Send the BIAR file to the support team.");

  /**
   * Parameter literals come in groups sharing a stem: _NAME holds the short label, _DESC the help
   * text and _DEFAULT, where one exists, the initial value. This group's label is "System", while
   * its help asks for a server name. Each key string is the field name in lower case, e.g.
   * "bp_repository_name_name" for BP_REPOSITORY_NAME_NAME, and that key is the string get expects.
   */
  public final static TextLiteral BP_REPOSITORY_NAME_NAME = COLLECTION.new TextLiteral("bp_repository_name_name","System");
  
  /**
   * The help documents two forms of the server value: a plain host, for which the text says port
   * 6400 is used by default, and a cluster form cms:port@cluster such as localhost:6400@MYCLUSTER.
   * This class only stores the text, so editing it does not change which values are accepted.
   */
  public final static TextLiteral BP_REPOSITORY_NAME_DESC = COLLECTION.new TextLiteral("bp_repository_name_desc",
    "Enter here the name of the BusinessObjects repository to login to.\n" +
    "This is the name of the Central Management Server. This server will be used to login, by default on port 6400. For example: localhost. If the CMS server is configured in a Cluster environment, the cluster name may be specified with the following syntax: cms:port@cluster. E.g. localhost:6400@MYCLUSTER");

  /**
   * Closes the server group; the user-name and password groups below repeat the same three-part
   * label, help and default shape.
   */
  public final static TextLiteral BP_REPOSITORY_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_repository_name_default","");


  /**
   * Authentication mode has a label, help text and three choice literals but no _DEFAULT literal,
   * so this class sets no initial choice for it.
   */
  public final static TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_NAME = COLLECTION.new TextLiteral("bp_repository_authentication_mode_name","Authentication mode");

  /**
   * The help names the three modes in quotes, spelled exactly as the _ENUM_ labels below
   * ('Enterprise', 'LDAP', 'Windows AD'). If a choice label is renamed without updating this text,
   * the help points to a choice that no longer exists. Backslashes in the quoted file paths are
   * doubled so that each appears once in the resulting text.
   */
  public final static TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_DESC = COLLECTION.new TextLiteral("bp_repository_authentication_mode_desc",
    "Select the login authentication mode to be performed.\n\n" +
    "'Enterprise'\nBusinessObjects Enterprise login.\n\n" +
    "'LDAP'\nLogin using an LDAP server.\n\n" +
    "'Windows AD'\nLogin using a Windows Active Directory server.\n\n" +
    "Note: Windows AD authentication can be configured using Kerberos configuration files.\n" +
    "Update the file $MetaIntegration/conf/conf.properties to specify the Java virtual machine parameters:\n" +
    "M_JAVA_OPTIONS=-Djava.security.auth.login.config=C:\\Windows\\bscLogin.conf -Djava.security.krb5.conf=C:\\Windows\\krb5.ini\n\n" +
    "For details, see SAP Note 1621106:\n" +
    "http://service.sap.com/sap/support/notes/1621106");
  
  /**
   * First of the three mode choices; its display string matches the first quoted name in the help
   * above.
   */
  public final static TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE = COLLECTION.new TextLiteral("bp_repository_authentication_mode_enum_enterprise","Enterprise");

  /**
   * Second mode choice; the display string "LDAP" is the spelling the help quotes.
   */
  public final static TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP = COLLECTION.new TextLiteral("bp_repository_authentication_mode_enum_ldap","LDAP");

  /**
   * Third mode choice; the embedded space in "Windows AD" must match the quoted name in the help.
   */
  public final static TextLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD = COLLECTION.new TextLiteral("bp_repository_authentication_mode_enum_windows_ad","Windows AD");

  
  /**
   * Label "Username"; the default below is "Administrator", the same example account that both
   * this group's help and the FAQ in the bridge description give.
   */
  public final static TextLiteral BP_REPOSITORY_USER_NAME_NAME = COLLECTION.new TextLiteral("bp_repository_user_name_name","Username");

  /**
   * "\n\n" starts a new paragraph inside the concatenated help. The closing lines name the group a
   * user must belong to in order to open universes, repeating the requirement stated in the bridge
   * description.
   */
  public final static TextLiteral BP_REPOSITORY_USER_NAME_DESC = COLLECTION.new TextLiteral("bp_repository_user_name_desc",
    "A repository installation of BusinessObjects (BO) requires the user to identify himself/herself using a login.\n" +
    "A standalone installation of BO does not require such identification. E.g.\n" +
    "Administrator\n\n" +
    "The user should be a member of the BusinessObjects group:\n"+
    "- 'Universe Designer Users' to be able to open universes.");

  /**
   * Unlike the server and password groups, this group proposes a concrete initial value, the
   * account name shown in its help.
   */
  public final static TextLiteral BP_REPOSITORY_USER_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_repository_user_name_default","Administrator");

    /**
     * The password group follows the same label, help and default shape as the user-name group
     * above it.
     */
    public final static TextLiteral BP_REPOSITORY_USER_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_repository_user_password_name","Password");

    /**
     * One-line help that ties the password to the login name requested by the user-name group.
     */
    public final static TextLiteral BP_REPOSITORY_USER_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_repository_user_password_desc",
      "A repository installation of BusinessObjects (BO) requires the user to identify himself/herself using a login name and password.");

    /**
     * Default for the password group, completing its three-part set.
     */
    public final static TextLiteral BP_REPOSITORY_USER_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_repository_user_password_default","");

  /**
   * Universe ID group: the help asks for an ID number, and the message ERR_INVALID_UNX_ID further
   * down carries the text for a value that is not a valid ID.
   */
  public final static TextLiteral BP_UNX_ID_NAME = COLLECTION.new TextLiteral("bp_unx_id_name","Universe ID");

  /**
   * Single-sentence help; it says the ID selects which UNX universe to retrieve.
   */
  public final static TextLiteral BP_UNX_ID_DESC = COLLECTION.new TextLiteral("bp_unx_id_desc",
    "Specify the ID number of the UNX universe to retrieve.");

    /**
     * Default completing the Universe ID group.
     */
    public final static TextLiteral BP_UNX_ID_DEFAULT = COLLECTION.new TextLiteral("bp_unx_id_default","");

    /**
     * File group sits beside the Universe ID group, so one text covers picking a universe by its
     * server ID and the other covers picking a universe file to import.
     */
    public final static TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name","File");

    /**
     * Single-sentence help for the file choice.
     */
    public final static TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc",
      "Select the UNX Universe file to import.");

    /**
     * Default completing the File group.
     */
    public final static TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default","");

  /**
   * Table design level has two choices, Physical and Logical and physical, and no _DEFAULT
   * literal. The help quotes both in the same spelling as the _ENUM_ literals below.
   */
  public final static TextLiteral BP_TABLE_DESIGN_LEVEL_NAME = COLLECTION.new TextLiteral("bp_table_design_level_name","Table design level");

  /**
   * The help explains when the option matters: only when the target tool keeps separate logical
   * and physical views. With 'Physical', tables appear in the physical view only.
   */
  public final static TextLiteral BP_TABLE_DESIGN_LEVEL_DESC = COLLECTION.new TextLiteral("bp_table_design_level_desc",
    "This parameter controls the design level of the imported tables.\n\n" +
"It is particularly relevant when exporting metadata to a target tool which supports two views of the model: a logical view and a physical view. Some Data Modeling tools support the concept where you can decide if a table appears both as a physical table and as a logical entity. Some Business Intelligence tools also support this concept, where you can decide if a table appears both in the physical model and in the business view of the model.\n\n" +
"Please set the parameter to:\n" +
"'Logical and physical'\n" +
"If you would like the tables to appear both in the logical view and in the physical view of the model.\n\n" +
"'Physical'\n" +
"If you would like tables to appear only in the physical view of the model.");
  
  /**
   * Choice label that the help above describes as keeping tables out of the logical view.
   */
  public final static TextLiteral BP_TABLE_DESIGN_LEVEL_ENUM_PHYSICAL = COLLECTION.new TextLiteral("bp_table_design_level_enum_physical","Physical");

  /**
   * Choice label that places tables in both views; its text must keep matching the first quoted
   * option in the help.
   */
  public final static TextLiteral BP_TABLE_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL = COLLECTION.new TextLiteral("bp_table_design_level_enum_logical_and_physical","Logical and physical");

  /**
   * Transform joins has only a label and help. No choice literals exist for it here, and its help
   * refers to the value 'True' as plain text rather than through a literal.
   */
  public final static TextLiteral BP_TRANSFORM_JOINS_TO_FOREIGN_KEYS_NAME = COLLECTION.new TextLiteral("bp_transform_joins_to_foreign_keys_name","Transform Joins to Foreign Keys");

  /**
   * The help states the rule the import applies: a join whose WHERE clause is too complex to map
   * to a foreign key stays a join, even when the option is 'True'. This class only carries that
   * text.
   */
  public final static TextLiteral BP_TRANSFORM_JOINS_TO_FOREIGN_KEYS_DESC = COLLECTION.new TextLiteral("bp_transform_joins_to_foreign_keys_desc",
    "Use this parameter to transform the simple SQL joins of the model into foreign key relationships. This parameter is especially useful if you plan to export the model to a tool that only supports structural relational metadata, such as a database design tool. By default, the ${BridgeLib.import_bridge_name} does not attempt to transform SQL joins into foreign key relationships. If a SQL join carries a complex WHERE clause for which it doesn't make sense to infer the definition of a foreign key, it will still be imported as a join, even if this parameter value is set to 'True'.");
  
  /**
   * Class representation offers three choices, ranging from no packages to one package per class.
   * The help lists them in the same order and spelling as the three _ENUM_ literals below.
   */
  public final static TextLiteral BP_CLASS_REPRESENTATION_NAME = COLLECTION.new TextLiteral("bp_class_representation_name","Class representation");

  /**
   * Worked example from the help: take class A holding subclass B, where B has no subclasses. 'As
   * a flat structure' creates no packages, 'As a simplified tree structure' creates one package
   * for A, and 'As a full tree structure' creates one package each for A and B.
   */
  public final static TextLiteral BP_CLASS_REPRESENTATION_DESC = COLLECTION.new TextLiteral("bp_class_representation_desc",
    "This parameter controls how the tree structure of Classes and subClasses should be imported. The ${BridgeLib.import_bridge_name} will import each Class containing Objects as a Dimension (as defined by the CWM OLAP standard).  In addition, Classes and subClasses can also be imported as a tree of Packages (as defined by the CWM and UML standards).\n\n" +
"'As a flat structure'\nNo Packages are created.\n\n" +
"'As a simplified tree structure'\nA Package is created for each Class with subClasses.\n\n" +
"'As a full tree structure'\nA Package is created for each Class.");
  
  /**
   * Choice label matching the first quoted option in the help: no packages are created.
   */
  public final static TextLiteral BP_CLASS_REPRESENTATION_ENUM_AS_A_FLAT_STRUCTURE = COLLECTION.new TextLiteral("bp_class_representation_enum_as_a_flat_structure","As a flat structure");

  /**
   * Choice label matching the second quoted option: a package only for classes that have
   * subclasses.
   */
  public final static TextLiteral BP_CLASS_REPRESENTATION_ENUM_AS_A_SIMPLIFIED_TREE_STRUCTURE = COLLECTION.new TextLiteral("bp_class_representation_enum_as_a_simplified_tree_structure","As a simplified tree structure");

  /**
   * Choice label matching the third quoted option: a package for every class.
   */
  public final static TextLiteral BP_CLASS_REPRESENTATION_ENUM_AS_A_FULL_TREE_STRUCTURE = COLLECTION.new TextLiteral("bp_class_representation_enum_as_a_full_tree_structure","As a full tree structure");

  /**
   * Include List of Values has a label and help only, with no _DEFAULT or choice literals. The
   * help says the option is off by default, but this class does not enforce that.
   */
  public final static TextLiteral BP_INCLUDE_LIST_OF_VALUES_NAME = COLLECTION.new TextLiteral("bp_include_list_of_values_name","Include List of Values");

  /**
   * The help gives two reasons the option is off by default: target tools may not display the
   * list, and fetching it makes the import take longer.
   */
  public final static TextLiteral BP_INCLUDE_LIST_OF_VALUES_DESC = COLLECTION.new TextLiteral("bp_include_list_of_values_desc",
    "This parameter controls how the ${BridgeLib.import_bridge_name} should import the List of Values associated to Objects. Since the target tool may not be able to display such a list, this algorithm is not enabled by default. Importing the List of Values via the BusinessObjects API also requires more time to perform the import.");

  /**
   * Dimensional properties transformation offers three choices: Disabled, Enabled and Enabled
   * (preserve names). The help quotes each after a leading "- ", in the same spelling as the
   * _ENUM_ literals below.
   */
  public final static TextLiteral BP_DIMENSIONAL_PROPERTIES_TRANSFORMATION_NAME = COLLECTION.new TextLiteral("bp_dimensional_properties_transformation_name","Dimensional properties transformation");

  /**
   * The help explains the matching rule: properties move only on a direct match between a
   * dimensional object and one relational object. For example, a measure defined as an expression
   * over several columns transfers nothing.
   */
  public final static TextLiteral BP_DIMENSIONAL_PROPERTIES_TRANSFORMATION_DESC = COLLECTION.new TextLiteral("bp_dimensional_properties_transformation_desc",
    "This algorithm applies various properties of dimensional objects onto relational objects. It is most useful when converting a BI/OLAP model to a destination tool that only supports relational metadata, as it allows one to keep the business metadata and display it on the relational objects.\n\n" +
"This algorithm may transfer the following properties:\n" + 
"- the dimension name, description and role (fact or dimension) to the underlying table\n" + 
"- the attribute or measure name, description and datatype to the underlying column\n\n" + 
"These properties may be transferred if there is a direct match between the dimensional object to the relational object. If there is no direct match, this algorithm doesn't apply (if a measure maps to a set of columns with a complex expression for example).\n\n" + 
"- 'Disabled'\nNo property transfer occurs.\n\n" + 
"- 'Enabled'\nProperty transfer occurs where there are matches, and the dimension names are migrated to the relational names.\n\n" + 
"- 'Enabled (preserve names)'\nProperty transfer occurs where there are matches, but the names are preserved.");

  /**
   * Choice label under which no property transfer happens.
   */
  public final static TextLiteral BP_DIMENSIONAL_PROPERTIES_TRANSFORMATION_ENUM_DISABLED = COLLECTION.new TextLiteral("bp_dimensional_properties_transformation_enum_disabled","Disabled");

  /**
   * Choice label under which matched properties transfer and dimensional names replace relational
   * names.
   */
  public final static TextLiteral BP_DIMENSIONAL_PROPERTIES_TRANSFORMATION_ENUM_ENABLED = COLLECTION.new TextLiteral("bp_dimensional_properties_transformation_enum_enabled","Enabled");

  /**
   * Field and key both spell the parentheses of "Enabled (preserve names)" as underscores. That
   * gives the double underscore before PRESERVE and the trailing one after NAMES, so a lookup must
   * use get("bp_dimensional_properties_transformation_enum_enabled__preserve_names_") exactly.
   */
  public final static TextLiteral BP_DIMENSIONAL_PROPERTIES_TRANSFORMATION_ENUM_ENABLED__PRESERVE_NAMES_ = COLLECTION.new TextLiteral("bp_dimensional_properties_transformation_enum_enabled__preserve_names_","Enabled (preserve names)");

  /**
   * Import joins has a label and help only. The help names 'True' and 'False' as its two values
   * and says contexts follow the same setting as joins.
   */
  public final static TextLiteral BP_IMPORT_JOINS_NAME = COLLECTION.new TextLiteral("bp_import_joins_name","Import joins");

  /**
   * The help is three paragraphs, the general question and then one paragraph for each value; the
   * closing parenthesis on its own line simply ends the concatenation.
   */
  public final static TextLiteral BP_IMPORT_JOINS_DESC = COLLECTION.new TextLiteral("bp_import_joins_desc",
    "Specify whether joins and contexts should be imported.\n\n" +
"'True'\nThe joins and contexts are imported.\n\n" +
"'False'\nThe joins and contexts are not imported."
);

  /**
   * Import hierarchies has the same shape as import joins: a label, help with 'True' and 'False'
   * as values, and no _DEFAULT or choice literals.
   */
  public final static TextLiteral BP_IMPORT_HIERARCHIES_NAME = COLLECTION.new TextLiteral("bp_import_hierarchies_name","Import hierarchies");

  /**
   * The message literals that follow use numbered placeholders filled in order. ERR_QUERY_FAILED
   * and ERR_LOGIN_FAILED take two values. STS_LOGIN_SUCCESS takes three: {0} user, {1} server, {2}
   * version. ERR_LOGIN_ERROR is only {0}, so it shows exactly the text the caller supplies.
   */
  public final static TextLiteral BP_IMPORT_HIERARCHIES_DESC = COLLECTION.new TextLiteral("bp_import_hierarchies_desc",
    "Specify whether hierarchies should be imported.\n\n" +
"'True'\nThe hierarchies are imported.\n\n" +
"'False'\nThe hierarchies are not imported."
    );
   
/**
   * The query execution failed {0}: {1}
   */
  public final static TextLiteral ERR_QUERY_FAILED = COLLECTION.new TextLiteral("err_query_failed","The query execution failed {0}: {1}");

/**
   * Could not retrieve the root universe folder.
   */
  public final static TextLiteral COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER = COLLECTION.new TextLiteral("could_not_retrieve_root_universe_folder","Could not retrieve the root universe folder.");

/**
   * Found the Universe '{0}' ({1}).
   */
  public final static TextLiteral FOUND_UNIVERSE = COLLECTION.new TextLiteral("found_universe","Found the Universe '{0}' ({1}).");

/**
   * Could not find the Universe {0}.
   */
  public final static TextLiteral COULD_NOT_FIND_UNIVERSE = COLLECTION.new TextLiteral("could_not_find_universe","Could not find the Universe {0}.");

/**
   * Invalid Universe ID: {0}
   */
  public final static TextLiteral ERR_INVALID_UNX_ID = COLLECTION.new TextLiteral("err_invalid_unx_id","Invalid Universe ID: {0}");

/**
   * Could not detect Information Design Tool installation. Please verify the software is correctly installed.
   */
  public final static TextLiteral COULD_NOT_DETECT_BO_INSTALLATION = COLLECTION.new TextLiteral("could_not_detect_bo_installation","Could not detect Information Design Tool installation. Please verify the software is correctly installed.");

/**
   * Could not detect Information Design Tool version.
   */
  public final static TextLiteral COULD_NOT_DETECT_BO_VERSION = COLLECTION.new TextLiteral("could_not_detect_bo_version","Could not detect Information Design Tool version.");

/**
   * Detected Information Design Tool version '{0}'
   */
  public final static TextLiteral DETECTED_BO_VERSION = COLLECTION.new TextLiteral("detected_bo_version","Detected Information Design Tool version '{0}'");

/**
   * Information Design Tool version '{0}' is not supported by this bridge.
   */
  public final static TextLiteral UNSUPPORTED_BO_VERSION = COLLECTION.new TextLiteral("unsupported_bo_version","Information Design Tool version '{0}' is not supported by this bridge.");

/**
   * Login failed: the authentication method {0} is not supported
   */
  public final static TextLiteral ERR_WRONG_AUTH_METHOD = COLLECTION.new TextLiteral("err_wrong_auth_method","Login failed: the authentication method {0} is not supported");

/**
   * {0}
   */
  public final static TextLiteral ERR_LOGIN_ERROR = COLLECTION.new TextLiteral("err_login_error","{0}");

/**
   * Login failed: password is expired
   */
  public final static TextLiteral ERR_EXPIRED_PASSWORD = COLLECTION.new TextLiteral("err_expired_password","Login failed: password is expired");

/**
   * Failed to login as {0} on server {1}
   */
  public final static TextLiteral ERR_LOGIN_FAILED = COLLECTION.new TextLiteral("err_login_failed","Failed to login as {0} on server {1}");

/**
   * Successfully logged in as {0} on server {1} (version {2})
   */
  public final static TextLiteral STS_LOGIN_SUCCESS = COLLECTION.new TextLiteral("sts_login_success","Successfully logged in as {0} on server {1} (version {2})");

/**
   * Retrieving universe '{0}'...
   */
  public final static TextLiteral STS_RETRIEVING_UNIVERSE = COLLECTION.new TextLiteral("sts_retrieving_universe","Retrieving universe '{0}'...");

/**
   * Could not retrieve universe. {0}
   */
  public final static TextLiteral ERR_COULD_NOT_RETRIEVE_UNIVERSE = COLLECTION.new TextLiteral("err_could_not_retrieve_universe","Could not retrieve universe. {0}");

/**
   * Opening business layer...
   */
  public final static TextLiteral STS_OPENING_BUSINESSLAYER = COLLECTION.new TextLiteral("sts_opening_businesslayer","Opening business layer...");

/**
   * Could not open the business layer. {0}
   */
  public final static TextLiteral ERR_COULD_NOT_OPEN_BUSINESSLAYER = COLLECTION.new TextLiteral("err_could_not_open_businesslayer","Could not open the business layer. {0}");

/**
   * Importing business layer...
   */
  public final static TextLiteral STS_IMPORTING_BUSINESSLAYER = COLLECTION.new TextLiteral("sts_importing_businesslayer","Importing business layer...");

/**
   * Opening data foundation...
   */
  public final static TextLiteral STS_OPENING_DATAFOUNDATION = COLLECTION.new TextLiteral("sts_opening_datafoundation","Opening data foundation...");

/**
   * Could not open the data foundation. {0}
   */
  public final static TextLiteral ERR_COULD_NOT_OPEN_DATAFOUNDATION = COLLECTION.new TextLiteral("err_could_not_open_datafoundation","Could not open the data foundation. {0}");

/**
   * Importing data foundation...
   */
  public final static TextLiteral STS_IMPORTING_DATAFOUNDATION = COLLECTION.new TextLiteral("sts_importing_datafoundation","Importing data foundation...");

/**
   * Opening connection...
   */
  public final static TextLiteral STS_OPENING_CONNECTION = COLLECTION.new TextLiteral("sts_opening_connection","Opening connection...");

/**
   * Could not open the connection. {0}
   */
  public final static TextLiteral ERR_COULD_NOT_OPEN_CONNECTION = COLLECTION.new TextLiteral("err_could_not_open_connection","Could not open the connection. {0}");

/**
   * Importing connection '{0}'...
   */
  public final static TextLiteral STS_IMPORTING_CONNECTION = COLLECTION.new TextLiteral("sts_importing_connection","Importing connection '{0}'...");

/**
   * Parsing expressions...
   */
  public final static TextLiteral STS_PARSING_EXPRESSIONS = COLLECTION.new TextLiteral("sts_parsing_expressions","Parsing expressions...");

/**
   * Could not find object '{0}'
   */
  public final static TextLiteral WRN_OBJECT_NOT_FOUND = COLLECTION.new TextLiteral("wrn_object_not_found","Could not find object '{0}'");

/**
   * Unknown connection type '{0}'
   */
  public final static TextLiteral WRN_CONNECTION_TYPE_UNKNOWN = COLLECTION.new TextLiteral("wrn_connection_type_unknown","Unknown connection type '{0}'");

/**
   * Detected a 64 bit JVM, which should work for universes based on JDBC connections. Universes based on ODBC connections require using a 32bit JVM.
   */
  public final static TextLiteral WRN_64BIT_JVM_DETECTED = COLLECTION.new TextLiteral("wrn_64bit_jvm_detected","Detected a 64 bit JVM, which should work for universes based on JDBC connections. Universes based on ODBC connections require using a 32bit JVM.");

/**
   * The system property 'businessobjects.connectivity.directory' is not configured correctly.
   */
  public final static TextLiteral WRN_WRONG_CONNECTIONSERVER_CONFIGURATION = COLLECTION.new TextLiteral("wrn_wrong_connectionserver_configuration","The system property 'businessobjects.connectivity.directory' is not configured correctly.");

/**
   * Resolving connection shortcut '{0}'...
   */
  public final static TextLiteral STS_RESOLVING_CONNECTION_SHORTCUT = COLLECTION.new TextLiteral("sts_resolving_connection_shortcut","Resolving connection shortcut '{0}'...");

/**
   * Could not resolve connection shortcut '{0}'. {1}
   */
  public final static TextLiteral WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT = COLLECTION.new TextLiteral("wrn_cannot_resolve_connection_shortcut","Could not resolve connection shortcut '{0}'. {1}");

/**
   * Could not resolve connection shortcut '{0}'. Please provide a valid server login.
   */
  public final static TextLiteral WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS = COLLECTION.new TextLiteral("wrn_cannot_resolve_connection_shortcut_no_cms","Could not resolve connection shortcut '{0}'. Please provide a valid server login.");

/**
   * Could not retrieve the connection type. This may prevent correct parsing of expressions.
   */
  public final static TextLiteral CANNOT_RETRIEVE_CONNECTION_TYPE = COLLECTION.new TextLiteral("cannot_retrieve_connection_type","Could not retrieve the connection type. This may prevent correct parsing of expressions.");

/**
   * Expression syntax not recognized (or not supported) for '{0}'. Some lineage metadata will not be available.
   */
  public final static TextLiteral WRN_EXPRESSION_PARSING_ERROR = COLLECTION.new TextLiteral("wrn_expression_parsing_error","Expression syntax not recognized (or not supported) for '{0}'. Some lineage metadata will not be available.");

/**
   * Detected reference to core universe '{0}'.
   */
  public final static TextLiteral REFERENCE_TO_CORE_UNIVERSE = COLLECTION.new TextLiteral("reference_to_core_universe","Detected reference to core universe '{0}'.");

/**
   * Detected invalid alias table '{0}' without source table. Skipping it.
   */
  public final static TextLiteral WRN_INVALID_ALIAS_TABLE = COLLECTION.new TextLiteral("wrn_invalid_alias_table","Detected invalid alias table '{0}' without source table. Skipping it.");


  /**
   * Gets a literal stored in this collection.
   *
   * @param key the literal key.
   * @return the corresponding literal.
   */
  public final static TextLiteral get(String key)
  {
    // Delegates to the shared instance's getLiteral, so the result comes from the literals
    // constructed against COLLECTION. Keys are the lower-case strings passed as the first
    // constructor argument, e.g. "err_invalid_unx_id" for ERR_INVALID_UNX_ID. The result for an
    // unknown or null key is whatever getLiteral returns for it.
    return COLLECTION.getLiteral(key);
  }
}
