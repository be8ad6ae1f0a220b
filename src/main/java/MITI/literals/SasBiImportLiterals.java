/*
 * Holds the user-visible text of the SAS BI import bridge as named constants. Each constant pairs
 * a lookup key with default English text, and each is created on one shared collection object. The
 * private constructor builds that collection first. Every constant is then made through it as an
 * inner-class instance, so each literal is tied to that single collection. Callers either read a
 * constant directly or look one up by its key string through the static get method. The keys fall
 * into a bridge description, connection parameter labels and help, progress status lines, warnings
 * and one error, and several texts carry numbered placeholders for caller-supplied values.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * SAS BI.
 * This class provides access to all literals used within the SAS BI bridge.
 */
public class SasBiImportLiterals extends TextLiteralCollection {

	/**
	 * Private so that no code outside this class can create a second collection. The only instance
	 * is the one held in COLLECTION, which every literal below is created on and which get reads
	 * from.
	 */
	private SasBiImportLiterals() {
		// Passes the collection's name to the base class. All literals created through COLLECTION
		// belong to the collection built under this name, so changing the string affects the whole
		// set, not one entry.
		super("SasBiImport");
	}

	/**
	 * This declaration must stay above every literal field. Java runs static initializers in
	 * textual order, and each literal is made with COLLECTION.new, an inner-class creation that
	 * needs a live outer instance. If a literal came first, COLLECTION would still be null when it
	 * ran, and class initialization would fail with a NullPointerException.
	 */
	private static TextLiteralCollection                      COLLECTION                                 = new SasBiImportLiterals();
	/**
	 * Each key is the field name in lower case, and every field in this class keeps that rule.
	 * Keep each key distinct so that get can name exactly one literal. This text is the bridge's
	 * long description. It is a single string whose REQUIREMENTS, FREQUENTLY ASKED QUESTIONS,
	 * LIMITATIONS and SUPPORT sections are split by blank lines from the "\n\n" joins, so an edit
	 * should keep those separators.
	 */
	public static final TextLiteral                           BRIDGE_SPEC_SASBI_IMPORT_DESCRIPTION       = COLLECTION.new TextLiteral(
	                                                                                                                 "bridge_spec_sasbi_import_description",
	                                                                                                                 "This bridge imports metadata from SAS BI repositories.\n\n"
	                                                                                                                         + "REQUIREMENTS\n" + "n/a\n\n" + "FREQUENTLY ASKED QUESTIONS\n"
	                                                                                                                         + "n/a\n\n" + "LIMITATIONS\n"
	                                                                                                                         + "Refer to the current general known limitations at http://vendor.example/Products/MIMB/MIMBKnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html\n\n"
	                                                                                                                         + "SUPPORT\n"
	                                                                                                                         + "Provide a troubleshooting package with debug log. "
	                                                                                                                         + "Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

	/**
	 * The connection parameters come in pairs: a short _NAME label and a longer _DESC help text,
	 * plus a _DEFAULT for the port. This pair covers the host of the SAS Metadata Server, given as
	 * a name or an IP address.
	 */
	public static final TextLiteral                           BP_ASHOST_NAME                             = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_ashost_name", "Application server");
	/**
	 * Help text shown with the host parameter. It carries no placeholder, so it is used as it
	 * stands, with no arguments.
	 */
	public static final TextLiteral                           BP_ASHOST_DESC                             = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "bp_ashost_desc",
	                                                                                                                         "Enter here the name or IP address of the SAS Metadata Server Host to connect to.");
	/**
	 * Label for the server port parameter. Like the other labels, it has no placeholder and holds
	 * only display text.
	 */
	public static final TextLiteral                           BP_PORT_NAME                               = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_port_name", "port");
	/**
	 * Help text for the port parameter. It is paired with BP_PORT_NAME above and BP_PORT_DEFAULT
	 * below.
	 */
	public static final TextLiteral                           BP_PORT_DESC                               = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_port_desc",
	                                                                                                                 "Enter here the port of the SAS Metadata Server to connect to.");
	/**
	 * The default port is stored as text in a literal, not as a number, so any code that needs an
	 * int must parse it.
	 */
	public static final TextLiteral                           BP_PORT_DEFAULT                            = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_port_default", "8561");
	/**
	 * Label for the logon user name parameter. The help text below states that the name must be
	 * valid on the SAS system.
	 */
	public static final TextLiteral                           BP_USERNAME_NAME                           = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_username_name", "User name");
	/**
	 * Help text for the user name parameter. It has no placeholder.
	 */
	public static final TextLiteral                           BP_USERNAME_DESC                           = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "bp_username_desc",
	                                                                                                                         "Enter here your logon user name, it must be a valid user name on the SAS system.");
	/**
	 * Label for the password parameter. Only the display text lives here; the password value
	 * itself is not held in this class.
	 */
	public static final TextLiteral                           BP_PASSWORD_NAME                           = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_password_name", "Password");
	/**
	 * Help text for the password parameter. It has no placeholder.
	 */
	public static final TextLiteral                           BP_PASSWORD_DESC                           = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "bp_password_desc",
	                                                                                                                         "Enter here your logon user password.");
	/**
	 * Label for the directory that holds the SAS Java libraries the bridge reads through.
	 */
	public static final TextLiteral                           BP_VJR_PATH_NAME                           = COLLECTION.new TextLiteral(
	                                                                                                                 "bp_vjr_path_name", "VJR library path");
	/**
	 * Help text for the VJR path parameter, built from three joined strings. The single "\n" puts
	 * the closing instruction, which asks for the root directory of the libraries, on its own line
	 * after the background paragraph.
	 */
	public static final TextLiteral                           BP_VJR_PATH_DESC                           = COLLECTION
	        .new TextLiteral(
	                "bp_vjr_path_desc",
	                "The bridge reads metadata from SAS Metadata Server using SAS Open Metadata Interface server interfaces "
	                        + " and SAS Java Metadata Interface which are contained in the SAS 9.3 VJR.  The VJR is installed when the SAS 9.3 Intelligence Platform Object Framework or SAS Management Console is installed.  For more information about the VJR, see the SAS AppDev Studio 3.4 User's Guide at support.sas.com/rnd/appdev.\n"
	                        + "Specify in this parameter the root directory path where the VJR libraries are located.");

	/**
	 * Warning with four placeholders, filled in argument order: {0} is the level, {1} the
	 * dimension, {2} the hierarchy and {3} the cube. A caller must pass the values in that order,
	 * or the message will name the wrong objects.
	 */
	public static final TextLiteral                           WRN_NOLEVEL_IN_DIMENSION                   = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "wrn_nolevel_in_dimension",
	                                                                                                                         "Cannot find level {0} in dimension {1} to add into hierarchy{2} in cube {3}!");
	/**
	 * First of the progress status lines. This one covers the whole run, so unlike the
	 * per-repository lines that follow it takes no argument.
	 */
	public static final TextLiteral                           STS_READ_REPOSITORIES                      = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_repositories",
	                                                                                                                         "Reading repositories...");
	/**
	 * The READ status lines from here on take one placeholder, {0}, which is the name of the
	 * repository being read. For example, passing "Foundation" gives "Reading Folders in
	 * repository 'Foundation'...".
	 */
	public static final TextLiteral                           STS_READ_FOLDERS                           = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_folders",
	                                                                                                                         "Reading Folders in repository '{0}'...");
	/**
	 * Per-repository status line for tables. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_TABLES                            = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_tables",
	                                                                                                                         "Reading Tables in repository '{0}'...");
	/**
	 * Per-repository status line for cubes. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_CUBES                             = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_cubes",
	                                                                                                                         "Reading Cubes in repository '{0}'...");
	/**
	 * Per-repository status line for information maps. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_INFORMATIONMAPS                   = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_informationmaps",
	                                                                                                                         "Reading InformationMaps in repository '{0}'...");
	/**
	 * Per-repository status line for reports. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_REPORTS                           = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_reports",
	                                                                                                                         "Reading Reports in repository '{0}'...");
	/**
	 * The PRINT status lines take no placeholder, since they name only a kind of object and not a
	 * repository. Most of them pair with a READ line of the same kind.
	 */
	public static final TextLiteral                           STS_PRINT_REPOSITORIES                     = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_repositories",
	                                                                                                                         "Printing repositories...");
	/**
	 * Print status for folders. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_FOLDERS                          = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_folders",
	                                                                                                                         "Printing Folders...");
	/**
	 * Print status for tables. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_TABLES                           = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_tables",
	                                                                                                                         "Printing Tables...");
	/**
	 * Print status for cubes. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_CUBES                            = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_cubes",
	                                                                                                                         "Printing Cubes...");
	/**
	 * Print status for information maps. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_INFORMATIONMAPS                  = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_informationmaps",
	                                                                                                                         "Printing InformationMaps...");
	/**
	 * Print status for reports. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_REPORTS                          = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_reports",
	                                                                                                                         "Printing Reports...");
	/**
	 * Status for the connection step. It has no argument; a failed connection uses
	 * ERROR_CONNECTING_TO_SERVER, which names the server.
	 */
	public static final TextLiteral                           STS_CONNECT_SERVER                         = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_connect_server",
	                                                                                                                         "Connecting to the SAS server...");
	/**
	 * Closing status line of the import. It has no argument.
	 */
	public static final TextLiteral                           STS_FINISHED                               = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_finished",
	                                                                                                                         "Import has been finished.");
	/**
	 * Warning with two placeholders: {0} comes before the parentheses and {1} inside them, so
	 * "Table" and "A5" would read "No parent folders were defined for Table(A5)!".
	 */
	public static final TextLiteral                           WRN_NOPARENTFOLDER                         = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "wrn_noparentfolder",
	                                                                                                                         "No parent folders were defined for {0}({1})!");
	/**
	 * Per-repository status for libraries. Its single argument, {0}, is the repository name.
	 */
	public static final TextLiteral                           STS_READ_LIBRARIES                         = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_libraries",
	                                                                                                                         "Reading Libraries in repository '{0}'...");
	/**
	 * Per-repository status for OLAP schemas. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_OLAPSCHEMAS                       = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_olapschemas",
	                                                                                                                         "Reading Olap Schemas in repository '{0}'...");
	/**
	 * Per-repository status for classifier maps. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_CLASSIFIERMAPS                    = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_classifiermaps",
	                                                                                                                         "Reading Classifier Maps in repository '{0}'...");
	/**
	 * Per-repository status for feature maps. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_FEATUREMAPS                       = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_featuremaps",
	                                                                                                                         "Reading Feature Maps in repository '{0}'...");
	/**
	 * Print status for libraries. It pairs with STS_READ_LIBRARIES and has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_LIBRARIES                        = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_libraries",
	                                                                                                                         "Printing Libraries...");
	/**
	 * Print status for OLAP schemas. It pairs with STS_READ_OLAPSCHEMAS and has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_OLAPSCHEMAS                      = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_olapschemas",
	                                                                                                                         "Printing Olap Schemas...");
	/**
	 * From here the read and print lines alternate in pairs for each object kind. Each READ line
	 * takes the repository name as {0}, and each PRINT line takes nothing.
	 */
	public static final TextLiteral                           STS_READ_STOREDPROCESSES                   = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_storedprocesses",
	                                                                                                                         "Reading StoredProcesses in repository '{0}'...");
	/**
	 * Print status for stored processes. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_STOREDPROCESSES                  = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_storedprocesses",
	                                                                                                                         "Printing StoredProcesses...");
	/**
	 * Per-repository status for stored process reports. Its single argument is the repository
	 * name.
	 */
	public static final TextLiteral                           STS_READ_STOREDPROCESSREPORTS              = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_storedprocessreports",
	                                                                                                                         "Reading StoredProcessReports in repository '{0}'...");
	/**
	 * Print status for stored process reports. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_STOREDPROCESSREPORTS             = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_storedprocessreports",
	                                                                                                                         "Printing StoredProcessReports...");
	/**
	 * Written on fewer lines than its neighbours, but built the same way: a key plus text, with
	 * {0} as the repository name.
	 */
	public static final TextLiteral                           STS_READ_INDICATORDATA                     = COLLECTION
	        .new TextLiteral("sts_read_indicatordata", "Reading IndicatorData objects in repository '{0}'...");
	/**
	 * Print status for IndicatorData objects. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_INDICATORDATA                    = COLLECTION
	        .new TextLiteral("sts_print_indicatordata", "Printing IndicatorData objects...");
	/**
	 * Per-repository status for indicators. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_INDICATORS                        = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_indicators",
	                                                                                                                         "Reading Indicators in repository '{0}'...");
	/**
	 * Print status for indicators. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_INDICATORS                       = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_indicators",
	                                                                                                                         "Printing Indicators...");
	/**
	 * Per-repository status for dashboards. Its single argument is the repository name.
	 */
	public static final TextLiteral                           STS_READ_DASHBOARDS                        = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_read_dashboards",
	                                                                                                                         "Reading Dashboards in repository '{0}'...");
	/**
	 * Print status for dashboards. It has no argument.
	 */
	public static final TextLiteral                           STS_PRINT_DASHBOARDS                       = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "sts_print_dashboards",
	                                                                                                                         "Printing Dashboards...");
	/**
	 * The whole text is the single placeholder {0}, so the output is exactly the one argument the
	 * caller passes. This lets any already-built message go out as a warning without adding a new
	 * key.
	 */
	public static final TextLiteral                           WRN_GENERAL                                = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "wrn_general",
	                                                                                                                         "{0}");
	/**
	 * Error with two placeholders: {0} is the server shown inside quotes and {1} follows the
	 * colon. For example, "host1" and "timeout" give "Could not connect to the server 'host1':
	 * timeout".
	 */
	public static final TextLiteral                           ERROR_CONNECTING_TO_SERVER                 = COLLECTION
	                                                                                                                 .new TextLiteral(
	                                                                                                                         "error_connecting_to_server",
	                                                                                                                         "Could not connect to the server '{0}': {1}");

	/**
	 * Looks up a literal by its key string, for example "sts_finished", rather than by field. It
	 * hands the key straight to the shared COLLECTION, so only literals created on that collection
	 * can be found this way. The result for a key that no literal uses depends on getLiteral.
	 */
	public static final TextLiteral get(String literalKey) {
		return COLLECTION.getLiteral(literalKey);
	}

}
