package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the IBM Cognos exploration import bridge parameters that the Cognos repository import sets.
 */
public class CognosExplorationImportLiterals extends TextLiteralCollection {

	/**
	 * The only instance is COLLECTION below.
	 */
	private CognosExplorationImportLiterals() { super("CognosExplorationImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new CognosExplorationImportLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * These keys are the parameter keys that the Cognos repository import sets.
	 */
	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "Select the file to import.");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	/**
	 * This is only the shared reference text, with no Cognos heading, unlike
	 * CognosRepositoryImportLiterals.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");
}
