/*
 * Defines one text-literal collection named MetaIntegrationXmlImport and exposes its entries as
 * public constants, each pairing a lookup key with default English text: import descriptions,
 * parameter names, parameter descriptions and defaults, and a progress message. Every constant is
 * built as an inner TextLiteral of the single private COLLECTION instance, so that instance must
 * exist before any constant is created. Callers either read a constant directly or look one up by
 * key through get, which hands the lookup to the same shared collection.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Subclassing lets the private constructor pass the collection name to TextLiteralCollection while
 * keeping all construction inside this class.
 */
public class MetaIntegrationXmlImportLiterals extends TextLiteralCollection
{
    /**
     * Private so that COLLECTION below stays the only instance, and no other code can create a
     * second collection with the same name.
     */
    private MetaIntegrationXmlImportLiterals()
    {
        // The string given to the superclass names the whole collection, separate from the
        // per-literal keys given to each TextLiteral below.
        super("MetaIntegrationXmlImport");
    }

    /**
     * Must stay above every constant: static fields initialize in source order, and a qualified
     * COLLECTION.new TextLiteral with a null outer instance throws NullPointerException, so moving
     * this line below any constant would make class initialization fail.
     */
    private static TextLiteralCollection COLLECTION = new MetaIntegrationXmlImportLiterals();

    /**
     * Each full description follows one layout: a summary, then REQUIREMENTS, FREQUENTLY ASKED
     * QUESTIONS, LIMITATIONS and SUPPORT sections, each heading starting after a blank line with
     * its text on the next line. The five variants further down repeat this exact text and differ
     * only in key and constant name.
     */
    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXMLADAPTIVEREPOSITORYFOUNDATION_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxmladaptiverepositoryfoundation_import_description",
            "n/a"

                    + "\n\nREQUIREMENTS"
                    + "\nn/a"

                    + "\n \nFREQUENTLY ASKED QUESTIONS"
                    + "\nn/a"

                    + "\n\nLIMITATIONS"
                    + "\nRefer to the current general known limitations at http://vendor.example/Products/KnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html"

                    + "\n\nSUPPORT"
                    + "\nProvide a trouble shooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

    /**
     * Unlike its siblings, this description is a single sentence with none of the section
     * headings.
     */
    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxml_import_description",
            "This bridge imports a model from a file in Meta Integration Xmi format."

                    + "");

    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT_SASDATAINTEGRATIONSTUDIO_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxml_import_sasdataintegrationstudio_description",
            "n/a"

                    + "\n\nREQUIREMENTS"
                    + "\nn/a"

                    + "\n \nFREQUENTLY ASKED QUESTIONS"
                    + "\nn/a"

                    + "\n\nLIMITATIONS"
                    + "\nRefer to the current general known limitations at http://vendor.example/Products/KnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html"

                    + "\n\nSUPPORT"
                    + "\nProvide a trouble shooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT_SASINFORMATIONMAPSTUDIO_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxml_import_sasinformationmapstudio_description",
            "n/a"

                    + "\n\nREQUIREMENTS"
                    + "\nn/a"

                    + "\n \nFREQUENTLY ASKED QUESTIONS"
                    + "\nn/a"

                    + "\n\nLIMITATIONS"
                    + "\nRefer to the current general known limitations at http://vendor.example/Products/KnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html"

                    + "\n\nSUPPORT"
                    + "\nProvide a trouble shooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT_SASMANAGEMENTCONSOLE_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxml_import_sasmanagementconsole_description",
            "n/a"

                    + "\n\nREQUIREMENTS"
                    + "\nn/a"

                    + "\n \nFREQUENTLY ASKED QUESTIONS"
                    + "\nn/a"

                    + "\n\nLIMITATIONS"
                    + "\nRefer to the current general known limitations at http://vendor.example/Products/KnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html"

                    + "\n\nSUPPORT"
                    + "\nProvide a trouble shooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT_SASMETADATASERVER_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxml_import_sasmetadataserver_description",
            "n/a"

                    + "\n\nREQUIREMENTS"
                    + "\nn/a"

                    + "\n \nFREQUENTLY ASKED QUESTIONS"
                    + "\nn/a"

                    + "\n\nLIMITATIONS"
                    + "\nRefer to the current general known limitations at http://vendor.example/Products/KnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html"

                    + "\n\nSUPPORT"
                    + "\nProvide a trouble shooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

    public final static TextLiteralCollection.TextLiteral BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT_SASMETADATAMANAGER_DESCRIPTION = COLLECTION.new TextLiteral(
            "bridge_spec_metaintegrationxml_import_sasmetadatamanager_description",
            "n/a"

                    + "\n\nREQUIREMENTS"
                    + "\nn/a"

                    + "\n \nFREQUENTLY ASKED QUESTIONS"
                    + "\nn/a"

                    + "\n\nLIMITATIONS"
                    + "\nRefer to the current general known limitations at http://vendor.example/Products/KnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html"

                    + "\n\nSUPPORT"
                    + "\nProvide a trouble shooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");

    /**
     * The BP_ constants come in NAME, DESC and DEFAULT triples, one triple for the File parameter
     * and one for Miscellaneous. In every constant of this class the key equals the constant name
     * in lower case.
     */
    public final static TextLiteralCollection.TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral(
            "bp_file_name",
            "File");

    /**
     * Describes the input the File parameter expects, an XML file holding an XMI representation of
     * a model.
     */
    public final static TextLiteralCollection.TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral(
            "bp_file_desc",
            "The bridge reads an XML file, which is an XMI representation of an MIR model.");

    public final static TextLiteralCollection.TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral(
            "bp_file_default",
            "");

    public final static TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral(
            "bp_miscellaneous_name",
            "Miscellaneous");

    /**
     * Holds a ${...} token naming a key in another collection instead of prose, so this entry's
     * own text is a reference rather than a readable description.
     */
    public final static TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral(
            "bp_miscellaneous_desc",
            "${BridgeLib.bp_misc_common_import_options}");

    public final static TextLiteralCollection.TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral(
            "bp_miscellaneous_default",
            "");

    /**
     * Status message not tied to any bridge parameter.
     */
    public final static TextLiteralCollection.TextLiteral PROCESSING = COLLECTION.new TextLiteral(
            "processing",
            "Processing...");

    /**
     * Returns the text literal with the associated key
     * @param name The key for the text literal to be returned. For convenience sake, the name of the text literal constant
     * defined above should be the same as the key (albeit lower case).
     * @return the text literal with the associated key
     */
    public static final TextLiteral get(String name)
    {
        // Works on the same shared COLLECTION that the constants above are created in; what comes
        // back for an unknown key is decided by getLiteral.
        return COLLECTION.getLiteral(name);
    }

}
