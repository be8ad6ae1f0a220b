/*
 * Holds the parameter labels and one message of the Crystal Reports import as constants of a text
 * literal collection named BoCrystalReportImport. Each constant is bound to the static COLLECTION
 * instance through COLLECTION.new, and get passes a name on to that instance's getLiteral.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the Crystal Reports repository import bridge that the BusinessObjects repository code names.
 */
public class BoCrystalReportImportLiterals extends TextLiteralCollection {

	/**
	 * Private, so the COLLECTION field holds the one instance and no caller can build a second
	 * collection with the same name.
	 */
	private BoCrystalReportImportLiterals() { super("BoCrystalReportImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new BoCrystalReportImportLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * Each parameter comes as a _NAME label and a _DESC help text whose keys are the field names
	 * in lower case, for example BP_VERSION_DESC under bp_version_desc.
	 */
	public static final TextLiteral BP_VERSION_NAME = COLLECTION.new TextLiteral("bp_version_name", "Version");
	public static final TextLiteral BP_VERSION_DESC = COLLECTION.new TextLiteral("bp_version_desc", "Select the version of the Crystal Reports server.");
	public static final TextLiteral BP_JAVA_API_PATH_NAME = COLLECTION.new TextLiteral("bp_java_api_path_name", "Java API path");
	public static final TextLiteral BP_JAVA_API_PATH_DESC = COLLECTION.new TextLiteral("bp_java_api_path_desc", "Select the directory of the Crystal Reports Java SDK.");
	public static final TextLiteral BP_CRYSTAL_REPORT_DOCUMENT_ID_NAME = COLLECTION.new TextLiteral("bp_crystal_report_document_id_name", "Crystal Report document ID");
	public static final TextLiteral BP_CRYSTAL_REPORT_DOCUMENT_ID_DESC = COLLECTION.new TextLiteral("bp_crystal_report_document_id_desc", "Enter the ID of the Crystal report to import.");
	public static final TextLiteral BP_UNIVERSE_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_universe_directory_name", "Universe directory");
	public static final TextLiteral BP_UNIVERSE_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_universe_directory_desc", "Select the directory of the universes the report is based on.");
	public static final TextLiteral BP_CRYSTAL_CORBA_PORT_NAME = COLLECTION.new TextLiteral("bp_crystal_corba_port_name", "CORBA port");
	public static final TextLiteral BP_CRYSTAL_CORBA_PORT_DESC = COLLECTION.new TextLiteral("bp_crystal_corba_port_desc", "Enter the CORBA port of the report application server, if any.");
	/**
	 * A choice of the version parameter; its key ends in the digits 14_0 that the text shows as
	 * 14.0.
	 */
	public static final TextLiteral BP_VERSION_ENUM_14_0 = COLLECTION.new TextLiteral("bp_version_enum_14_0", "BusinessObjects 4.x (14.0)");
	/**
	 * Takes two arguments: {0} is the connection name and {1} the ODBC data source name.
	 */
	public static final TextLiteral ODBC_CONNECTION = COLLECTION.new TextLiteral("odbc_connection", "The connection '{0}' uses the ODBC data source '{1}'.");
}
