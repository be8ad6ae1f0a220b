/*
 * Holds the user-facing text for a SAS script import bridge: its long description, the names,
 * descriptions and defaults of its configuration parameters, and its status, error and debug
 * messages. Each public constant is a TextLiteral built through the single COLLECTION instance
 * from a lowercase key and English text, so every literal is tied to that one collection object.
 * Callers either read a constant directly or look one up by key through get, which hands the
 * lookup to the collection's getLiteral. Because the constants are created during static
 * initialization, COLLECTION must be set before any of them is built.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Literals that wraps all of strings referenced in the SasScriptImport project.
 */
public class SasScriptImportLiterals extends TextLiteralCollection {
    /**
     * Private constructor; the class holds its single instance in COLLECTION.
     */
    private SasScriptImportLiterals() {
        // Passes the collection name to the base class; since the constructor is private, the only
        // instance is the one created for COLLECTION while the class initializes.
        super("SasScriptImport");
    }

    /**
     * Singleton collection instance.
     */
    private static TextLiteralCollection COLLECTION = new SasScriptImportLiterals();

    /**
     * Returns the text literal associated with the key `key`.
     */
    public static final TextLiteral get(final String key) {
        // Java finishes static initialization before any static method of the class runs, so
        // COLLECTION and every constant already exist here; what a given key returns is left to
        // getLiteral on the shared instance.
        return COLLECTION.getLiteral(key);
    }

    /**
     * COLLECTION.new is needed because TextLiteral is an inner class of the collection type, so
     * each literal is bound to the enclosing instance. Static fields initialize in textual order,
     * so moving this field above COLLECTION would leave COLLECTION null here and throw
     * NullPointerException. Its key, like every key in this class, is the field name in lower
     * case. The ${BridgeLib...} tokens and the mention of key '-s' are stored as plain text in
     * this string.
     */
    public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTSAS_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptsas_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of SAS code scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\nThe import process consists of multiple stages including SAS code interpretation that allows to extract and prepare the SQL statements for further analysis. In SAS code, the SQL queries are located inside procedure called 'PROC SQL'. The interpreter also helps to convert SAS specific expressions into the generic structures that can be recognized by the SQL parser.\nThis ${BridgeLib.import_bridge_name} allows to replace SAS variables (e.g. &var.) in SQL queries using a separate file that contains all the necessary values. For more details please refer to documentation for bridge parameter 'Miscellaneous' and the section for key '-s'.\n\n${BridgeLib.bridge_spec_common_requirements_header}\nn/a\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

    /*
     * Configuration Parameter Literals
     */

    public static final TextLiteral BP_SAS_CODE_DIR_PATH_NAME = COLLECTION.new TextLiteral("bp_sas_code_dir_path_name", "Directory");
    /**
     * Parameters come as name, description and default triples that share one key prefix, here
     * bp_sas_code_dir_path.
     */
    public static final TextLiteral BP_SAS_CODE_DIR_PATH_DESC = COLLECTION.new TextLiteral("bp_sas_code_dir_path_desc", "The directory of SAS code files to import.");
    public static final TextLiteral BP_SAS_CODE_DIR_PATH_DEFAULT = COLLECTION.new TextLiteral("bp_sas_code_dir_path_default", "");

    public static final TextLiteral BP_SCRIPT_FILE_FILTER_NAME = COLLECTION.new TextLiteral("bp_script_file_filter_name", "File Filter");
    /**
     * In Java source "\\\\." stores two backslashes and a dot, and "\\\"" stores a backslash and a
     * double quote, so the text reads .*\\.sql and \"my file.sql\" as they would appear inside a
     * Java regular expression string.
     */
    public static final TextLiteral BP_SCRIPT_FILE_FILTER_DESC = COLLECTION.new TextLiteral("bp_script_file_filter_desc", "The file filter pattern, based on the using the Java format expression syntax\n.*\\\\.sql - only files with extension .sql\nfile1 file2 - multiple conditions can be defined by using a space as a separator\n\\\"my file.sql\\\" - names with with any space must be escaped with double quotes\n-\\\\.tar\\\\.gz - Negation can be defined with the preceding dash character");
    public static final TextLiteral BP_SCRIPT_FILE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_script_file_filter_default", "");

