/*
 * Holds the parameter labels of the BusinessObjects Designer universe import as constants of a
 * text literal collection named BoDesignerImport. Every constant is created against the static
 * COLLECTION instance with a lower-case key and a default English text, and get hands a name to
 * that instance's getLiteral.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the BusinessObjects Designer universe import bridge that the BusinessObjects repository code names.
 */
public class BoDesignerImportLiterals extends TextLiteralCollection {

	/**
	 * Private, so the COLLECTION field is the only instance.
	 */
	private BoDesignerImportLiterals() { super("BoDesignerImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new BoDesignerImportLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * The label and help text of the execution mode; BP_SILENT_EXECUTION_ENUM_SILENT further down
	 * is its 'Silent' choice, the word this help text quotes.
	 */
	public static final TextLiteral BP_SILENT_EXECUTION_NAME = COLLECTION.new TextLiteral("bp_silent_execution_name", "Execution mode");
	public static final TextLiteral BP_SILENT_EXECUTION_DESC = COLLECTION.new TextLiteral("bp_silent_execution_desc", "'Silent' runs Designer without showing it.");
	public static final TextLiteral BP_CLOSE_AFTER_EXECUTION_NAME = COLLECTION.new TextLiteral("bp_close_after_execution_name", "Close after execution");
	/**
	 * The help text names 'True' as the value that turns the option on.
	 */
	public static final TextLiteral BP_CLOSE_AFTER_EXECUTION_DESC = COLLECTION.new TextLiteral("bp_close_after_execution_desc", "Set to 'True' to close Designer when the import is done.");
	public static final TextLiteral BP_UNIVERSE_REPOSITORY_PATH_NAME = COLLECTION.new TextLiteral("bp_universe_repository_path_name", "Universe repository path");
	public static final TextLiteral BP_UNIVERSE_REPOSITORY_PATH_DESC = COLLECTION.new TextLiteral("bp_universe_repository_path_desc", "Enter the repository path of the universe to import.");
	public static final TextLiteral BP_SILENT_EXECUTION_ENUM_SILENT = COLLECTION.new TextLiteral("bp_silent_execution_enum_silent", "Silent");
}
