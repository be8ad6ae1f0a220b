// Stand-in for the host library's texts of the BridgeLib messages and options.
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class BridgeLibLiterals extends TextLiteralCollection
{
	private BridgeLibLiterals() { super("BridgeLib"); }

	private static TextLiteralCollection COLLECTION = new BridgeLibLiterals();

	public final static TextLiteralCollection.TextLiteral IMPORT_BRIDGE_NAME = COLLECTION.new TextLiteral("import_bridge_name", "the import bridge");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_REQUIREMENTS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_requirements_header", "REQUIREMENTS");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_FAQ_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_faq_header", "FREQUENTLY ASKED QUESTIONS");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_LIMITATIONS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_limitations_header", "LIMITATIONS");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_SUPPORT_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_support_header", "SUPPORT");
	public final static TextLiteralCollection.TextLiteral BP_MISC_COMMON_IMPORT_OPTIONS = COLLECTION.new TextLiteral("bp_misc_common_import_options", "-d enables debug logging; -m N sets the memory in MB; -tps N sets the number of threads.");
	public final static TextLiteralCollection.TextLiteral EXPORT_BRIDGE_NAME = COLLECTION.new TextLiteral("export_bridge_name", "the export bridge");
	public final static TextLiteralCollection.TextLiteral BP_MISC_COMMON_ETL_IMPORT_OPTIONS = COLLECTION.new TextLiteral("bp_misc_common_etl_import_options", "-d enables debug logging; -m N sets the memory in MB; -tps N sets the number of threads; -pppd leaves out the post processing of the designs.");
	public final static TextLiteralCollection.TextLiteral BP_MISC_COMMON_EXPORT_OPTIONS = COLLECTION.new TextLiteral("bp_misc_common_export_options", "-d enables debug logging; -m N sets the memory in MB.");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_AUTHENTICATION_METHODS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_authentication_methods_header", "AUTHENTICATION METHODS");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_PERMISSIONS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_permissions_header", "PERMISSIONS");
	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_PERMISSIONS_READ_ONLY_DISCLAIMER = COLLECTION.new TextLiteral("bridge_spec_common_permissions_read_only_disclaimer", "The bridge only reads the metadata and needs read permissions only.");
	public final static TextLiteralCollection.TextLiteral DBG_DEBUG = COLLECTION.new TextLiteral("dbg_debug", "{0}");
	public final static TextLiteralCollection.TextLiteral SOME_JARS_NOT_FOUND = COLLECTION.new TextLiteral("some_jars_not_found", "Some of the bridge's Java libraries were not found.");
	public final static TextLiteralCollection.TextLiteral DBG_ERROR_COPYING_FILE = COLLECTION.new TextLiteral("dbg_error_copying_file", "Error copying file {0} to {1}.");
	public final static TextLiteralCollection.TextLiteral WRN_FILE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_file_not_found", "File not found: {0}");
	public final static TextLiteralCollection.TextLiteral WRN_FILE_NOT_OPENED = COLLECTION.new TextLiteral("wrn_file_not_opened", "File could not be opened: {0}");
	public final static TextLiteralCollection.TextLiteral ERR_OPERATION_FAILED = COLLECTION.new TextLiteral("err_operation_failed", "Operation failed: {0}");
	public final static TextLiteralCollection.TextLiteral ERR_UNABLE_TO_OPEN_INPUT_FILE = COLLECTION.new TextLiteral("err_unable_to_open_input_file", "Unable to open input file {0}: {1}");
	public final static TextLiteralCollection.TextLiteral ERR_MISSING_REQUIRED_FILE = COLLECTION.new TextLiteral("err_missing_required_file", "Missing required file: {0}");
	public final static TextLiteralCollection.TextLiteral ERR_MISSING_REQUIRED_OPTION = COLLECTION.new TextLiteral("err_missing_required_option", "The required bridge option '{0}' has no value.");
	public final static TextLiteralCollection.TextLiteral ERR_FAILED_TO_SPAWN_PROCESS = COLLECTION.new TextLiteral("err_failed_to_spawn_process", "Failed to spawn process {0}: {1} {2}");
	public final static TextLiteralCollection.TextLiteral ERR_PROCESS_FAILED = COLLECTION.new TextLiteral("err_process_failed", "Process failed: {0} {1} {2}");
	public final static TextLiteralCollection.TextLiteral MSG_PROCESS_STDOUT = COLLECTION.new TextLiteral("msg_process_stdout", "Process output: {0}");
	public final static TextLiteralCollection.TextLiteral MSG_PROCESS_STDERR = COLLECTION.new TextLiteral("msg_process_stderr", "Process error output: {0}");
	public final static TextLiteralCollection.TextLiteral MSG_EXPORT_DONE_WHITOUTIMPORTING = COLLECTION.new TextLiteral("msg_export_done_whitoutimporting", "The {0} export is done, without importing: {1}");
	public final static TextLiteralCollection.TextLiteral DBG_ERROR_DOWNLOADING_FROM_URL = COLLECTION.new TextLiteral("dbg_error_downloading_from_url", "Error downloading from {0}: {1}");
	public final static TextLiteralCollection.TextLiteral BOOLEAN_ENUM_VALUE_TRUE = COLLECTION.new TextLiteral("boolean_enum_value_true", "True");
	public final static TextLiteralCollection.TextLiteral BOOLEAN_ENUM_VALUE_FALSE = COLLECTION.new TextLiteral("boolean_enum_value_false", "False");
	public final static TextLiteralCollection.TextLiteral BP_ENCODING_NAME = COLLECTION.new TextLiteral("bp_encoding_name", "Encoding");
	public final static TextLiteralCollection.TextLiteral BP_ENCODING_DESC = COLLECTION.new TextLiteral("bp_encoding_desc", "The encoding of the files.");
	public final static TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_UTF_8 = COLLECTION.new TextLiteral("bp_encoding_enum_utf_8", "UTF-8");
	public final static TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_ = COLLECTION.new TextLiteral("bp_encoding_enum_western_european__windows_1252_", "Western European (Windows-1252)");
	public final static TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_KOREAN = COLLECTION.new TextLiteral("bp_encoding_enum_korean", "Korean");
	public final static TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_JAPANESE = COLLECTION.new TextLiteral("bp_encoding_enum_japanese", "Japanese");
	public final static TextLiteralCollection.TextLiteral BP_CONNECTION_NAME = COLLECTION.new TextLiteral("bp_connection_name", "Connection");
	public final static TextLiteralCollection.TextLiteral BP_CONNECTION_DESC = COLLECTION.new TextLiteral("bp_connection_desc", "The connection to use.");
	public final static TextLiteralCollection.TextLiteral BP_CONNECTIONS_LIST_NAME = COLLECTION.new TextLiteral("bp_connections_list_name", "Connections list");
	public final static TextLiteralCollection.TextLiteral BP_CONNECTIONS_LIST_DESC = COLLECTION.new TextLiteral("bp_connections_list_desc", "A file that lists the connections.");
	public final static TextLiteralCollection.TextLiteral BP_WORKER_THREADS_NAME = COLLECTION.new TextLiteral("bp_worker_threads_name", "Number of worker threads");
	public final static TextLiteralCollection.TextLiteral BP_WORKER_THREADS_DESC = COLLECTION.new TextLiteral("bp_worker_threads_desc", "The number of threads that read the metadata at once; empty for the default.");
	public final static TextLiteralCollection.TextLiteral UNSUPPORTED_BRIDGE_OPERATION = COLLECTION.new TextLiteral("unsupported_bridge_operation", "The bridge {0} does not support the operation {1}.");
	public final static TextLiteralCollection.TextLiteral ERR_VALIDATION_ERROR = COLLECTION.new TextLiteral("err_validation_error", "The model did not pass the validation.");
	public final static TextLiteralCollection.TextLiteral MSG_MAVEN_DOWNLOADING_FILE = COLLECTION.new TextLiteral("msg_maven_downloading_file", "Downloading {0}");
	public final static TextLiteralCollection.TextLiteral ERR_BRIDGE_FAILED = COLLECTION.new TextLiteral("err_bridge_failed", "The bridge {0} failed: {1}");
	public final static TextLiteralCollection.TextLiteral BP_ANNOTATION_FILE_NAME = COLLECTION.new TextLiteral("bp_annotation_file_name", "Annotation file");
	public final static TextLiteralCollection.TextLiteral BP_ANNOTATION_FILE_DESC = COLLECTION.new TextLiteral("bp_annotation_file_desc", "A file of annotations to apply to the model.");
	public final static TextLiteralCollection.TextLiteral BP_SUBSET_FILE_NAME = COLLECTION.new TextLiteral("bp_subset_file_name", "Subset file");
	public final static TextLiteralCollection.TextLiteral BP_SUBSET_FILE_DESC = COLLECTION.new TextLiteral("bp_subset_file_desc", "A file that names the subset of the model to keep.");
	public final static TextLiteralCollection.TextLiteral BP_DIAGRAMS_DIR_NAME = COLLECTION.new TextLiteral("bp_diagrams_dir_name", "Diagrams directory");
	public final static TextLiteralCollection.TextLiteral BP_DIAGRAMS_DIR_DESC = COLLECTION.new TextLiteral("bp_diagrams_dir_desc", "A directory of diagram files to add to the model.");
	public final static TextLiteralCollection.TextLiteral BP_PARSE_EXPRESSIONS_NAME = COLLECTION.new TextLiteral("bp_parse_expressions_name", "Parse expressions");
	public final static TextLiteralCollection.TextLiteral BP_PARSE_EXPRESSIONS_DESC = COLLECTION.new TextLiteral("bp_parse_expressions_desc", "Parse the expressions of the models to build their lineage.");
	public final static TextLiteralCollection.TextLiteral BP_LINKS_SERIALIZATION_FORMAT_NAME = COLLECTION.new TextLiteral("bp_links_serialization_format_name", "Links serialization format");
	public final static TextLiteralCollection.TextLiteral BP_LINKS_SERIALIZATION_FORMAT_DESC = COLLECTION.new TextLiteral("bp_links_serialization_format_desc", "How the links between models are written.");
	public final static TextLiteralCollection.TextLiteral BP_LINKS_SERIALIZATION_FORMAT_ENUM_NONE = COLLECTION.new TextLiteral("bp_links_serialization_format_enum_none", "None");
	public final static TextLiteralCollection.TextLiteral BP_LINKS_SERIALIZATION_FORMAT_ENUM_FULL = COLLECTION.new TextLiteral("bp_links_serialization_format_enum_full", "Full");
	public final static TextLiteralCollection.TextLiteral STS_PARSING_EXPRESSIONS = COLLECTION.new TextLiteral("sts_parsing_expressions", "Parsing expressions");
	public final static TextLiteralCollection.TextLiteral XML_PARSER_INIT = COLLECTION.new TextLiteral("xml_parser_init", "Could not set up the XML parser: {0}");
	public final static TextLiteralCollection.TextLiteral EXCEPTION = COLLECTION.new TextLiteral("exception", "Exception: {0}");
	public final static TextLiteralCollection.TextLiteral MSG_SUMMARIZE_ACTIVITIES = COLLECTION.new TextLiteral("msg_summarize_activities", "Summarizing activities");
	public final static TextLiteralCollection.TextLiteral MSG_STARTED_POST_PROCESSOR = COLLECTION.new TextLiteral("msg_started_post_processor", "Started the post processor");
	public final static TextLiteralCollection.TextLiteral MSG_SAVE_DIRECTORY_STRUCTURE = COLLECTION.new TextLiteral("msg_save_directory_structure", "Saving the directory structure");
	public final static TextLiteralCollection.TextLiteral MSG_SAVE_CONNECTION_MODELS = COLLECTION.new TextLiteral("msg_save_connection_models", "Saving the connection models");
	public final static TextLiteralCollection.TextLiteral LOADING_CONNECTION_MODELS = COLLECTION.new TextLiteral("loading_connection_models", "Loading the connection models");
	public final static TextLiteralCollection.TextLiteral DBG_APPLY_PARAMETERS = COLLECTION.new TextLiteral("dbg_apply_parameters", "Applying parameters: {0}");
	public final static TextLiteralCollection.TextLiteral INPUT_FILE_NOT_FOUND = COLLECTION.new TextLiteral("input_file_not_found", "Input file not found: {0}");
}