    /**
     * This directory filter's default is declared further down, after the Miscellaneous group,
     * rather than next to its name and description.
     */
    public static final TextLiteral BP_SCRIPT_DIRECTORY_FILTER_NAME = COLLECTION.new TextLiteral("bp_script_directory_filter_name", "Directory Filter");
    public static final TextLiteral BP_SCRIPT_DIRECTORY_FILTER_DESC = COLLECTION.new TextLiteral("bp_script_directory_filter_desc", "Specify a search filter for the subdirectories. Use regular expressions in Java format if needed (e.g. '\n.*_script - only directories ending with _script\ndirectory1 directory2 - multiple conditions can be defined by using a space as a separator\n\\\"my directory\\\" - names with with any space must be escaped with double quotes\n-ddl - Negation can be defined with the preceding dash character");

    public static final TextLiteral BP_INCLUDE_FILTER_NAME = COLLECTION.new TextLiteral("bp_include_filter_name", "Include filter");
    /**
     * Unlike the two regex filters above, this text describes glob patterns relative to the root
     * directory; each example sits on its own line, separated by \n, so an edit that drops a \n
     * merges two examples into one line.
     */
    public static final TextLiteral BP_INCLUDE_FILTER_DESC = COLLECTION.new TextLiteral("bp_include_filter_desc", "The include folder and file filter pattern relative to the root directory, based on the extended Unix glob case-sensitive expression syntax, e.g.\n*.* - include any file at the root level\n*.sql - include only SQL files at the root level\n**.sql -include only SQL files at any level\n*.{sql,gz} include only SQL or gz files at the root level\ndir/*.sql - include only SQL files in the 'dir' folder\ndir/**.sql - include only SQL files under 'dir' folder at any level\ndir/**.* - include any file under 'dir' folder at any level\nf.sql - include only f.sql under root level\n**/f.sql - include only f.sql at any level\n**dir/** - include all files under any 'dir' folder at any level\n**dir1/dir2/** - include all files under any 'dir2' folder under any 'dir1' folder at any level\n\nIf both the include and exclude filters are empty, then all folders and files under the root directory are included.");
    public static final TextLiteral BP_INCLUDE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_include_filter_default", "");

