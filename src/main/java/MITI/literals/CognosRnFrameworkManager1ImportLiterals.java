/*
 * Defines the English default texts for the parameters of the model 1 import: the file, how
 * folders and packages are represented, the tables design level and whether the usage property is
 * ignored. One private instance is built while the class loads, and every public constant is an
 * inner TextLiteral created on that instance, so all of them belong to it. The get method reaches
 * the same instance by key.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the IBM Cognos ReportNet Framework Manager (model 1) import bridge parameters that the Cognos repository import sets.
 */
public class CognosRnFrameworkManager1ImportLiterals extends TextLiteralCollection {

	/**
	 * The constructor is private, so the static COLLECTION stays the only instance. The name
	 * passed to super is the class name without its Literals suffix.
	 */
	private CognosRnFrameworkManager1ImportLiterals() { super("CognosRnFrameworkManager1Import"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new CognosRnFrameworkManager1ImportLiterals();

	/**
	 * Calling this static method first initializes the class, so COLLECTION and every literal
	 * below exist before getLiteral runs, even though the fields sit below this line.
	 */
	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

	/**
	 * The first argument is the key, which is the lower-case form of the field name (BP_FILE_NAME
	 * gives "bp_file_name"), and the second is the English text.
	 */
	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "Select the file to import.");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_NAME = COLLECTION.new TextLiteral("bp_folder_representation_name", "Folder representation");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_DESC = COLLECTION.new TextLiteral("bp_folder_representation_desc", "Select how the model folders are represented.");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_ENUM_IGNORE = COLLECTION.new TextLiteral("bp_folder_representation_enum_ignore", "Ignore");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_ENUM_FLAT = COLLECTION.new TextLiteral("bp_folder_representation_enum_flat", "Flat");
	public static final TextLiteral BP_FOLDER_REPRESENTATION_ENUM_HIERARCHICAL = COLLECTION.new TextLiteral("bp_folder_representation_enum_hierarchical", "Hierarchical");
	public static final TextLiteral BP_PACKAGE_REPRESENTATION_NAME = COLLECTION.new TextLiteral("bp_package_representation_name", "Package representation");
	public static final TextLiteral BP_PACKAGE_REPRESENTATION_DESC = COLLECTION.new TextLiteral("bp_package_representation_desc", "Select how the packages of the model are represented.");
	/**
	 * Package representation offers only Ignore here, while folder representation above also
	 * offers Flat and Hierarchical.
	 */
	public static final TextLiteral BP_PACKAGE_REPRESENTATION_ENUM_IGNORE = COLLECTION.new TextLiteral("bp_package_representation_enum_ignore", "Ignore");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_NAME = COLLECTION.new TextLiteral("bp_tables_design_level_name", "Tables design level");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_DESC = COLLECTION.new TextLiteral("bp_tables_design_level_desc", "Select the design level of the imported tables.");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL = COLLECTION.new TextLiteral("bp_tables_design_level_enum_physical", "Physical");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL = COLLECTION.new TextLiteral("bp_tables_design_level_enum_logical_and_physical", "Logical and physical");
	public static final TextLiteral BP_IGNORE_USAGE_PROPERTY_NAME = COLLECTION.new TextLiteral("bp_ignore_usage_property_name", "Ignore usage property");
	public static final TextLiteral BP_IGNORE_USAGE_PROPERTY_DESC = COLLECTION.new TextLiteral("bp_ignore_usage_property_desc", "Set to 'True' to ignore the usage property of the query items.");
}
