// Stand-in for the host library's texts of the file import bridges (FileMetadataCommon): their
// shared descriptions, the File and Miscellaneous parameters and the messages.
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class FileMetadataCommonImportLiterals extends TextLiteralCollection
{
	private FileMetadataCommonImportLiterals() { super("FileMetadataCommonImport"); }

	private static TextLiteralCollection COLLECTION = new FileMetadataCommonImportLiterals();

	public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_COMMON_FS_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_common_fs_description", "Each file is imported as a model of its format; the folders become the folders of the directory structure.");
	public final static TextLiteralCollection.TextLiteral COMMON_FS_JSON_DESCRIPTION = COLLECTION.new TextLiteral("common_fs_json_description", "Imports the structure of a JSON file: objects and arrays become classes, their values become attributes typed from the values found.");
	public final static TextLiteralCollection.TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
	public final static TextLiteralCollection.TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "The file to import.");
	public final static TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	public final static TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");
	public final static TextLiteralCollection.TextLiteral WRONG_FILE_FORMAT = COLLECTION.new TextLiteral("wrong_file_format", "The file '{0}' is not a valid {1} file and is not imported.");

	public static final TextLiteralCollection.TextLiteral get(String key) { return COLLECTION.getLiteral(key); }
}