    public static final TextLiteral BP_EXCLUDE_FILTER_NAME = COLLECTION.new TextLiteral("bp_exclude_filter_name", "Exclude filter");
    /**
     * Mirrors the include text line for line with .txt examples, and adds the rule for an empty
     * include filter combined with a non-empty exclude filter.
     */
    public static final TextLiteral BP_EXCLUDE_FILTER_DESC = COLLECTION.new TextLiteral("bp_exclude_filter_desc", "The exclude folder and file filter pattern relative to the root directory, expressed using the extended Unix glob case-sensitive expression syntax, e.g.\n*.* - exclude any file at the root level\n*.txt - exclude only TXT files at the root level\n**.txt -exclude only TXT files at any level\n*.{txt,gz} exclude only TXT or gz files at the root level\ndir/*.txt - exclude only TXT files in the 'dir' folder\ndir/**.txt - exclude only TXT files under 'dir' folder at any level\ndir/**.* - exclude any file under 'dir' folder at any level\nf.txt - exclude only f.txt under root level\n**/f.txt - exclude only f.txt at any level\n**dir/** - exclude all files under any 'dir' folder at any level\n**dir1/dir2/** - exclude all files under any 'dir2' folder under any 'dir1' folder at any level\n\nIf the include filter is empty and the exclude filter is not, then any folders and files under the root directory are included except the ones matching this exclude filter.\nIf both the include and exclude filters are empty, then all folders and files under the root directory are included.");
    public static final TextLiteral BP_EXCLUDE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_exclude_filter_default", "");

    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    /**
     * Begins with a ${BridgeLib.bp_misc_common_etl_import_options} reference, then documents
     * -parameter.file, -schema.default and -encoding along with their short forms -s, -d and -e.
     * The description at the top still names '-s', so renaming that option means editing both
     * strings. The "\\\\" escapes put two backslashes into each Windows path in the YAML example.
     */
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_etl_import_options}\n\nSCRIPT OPTIONS\n-parameter.file <filepath> (previously -s)\nPath to a file that resolves Shell parameters in either Windows (%param%) or in Linux (${param}, $1) format. This parameter can be used to define a path to the key/value pair YAML file. The path can be escaped with double quotes if it contains spaces or any special characters. The records from the file will be used to preprocess the scripts and replace the corresponding Shell parameters with the actual values. The key literals must not be decorated with the escape characters and the matching rules are case sensitive. Character colon ':' is used as a key/value pair delimiter and must be escaped with backward slash '\\' if it is part of the parameter name. For example, for script 'INSERT INTO %SCHEMA1%.t1(c1) SELECT a from %SCHEMA2%.t2;' the file with the parameters can be organized in the following way. E.g.\n# common shell parameter map\nSCHEMA1: actual_schema1\nSCHEMA2: actual_schema2\n# individual script maps\n \"D:\\\\MIMB\\\\hive_001.hql\":\n   ${table_name}: actual_table\n \"D:\\\\MIMB\\\\hive_002.hql\":\n   ${year_var}: 1993\n\nThe YAML file contains a \"common shell parameter map\" section and an \"individual script maps\" section. The bridge takes key/value pairs from the \"common shell parameter map\" section to substitute shell parameters in ALL scripts by those values specified in the YAML file. The \"individual script maps\" section contains pairs for individual scripts.\n\nIf the bridge does not detect a YAML file with the pathname specified then it will \n- Generate a template YAML file and fill it with key/default values pairs which may be used to manually edit with the proper values\n- Invoke the -cache.clear option, as otherwise it would be picking up the metadata from the cache and not even look at the script and thus not have any information to produce a template file with.\n\n-schema.default <name> (previously -d)\nDefault schema name. Allows to specify a schema name for the objects that don't have it defined explicitly.\n\n-encoding <value> (previously -e)\nEncoding. This value will be used to load text from the specified script files. By default, UTF-8 will be used. E.g.\n-encoding UTF-16\n-encoding UTF-16BE \n-encoding US-ASCII");
    public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

    /**
     * Belongs with the directory filter name and description declared earlier; its position does
     * not affect initialization, because each constant depends only on COLLECTION and not on the
     * others.
     */
    public static final TextLiteral BP_SCRIPT_DIRECTORY_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_script_directory_filter_default", "");

    /*
     * General status, error and log message literals.
     */

    public static final TextLiteral ERR_MISSING_REQUIRED_DIRECTORY = COLLECTION.new TextLiteral("err_missing_required_directory", "Could not find required directory: {0}");
    /**
     * Message texts use numbered {n} placeholders; this one takes the directory in {0}.
     */
    public static final TextLiteral STS_PROCESSING_DIRECTORY = COLLECTION.new TextLiteral("sts_processing_directory", "Processing directory '{0}'...");

    /**
     * {0} receives the whole substitution list as one value, and the text shows it inside single
     * quotes.
     */
    public static final TextLiteral DBG_SUBSTITUTIONS = COLLECTION.new TextLiteral("dbg_substitutions", "The following substitutions took place: '{0}'");
    /**
     * {0} is the count of loaded script files, so a count of 12 gives "Loaded 12 script files.
     * Parsing operations...".
     */
    public static final TextLiteral STS_PARSING_OPERATIONS = COLLECTION.new TextLiteral("sts_parsing_operations", "Loaded {0} script files. Parsing operations...");
    /**
     * Pairs with DBG_FILE_CORRUPTED: this message takes only the file in {0}, while the debug
     * variant takes two arguments, {0} and {1}, with the second after a colon.
     */
    public static final TextLiteral ERR_FILE_CORRUPTED = COLLECTION.new TextLiteral("err_file_corrupted", "File '{0}' is either corrupted or not supported.");
    public static final TextLiteral DBG_FILE_CORRUPTED = COLLECTION.new TextLiteral("dbg_file_corrupted", "Error: '{0}': {1}.");
    /**
     * Has no placeholders, so the message itself does not name which Execute statement had no
     * resolved connection.
     */
    public static final TextLiteral WRN_CANNOT_RESOLVE_CONNECTION = COLLECTION.new TextLiteral("wrn_cannot_resolve_connection", "Cannot resolve connection for one of the Execute statements.");

}
