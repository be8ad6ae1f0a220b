/*
 * Holds the display texts of the analytic import as named constants of one text literal
 * collection, which the private constructor names BoAnalyticImport. Each constant is built against
 * the static COLLECTION instance with a key and a default English text, and get passes a name
 * straight on to that instance's getLiteral.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the BusinessObjects analytic import bridge that the BusinessObjects repository code names.
 */
public class BoAnalyticImportLiterals extends TextLiteralCollection {

	/**
	 * Private, so the COLLECTION field below holds the only instance.
	 */
	private BoAnalyticImportLiterals() { super("BoAnalyticImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new BoAnalyticImportLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * Each key is its field name in lower case, so BP_ANALYTIC_DOCUMENT_ID_NAME has the key
	 * bp_analytic_document_id_name, and the _NAME label and _DESC help text of a parameter come in
	 * pairs.
	 */
	public static final TextLiteral BP_ANALYTIC_DOCUMENT_ID_NAME = COLLECTION.new TextLiteral("bp_analytic_document_id_name", "Analytic document ID");
	public static final TextLiteral BP_ANALYTIC_DOCUMENT_ID_DESC = COLLECTION.new TextLiteral("bp_analytic_document_id_desc", "Enter the ID of the analytic to import.");
	public static final TextLiteral BP_JAVA_API_PATH_NAME = COLLECTION.new TextLiteral("bp_java_api_path_name", "Java API path");
	public static final TextLiteral BP_JAVA_API_PATH_DESC = COLLECTION.new TextLiteral("bp_java_api_path_desc", "Select the directory of the BusinessObjects Java SDK.");
	public static final TextLiteral BP_UNIVERSE_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_universe_directory_name", "Universe directory");
	public static final TextLiteral BP_UNIVERSE_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_universe_directory_desc", "Select the directory of the universes the analytic is based on.");
}
