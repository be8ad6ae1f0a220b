/*
 * Declares the named text literals for the Data Mapping Script export bridge: its description, the
 * label, description and default for the directory and include-filter parameters, and its error
 * and warning messages. Every literal is created through one shared collection named
 * SqlScriptExport, and get looks any of them up by its key string.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/***
 * Export model generator error messages codes
 */
public class SqlScriptExportLiterals extends TextLiteralCollection
{
    /**
     * Private so that the only instance is the shared COLLECTION created below; the string passed
     * to super names that collection.
     */
    private SqlScriptExportLiterals()
    {
        super("SqlScriptExport");
    }

    /**
     * Must stay declared above every TextLiteral field: static initializers run in text order, so
     * a literal placed before this line would call COLLECTION.new while COLLECTION is still null.
     */
    private static TextLiteralCollection COLLECTION = new SqlScriptExportLiterals();

    /**
     * The key comes first and the default English text second; the text is joined from literal
     * pieces when the class loads, and the ${...} tokens are kept in it as written.
     */
    public final static TextLiteral BRIDGE_SPEC_DATAMAPPINGSCRIPT_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_datamappingscript_export_description", ""
    		+ "The purpose of this ${BridgeLib.import_bridge_name} is to capture the data flow lineage involved in proprietary Data Integration (DI) tools and technologies used for ETL/ELT/CDC data movements.\n"
    		+ "\n"
    		+ "This ${BridgeLib.import_bridge_name} parses a directory of Data Mapping Scripts (based on the standard database SQL Data Manipulation Language (SQL DML) syntax) to extract:\n"
    		+ "- The data connection data models (e.g. database schema, tables, columns) of their source and target data stores faithfully representing any supported technology (RDBMS, NoSQL, File Systems)\n"
    		+ "- The data integration (DI/ETL/ELT/CDC) for the data flow lineage between these data stores.\n"
    		+ "\n"
    		+ "The data mapping script syntax is available in:\n"
    		+ "${MODEL_BRIDGE_HOME}/conf/MIRModelBridgeTemplate/DataMappingScript/DataMappingScriptTutorial.sql\n"
    		+ "\n"
    		+ "${BridgeLib.bridge_spec_common_faq_header}" + "\n"
    		+ "n/a" + "\n"
    		+ "\n"
    		+ "${BridgeLib.bridge_spec_common_limitations_header}" + "\n"
    		+ "\n"
    		+ "${BridgeLib.bridge_spec_common_support_header}");
 
	/**
	 * Each bridge parameter gets a set of three literals (name, description, default); the
	 * directory default is an empty string.
	 */
	public final static TextLiteral BP_SCRIPT_DIRECTORY_PATH_NAME = COLLECTION.new TextLiteral("bp_script_directory_path_name", "Directory");
	public final static TextLiteral BP_SCRIPT_DIRECTORY_PATH_DESC = COLLECTION.new TextLiteral("bp_script_directory_path_desc", "The directory of SQL DML scripts to import.");
	public final static TextLiteral BP_SCRIPT_DIRECTORY_PATH_DEFAULT = COLLECTION.new TextLiteral("bp_script_directory_path_default", "");
	public final static TextLiteral BP_INCLUDE_FILTER_NAME = COLLECTION.new TextLiteral("bp_include_filter_name", "Include filter");
	/**
	 * The examples are all part of one string, so keep each \n separator when editing to leave one
	 * example per line.
	 */
	public final static TextLiteral BP_INCLUDE_FILTER_DESC = COLLECTION.new TextLiteral("bp_include_filter_desc", "The include folder and file filter pattern relative to the root directory, based on the extended Unix glob case-sensitive expression syntax, e.g.\n"
			+ "*.* - include any file at the root level\n"
			+ "*.sql - include only SQL files at the root level\n"
			+ "**.sql -include only SQL files at any level\n"
			+ "*.{sql,gz} include only SQL or gz files at the root level\n"
			+ "dir/*.sql - include only SQL files in the 'dir' folder\n"
			+ "dir/**.sql - include only SQL files under 'dir' folder at any level\n"
			+ "dir/**.* - include any file under 'dir' folder at any level\n"
			+ "f.sql - include only f.sql under root level\n"
			+ "**/f.sql - include only f.sql at any level\n"
			+ "**dir/** - include all files under any 'dir' folder at any level\n"
			+ "**dir1/dir2/** - include all files under any 'dir2' folder under any 'dir1' folder at any level\n"
			+ "\n"
			+ "If both the include and exclude filters are empty, then all folders and files under the root directory are included.");
	public final static TextLiteral BP_INCLUDE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_include_filter_default", "");

	/**
	 * {0} is a positional placeholder, filled by the caller with the directory that could not be
	 * found.
	 */
	public final static TextLiteral ERR_MISSING_REQUIRED_DIRECTORY = COLLECTION.new TextLiteral("err_missing_required_directory", "Could not find required directory: {0}");

	/**
	 * Takes two arguments in order: the mapping name, then the table name.
	 */
	public final static TextLiteral WRN_INCOMPLETE_JOINS = COLLECTION.new TextLiteral("wrn_incomplete_joins", "Joins for mapping '{0}' are incomplete. The reference on Table '{1}' is missing.");

	/**
	 * The load and print failure messages each take the model name as their single argument.
	 */
	public final static TextLiteral ERR_LOADING_MODEL = COLLECTION.new TextLiteral("err_loading_model", "Failed to load model '{0}'.");
	public final static TextLiteral ERR_PRINTING_MODEL = COLLECTION.new TextLiteral("err_printing_model", "Failed to print model '{0}'.");

    /**
     * Returns a literal
     *
     * @param aLiteralName   - the literal name
     * @return the result
     */
    public static final TextLiteral get(final String aLiteralName)
    {
        // The lookup uses the key string, such as err_loading_model, not the Java field name.
        return COLLECTION.getLiteral(aLiteralName);
    }
}
