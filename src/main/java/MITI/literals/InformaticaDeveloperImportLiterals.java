/*
 * Defines the user-facing text for an Informatica Developer import bridge as TextLiteral
 * constants, all created on one shared collection named "InformaticaDeveloperImport". The
 * constants cover the bridge description, the names, descriptions and defaults of its parameters
 * (version, file, installation directory, miscellaneous options), and the progress, warning and
 * error messages. Each literal pairs a symbolic key with default text. Messages take positional
 * arguments such as {0}, and some texts embed ${BridgeLib.…} tokens. The static get method looks
 * up a literal by key through the same collection that built the constants.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class InformaticaDeveloperImportLiterals extends TextLiteralCollection {
	
	/**
	 * Private, so COLLECTION below is the only instance; the name given to the superclass
	 * identifies the collection as a whole.
	 */
	private InformaticaDeveloperImportLiterals() {
		super("InformaticaDeveloperImport");
	}
	
	/**
	 * This must be declared before the constants, because static initializers run in textual
	 * order. If it came after them, each COLLECTION.new TextLiteral(...) would run against a null
	 * COLLECTION and class initialization would fail with a NullPointerException.
	 */
	private static TextLiteralCollection COLLECTION = new InformaticaDeveloperImportLiterals();

	/**
	 * The ${BridgeLib.…} tokens stand between the bridge-specific paragraphs as section headers
	 * for requirements, FAQ and limitations.
	 */
	public static final TextLiteral BRIDGE_SPEC_INFORMATICADEVELOPER_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
			"bridge_spec_informaticadeveloper_import_description",
			"This bridge imports Informatica Developer metadata objects from an XML file.\n"+
					"\n"+
					"${BridgeLib.bridge_spec_common_requirements_header}\n"+
					"This bridge requires a Java version 1.6.\n"+
					" \n"+
					"${BridgeLib.bridge_spec_common_faq_header}\n"+
					"n/a\n"+
					"\n"+
					"${BridgeLib.bridge_spec_common_limitations_header}\n"+
					"n/a");
	public static final TextLiteral BP_VERSION_NAME = COLLECTION.new TextLiteral(
			"bp_version_name", "Version");
	public static final TextLiteral BP_VERSION_DESC = COLLECTION.new TextLiteral(
			"bp_version_desc",
			"Select here the version of the tool you want to connect to.\n"+
					"\n"+
					"This software version must be installed on the computer that is running this bridge.");
	/**
	 * The version choices are listed from newest to oldest, with "Latest" ahead of the numbered
	 * releases 10.1 down to 9.0.
	 */
	public static final TextLiteral BP_VERSION_ENUM_LATEST = COLLECTION.new TextLiteral(
			"bp_version_enum_latest", "Latest");
	public static final TextLiteral BP_VERSION_ENUM_10_1 = COLLECTION.new TextLiteral(
			"bp_version_enum_10_1", "10.1");
	public static final TextLiteral BP_VERSION_ENUM_10_0 = COLLECTION.new TextLiteral(
			"bp_version_enum_10_0", "10.0");
	public static final TextLiteral BP_VERSION_ENUM_9_6 = COLLECTION.new TextLiteral(
			"bp_version_enum_9_6", "9.6");
	public static final TextLiteral BP_VERSION_ENUM_9_5 = COLLECTION.new TextLiteral(
			"bp_version_enum_9_5", "9.5");
	public static final TextLiteral BP_VERSION_ENUM_9_1 = COLLECTION.new TextLiteral(
			"bp_version_enum_9_1", "9.1");
	public static final TextLiteral BP_VERSION_ENUM_9_0 = COLLECTION.new TextLiteral(
			"bp_version_enum_9_0", "9.0");
	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral(
			"bp_file_name", "File");
	/**
	 * Explains how to produce the expected input: an Object Export File written by the Developer
	 * tool's Export wizard.
	 */
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral(
			"bp_file_desc",
			"The bridge uses an XML file exported from Informatica Developer.\n"+
					"\n"+
					"For example, to export one or more data models using Informatica Developer into an XML file:\n"+
					"1. Start the Developer tool.\n"+
					"2. From the 'File' menu, select the 'Export' menu item.\n"+
					"3. From the Export wizard, select 'Informatica', then 'Object Export File'.\n"+
					"4. Then, select a project, and the data model(s) to export.\n"+
					"5. Finally, specify the XML file location, name and click the 'Finish' button.\n"+
					"\n"+
					"For more details about exporting and importing objects, refer to the Informatica documentation.\n"+
					"\n"+
					"This bridge will use the generated XML file as input.");
	public static final TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral(
			"bp_file_default", "");
	public static final TextLiteral BP_INSTALL_DIRECTORY_NAME = COLLECTION.new TextLiteral(
			"bp_install_directory_name", "Installation directory");
	/**
	 * Unlike the file parameter, this points to the tool's installation, which the text says is
	 * searched for JAR files at runtime.
	 */
	public static final TextLiteral BP_INSTALL_DIRECTORY_DESC = COLLECTION.new TextLiteral(
			"bp_install_directory_desc",
			"The full path to the Informatica Developer installation directory. The directory is used to search for proper JAR files used by the bridge at runtime.");
	public static final TextLiteral BP_INSTALL_DIRECTORY_DEFAULT = COLLECTION.new TextLiteral(
			"bp_install_directory_default", "");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral(
			"bp_miscellaneous_name", "Miscellaneous");
	/**
	 * Adds one bridge-specific option, -parameterset.name, after the common ETL import options
	 * token.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral(
			"bp_miscellaneous_desc",
			"${BridgeLib.bp_misc_common_etl_import_options}\n"+
					"Informatica Developer OPTIONS\n"+
					"-parameterset.name <name of parameter set>\n"+
					"Uses parameter set to resolve parameters ");
	/**
	 * {0} is the file path that failed validation.
	 */
	public static final TextLiteral FILE_FORMAT_ERROR = COLLECTION.new TextLiteral(
			"file_format_error",
			"The file '{0}' is not a valid Informatica model");
	public static final TextLiteral MSG_PARSING_FILE = COLLECTION.new TextLiteral(
			"msg_parsing_file",
			"Parsing XML file '{0}'...");
	/**
	 * {0} is the file path, and {1} is appended after it as further detail.
	 */
	public static final TextLiteral ERROR_PARSING_FILE = COLLECTION.new TextLiteral(
			"error_parsing_file",
			"An error occurred while parsing XML file '{0}'. {1}");
	public static final TextLiteral MSG_IMPORTING_MODEL = COLLECTION.new TextLiteral(
			"msg_importing_model",
			"Importing model...");
	public static final TextLiteral COULD_NOT_FIND_DATA_MODEL = COLLECTION.new TextLiteral(
			"could_not_find_data_model",
			"Could not find the Data Model in the file.");
	public static final TextLiteral WRN_UNSUPPORTED_TRANSFORMATION_TYPE = COLLECTION.new TextLiteral(
			"wrn_unsupported_transformation_type",
			"Unsupported transformation type '{0}'. Using 'undefined' type instead.");
	/**
	 * {0} is the connection name and appears twice, once quoted and once inside the sample
	 * parameter key CONNECTION.{0}.DBTYPE. {1} is the number of parsing errors.
	 */
	public static final TextLiteral MSG_PARSE_ERROR_ODBC = COLLECTION.new TextLiteral(
			"msg_parse_error_odbc",
			"Connection '{0}' uses an ambiguous 'ODBC' database type. It encountered '{1}' expression parsing error(s). Try to resolve them by specifying appropriate database type in the parameter file (e.g. CONNECTION.{0}.DBTYPE=Teradata)");
	/**
	 * The same counts as the ODBC message, but without the hint about setting a database type.
	 */
	public static final TextLiteral MSG_PARSE_ERROR = COLLECTION.new TextLiteral(
			"msg_parse_error",
			"Connection '{0}' encountered {1} expression parsing errors.");
	/**
	 * {0} and {1} fill the name and the parenthesised part, in that order.
	 */
	public static final TextLiteral MSG_PROCESSING_TRANSFORMATION = COLLECTION.new TextLiteral(
			"msg_processing_transformation",
			"Processing transformation '{0}'({1})...");
	public static final TextLiteral MSG_IMPORTING_MAPPING = COLLECTION.new TextLiteral(
			"msg_importing_mapping",
			"Processing mapping '{0}'...");
	public static final TextLiteral MSG_IMPORTING_PARAMETERSET = COLLECTION.new TextLiteral(
			"msg_importing_parameterset",
			"Processing parameter set '{0}'...");
	/**
	 * Three arguments: the kind of object, its quoted name, and trailing detail text.
	 */
	public static final TextLiteral WRN_UNSUPPORTED_OBJECT = COLLECTION.new TextLiteral(
			"wrn_unsupported_object",
			"Unsupported {0}: '{1}'. {2}");
	/**
	 * Passes its single argument through unchanged, so any prepared text can be reported as a
	 * warning.
	 */
	public static final TextLiteral WRN_MESSAGE = COLLECTION.new TextLiteral(
			"wrn_message",
			"{0}");
	/**
	 * {0} names the kind of object and {1} its name, so one message can serve several object
	 * types.
	 */
	public static final TextLiteral MSG_IMPORTING_OBJECT = COLLECTION.new TextLiteral(
			"msg_importing_object",
			"Processing {0} '{1}'...");
	
	/**
	 * Delegates the lookup to the shared COLLECTION by symbolic key, for example
	 * "msg_parsing_file", so callers can fetch a literal without naming its constant.
	 */
	public final static TextLiteralCollection.TextLiteral get(String symbolicName) {
		return COLLECTION.getLiteral(symbolicName);
	}
	
}
