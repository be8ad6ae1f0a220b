/*
 * Defines the message and parameter texts of the repository import bridge as one text-literal
 * collection. Each public field creates a TextLiteral on the single COLLECTION instance from a
 * lookup key and a default English text, and get retrieves a literal by that key. The texts use
 * two kinds of placeholder. ${BridgeLib.…} references point to texts defined elsewhere, and
 * numbered {0}, {1} slots are filled with arguments when a message is logged.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class EmbarcaderoErStudioRepositoryImportLiterals
  extends
    TextLiteralCollection
{
  /**
   * Private, so COLLECTION below is the only instance and every literal registers on it.
   */
  private EmbarcaderoErStudioRepositoryImportLiterals()
  {
    super("EmbarcaderoErStudioRepositoryImport");
  }

  /**
   * Must stay above every literal field: static initializers run in textual order, and a literal
   * declared before it would call new on a still-null COLLECTION and fail with a
   * NullPointerException.
   */
  private static TextLiteralCollection COLLECTION =
    new EmbarcaderoErStudioRepositoryImportLiterals();

  /**
   * The bridge description, built by string concatenation. "\n" starts new lines, "\\" yields a
   * single backslash in the registry paths and \" a quote. Its sample command line matches the one
   * ScriptUtils builds: cscript.exe with //E:jscript //Nologo, then the script, a parameters file,
   * the mode browse and an output file.
   */
  public final static TextLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIOREPOSITORY_IMPORT_DESCRIPTION =
    COLLECTION.new TextLiteral(
      "bridge_spec_embarcaderoerstudiorepository_import_description",
      "This ${BridgeLib.import_bridge_name} imports data models from an ER/StudioTeam Server repository, " +
      "including logical models with Entities, Attributes, Domains, and physical models with Tables, Columns, " +
      "Data Types.  This ${BridgeLib.import_bridge_name} also imports all relationships and their implementation " +
      "(e.g. PK/FK) as well as the graphical layout of the data models (diagrams).  In addition, the " +
      "${BridgeLib.import_bridge_name} reverse engineers any semantic relationships between the data elements in the " +
      "logical models (if available) and their corresponding data elements in the various physical models." +
      "\n\n${BridgeLib.bridge_spec_common_requirements_header}" +
      "\nWARNING: This bridge uses the COM API of a Windows based tool client and/or SDK which must be " +
      "(a) properly installed, (b) licensed on behalf of a Windows user capable of running this tool, and " +
      "(c) capable of accessing the tool server content. In addition:" +
      "\n(1) As recommended by the tool vendor, the tool server must NOT be installed/coexist on the same " +
      "machine where the tool client (and the bridge) is installed/running because of potential conflicts of " +
      "resources, including with respect to COM API." +
      "\n(2) Windows COM API based tools are notoriously unstable after repeated failures or lack of system " +
      "resources, which requires a Windows reboot to make that tool COM API work properly again." +
      "\n(3) If this bridge is running as an application, then it must be logged with the same above Windows user." +
      "\nIf the bridge is running as a Windows service, then go to the services manager of Windows, " +
      "right-click on the MIMB Application Server service, and go to the \"Log On\" tab to define an account " +
      "by name under which the service will run." +
      "\n\nER/Studio installation:" +
      "\nThis ${BridgeLib.import_bridge_name} connects to the IDERA ER/Studio Repository server " +
      "using the ER/Studio Data Architect COM API." +
      "\nThus, IDERA ER/Studio Data Architect must be fully installed with a valid license " +
      "on the machine where the ${BridgeLib.import_bridge_name} is running." +
      "\n\nMake sure that this license is authorizing access to ER/Studio Repository and that " +
      "this license is the only one, or configured as default." +
      "\nInstantOn virtualized installations do not register the COM API, and are therefore not supported." +
      "\nYou may check that a key exists in the Windows registry in HKEY_CLASSES_ROOT\\ERStudio.Application" +
      "\nThe repository server machine name must be specified in ER/Studio Data Architect, " +
      "in the 'Repository' / 'Repository Properties' menu." +
      "\nIn order to test this, start ER/Studio Data Architect and make sure you can open a model " +
      "from the ER/Studio Repository." +
      "\nYou may select the check box 'Repository Operation Status' / 'Do Not Show Dialog Again' to hide popup windows." +
      "\n\n${BridgeLib.bridge_spec_common_limitations_header}" +
      "\n\n${BridgeLib.bridge_spec_common_support_header}" +
      "\n\nER/Studio Data Architect saves the repository properties into the Windows registry, for example:\n" +
      "HKEY_CURRENT_USER\\Software\\Idera\\ER/Studio Data Architect 17.0\\Repository\n" +
      "HKEY_CURRENT_USER\\Software\\Embarcadero\\ER/Studio Data Architect 10.0\\Repository\n" +
      "HKEY_CURRENT_USER\\Software\\Embarcadero\\ER/Studio Data Architect 9.5\\Repository\n" +
      "The ${BridgeLib.import_bridge_name} will use the ER/Studio Data Architect COM API " +
      "to retrieve the server machine name from the Windows registry." +
      "\n\nER/Studio Windows User:" +
      "\nThe ${BridgeLib.import_bridge_name} must run on behalf of the Windows user who performed " +
      "the configuration above." +
      "\nIf the ${BridgeLib.import_bridge_name} is running as part of a desktop application, " +
      "the current Windows login of the application should be the same user." +
      "\nIf the ${BridgeLib.import_bridge_name} is running as part of a Windows service, " +
      "it is important to configure the user running such service, in the service logon tab." +
      "\nGo to the Windows services and click on the 'Properties' menu of such service, go to the 'Log On' tab, " +
      "select 'This account'  and specify the same user name and password used as Windows session " +
      "when using ER/Studio, and restart the Windows service." +
      "\n\nER/Studio COM API:" +
      "\nThe ${BridgeLib.import_bridge_name} uses the ER/Studio Windows COM API. This can be tested using a script:" +
      "\n" +
      "cd .\\conf\\MIRModelBridgeTemplate\\ERStudio\ncscript.exe //E:jscript //Nologo ERStudioRepository.js parameters.xml browse output.xml" +
      "\n" +
      "If this script fails, then you have an ER/Studio installation or setup issue, and need to contact IDERA support." +
      "\n\n${BridgeLib.bridge_spec_common_faq_header}" +
      "\nn/a");

  /**
   * Each key is the field name in lower case, e.g. BP_USER_NAME_NAME uses "bp_user_name_name";
   * that lower-case string is what get expects.
   */
  public final static TextLiteral BP_USER_NAME_NAME =
    COLLECTION.new TextLiteral(
      "bp_user_name_name",
      "User name");

  /**
   * Same text as the password description below, since both explain the same fallback to the
   * current Windows login.
   */
  public final static TextLiteral BP_USER_NAME_DESC =
    COLLECTION.new TextLiteral(
      "bp_user_name_desc",
      "If no password is specified and the user name matches with the current Windows session login, " +
      "ER/Studio will attempt to log in under the current Windows account.");

  /**
   * A literal default text only; the user-name parameter in the interface class is still added
   * with a null default.
   */
  public final static TextLiteral BP_USER_NAME_DEFAULT =
    COLLECTION.new TextLiteral(
      "bp_user_name_default",
      "Admin");

  public final static TextLiteral BP_PASSWORD_NAME =
    COLLECTION.new TextLiteral(
      "bp_password_name",
      "Password");

  public final static TextLiteral BP_PASSWORD_DESC =
    COLLECTION.new TextLiteral(
      "bp_password_desc",
      "If no password is specified and the user name matches with the current Windows session login, " +
      "ER/Studio will attempt to log in under the current Windows account.");

  public final static TextLiteral BP_REPOSITORY_SUBSET_NAME =
      COLLECTION.new TextLiteral(
        "bp_repository_subset_name",
        "Repository subset");

  /**
   * Describes a semicolon-separated list of diagram file names; the embedded \n puts the example
   * on its own line.
   */
  public final static TextLiteral BP_REPOSITORY_SUBSET_DESC =
      COLLECTION.new TextLiteral(
        "bp_repository_subset_desc",
        "Specify here a list of Diagrams (DM1 file names), separated by semicolon. E.g.\nOrangeMart.DM1");

  public final static TextLiteral BP_MISCELLANEOUS_NAME =
    COLLECTION.new TextLiteral(
      "bp_miscellaneous_name",
      "Miscellaneous");

  /**
   * Starts with a shared ${BridgeLib…} text, then appends a blank line and a heading for the
   * options specific to this bridge.
   */
  public final static TextLiteral BP_MISCELLANEOUS_DESC =
      COLLECTION.new TextLiteral(
        "bp_miscellaneous_desc",
        "${BridgeLib.bp_misc_common_import_options}" +
        "\n\nER/STUDIO REPOSITORY OPTIONS");

  public final static TextLiteral BP_MISCELLANEOUS_DEFAULT =
    COLLECTION.new TextLiteral(
      "bp_miscellaneous_default",
      "");

  public final static TextLiteral STARTING_ERSTUDIO =
    COLLECTION.new TextLiteral(
      "starting_erstudio",
      "Starting ER/Studio...");

  /**
   * {0} receives the error code and {1} the message, in that order.
   */
  public final static TextLiteral CANNOT_START_ERSTUDIO =
    COLLECTION.new TextLiteral(
      "cannot_start_erstudio",
      "Could not initialize ER/Studio. Error code={0}. Message: {1}");

  /**
   * {0} receives the version string shown after the fixed text.
   */
  public final static TextLiteral STARTED_ERSTUDIO =
    COLLECTION.new TextLiteral(
      "started_erstudio",
      "Started ER/Studio version {0}");

  /**
   * {0} is the repository name, shown in quotes.
   */
  public final static TextLiteral CONNECTING_TO_REPOSITORY =
    COLLECTION.new TextLiteral(
      "connecting_to_repository",
      "Connecting to ER/Studio Repository '{0}'...");

  public final static TextLiteral LOGIN_SUCCESSFUL =
    COLLECTION.new TextLiteral(
      "login_successful",
      "Successfully logged in as user '{0}'");

  /**
   * {0} carries whatever failure text the caller passes for the connection attempt.
   */
  public final static TextLiteral LOGIN_FAILED =
    COLLECTION.new TextLiteral(
      "login_failed",
      "Could not connect to the repository: {0}");

  public final static TextLiteral RETRIEVING_MODEL =
    COLLECTION.new TextLiteral(
      "retrieving_model",
      "Retrieving diagram '{0}'");

  /**
   * {1} follows the quoted diagram name after a space, so any detail text the caller passes
   * appears right after the name.
   */
  public final static TextLiteral COULD_NOT_RETRIEVE_MODEL =
    COLLECTION.new TextLiteral(
      "could_not_retrieve_model",
      "Could not retrieve diagram '{0}' {1}");

  /**
   * {0} is the directory, shown in quotes.
   */
  public final static TextLiteral DOWNLOAD_DIRECTORY_NOT_FOUND =
      COLLECTION.new TextLiteral(
        "download_directory_not_found",
        "The Active File Directory '{0}' is not configured correctly.");

  public final static TextLiteral IMPORTING_MODEL =
    COLLECTION.new TextLiteral(
      "importing_model",
      "Importing diagram '{0}'");

  /**
   * Same two-slot layout as COULD_NOT_RETRIEVE_MODEL: diagram name first, then the detail text.
   */
  public final static TextLiteral COULD_NOT_IMPORT_MODEL =
    COLLECTION.new TextLiteral(
      "could_not_import_model",
      "Could not import diagram '{0}' {1}");

  /**
   * Takes no arguments; the 'localhost' in the text is fixed wording, not a placeholder.
   */
  public final static TextLiteral COULD_NOT_RETRIEVE_REPOSITORY_SERVER =
    COLLECTION.new TextLiteral(
      "could_not_retrieve_repository_server",
      "Could not retrieve the repository server, using 'localhost' instead.");

  /**
   * Looks the key up in COLLECTION; pass the lower-case key string, not the field name.
   */
  public static final TextLiteral get(
    final String _literalKey)
  {
    return COLLECTION.getLiteral(_literalKey);
  }
}
