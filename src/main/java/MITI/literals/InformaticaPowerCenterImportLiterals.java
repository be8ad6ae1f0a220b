/*
 * Defines the English texts of the XML file import: its description, three parameters each given
 * as a name, description and default, and the error, progress and warning messages. The private
 * COLLECTION is built when the class loads, and each constant is an inner TextLiteral created on
 * it, keyed by the lower-case field name. The get method looks one up by key.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Holds the user-facing texts of the InformaticaPowerCenterImport bridge, each looked up by its key in the collection
 * named "InformaticaPowerCenterImport".
 */
public class InformaticaPowerCenterImportLiterals extends TextLiteralCollection
{
	private InformaticaPowerCenterImportLiterals(){super("InformaticaPowerCenterImport");}
	/**
	 * Created before the literal fields below, since each one is built through this instance.
	 */
	private static TextLiteralCollection COLLECTION = new InformaticaPowerCenterImportLiterals();

	/**
	 * The text embeds the ${BridgeLib.import_bridge_name} reference rather than naming the import
	 * itself.
	 */
	public static final TextLiteral BRIDGE_SPEC_INFORMATICAPOWERCENTER_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_informaticapowercenter_import_description", "This ${BridgeLib.import_bridge_name} imports an Informatica PowerCenter XML export: its folders with their sources, targets, mappings and workflows.");
	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "A PowerCenter XML export file, or a folder of them.");
	public static final TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default", "");
	public static final TextLiteral BP_VARIABLE_VALUES_DIR_NAME = COLLECTION.new TextLiteral("bp_variable_values_dir_name", "Variable values directory");
	public static final TextLiteral BP_VARIABLE_VALUES_DIR_DESC = COLLECTION.new TextLiteral("bp_variable_values_dir_desc", "The folder of the parameter files that give the values of the mapping and workflow variables.");
	public static final TextLiteral BP_VARIABLE_VALUES_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_variable_values_dir_default", "");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_etl_import_options}");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");
	/**
	 * The text names POWERMART as the root element a valid export must have, and {0} is the file.
	 */
	public static final TextLiteral ERR_NOT_POWERCENTER_FILE = COLLECTION.new TextLiteral("err_not_powercenter_file", "The file '{0}' is not a PowerCenter XML export (no POWERMART root element).");
	public static final TextLiteral ERROR_INVALID_XML_CHAR = COLLECTION.new TextLiteral("error_invalid_xml_char", "The XML holds an invalid character: {0}");
	public static final TextLiteral MSG_IMPORTING_FILE = COLLECTION.new TextLiteral("msg_importing_file", "Importing PowerCenter XML file '{0}'...");
	/**
	 * {0} is the kind of object and {1} its name, so mapping and m_load give "Importing mapping
	 * 'm_load'...".
	 */
	public static final TextLiteral MSG_IMPORTING_OBJECT = COLLECTION.new TextLiteral("msg_importing_object", "Importing {0} '{1}'...");
	/**
	 * Takes three arguments in order: the object kind, its name, and the object that uses it.
	 */
	public static final TextLiteral WRN_MISSING_OBJECT = COLLECTION.new TextLiteral("wrn_missing_object", "The {0} '{1}' used by '{2}' is not in the export; it is skipped.");

	/**
	 * Although it sits last, a call first runs class initialization, which creates COLLECTION and
	 * all the constants above before getLiteral is reached.
	 */
	public static final TextLiteral get(String literalName) {return COLLECTION.getLiteral(literalName);}
}
