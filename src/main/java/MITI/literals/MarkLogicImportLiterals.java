/*
 * Defines the user-visible text for the MarkLogic import bridge: its description, each parameter's
 * name, description and default, and the error, info and warning messages. Every literal is
 * created through the single MarkLogicImport collection under a string id, and get looks one up by
 * that id.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Contains the literals used for MarkLogicImport Bridge parameter string resources.
 */

public class MarkLogicImportLiterals 
	extends TextLiteralCollection {
  /**
   * Private so that COLLECTION below is the only instance.
   */
  private MarkLogicImportLiterals() {
	super("MarkLogicImport");
  }
  /**
   * Must stay above the literal fields: static initializers run in textual order, and each field
   * below calls COLLECTION.new, which would fail on a null COLLECTION if it were declared later.
   */
  private static TextLiteralCollection COLLECTION 
  = new MarkLogicImportLiterals(); 

  // Bridge specification
  public static final TextLiteral BRIDGE_SPEC_MARKLOGIC_IMPORT_DESCRIPTION = 
	COLLECTION.new TextLiteral("bridge_spec_marklogic_import_description", 
		"This bridge establishes a connection to the MarkLogic server to extract the physical metadata.\n " +
		"\n" +
		"REQUIREMENTS\n" +
		"n/a\n" +
		"\n" +
		"FREQUENTLY ASKED QUESTIONS\n" +
		"n/a\n" +
		"\n" +
		"LIMITATIONS\n" +
		"Refer to the current general known limitations at http://docs.example/Products/MIMB/MIMBKnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html\n"+
		"\n" +
		"SUPPORT\n" +
		"Provide a troubleshooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

  public static final TextLiteral BP_MARKLOGIC_LIB_DIR_NAME = 
		COLLECTION.new TextLiteral("bp_marklogic_lib_dir_name", "Drivers lib location");
  public static final TextLiteral BP_MARKLOGIC_LIB_DIR_DESC = 
		COLLECTION.new TextLiteral("bp_marklogic_lib_dir_desc",
				"Enter the directory containing:\n" +
				"- JSON Flex lilbraries\n" + 
				"- MarkLogic Java drivers\n" +
				"- Apache HTTP Client lilbraries\n" +
				"or leave it blank if all required jars are located in the '${MODEL_BRIDGE_HOME}/java/rest' directory");
  /**
   * An empty default matches the description's case of leaving the directory blank.
   */
  public static final TextLiteral BP_MARKLOGIC_LIB_DIR_DEFAULT = 
		COLLECTION.new TextLiteral("bp_marklogic_lib_dir_default",
				"");

  public static final TextLiteral BP_DATABASE_NAME = 
		COLLECTION.new TextLiteral("bp_database_name", "Database");
  public static final TextLiteral BP_DATABASE_DESC = 
		COLLECTION.new TextLiteral("bp_database_desc",
				"Specify a list of databases to import.\n" +
				"When the list is empty all available databases are imported.\n" +
				"The list can have one or more database names separated by semicolons (e.g. database1; database2).");
  /**
   * The default is the name default rather than an empty list.
   */
  public static final TextLiteral BP_DATABASE_DEFAULT = 
		COLLECTION.new TextLiteral("bp_database_default", "default");

  public static final TextLiteral BP_DIRECTORIES_NAME = 
		COLLECTION.new TextLiteral("bp_directories_name", "Directories");
  public static final TextLiteral BP_DIRECTORIES_DESC = 
		COLLECTION.new TextLiteral("bp_directories_desc",
				"Specify a list of top level MarkLogic document directories to import.\n" +
				"When the list is empty all available directories are imported.");
  /**
   * The default is the wildcard rather than the empty list the description mentions for importing
   * every directory.
   */
  public static final TextLiteral BP_DIRECTORIES_DEFAULT = 
		COLLECTION.new TextLiteral("bp_directories_default", "*");

  public static final TextLiteral BP_DRIVER_VERS_NAME = 
		COLLECTION.new TextLiteral("bp_driver_vers_name", "Driver version");
  public static final TextLiteral BP_DRIVER_VERS_DESC = 
		COLLECTION.new TextLiteral("bp_driver_vers_desc",
				"Choose driver version according to database server requirements.");
  /**
   * The only driver enum value defined here; the default literal is None.
   */
  public static final TextLiteral BP_DRIVER_ENUM_9 = 
		COLLECTION.new TextLiteral("bp_driver_enum_9", "MarkLogic 9");
  public static final TextLiteral BP_DRIVER_DEFAULT = 
		COLLECTION.new TextLiteral("bp_driver_default", "None");
  
  /**
   * {0} marks where the first message argument is substituted.
   */
  public static final TextLiteral ERR_EXCEPTION = 
		COLLECTION.new TextLiteral("err_exception", "Import failed: {0}");
  
  public static final TextLiteral INFO_CONNECTED = 
		COLLECTION.new TextLiteral("info_connected", "MarkLogic REST importer initialized");

  /**
   * {0} takes the name of the empty database.
   */
  public static final TextLiteral WRN_EMPTY_DATASCHEMA = 
		COLLECTION.new TextLiteral("wrn_empty_dataschema", "The empty database '{0}' is ignored.");
    /**
     * Returns the literal associated with the given id
     */
    public static final TextLiteral get(java.lang.String id)
    {
      // Delegates to the collection's lookup by id.
      return COLLECTION.getLiteral(id);
    }
}
