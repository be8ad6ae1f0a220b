/*
 * Defines the keyed text literals for an XML export bridge: bridge specification descriptions,
 * parameter names and help texts, a progress label and error messages. A single private instance
 * owns every literal. The superclass constructor receives the collection name for that instance.
 * Each public constant is created as an inner TextLiteral of that instance, with a lower-case key
 * and a default text. Callers use the constants directly or look one up by key through get, which
 * delegates to the inherited getLiteral.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Extends TextLiteralCollection so that each literal declared below is an inner-class instance
 * bound to one collection object. Outside code uses the class only through its static members.
 */
public class MetaIntegrationXmlExportLiterals extends TextLiteralCollection
{
    /**
     * Private so that the static COLLECTION field holds the only instance; the string passed to
     * super is this collection's name as the superclass receives it.
     */
    private MetaIntegrationXmlExportLiterals()
    {
        super("MetaIntegrationXmlExport");
    }

    /**
     * Must stay declared above every TextLiteral field. Static fields initialize in textual order,
     * and a qualified creation such as COLLECTION.new TextLiteral(...) throws NullPointerException
     * while COLLECTION is still null, which would make class initialization fail.
     */
    private static TextLiteralCollection COLLECTION = new MetaIntegrationXmlExportLiterals();

    // Export bridge specification
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXMLADAPTIVEREPOSITORYFOUNDATION_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_metaintegrationxmladaptiverepositoryfoundation_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    /**
     * Unlike its neighbours, this description opens with a real sentence before the shared section
     * layout. Each section header is written as a ${BridgeLib.…} placeholder rather than as
     * literal text.
     */
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_metaintegrationxml_export_description", "This bridge exports a model to a file in Meta Integration Xmi format.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    /**
     * Every spec description follows the same template: an intro line, then the requirements and
     * FAQ placeholders each followed by its own text, then the limitations placeholder with no
     * text of its own, and finally the support placeholder, which ends the string without a
     * trailing newline.
     */
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONDATAMODELXML_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_metaintegrationdatamodelxml_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_BOMM_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_bomm_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_INFORMATICAMETADATAMANAGER_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_informaticametadatamanager_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAMATRIXMETABASEMODELER_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_metamatrixmetabasemodeler_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SASDATAINTEGRATIONSTUDIO_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sasdataintegrationstudio_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SASINFORMATIONMAPSTUDIO_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sasinformationmapstudio_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SASMANAGEMENTCONSOLE_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sasmanagementconsole_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_SCHEMALOGICSCHEMASERVER_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_schemalogicschemaserver_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");
    public static final TextLiteralCollection.TextLiteral BRIDGE_SPEC_UNISYSCLEARPATH_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_unisysclearpath_export_description", "n/a\n\n${BridgeLib.bridge_spec_common_requirements_header}\n" +
            "n/a\n"+
            " \n${BridgeLib.bridge_spec_common_faq_header}\n" +
            "n/a\n"+
            "\n${BridgeLib.bridge_spec_common_limitations_header}\n" +
            "\n${BridgeLib.bridge_spec_common_support_header}");

    // Parameter labels
    public static final TextLiteralCollection.TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
    /**
     * Parameter literals are grouped by a shared key stem with _name and _desc suffixes. File and
     * Miscellaneous are the only two that also carry a _default entry.
     */
    public static final TextLiteralCollection.TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "The bridge generates an XML file, which is an XMI representation of the imported model in MIR.");
    public static final TextLiteralCollection.TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default", "");

    public static final TextLiteralCollection.TextLiteral BP_VERBOSENESS_LEVEL_NAME = COLLECTION.new TextLiteral("bp_verboseness_level_name", "Verboseness Level");
    /**
     * The help text names the three levels Low, High and Custom, and explains what each one
     * prints. Its wording must stay in step with the three enum literals below, which hold the
     * same option words.
     */
    public static final TextLiteralCollection.TextLiteral BP_VERBOSENESS_LEVEL_DESC = COLLECTION.new TextLiteral("bp_verboseness_level_desc", "Verboseness level:\n\n" +
            "Specify 'Low' for maximum optimization. " +
            "In this case, the default values are not printed, " +
            "reverse links are not printed, IDrefs are grouped " +
            "and IDs are printed instead of tag, element and attribute names.\n\n" +
            "Specify 'High' for minimum optimization, all possible information is printed.\n\n" +
            "Specify 'Custom' for customized optimization. " +
            "In this case, only default values and reverse links are not printed."
    );
    /**
     * The keys for the options are the parameter stem plus _enum_ and the option in lower case,
     * for example bp_verboseness_level_enum_low for the text Low.
     */
    public static final TextLiteralCollection.TextLiteral BP_VERBOSENESS_LEVEL_ENUM_LOW = COLLECTION.new TextLiteral("bp_verboseness_level_enum_low", "Low");
    public static final TextLiteralCollection.TextLiteral BP_VERBOSENESS_LEVEL_ENUM_HIGH = COLLECTION.new TextLiteral("bp_verboseness_level_enum_high", "High");
    public static final TextLiteralCollection.TextLiteral BP_VERBOSENESS_LEVEL_ENUM_CUSTOM = COLLECTION.new TextLiteral("bp_verboseness_level_enum_custom", "Custom");

    public static final TextLiteralCollection.TextLiteral BP_ASSIGN_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_assign_schema_name", "Assign Schema");
    /**
     * The description names the MIR_XMI_51.xsd file literally, so renaming that schema file means
     * changing this text as well.
     */
    public static final TextLiteralCollection.TextLiteral BP_ASSIGN_SCHEMA_DESC =
            COLLECTION.new TextLiteral("bp_assign_schema_desc", "Assign a default schema:\n\nSpecify True if you would like to assign a default schema to the generated XML.\n\nSpecify False otherwise.\n\nYou can assign XML schema (XSD) to XML file to enable XML validation.\n\nPlease place the MIR_XMI_51.xsd file in the same directory where the XML file is.");

    /**
     * The paired description below says the option removes object names and descriptions from the
     * written XML file.
     */
    public static final TextLiteralCollection.TextLiteral BP_REMOVE_TEXTUAL_INFORMATION_NAME = COLLECTION.new TextLiteral("bp_remove_textual_information_name", "Remove textual information");
    public static final TextLiteralCollection.TextLiteral BP_REMOVE_TEXTUAL_INFORMATION_DESC =
            COLLECTION.new TextLiteral("bp_remove_textual_information_desc", "Remove Testual Information:\n\nSpecify True if you would like to remove textual information like object names and descriptions in the XML file. It can be used when one needs to remove proprietary or confidential metadata information from a model.\n\nSpecify False otherwise.");

    public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    /**
     * Its whole text is one ${BridgeLib.bp_misc_common_export_options} placeholder, so the
     * description's content is kept under that key rather than here.
     */
    public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_export_options}");
    public static final TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

    // Runtime labels
    public static final TextLiteralCollection.TextLiteral PROCESSING = COLLECTION.new TextLiteral("processing", "Processing...");

    //Errors
    public static final TextLiteralCollection.TextLiteral ERROR_MULTI_MODEL = COLLECTION.new TextLiteral("error_multi_model", "Cannot process a multi model");
    /**
     * Together with ERROR_MULTI_MODEL, this covers the two error texts in the collection:
     * receiving several models at once, and receiving none.
     */
    public static final TextLiteralCollection.TextLiteral ERROR_NO_MODEL = COLLECTION.new TextLiteral("error_no_model", "No model to process");

    /**
     * Looks up a literal by key through the inherited getLiteral on the single collection
     * instance. The keys are the first constructor arguments above, so get("bp_file_name") names
     * the same key as BP_FILE_NAME.
     */
    public static final TextLiteralCollection.TextLiteral get(String key) {
        return COLLECTION.getLiteral(key);
    }
}
