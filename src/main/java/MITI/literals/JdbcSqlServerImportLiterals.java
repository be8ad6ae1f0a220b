/*
 * Holds the user-facing text for a family of JDBC import bridges for SQL Server and two
 * cloud-hosted variants: a long description for each variant, plus the label, help text and
 * default value of every connection parameter, and one runtime message. Class initialization
 * creates one private collection instance. Each public constant is then built as an inner
 * TextLiteral bound to that instance, carrying a lookup key and its text. Callers either read the
 * constants directly or fetch a literal by its key string through get.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * {@link TextLiteralCollection} that manages all of the literals and descriptions.
 *
 */
public class JdbcSqlServerImportLiterals extends TextLiteralCollection
{
  /**
   * Private, so the instance held in COLLECTION is the only one. The string given to the
   * superclass names this collection and has the same form as the BridgeLib and JdbcCommonImport
   * prefixes in the ${...} placeholders below.
   */
  private JdbcSqlServerImportLiterals()
  {
    super("JdbcSqlServerImport");
  }
  
  /**
   * Static fields initialize in textual order, so this must stay above every literal. If a literal
   * field were moved above it, COLLECTION would still be null when that literal's COLLECTION.new
   * ran, and class initialization would fail with a NullPointerException.
   */
  private static TextLiteralCollection COLLECTION = new JdbcSqlServerImportLiterals();
  
  /**
   * Every key in this class is the lower-case form of its field name, for example
   * bridge_spec_jdbcmicrosoftsqlserver_import_description. get and any other string lookup depend
   * on that exact key, so renaming a key breaks them even when the field keeps its name. Nothing
   * in this class expands the ${...} placeholders. In the Java source, "\\\n" renders as one
   * backslash followed by a line break, so the shown configuration line ends in a literal
   * continuation backslash. "\\java\\Jdbc\\mssql" likewise renders with single backslashes.
   */
  public static final TextLiteral BRIDGE_SPEC_JDBCMICROSOFTSQLSERVER_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_jdbcmicrosoftsqlserver_import_description", 
     "This ${BridgeLib.import_bridge_name} uses a JDBC connection to a Microsoft SQL Server database server to extract all its metadata (e.g. Schemas, Tables, Columns, Data Types.) "
   + "and parse any SQL (e.g. Views, Stored Procedures) to produce the data flow lineage.\n\n"
   + "This ${BridgeLib.import_bridge_name} imports the database server metadata as multi models with one model per schema. "
   + "Further imports (incremental harvesting) will detect changes in schema to only import changed schemas (reusing already harvested unchanged schemas).\n\n"
   + "${BridgeLib.bridge_spec_common_requirements_header}\n"
   + "See the driver Location parameter for any JDBC driver requirements.\n"
   + "See the ${BridgeLib.bridge_spec_common_permissions_header} section below.\n\n"
   + "Note that SQL Server no longer supports TLS v1 and v1.1 and instead require TLS 1.2 for security reasons: In addition the JDK 11.0 disables any out of dates TLS versions such as 1.0 and 1.1 by default.\n"
   + "https://support.microsoft.com/en-us/topic/kb3135244-tls-1-2-support-for-microsoft-sql-server-e4472ef8-90a9-13c1-e4d8-44aad198cdbe#:%7E:text=SQL%20Server%202019%20has%20the,to%20enable%20TLS%201.2%20support\n"
   + "Therefore, if SQL Server cannot be upgraded to TLS 1.2, then the JDK 11 configuration must be modified by editing the file: /MetaIntegration/jre/conf/security/java.security \n"
   + "and remove \"TLSv1, TLSv1.1,\" in the following line:\n"
   + "- jdk.tls.disabledAlgorithms=SSLv3, TLSv1, TLSv1.1, RC4, DES, MD5withRSA, \\\n"
   + "which should then look like:\n"
   + "- jdk.tls.disabledAlgorithms=SSLv3, RC4, DES, MD5withRSA, \\\n\n"
   + "${BridgeLib.bridge_spec_common_authentication_methods_header}\n"
   + "n/a\n\n"
   + "${BridgeLib.bridge_spec_common_permissions_header}\n"
   + "${BridgeLib.bridge_spec_common_permissions_read_only_disclaimer}\n\n"
   + "In case of the Microsoft SQL Server Database: \n"
   + "The user should have at least the VIEW DEFINITION permission and a permission to CONNECT to the database.\n"

