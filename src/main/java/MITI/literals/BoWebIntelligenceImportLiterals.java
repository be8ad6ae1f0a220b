/*
 * Holds the parameter labels of the Web Intelligence import as constants of a text literal
 * collection named BoWebIntelligenceImport. Each constant is created against the static COLLECTION
 * instance with a lower-case key and a default English text, and get passes a name to that
 * instance's getLiteral.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the Web Intelligence repository import bridge that the BusinessObjects repository code names.
 */
public class BoWebIntelligenceImportLiterals extends TextLiteralCollection {

	/**
	 * Private, so the COLLECTION field holds the only instance.
	 */
	private BoWebIntelligenceImportLiterals() { super("BoWebIntelligenceImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new BoWebIntelligenceImportLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * Each parameter comes as a _NAME label and a _DESC help text, keyed by the field name in
	 * lower case.
	 */
	public static final TextLiteral BP_VERSION_NAME = COLLECTION.new TextLiteral("bp_version_name", "Version");
	public static final TextLiteral BP_VERSION_DESC = COLLECTION.new TextLiteral("bp_version_desc", "Select the version of the BusinessObjects server.");
	public static final TextLiteral BP_WEBINTELLIGENCE_DOCUMENT_ID_NAME = COLLECTION.new TextLiteral("bp_webintelligence_document_id_name", "Document ID");
	public static final TextLiteral BP_WEBINTELLIGENCE_DOCUMENT_ID_DESC = COLLECTION.new TextLiteral("bp_webintelligence_document_id_desc", "Enter the ID of the Web Intelligence document to import.");
	public static final TextLiteral BP_WEBINTELLIGENCE_LOCALE_NAME = COLLECTION.new TextLiteral("bp_webintelligence_locale_name", "Locale");
	/**
	 * The help text gives en_US as the example form of a locale.
	 */
	public static final TextLiteral BP_WEBINTELLIGENCE_LOCALE_DESC = COLLECTION.new TextLiteral("bp_webintelligence_locale_desc", "Enter the locale the document is read in, for example en_US.");
}
