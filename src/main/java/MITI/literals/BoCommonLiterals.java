/*
 * Holds the texts that the BusinessObjects bridges share, as constants of one text literal
 * collection named BoCommon, each created against the static COLLECTION instance.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings shared by the BusinessObjects bridges.
 */
public class BoCommonLiterals extends TextLiteralCollection {

	private BoCommonLiterals() { super("BoCommon"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new BoCommonLiterals();

	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name",
			"Miscellaneous");
	/**
	 * The description joins a ${...} reference to a BUSINESSOBJECTS OPTIONS heading that follows
	 * two line breaks.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc",
			"${BridgeLib.bp_misc_common_import_options}"+
			"\n\nBUSINESSOBJECTS OPTIONS");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default",
			"");
}