   + "\n${BridgeLib.bridge_spec_common_faq_header}\n"
   + "Q: How to connect with Integrated Authentication On Windows?\n"
   + "A: The JDBC URL specified in the Host parameter must include 'integratedSecurity=true' or other settings required by your configuration\n"
   + "In addition, copy the x64 version of mssql-jdbc_auth-<version>-<arch>.dll into the directory where the JDBC driver is installed "
   + "that should match either the value of the 'driver location' parameter or the driver default folder '\\java\\Jdbc\\mssql'.\n"
   + "Please check the official Microsoft documentation for details:\n"
   + "https://docs.microsoft.com/en-us/sql/connect/jdbc/building-the-connection-url?view=sql-server-2017#Connectingintegrated  \n"

   + "\n${BridgeLib.bridge_spec_common_limitations_header}\n\n"
   + "If a schema is defined using a system role, the bridge simply recognizes that schema as a system object because it was actually created as a system object.\n"

   + "\n${BridgeLib.bridge_spec_common_support_header}"
  );
  /**
   * The first four paragraphs repeat the SQL Server description word for word apart from the
   * server type, so a change to the shared wording must be made in each description. This variant
   * has no permissions section and points to the User parameter instead. Its FAQ sets a native
   * library path through the Miscellaneous option, and it adds a password limitation. The lone " "
   * before the FAQ header leaves a line holding only a space.
   */
  public static final TextLiteral BRIDGE_SPEC_JDBCMICROSOFTAZURESQLDATABASE_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_jdbcmicrosoftazuresqldatabase_import_description", 
      "This ${BridgeLib.import_bridge_name} uses a JDBC connection to a Microsoft Azure SQL database server to extract all its metadata (e.g. Schemas, Tables, Columns, Data Types.) "
    + "and parse any SQL (e.g. Views, Stored Procedures) to produce the data flow lineage.\n\n"
    + "This ${BridgeLib.import_bridge_name} imports the database server metadata as multi models with one model per schema. "
    + "Further imports (incremental harvesting) will detect changes in schema to only import changed schemas (reusing already harvested unchanged schemas).\n\n"
    + "${BridgeLib.bridge_spec_common_requirements_header}\n"
    + "See the driver Location parameter for any JDBC driver requirements\n"
    + "See the User parameter for any user permission requirements.\n"
    + " "

    + "\n${BridgeLib.bridge_spec_common_faq_header}\n"
    + "Q: How to connect with Integrated Authentication On Windows?\n"
    + "A: The JDBC URL specified in the Host parameter must include 'integratedSecurity=true' or other settings required by your configuration\n"
    + "In addition, use 'Miscellaneous' option to specify path for required files as described on docs.microsoft.com.\n"
    + "-Djava.library.path=C:\\Microsoft JDBC driver 6.4 for SQL Server\\sqljdbc_<version>\\enu\\auth\\x86\n"
    + "https://docs.microsoft.com/en-us/sql/connect/jdbc/building-the-connection-url?view=sql-server-2017#Connectingintegrated\n"
    
    + "\n${BridgeLib.bridge_spec_common_limitations_header}\n\n"
    + "Due to a limitation within Java, passwords should avoid using the \"escape\" characters such as the slash /.\n"

    + "\n${BridgeLib.bridge_spec_common_support_header}"
);  
  /**
   * Same text as the Azure SQL database description apart from the server type and the limitations
   * section, which here is a bare header with no text after it.
   */
  public static final TextLiteral BRIDGE_SPEC_JDBCMICROSOFTAZURESQLDATAWAREHOUSE_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_jdbcmicrosoftazuresqldatawarehouse_import_description", 
    "This ${BridgeLib.import_bridge_name} uses a JDBC connection to a Microsoft Azure SQL Data Warehouse database server to extract all its metadata (e.g. Schemas, Tables, Columns, Data Types.) "
  + "and parse any SQL (e.g. Views, Stored Procedures) to produce the data flow lineage.\n\n"
  + "This ${BridgeLib.import_bridge_name} imports the database server metadata as multi models with one model per schema. "
  + "Further imports (incremental harvesting) will detect changes in schema to only import changed schemas (reusing already harvested unchanged schemas).\n\n"
  + "${BridgeLib.bridge_spec_common_requirements_header}\n"
  + "See the driver Location parameter for any JDBC driver requirements\n"
  + "See the User parameter for any user permission requirements.\n"
  + " "

  + "\n${BridgeLib.bridge_spec_common_faq_header}\n"
  + "Q: How to connect with Integrated Authentication On Windows?\n"
  + "A: The JDBC URL specified in the Host parameter must include 'integratedSecurity=true' or other settings required by your configuration\n"
  + "In addition, use 'Miscellaneous' option to specify path for required files as described on docs.microsoft.com.\n"
  + "-Djava.library.path=C:\\Microsoft JDBC driver 6.4 for SQL Server\\sqljdbc_<version>\\enu\\auth\\x86\n"
  + "https://docs.microsoft.com/en-us/sql/connect/jdbc/building-the-connection-url?view=sql-server-2017#Connectingintegrated\n"
  
  + "\n${BridgeLib.bridge_spec_common_limitations_header}\n"

  + "\n${BridgeLib.bridge_spec_common_support_header}"
);
  /**
   * The label shown for the parameter; each parameter below has a _NAME, _DESC and _DEFAULT
   * literal.
   */
  public static final TextLiteral BP_DRIVER_LOCATION_NAME = COLLECTION.new TextLiteral("bp_driver_location_name", "Driver location");
  /**
   * Built from three shared snippets taken from JdbcCommonImport. The SQL Server driver class name
   * is placed between the second and third snippets.
   */
  public static final TextLiteral BP_DRIVER_LOCATION_DESC = COLLECTION.new TextLiteral("bp_driver_location_desc", 
  "${JdbcCommonImport.common_driver_location_desc1} Maven.\n\n"
  + "${JdbcCommonImport.common_driver_location_desc2} 'com.microsoft.sqlserver.jdbc.SQLServerDriver'.\n\n"
  + "${JdbcCommonImport.common_driver_location_desc3}"
  );
  /**
   * An empty default leaves the driver location unset.
   */
  public static final TextLiteral BP_DRIVER_LOCATION_DEFAULT = COLLECTION.new TextLiteral("bp_driver_location_default", "");
  public static final TextLiteral BP_MSSQL_HOST_NAME = COLLECTION.new TextLiteral("bp_mssql_host_name", "Host");
  /**
   * The Host value may be a plain host name, an IP address or a full JDBC connection string. The
   * Port and User descriptions below say those parameters are ignored when the full string already
   * carries them.
   */
  public static final TextLiteral BP_MSSQL_HOST_DESC = COLLECTION.new TextLiteral("bp_mssql_host_desc", 
    "The host name used by JDBC to connect to the database server (localhost by default) e.g.\n"
  + "MyDatabaseServer.com\n\n"
  + "or its IP address, e.g.\n"
  + "203.0.113.2 \n\n"
  + "or its fully qualified JDBC connection string, e.g.\n"
  + "jdbc:sqlserver://192.168.56.61:1433;databaseName=AdventureWorksDW;integratedSecurity=false;\n\n"
  + "Azure SQL database requires a hostNameInCertificate when specified encrypt=true \n"
  + "jdbc:sqlserver://abc.database.windows.net:1433;encrypt=true;trustServerCertificate=false;hostNameInCertificate=*.database.windows.net;loginTimeout=30;  "
  );
  /**
   * Matches the "localhost by default" wording in the Host description.
   */
  public static final TextLiteral BP_MSSQL_HOST_DEFAULT = COLLECTION.new TextLiteral("bp_mssql_host_default", "localhost");
  public static final TextLiteral BP_MSSQL_PORT_NAME = COLLECTION.new TextLiteral("bp_mssql_port_name", "Port");
  /**
   * The text states precedence between Port and Instance: a set Port wins and Instance is ignored.
   */
  public static final TextLiteral BP_MSSQL_PORT_DESC = COLLECTION.new TextLiteral("bp_mssql_port_desc", 
  "The port used by JDBC to connect to the database server (1433 by default for Microsoft SQL Server).\n"
    + "This parameter is ignored if the Host parameter is based on a fully qualified JDBC connection string that includes the port.\n\n"
  + "In case of the Microsoft SQL Server database:\n"
  + "For optimal connection performance, you should set the 'Port' option when you connect to a named instance.\n"
  + "This will avoid a round trip to the server to determine the port number.\n"
  + "If both a 'Port' option and 'Instance' option are used, the 'Port' option will take precedence and the 'Instance' option will be ignored.");
  /**
   * The default is empty, even though the description names a default port number for SQL Server.
   */
  public static final TextLiteral BP_MSSQL_PORT_DEFAULT = COLLECTION.new TextLiteral("bp_mssql_port_default", "");
  /**
   * The label shown to users is "Instance", not "Service".
   */
  public static final TextLiteral BP_MSSQL_SERVICE_NAME = COLLECTION.new TextLiteral("bp_mssql_service_name", "Instance");
  public static final TextLiteral BP_MSSQL_SERVICE_DESC = COLLECTION.new TextLiteral("bp_mssql_service_desc", 
      "The SQL Server instance name.\n\n"
      + "SQL Server allow for the installation of multiple database instances per server.\n"
      + "Each instance is identified by a specific name.\n"
			+ "To connect to a named instance of SQL Server, you can either specify the port number of the named instance (preferred),\n"
			+ "or you can specify the instance name.");
  /**
   * An empty default means no instance name is given.
   */
  public static final TextLiteral BP_MSSQL_SERVICE_DEFAULT = COLLECTION.new TextLiteral("bp_mssql_service_default", "");
  public static final TextLiteral BP_MSSQL_USER_NAME = COLLECTION.new TextLiteral("bp_mssql_user_name", "User");
  /**
   * Per this text, an empty User switches the connection to integrated security rather than a user
   * and password pair. That is why BP_USER_DEFAULT is empty.
   */
  public static final TextLiteral BP_MSSQL_USER_DESC = COLLECTION.new TextLiteral("bp_mssql_user_desc", 	  
		"The user name used by JDBC to connect to the database server.\n\n"
	+ "This parameter is ignored if the Host parameter is based on a fully qualified JDBC connection string that includes the user name.\n\n"
	+ "Refer to the ${BridgeLib.bridge_spec_common_permissions_header} section of this ${BridgeLib.import_bridge_name}'s main documentation. \n\n"
	+ "Also, for the Microsoft SQL Server specific bridge, if this parameter is empty, then it is assumed that integrated security is being used (see http://msdn.microsoft.com/en-us/library/ms378428.aspx#Connectingintegrated). In this case, this ${BridgeLib.import_bridge_name} will attempt to connect with this type of signature:\n\n"
	+ "jdbc:sqlserver://; integratedSecurity=true\n"
	+ "instead of\n\n"
	+ "jdbc:sqlserver://; user=userid;password=userpassword\n\n"
    + "However, in order for this to work, the user must have the sqljdbc_auth.dll available on the PATH environment variable. Also the version of the library must match the version of the sqljdbc4.jar that they are using.\n\n"                
    + "PERMISSIONS\n"
    + "Refer to the ${BridgeLib.bridge_spec_common_permissions_header} section of this ${BridgeLib.import_bridge_name}'s main documentation. ");
  /**
   * Unlike its neighbours, this key carries no mssql segment, so lookups must use bp_user_default
   * exactly.
   */
  public static final TextLiteral BP_USER_DEFAULT = COLLECTION.new TextLiteral("bp_user_default", "");
  /**
   * The label is plural because the value is a list.
   */
  public static final TextLiteral BP_MSSQL_DATABASE_NAME = COLLECTION.new TextLiteral("bp_mssql_database_name", "Databases");
  /**
   * A semicolon-separated list; an empty value means every database instance is imported.
   */
  public static final TextLiteral BP_MSSQL_DATABASE_DESC = COLLECTION.new TextLiteral("bp_mssql_database_desc", 
		  "The subset of database instances to import expressed as a semicolon separated list of databases, e.g.\n"
		      + "database1; database2\n\n"
		      + "All database instances are imported if that list is empty.");
  public static final TextLiteral BP_MSSQL_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_mssql_schema_name", "Schemas");
  /**
   * In the example, inclusion patterns are OR'ed together and each NOT pattern is AND'ed as an
   * exclusion. Given "A%; %B; NOT %SYS", a name must match A% or %B and must not match %SYS.
   * Single quotes keep names containing spaces together as one pattern.
   */
  public static final TextLiteral BP_MSSQL_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_mssql_schema_desc", 
		  "The subset of schemas to import expressed as a semicolon separated list of schemas, e.g.\n"
		      + "schema1; schema2\n\n"
		      + "All user schemas are imported if that list is empty.\n\n"
		      + "All system schemas (e.g. SysAdmin) and objects are ignored by default. If system schemas are needed, use the Miscellaneous parameter option -s.\n\n"
		      
		      + "Schema name patterns using the syntax rules used by the LIKE operator in SQL:\n\n"
		      + "- Inclusion syntax:\n"
		      + "using %, e.g.\n"
		      + "A%; %B; %C%; D\n"
		      + "- start with A or\n"
		      + "- end with B or\n"
		      + "- contain C or\n"
		      + "- equal D\n\n"		      
		      + "- Exclusion syntax:\n"
		      + "using NOT, e.g.\n"
		      + "A%; %B; NOT %SYS; NOT 'SYS%'\n"
		      + "- WHERE (name like A% or name like %B)\n"
		      + "- and (name NOT like %SYS)\n"
		      + "- and (name NOT like 'SYS%')\n\n"
		      
		      + "- Special characters:\n"
		      + "using single quote, e.g.\n"
		      + "OneWord%; 'Two Words%'");	  	  
  public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
  /**
   * Starts with a line break, then the shared JdbcCommonImport Miscellaneous text, then appends
   * the one option specific to this bridge, -comment.udp.
   */
  public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", 
		  "\n${JdbcCommonImport.bp_miscellaneous_desc}\n\n"	      

      +  "-comment.udp\n"
		      +  "Import any database object comments as a user defined property with the specified name instead of the comment property.  ");
  
  /**
   * An empty default passes no extra options.
   */
  public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");


	/**
	 * {0} stands for the single catalog that will still be imported when several are listed in
	 * single-catalog mode.
	 */
	public static final TextLiteral MSG_SEVERAL_DB_SPECIFIED = COLLECTION.new TextLiteral("msg_several_db_specified",
			"Multiple catalogs provided in a single catalog mode, consider -multiModel mode. During this run only the following catalog will be imported: '{0}'.");
	
	/**
	 * <p>
	 * Returns the literal for the given key.
	 * </p>
	 */
	public static final TextLiteral get(String key)
	{
		// Looks the key up in the one shared collection, so any key defined above resolves to the
		// same TextLiteral object as its constant.
		return COLLECTION.getLiteral(key);
	}
}
