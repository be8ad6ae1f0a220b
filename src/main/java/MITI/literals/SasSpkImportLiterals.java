/*
 * Declares the fixed English texts for the SPK package import bridges: three long bridge
 * descriptions, the name, description and default of each user parameter (file, library engine,
 * server, miscellaneous), and status, error, warning and debug messages. Every constant is a
 * TextLiteral created as an inner-class instance of one shared collection, so all of them belong
 * to the same object that get() searches. Multi-line texts are single constant strings joined with
 * + and split by \n, and message texts carry numbered slots such as {0} and {1} for values the
 * caller fills in. In the duplicate-column warning, slot {0} is the table and {1} the column, so
 * the table is passed first although the column is named first in the text.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Subclasses the literal collection only to fix its name and to host the constants below; it keeps
 * no instance state of its own.
 */
public class SasSpkImportLiterals extends TextLiteralCollection
{
  /**
   * Private, so the static COLLECTION field is the only instance; every literal below is created
   * through it with COLLECTION.new, and because static fields initialize in source order that
   * field must stay above all literal declarations, or those expressions would run against a null
   * reference and class initialization would fail.
   */
  private SasSpkImportLiterals()
  {
    // Hands the base class the name of this collection; each literal's own key is the first
    // argument of its constructor call below.
    super("SasSpkImport");
  }
  
  // ============================================================
  // Static 
  // ============================================================
  
  private static TextLiteralCollection COLLECTION = new SasSpkImportLiterals();
  
  /**
   * Delegates to getLiteral on the shared COLLECTION, so a lookup by key reaches the same instance
   * that owns every constant declared in this class; the result for a key that none of them uses
   * is decided by getLiteral.
   */
  public static final TextLiteralCollection.TextLiteral get(String name)
  {
    return SasSpkImportLiterals.COLLECTION.getLiteral(name);
  }
  
  // =========================================================================================================
  // We will group the literals by scope within the components
  // Group: Bridge
  // =========================================================================================================
  
