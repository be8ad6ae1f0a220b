/*
 * Holds the user-facing text for the Cognos DataModule import bridge: its description, the labels,
 * help text and defaults of its File and Miscellaneous parameters, and progress and warning
 * messages. Each string is a TextLiteral created against one shared collection instance and paired
 * with a lowercase key, and the get method looks literals up by that key through the same
 * collection.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Description and other strings for the Cognos DataModule Import bridge
 */
public class CognosDataModuleImportLiterals extends TextLiteralCollection {

	// Singleton pattern
	private CognosDataModuleImportLiterals() { super("CognosDataModuleImport"); }
	/**
	 * Must stay above every literal field, because static initializers run in textual order and
	 * each COLLECTION.new call would throw a NullPointerException if COLLECTION were still null.
	 */
	private static TextLiteralCollection COLLECTION = new CognosDataModuleImportLiterals();
	/**
	 * Looks literals up by the lowercase key strings used below, such as "wrong_file_format", not
	 * by the Java field names.
	 */
	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	// Literals
	public static final TextLiteral BRIDGE_SPEC_COGNOSDATAMODULE_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_cognosdatamodule_import_description",
			"The ${BridgeLib.import_bridge_name} imports IBM Cognos DataModule models in XML format."+
			"\n${BridgeLib.bridge_spec_common_requirements_header}"+
			"\nn/a"+
			"\n \n${BridgeLib.bridge_spec_common_faq_header}"+
			"\nn/a"+
			"\n\n${BridgeLib.bridge_spec_common_limitations_header}"+
			"\n\n${BridgeLib.bridge_spec_common_support_header}");

	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name",
			"File");
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc",
			"The ${BridgeLib.import_bridge_name} uses the native XML file from IBM Cognos.");
	public static final TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default",
			"");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name",
			"Miscellaneous");
	/**
	 * Starts with the shared import options text, then adds a heading for the options specific to
	 * this bridge.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
			"${BridgeLib.bp_misc_common_import_options}"+
			"\n\nIBM COGNOS DATAMODULE OPTIONS");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default",
			"");

	// Messages
	public static final TextLiteral WRONG_FILE_FORMAT = COLLECTION.new TextLiteral("wrong_file_format",
			"The file '{0}' does not contain any DataModule model, please check the file format is correct.");
	public static final TextLiteral PARSING_XML_FILE = COLLECTION.new TextLiteral("parsing_xml_file",
			"Parsing the xml file...");
	public static final TextLiteral COG_I_POST_PROCESSING = COLLECTION.new TextLiteral("cog_i_post_processing",
			"Post processing the imported model...");
	public static final TextLiteral UNKNOWN_DATATYPE = COLLECTION.new TextLiteral("unknown_datatype",
			"Unknown datatype '{0}'");
	/**
	 * Takes two positional arguments: {0} is the query subject's name and {1} is its type.
	 */
	public static final TextLiteral UNSUPPORTED_QUERY_SUBJECT = COLLECTION.new TextLiteral("unsupported_query_subject",
			"QuerySubject '{0}' of type '{1}' is not supported");
	public static final TextLiteral UNKNOWN_QUERY_SUBJECT = COLLECTION.new TextLiteral("unknown_query_subject",
			"QuerySubject '{0}' not found");
	/**
	 * {0} names the query subject and {1} the repeated identifier.
	 */
	public static final TextLiteral DUPLICATE_QUERY_ITEM = COLLECTION.new TextLiteral("duplicate_query_item",
			"QuerySubject '{0}' contains multiple items with identifier '{1}'. Discarding duplicates.");
}
