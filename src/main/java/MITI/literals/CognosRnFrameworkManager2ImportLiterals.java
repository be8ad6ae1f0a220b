/*
 * Defines the English default texts for the parameters of the model 2 import, built the same way:
 * a private instance is created at class load, inner TextLiterals are made on it, and get looks
 * one up by key. Beside the choices for file, folder and package representation, tables design
 * level and usage property, it adds a repository package path, a macro values file and a
 * miscellaneous options field. Many of its keys, such as bp_file_name, repeat the model 1 keys,
 * but they are created on a separate instance with its own name.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Strings of the IBM Cognos Framework Manager (model 2) import bridge parameters that the Cognos repository import sets.
 */
public class CognosRnFrameworkManager2ImportLiterals extends TextLiteralCollection {

	/**
	 * The name passed to super differs from the model 1 collection name only in its digit, and
	 * both collections use the same key strings.
	 */
	private CognosRnFrameworkManager2ImportLiterals() { super("CognosRnFrameworkManager2Import"); }

	/**
	 * Must stay above the literals below, which are created with COLLECTION.new.
	 */
	private static TextLiteralCollection COLLECTION = new CognosRnFrameworkManager2ImportLiterals();

	/**
	 * As a static method, its first call triggers class initialization, so every literal below is
	 * created before the lookup runs.
	 */
	public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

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
	 * Model replaces the Ignore choice that CognosRnFrameworkManager1ImportLiterals offers for
	 * package representation.
	 */
	public static final TextLiteral BP_PACKAGE_REPRESENTATION_ENUM_MODEL = COLLECTION.new TextLiteral("bp_package_representation_enum_model", "Model");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_NAME = COLLECTION.new TextLiteral("bp_tables_design_level_name", "Tables design level");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_DESC = COLLECTION.new TextLiteral("bp_tables_design_level_desc", "Select the design level of the imported tables.");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL = COLLECTION.new TextLiteral("bp_tables_design_level_enum_physical", "Physical");
	public static final TextLiteral BP_TABLES_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL = COLLECTION.new TextLiteral("bp_tables_design_level_enum_logical_and_physical", "Logical and physical");
	public static final TextLiteral BP_IGNORE_USAGE_PROPERTY_NAME = COLLECTION.new TextLiteral("bp_ignore_usage_property_name", "Ignore usage property");
	public static final TextLiteral BP_IGNORE_USAGE_PROPERTY_DESC = COLLECTION.new TextLiteral("bp_ignore_usage_property_desc", "Set to 'True' to ignore the usage property of the query items.");
	public static final TextLiteral BP_REPOSITORY_PACKAGE_PATH_NAME = COLLECTION.new TextLiteral("bp_repository_package_path_name", "Repository package path");
	public static final TextLiteral BP_REPOSITORY_PACKAGE_PATH_DESC = COLLECTION.new TextLiteral("bp_repository_package_path_desc", "The search path of the package the model was published in.");
	public static final TextLiteral BP_MACRO_VALUES_FILE_NAME = COLLECTION.new TextLiteral("bp_macro_values_file_name", "Macro values file");
	/**
	 * The description sets the file format users will write, one name=value pair per line. For
	 * example, a line region=EMEA gives the macro region the value EMEA.
	 */
	public static final TextLiteral BP_MACRO_VALUES_FILE_DESC = COLLECTION.new TextLiteral("bp_macro_values_file_desc", "Select a file of macro name=value lines, used to resolve the macros of the model's expressions.");
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	/**
	 * This text has no wording of its own, only the ${BridgeLib.bp_misc_common_import_options}
	 * reference. CognosRnQueryStudioImportLiterals and CognosRnReportStudioImportLiterals use the
	 * same reference.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");
}
