/*
 * Holds the version choices and the progress and error messages of the BusinessObjects repository
 * import as constants of a text literal collection named BoRepositoryImport. Each constant is
 * created with COLLECTION.new against the static COLLECTION instance, pairing a lower-case key
 * with a default English text, and get passes a name on to that instance's getLiteral.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the BusinessObjects repository import bridge that the BusinessObjects repository code names.
 */
public class BoRepositoryImportLiterals extends TextLiteralCollection {

	/**
	 * Private, leaving COLLECTION as the one instance.
	 */
	private BoRepositoryImportLiterals() { super("BoRepositoryImport"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new BoRepositoryImportLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * The version choices run from 4.3 down to 4.0 SP6; each key ends in the version digits joined
	 * by underscores, so 14.0.6 becomes bp_version_enum_14_0_6.
	 */
	public static final TextLiteral BP_VERSION_ENUM_14_3 = COLLECTION.new TextLiteral("bp_version_enum_14_3", "BusinessObjects 4.3 (14.3)");
	public static final TextLiteral BP_VERSION_ENUM_14_2 = COLLECTION.new TextLiteral("bp_version_enum_14_2", "BusinessObjects 4.2 (14.2)");
	public static final TextLiteral BP_VERSION_ENUM_14_1 = COLLECTION.new TextLiteral("bp_version_enum_14_1", "BusinessObjects 4.1 (14.1)");
	public static final TextLiteral BP_VERSION_ENUM_14_0_6 = COLLECTION.new TextLiteral("bp_version_enum_14_0_6", "BusinessObjects 4.0 SP6 (14.0.6)");
	/**
	 * From here to UNIVERSE_IDT_IMPORT_ERROR the messages come in pairs, a progress line and its
	 * _ERROR line for one document type, each with {0} in quotes and {1} in parentheses.
	 */
	public static final TextLiteral BOREPO_I_WEBI_IMPORT = COLLECTION.new TextLiteral("borepo_i_webi_import", "Importing the Web Intelligence document '{0}' ({1})...");
	public static final TextLiteral BOREPO_I_WEBI_IMPORT_ERROR = COLLECTION.new TextLiteral("borepo_i_webi_import_error", "The Web Intelligence document '{0}' ({1}) could not be imported.");
	public static final TextLiteral BOREPO_I_CRYSTAL_IMPORT = COLLECTION.new TextLiteral("borepo_i_crystal_import", "Importing the Crystal report '{0}' ({1})...");
	public static final TextLiteral BOREPO_I_CRYSTAL_IMPORT_ERROR = COLLECTION.new TextLiteral("borepo_i_crystal_import_error", "The Crystal report '{0}' ({1}) could not be imported.");
	public static final TextLiteral BOREPO_I_REPORTER_IMPORT = COLLECTION.new TextLiteral("borepo_i_reporter_import", "Importing the Desktop Intelligence document '{0}' ({1})...");
	public static final TextLiteral BOREPO_I_REPORTER_IMPORT_ERROR = COLLECTION.new TextLiteral("borepo_i_reporter_import_error", "The Desktop Intelligence document '{0}' ({1}) could not be imported.");
	public static final TextLiteral BOREPO_I_ANALYTIC_IMPORT = COLLECTION.new TextLiteral("borepo_i_analytic_import", "Importing the analytic '{0}' ({1})...");
	public static final TextLiteral BOREPO_I_ANALYTIC_IMPORT_ERROR = COLLECTION.new TextLiteral("borepo_i_analytic_import_error", "The analytic '{0}' ({1}) could not be imported.");
	public static final TextLiteral BOREPO_I_DESIGNER_IMPORT = COLLECTION.new TextLiteral("borepo_i_designer_import", "Importing the universe '{0}' ({1})...");
	public static final TextLiteral BOREPO_I_DESIGNER_IMPORT_ERROR = COLLECTION.new TextLiteral("borepo_i_designer_import_error", "The universe '{0}' ({1}) could not be imported.");
	public static final TextLiteral UNIVERSE_IDT_IMPORT = COLLECTION.new TextLiteral("universe_idt_import", "Importing the Information Design Tool universe '{0}' ({1})...");
	public static final TextLiteral UNIVERSE_IDT_IMPORT_ERROR = COLLECTION.new TextLiteral("universe_idt_import_error", "The Information Design Tool universe '{0}' ({1}) could not be imported.");
	/**
	 * The two download errors put {0} without quotes and add the cause {1} after a colon.
	 */
	public static final TextLiteral BOREPO_I_REPORTER_DOWNLOAD_ERROR = COLLECTION.new TextLiteral("borepo_i_reporter_download_error", "The Desktop Intelligence document {0} could not be downloaded: {1}");
	public static final TextLiteral BOREPO_I_ANALYTIC_DOWNLOAD_ERROR = COLLECTION.new TextLiteral("borepo_i_analytic_download_error", "The analytic {0} could not be downloaded: {1}");
	/**
	 * Its whole text is the single argument {0}, so the message is whatever text the caller
	 * passes.
	 */
	public static final TextLiteral EXCEPTION = COLLECTION.new TextLiteral("exception", "{0}");
}
