package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * All the literals used by the W3C XML Schema import bridge.
 * <p>
 * These literals are messages displayed to the client of the import bridge.
 */
public class W3cXmlSchemaImportLiterals extends TextLiteralCollection {

    /** Constructor. */
    private W3cXmlSchemaImportLiterals() { super("W3cXmlSchemaImport"); }

    /** Singleton. */
    private static TextLiteralCollection COLLECTION = new W3cXmlSchemaImportLiterals();

    /**
     * returns the literal having the given name
     */
    public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); }

    /* ============================================= */
    /* Literals referenced by SHL: bridge browsing information */

    /** The W3C XML Schema Import bridge description */
    public static final TextLiteral BRIDGE_SPEC_W3CXMLSCHEMA_IMPORT_DESCRIPTION =
        COLLECTION.new TextLiteral("bridge_spec_w3cxmlschema_import_description",
            "Loads XSD file content as hierarchical representation.\n\n"
            + "${BridgeLib.bridge_spec_common_requirements_header}\n"
            + "n/a\n"
            + " \n"
            + "${BridgeLib.bridge_spec_common_faq_header}\n"
            + "n/a\n"
            + "\n"
            + "${BridgeLib.bridge_spec_common_limitations_header}\n"
            + "\n"
            + "${BridgeLib.bridge_spec_common_support_header}"           );

    /** bp_file: name */
    public static final TextLiteral BP_FILE_NAME =
    COLLECTION.new TextLiteral("bp_file_name", "File");
    /** bp_file: desc */
    public static final TextLiteral BP_FILE_DESC =
    COLLECTION.new TextLiteral("bp_file_desc", "The ${BridgeLib.import_bridge_name} uses the XML Schema file as input.");
    /** bp_file: default value */
    public static final TextLiteral BP_FILE_DEFAULT =
    COLLECTION.new TextLiteral("bp_file_default", "");

    /** bp_miscellaneous: name */
    public static final TextLiteral BP_MISCELLANEOUS_NAME =
    COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    /** bp_miscellaneous: desc */
    public static final TextLiteral BP_MISCELLANEOUS_DESC =
    COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");
    /** bp_miscellaneous: default value */
    public static final TextLiteral BP_MISCELLANEOUS_DEFAULT =
    COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

    /* ============================================= */
    /* literals shown to the client when the bridge threw an exception */

    /** ftl_unable_to_open_input_file */
    public static final TextLiteral FTL_UNABLE_TO_OPEN_INPUT_FILE =
    COLLECTION.new TextLiteral("ftl_unable_to_open_input_file", "Unable to open '{0}'. The error is: '{1}'");

    /* ============================================= */
    /* literals used when sending messages to the log */

    /** sts_parsing_schema_file */
    public static final TextLiteral STS_PARSING_SCHEMA_FILE =
    COLLECTION.new TextLiteral("sts_parsing_schema_file", "Parsing the schema file ...");

    /** wrn_could_not_find_root_element */
    public static final TextLiteral WRN_COULD_NOT_FIND_ROOT_ELEMENT =
    COLLECTION.new TextLiteral("wrn_could_not_find_root_element", "Could not find any element declaration for a root element.");

    /** wrn_complex_type_is_reentered_recursively */
    public static final TextLiteral WRN_COMPLEX_TYPE_IS_REENTERED_RECURSIVELY =
    COLLECTION.new TextLiteral("wrn_complex_type_is_reentered_recursively", "Complex type definition '{0}' is inevitably re-entered recursively. Skipping it.");

    /** sts_post_processing */
    public static final TextLiteral STS_POST_PROCESSING =
    COLLECTION.new TextLiteral("sts_post_processing", "Post-processing the imported model...");
}