  public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SASBI_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sasbi_import_description",
    "This ${BridgeLib.import_bridge_name} imports SAS Business Intelligence metadata.\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_requirements_header}\n"+
    "n/a\n"+
    " \n"+
    "${BridgeLib.bridge_spec_common_faq_header}\n"+
    "n/a\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_limitations_header}\n"+
    "This ${BridgeLib.import_bridge_name} supports reports created in SAS Visual Analytics Designer tool.\n"+
    "Other report types (SAS Web Report Studio) are not supported.\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_support_header}"
    );
  
  /**
   * Same section layout as the description above, with the requirements and FAQ sections set to
   * n/a and nothing under the limitations header.
   */
  public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SASDI_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sasdi_import_description",
    "This ${BridgeLib.import_bridge_name} imports SAS Data Integration metadata.\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_requirements_header}\n"+
    "n/a\n"+
    " \n"+
    "${BridgeLib.bridge_spec_common_faq_header}\n"+
    "n/a\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_limitations_header}\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_support_header}"
    );
  
  /**
   * Unlike the two descriptions above, the requirements section explains that one package may mix
   * engines and servers, which is why the Library Engine and Server parameters below exist.
   */
  public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SASDB_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sasdb_import_description",
    "This ${BridgeLib.import_bridge_name} imports SAS Database metadata.\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_requirements_header}\n"+
    "The ${BridgeLib.import_bridge_name} reads the definition of Libraries and Tables from an SPK package file.\n"+
    "The file may contain multiple libraries of different engine types, implemented on multiple servers.\n"+
    "Thus you must specify the Library Engine to use and which server you wish to import from.\n"+
    "\n"+
    "Please work with your SAS administrator to generate the required SPK file which must contain the proper Libraries, Servers, and Tables you wish to import.\n"+
    " \n"+
    "${BridgeLib.bridge_spec_common_faq_header}\n"+
    "n/a\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_limitations_header}\n"+
    "\n"+
    "${BridgeLib.bridge_spec_common_support_header}"
    );
  
  // =========================================================================================================
  // Group: Bridge Parameters
  // =========================================================================================================
  
  
  // -----------------------------------------------------------------------------------------------------------------
  // File
  // -----------------------------------------------------------------------------------------------------------------
  
  public static final TextLiteralCollection.TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
  
  /**
   * Help text for the File parameter, kept as one constant string; the export steps are numbered
   * inside the text itself, and it lists libraries, servers and connections as objects the package
   * has to include for the other parameters to have something to choose from.
   */
  public static final TextLiteralCollection.TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral
  (
    "bp_file_desc", 
    "The SPK file to import from.\n" +
    "\n" +
    "To create a SAS Package file in SAS Management Console:\n" +
    "1. Connect to the metadata server.\n" +
    "2. Select the Folders tab.\n" +
    "3. Right-click the SAS Folders node, and click 'Export SAS Package'.\n" +
    "4. Enable the option 'Include dependent objects when retrieving initial collection of objects'.\n" +
    "5. Follow the wizard screens to select folders and objects of interest and create the SPK file.\n" +
    "\n" +
    "To create .SPK file with physical tables, etc. you may check \"Include dependent objects when retrieving initial collection of objects\" option while exporting the SAS package.\n"+
    "\n"+
    "Make sure to include the following objects required by your selection:\n" +
    "- Libraries\n" +
    "- Servers\n" +
    "- Connections\n" +
    "\n" +
    "You can also use the ExportPackage command line utility to generate the SPK file.\n" +
    "See this page for details:\n" +
    "http://documentation.sas.com/?docsetId=bisag&docsetTarget=n008xsxs34mvcwn1qrgcmugpzu6i.htm&docsetVersion=9.4&locale=en"
  );
  
  public static final TextLiteralCollection.TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default", "");
  
  // -----------------------------------------------------------------------------------------------------------------
  // Library Engine
  // -----------------------------------------------------------------------------------------------------------------
  
  public static final TextLiteralCollection.TextLiteral BP_LIBRARY_ENGINE_NAME = COLLECTION.new TextLiteral("bp_library_engine_name", "Library Engine");
  
  /**
   * Help text for the engine parameter; it names only the two engines that have choice literals
   * just below and points other engine types to a direct database connection instead.
   */
  public static final TextLiteralCollection.TextLiteral BP_LIBRARY_ENGINE_DESC = COLLECTION.new TextLiteral
  (
    "bp_library_engine_desc",
    "Specify the library engine to import.\n" +
    "\n" +
    "The supported engine types are:\n" +
    "'SAS BASE'\n" +
    "BASE engine\n" +
    "\n" +
    "'SAS LASR\"\n" +
    "Analytic engine (SASIOLA in-memory engine for input-output with LASR)\n" +
    "\n" +
    "For other types of engines (ORACLE, TERADATA), connecting to the source database directly is recommended."
  );
  
  /**
   * Choice labels for the engine parameter; their texts match the quoted names in the description
   * above, so changing one without the other leaves the help out of step with the choices.
   */
  public static final TextLiteralCollection.TextLiteral BP_LIBRARY_ENGINE_ENUM_BASE = COLLECTION.new TextLiteral("bp_library_engine_enum_base", "SAS BASE");
  public static final TextLiteralCollection.TextLiteral BP_LIBRARY_ENGINE_ENUM_LASR = COLLECTION.new TextLiteral("bp_library_engine_enum_lasr", "SAS LASR");
  
  // -----------------------------------------------------------------------------------------------------------------
  // Server
  // -----------------------------------------------------------------------------------------------------------------
  
  public static final TextLiteralCollection.TextLiteral BP_SERVER_NAME = COLLECTION.new TextLiteral("bp_server_name", "Server");
  
  /**
   * The text asks for a value matching a ServerContext or SASClientConnection entry in the
   * package; ERR_SERVER_NOT_FOUND below reports a server together with a library type, tying this
   * parameter to the engine choice.
   */
  public static final TextLiteralCollection.TextLiteral BP_SERVER_DESC = COLLECTION.new TextLiteral
  (
    "bp_server_desc", 
    "The SPK package file may contain multiple libraries of different engine types, implemented on multiple servers.\n" +
    "Specify the server where the libraries you wish to import from are deployed.\n" +
    "The value should match a 'ServerContext' or 'SASClientConnection' in the SPK file.\n" +
    "You can browse this parameter to select a server available in the SPK file."
  );
  
  public static final TextLiteralCollection.TextLiteral BP_SERVER_DEFAULT = COLLECTION.new TextLiteral("bp_server_default", "");
  
  // -----------------------------------------------------------------------------------------------------------------
  // Miscellaneous
  // -----------------------------------------------------------------------------------------------------------------
  
  public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
  
  /**
   * Unlike the other descriptions, this one holds no wording of its own, only a single
   * ${BridgeLib...} token.
   */
  public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral
    (
      "bp_miscellaneous_desc", 
      "${BridgeLib.bp_misc_common_etl_import_options}"
    );
  
  public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");
  
  
 // =========================================================================================================
 // Group: Status
 // =========================================================================================================
  
  public static final TextLiteralCollection.TextLiteral STS_PARSING_FILES = COLLECTION.new TextLiteral("sts_parsing_files", "Parsing files...");
  /**
   * Two slots: {0} takes the server value and {1} the library type, so a server named X with the
   * label of BP_LIBRARY_ENGINE_ENUM_BASE as {1} reads as cannot find server 'X' with libraries of
   * that type.
   */
  public static final TextLiteralCollection.TextLiteral ERR_SERVER_NOT_FOUND = COLLECTION.new TextLiteral("err_server_not_found", "Cannot find server '{0}' with libraries of type '{1}'");
  /**
   * One slot, the name of the item that was not found; it is a warning text, not an error.
   */
  public static final TextLiteralCollection.TextLiteral WRN_REFERENCE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_reference_not_found", "Cannot find item '{0}'");
  /**
   * {0} holds the report name and {1} a second value shown in parentheses after it.
   */
  public static final TextLiteralCollection.TextLiteral STS_IMPORTING_REPORT = COLLECTION.new TextLiteral("sts_importing_report", "Importing report '{0}' ({1})");
  /**
   * {0} is the count and {1} the type name, so 3 and 'Table' read as The file contains 3 object(s)
   * of type 'Table'.
   */
  public static final TextLiteralCollection.TextLiteral DBG_OBJECT_STATISTICS = COLLECTION.new TextLiteral("dbg_object_statistics", "The file contains {0} object(s) of type '{1}'.");
  
 // =========================================================================================================
  // Group: Warnings
  // =========================================================================================================
   
  public static final TextLiteralCollection.TextLiteral WRN_SKIP_DUPLICATE_COLUMN = COLLECTION.new TextLiteral("wrn_skip_duplicate_column", "Detected a duplicate column '{1}' in table '{0}'. Skipping it.");
}
