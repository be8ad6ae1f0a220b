package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the IBM Cognos PowerPlay Transformer import bridge parameters that the Cognos repository import sets.
 */
public class CognosPowerPlayTransformerImportLiterals extends TextLiteralCollection {

	/**
	 * The only instance is COLLECTION below.
	 */
	private CognosPowerPlayTransformerImportLiterals() { super("CognosPowerPlayTransformerImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new CognosPowerPlayTransformerImportLiterals();

	/**
	 * Looks a literal up by its key, not by the field name.
	 */
	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "Select the file to import.");
	public static final TextLiteral BP_CONFIG_FILE_NAME = COLLECTION.new TextLiteral("bp_config_file_name", "Configuration file");
	/**
	 * The same kind of file is described by BP_TRANSFORMER_CONFIG_FILE_DESC in
	 * CognosRepositoryImportLiterals.
	 */
	public static final TextLiteral BP_CONFIG_FILE_DESC = COLLECTION.new TextLiteral("bp_config_file_desc", "Select the Transformer import configuration XML file.");
}
