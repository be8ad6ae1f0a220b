/*
 * Holds the user-facing texts of the Informatica Developer export bridge as keyed literals in one
 * collection named InformaticaDeveloperExport. It covers the bridge description; the labels, help
 * text and defaults of the Version, File, Installation directory and Miscellaneous properties; and
 * the status and error messages. Each literal pairs a lookup key with its default text, and get
 * lets other code fetch one by key.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class InformaticaDeveloperExportLiterals extends TextLiteralCollection {
    /**
     * Private, so the only instance is the one held in COLLECTION.
     */
    private InformaticaDeveloperExportLiterals() { super("InformaticaDeveloperExport"); };
    /**
     * Must stay declared before every TextLiteral field. Static fields initialize in source order,
     * and each literal is built with COLLECTION.new, which would throw NullPointerException if
     * COLLECTION were still null.
     */
    private static TextLiteralCollection COLLECTION = new InformaticaDeveloperExportLiterals();

    /**
     * The default text keeps its ${BridgeLib...} placeholders exactly as written, and the
     * requirements and FAQ sections are filled with the text n/a.
     */
    public static final TextLiteral BRIDGE_SPEC_INFORMATICADEVELOPER_EXPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_informaticadeveloper_export_description",
        "Importing Informatica Developer metadata objects exported into XML format.\n" +
        "This ${BridgeLib.export_bridge_name} requires a Java JVM version 1.6.\n\n" +
        "${BridgeLib.bridge_spec_common_requirements_header}\n" +
        "n/a\n\n" +
        "${BridgeLib.bridge_spec_common_faq_header}\n" +
        "n/a\n\n" +
        "${BridgeLib.bridge_spec_common_limitations_header}\n\n" +
        "${BridgeLib.bridge_spec_common_support_header}"
    );
    
    /**
     * One declaration builds all the remaining literals. Keys are the lower-case form of the field
     * names, for example BP_VERSION_NAME uses bp_version_name. ERROR_WRITING_EXPORT_FILE takes one
     * argument in its {0} slot.
     */
    public static final TextLiteral
        // region Custom bridge properties
        BP_VERSION_NAME = COLLECTION.new TextLiteral("bp_version_name", "Version"),
        BP_VERSION_DESC = COLLECTION.new TextLiteral("bp_version_desc", "Select here the version of the tool you want to connect to.\n\nThis software version must be installed on the computer that is running this ${BridgeLib.export_bridge_name}."),
        BP_VERSION_ENUM_LATEST = COLLECTION.new TextLiteral("bp_version_enum_latest", "Latest"),
        BP_VERSION_ENUM_10_1 = COLLECTION.new TextLiteral("bp_version_enum_10_1", "10.1"),
        BP_VERSION_ENUM_10_0 = COLLECTION.new TextLiteral("bp_version_enum_10_0", "10.0"),
        BP_VERSION_ENUM_9_6 = COLLECTION.new TextLiteral("bp_version_enum_9_6", "9.6"),
        BP_VERSION_ENUM_9_5 = COLLECTION.new TextLiteral("bp_version_enum_9_5", "9.5"),
        BP_VERSION_ENUM_9_1 = COLLECTION.new TextLiteral("bp_version_enum_9_1", "9.1"),
        BP_VERSION_ENUM_9_0 = COLLECTION.new TextLiteral("bp_version_enum_9_0", "9.0"),
        BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File"),
        BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "This ${BridgeLib.export_bridge_name} generates an XML file.\n\n" +
                "In order to load the converted model into the Informatica Developer:\n\n" +
                "For example, to export one or more data model using Informatica Developer into an XML file:\n" +
                "1. Start the Developer tool.\n" +
                "2. From the 'File' menu, select the 'Import' menu item.\n" +
                "3. From the Import wizard, select 'Informatica', then 'Objects'.\n" +
                "4. Then, select the XML file, and the target project.\n" +
                "5. Finally, click the 'Finish' button.\n\n" +
                "For more details about exporting and importing objects, refer to the Informatica documentation."),
        BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default", ""),
        BP_INSTALL_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_install_directory_name", "Installation directory"),
        BP_INSTALL_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_install_directory_desc", "The full path to the Informatica Developer installation directory." +
                " The directory is used to search for proper JAR files used by the ${BridgeLib.export_bridge_name} at runtime."),
        BP_INSTALL_DIRECTORY_DEFAULT = COLLECTION.new TextLiteral("bp_install_directory_default", ""),
        BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous"),
        BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_export_options}"),
        BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", ""),
        // endregion
        
        STS_EXPORTING = COLLECTION.new TextLiteral("sts_exporting", "Exporting model..."),
        STS_WRITING_EXPORT_FILE = COLLECTION.new TextLiteral("sts_writing_export_file", "Saving as XML file..."),

        ERROR_WRITING_EXPORT_FILE = COLLECTION.new TextLiteral("error_writing_export_file", "An error occured when saving as XML: {0}");

    /**
     * Looks a literal up by its key string, such as "sts_exporting", not by its field name.
     */
    public static final TextLiteral get(String name) { return COLLECTION.getLiteral(name); };
}
