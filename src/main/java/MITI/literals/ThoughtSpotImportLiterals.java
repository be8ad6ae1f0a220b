/*
 * Holds the user-facing text for the ThoughtSpot import: the bridge description, a name,
 * description and default for each import parameter, and progress and error messages. Every
 * literal is built with COLLECTION.new, so each one is tied to the single collection instance
 * created here under the name "ThoughtSpotImport". The static get method looks names up in that
 * same instance. Callers reach the text through these constants rather than by making collections.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * A literal collection containing string literals for the ThoughtSpotBI pack.
 */
public class ThoughtSpotImportLiterals extends TextLiteralCollection {
	/**
	 * Private, so COLLECTION stays the only instance of this collection.
	 */
	private ThoughtSpotImportLiterals() {
		super("ThoughtSpotImport");
	}

	/**
	 * Must stay above every literal field: static fields initialize in textual order, so if it
	 * moved below them, COLLECTION.new would run on null and class initialization would fail with
	 * a NullPointerException.
	 */
	private static TextLiteralCollection COLLECTION = new ThoughtSpotImportLiterals();


	/**
	 * Each constructor call passes a lowercase key matching the field name, then the English text;
	 * the ${...} tokens are kept verbatim in the string and this class does nothing to expand
	 * them.
	 */
	public static final TextLiteral BRIDGE_SPEC_THOUGHTSPOTBI_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
			"bridge_spec_thoughtspotbi_import_description",
			"Imports metadata from a ThoughtSpot server.\n\n"
			+ "${BridgeLib.bridge_spec_common_requirements_header}\nn/a\n \n"
			+ "${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n"
			+ "${BridgeLib.bridge_spec_common_limitations_header}\n\n"
			+ "${BridgeLib.bridge_spec_common_support_header}");

	/**
	 * Parameters come as NAME, DESC and DEFAULT triples that share one key prefix, for example
	 * bp_server_url_name, bp_server_url_desc and bp_server_url_default.
	 */
	public static final TextLiteral BP_SERVER_URL_NAME = COLLECTION.new TextLiteral(
			"bp_server_url_name", "Server URL");
	public static final TextLiteral BP_SERVER_URL_DESC = COLLECTION.new TextLiteral(
			"bp_server_url_desc", "Enter the ThoughtSpot Server URL here.");
	public static final TextLiteral BP_SERVER_URL_DEFAULT = COLLECTION.new TextLiteral(
			"bp_server_url_default", "https://localhost/");
	
	public static final TextLiteral BP_LOGIN_USER_NAME = COLLECTION.new TextLiteral(
			"bp_login_user_name", "Login User");
	public static final TextLiteral BP_LOGIN_USER_DESC = COLLECTION.new TextLiteral(
			"bp_login_user_desc", "Enter the username which the ${BridgeLib.import_bridge_name} will use to log in.");
	public static final TextLiteral BP_LOGIN_USER_DEFAULT = COLLECTION.new TextLiteral(
			"bp_login_user_default", "tsadmin");
	
	public static final TextLiteral BP_LOGIN_PASSWORD_NAME = COLLECTION.new TextLiteral(
			"bp_login_password_name", "Login password");
	public static final TextLiteral BP_LOGIN_PASSWORD_DESC = COLLECTION.new TextLiteral(
			"bp_login_password_desc", "Enter the password associated with the username which the ${BridgeLib.import_bridge_name} will use to log in.");
	/**
	 * The password has an empty default, unlike the login user, whose default is tsadmin.
	 */
	public static final TextLiteral BP_LOGIN_PASSWORD_DEFAULT = COLLECTION.new TextLiteral(
			"bp_login_password_default", "");
	
	public static final TextLiteral BP_STICKER_SUBSET_NAME = COLLECTION.new TextLiteral(
			"bp_sticker_subset_name", "Sticker filter");
	/**
	 * The text tells users to separate several stickers with semicolons, so it should stay in step
	 * with however the stickers value is split.
	 */
	public static final TextLiteral BP_STICKER_SUBSET_DESC = COLLECTION.new TextLiteral(
			"bp_sticker_subset_desc", "Used to select answer and pinboard reports by their assigned stickers.\n"
					+ "If a report has a sticker that was specified as a filter, it will be selected for import.\n\n"
					+ "You can specify multiple stickers, separated by semicolon (;) character.");
	public static final TextLiteral BP_STICKER_SUBSET_DEFAULT = COLLECTION.new TextLiteral(
			"bp_sticker_subset_default", "");
	
	public static final TextLiteral BP_GROUP_SUBSET_NAME = COLLECTION.new TextLiteral(
			"bp_group_subset_name", "Group filter");
	/**
	 * Filters by the groups of a report's author rather than by the report itself, which sets it
	 * apart from the sticker filter.
	 */
	public static final TextLiteral BP_GROUP_SUBSET_DESC = COLLECTION.new TextLiteral(
			"bp_group_subset_desc", "Used to select answer and pinboard reports by their author's assigned groups.\n"
					+ "If a report's author belongs to a group that was specified as filter, it will be selected for import.\n\n"
					+ "You can specify multiple user groups, separated by semicolon (;) character.");
	public static final TextLiteral BP_GROUP_SUBSET_DEFAULT = COLLECTION.new TextLiteral(
			"bp_group_subset_default", "");
	
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral(
			"bp_miscellaneous_name", "Miscellaneous");
	/**
	 * The description is only a reference to a shared BridgeLib literal and has no text of its
	 * own.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral(
			"bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral(
			"bp_miscellaneous_default", "");
			
	/**
	 * Uses three numbered placeholders, {0} to {2}, so callers supply three values in that order;
	 * the other URL errors below take two.
	 */
	public static final TextLiteral ERROR_CONNECTING_TO_URL = COLLECTION.new TextLiteral(
			"error_connecting_to_url", "Error connecting to URL {0} . {1} {2}");
	public static final TextLiteral ERROR_PARSING_RESPONSE_FROM_URL = COLLECTION.new TextLiteral(
			"error_parsing_response_from_url", "Error parsing response from URL {0} . {1}");
	public static final TextLiteral ERROR_RECEIVED_FROM_URL = COLLECTION.new TextLiteral(
			"error_received_from_url", "Error received from URL {0} . {1}");
	/**
	 * Passes a single argument through unchanged, so an exception's message can be reported as a
	 * literal.
	 */
	public static final TextLiteral EXCEPTION = COLLECTION.new TextLiteral(
			"exception", "{0}");
	/**
	 * These messages carry no placeholders and report each import stage as it starts.
	 */
	public static final TextLiteral CONNECTING = COLLECTION.new TextLiteral(
			"connecting", "Connecting to ThoughtSpot server...");
	public static final TextLiteral IMPORTING_LOGICAL_TABLES = COLLECTION.new TextLiteral(
			"importing_logical_tables", "Importing logical tables...");
	public static final TextLiteral IMPORTING_ANSWERS = COLLECTION.new TextLiteral(
			"importing_answers", "Importing answers...");
	public static final TextLiteral IMPORTING_PINBOARDS = COLLECTION.new TextLiteral(
			"importing_pinboards", "Importing pinboards...");
	/**
	 * Here {0} is the model's name, shown in quotes, and {1} is the detail of the failure.
	 */
	public static final TextLiteral ANSWER_MODEL_ERROR = COLLECTION.new TextLiteral(
			"answer_model_error", "An error occured while importing Answer model '{0}'. {1}");
	public static final TextLiteral PINBOARD_MODEL_ERROR = COLLECTION.new TextLiteral(
			"pinboard_model_error", "An error occured while importing Pinboard model '{0}'. {1}");
	/**
	 * The filter parameters say sticker, while this key says tag; the message text itself still
	 * says sticker.
	 */
	public static final TextLiteral TAG_NOT_FOUND = COLLECTION.new TextLiteral(
			"tag_not_found", "Could not find sticker '{0}'.");
	public static final TextLiteral GROUP_NOT_FOUND = COLLECTION.new TextLiteral(
			"group_not_found", "Could not find group '{0}'.");
	public static final TextLiteral IMPORTING_BUSINESS_MODEL = COLLECTION.new TextLiteral(
			"importing_business_model", "Importing Business model...");
	
	/**
	 * Convenience method that returns a literal with the given name from this collection.
	 * @param name Name of literal.
	 * @return A {@link TextLiteral} object.
	 */
	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }
	
}
