/*
 * Defines the user-facing text for an import bridge as keyed text literals: two bridge
 * descriptions, a name, description and default literal for each input parameter, and the error
 * and progress messages shown during an import. A single private instance of the collection is
 * built first. Every literal is then created as an inner TextLiteral of that instance, so all of
 * them belong to the collection named in the constructor. Other code reads a literal either
 * through its public constant or by its key through get.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class OracleBIPublisherImportLiterals extends TextLiteralCollection {

    /**
     * Being private, the constructor allows only the instance held in COLLECTION, so every literal
     * below is bound to the same collection.
     */
    private OracleBIPublisherImportLiterals() {
        super("OracleBIPublisherImport");
    }

    /**
     * Static initializers run in textual order, so this field must stay above every literal. Each
     * literal is created with COLLECTION.new, and if this line were moved below them, COLLECTION
     * would still be null at that point and class initialization would fail.
     */
    private static TextLiteralCollection COLLECTION = new OracleBIPublisherImportLiterals();

    /**
     * Each literal pairs a lookup key with its default text. The key is always the constant's name
     * in lower case, for example BP_REPORT_FILE_NAME uses "bp_report_file_name". Keep that pattern
     * when adding entries, because get looks literals up by key. These two long texts are the
     * bridge descriptions, one for the data model import and one for the report import.
     */
    public static final TextLiteral BRIDGE_SPEC_ORACLEBIPUBLISHERDATAMODEL_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_oraclebipublisherdatamodel_import_description", "Imports an Oracle Business Intelligence Publisher data model.\n\nREQUIREMENTS\nn/a\n\nFREQUENTLY ASKED QUESTIONS\nn/a\n\nLIMITATIONS\nRefer to the current general known limitations at http://vendor.example/Products/MIMB/MIMBKnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html\n\nSUPPORT\nProvide a troubleshooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");
    public static final TextLiteral BRIDGE_SPEC_ORACLEBIPUBLISHERREPORT_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_oraclebipublisherreport_import_description", "Imports an Oracle Business Intelligence Publisher report.\n\nREQUIREMENTS\nn/a\n\nFREQUENTLY ASKED QUESTIONS\nn/a\n\nLIMITATIONS\nRefer to the current general known limitations at http://vendor.example/Products/MIMB/MIMBKnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html\n\nSUPPORT\nProvide a troubleshooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");
    /**
     * From here to the Miscellaneous entries, each input parameter has a NAME literal for its
     * label and a DESC literal for its help text. The three file parameters also have a DEFAULT
     * literal. Renaming a key here changes what get must be passed.
     */
    public static final TextLiteral BP_REPORT_FILE_NAME = COLLECTION.new TextLiteral("bp_report_file_name", "Report file");
    public static final TextLiteral BP_REPORT_FILE_DESC = COLLECTION.new TextLiteral("bp_report_file_desc", "Specify the Oracle BI Publisher report file to import with .XDOZ extension.\nThe .XDOZ file is a zip archive and contains all related report files (xdo, rtf, cfg, xpt, ...)\n\nYou can use the BI Publisher web UI to download such .XDOZ file, for example:\n* connect with a web browser to URL like: http://hostname:9502/xmlpserver/\n* navigate through the catalog folders and select a report\n* the UI offers a download action for the report in XDOZ format\n\nYou can also use the BI Publisher catalog command line utility (BIPCatalogUtil) to download such .XDOZ file, for example:\n* The BI Publisher catalog utility installation location depends on your version.\n For version 11.x it may be in ORACLE_HOME/clients/bipublisher/BIPCatalogUtil/bin\n For version 12.x it may be in ORACLE_HOME/clients/bip/bin\n* You may need to edit the following xml configuration file with a text editor: config/xmlp-client-config.xml\n Specify the URL to connect to the Publisher server, e.g. http://hostname:9502/xmlpserver/\n Specify the username and password to connect\n* start a command prompt window (CMD)\n* run the BIPCatalogUtil command line utility with such parameters:\nBIPCatalogUtil.cmd -export catalogpath=/path/The+Report.xdo target=/path/TheReport.xdoz extract=false\n\nPlease refer to Oracle documentation for details:\nhttps://docs.oracle.com/en/middleware/bi/analytics-server/administer-publisher-oas/overview.html \n\n");
    public static final TextLiteral BP_REPORT_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_report_file_default", "");
    /**
     * The data model parameter's help text accepts both the zipped archive form and the plain
     * extension, while the report parameter's text names only the archive form.
     */
    public static final TextLiteral BP_DATAMODEL_FILE_NAME = COLLECTION.new TextLiteral("bp_datamodel_file_name", "Data Model file");
    public static final TextLiteral BP_DATAMODEL_FILE_DESC = COLLECTION.new TextLiteral("bp_datamodel_file_desc", "Specify the Oracle BI Publisher data model to import with .XDMZ or .XDM extension.\nThe .XDMZ file is a zip archive and contains all related data model files (XDM, ...)\n\nYou can use the BI Publisher web UI to download such .XDMZ file, for example:\n* connect with a web browser to URL like: http://hostname:9502/xmlpserver/\n* navigate through the catalog folders and select a datamodel\n* the UI offers a download action for the datamodel in XDMZ format\n\nYou can also use the BI Publisher catalog command line utility (BIPCatalogUtil) to download such .XDMZ file, for example:\n* The BI Publisher catalog utility installation location depends on your version.\n For version 11.x it may be in ORACLE_HOME/clients/bipublisher/BIPCatalogUtil/bin\n For version 12.x it may be in ORACLE_HOME/clients/bip/bin\n* You may need to edit the following XML configuration file with a text editor: config/xmlp-client-config.xml\n Specify the URL to connect to the Publisher server, e.g. http://hostname:9502/xmlpserver/\n Specify the username and password to connect\n* start a command prompt window (CMD)\n* run the BIPCatalogUtil command line utility with such parameters:\nBIPCatalogUtil.cmd -export catalogpath=/path/TheDataModel.xdm target=/path/TheDataModel.xdmz extract=false\n\nPlease refer to Oracle documentation for details:\nhttps://docs.oracle.com/en/middleware/bi/analytics-server/administer-publisher-oas/overview.html ");
    public static final TextLiteral BP_DATAMODEL_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_datamodel_file_default", "");
    /**
     * The data sources parameter is the file that defines connections.
     * DATASOURCES_FILE_NOT_SPECIFIED and DATASOURCE_NOT_FOUND report problems with it.
     */
    public static final TextLiteral BP_DATASOURCES_FILE_NAME = COLLECTION.new TextLiteral("bp_datasources_file_name", "Data Sources file");
    public static final TextLiteral BP_DATASOURCES_FILE_DESC = COLLECTION.new TextLiteral("bp_datasources_file_desc", "Specify the datasources.xml file which defines Oracle BI Publisher data source connections.\nThis file is stored in your Oracle BI Publisher installation directory at: /Admin/DataSource/datasources.xml\nThe exact location of the file depends on your version and configuration, see examples below.\n\nFor versions 10.x, it may be at:\nOracle_Home/xmlpserver/Admin/DataSource/datasources.xml\nOracle_Home/xmlp/XMLP/Admin/DataSource/datasources.xml\n\nFor versions 11.x, it may be at:\nOracle_Home/user_projects/domains/bifoundation_domain/config/bipublisher/repository/Admin/DataSource/datasources.xml\n\nFor versions 12.x, it may be at:\nOracle_Home/user_projects/domains/bi/bidata/components/bipublisher/repository/Admin/DataSource/datasources.xml\nOracle_Home/user_projects/domains/bi/config/fmwconfig/biconfig/bipublisher/Admin/DataSource/datasources.xml");
    public static final TextLiteral BP_DATASOURCES_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_datasources_file_default", "");
    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    /**
     * The miscellaneous parameter takes letter options with optional values. The help text
     * documents only -r, which drops report pages and their graphical structure.
     */
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "Specify miscellaneous options identified with a -letter and, if applicable, a value.\n-r to remove the report pages and their graphical structure");


    /**
     * The messages from here on carry positional placeholders such as {0}, which the caller fills
     * in argument order. Here {0} receives the input file name, for example "Unable to open Input
     * file : 'a.xdoz'".
     */
    public static final TextLiteral UNABLE_TO_OPEN_INPUT_FILE = COLLECTION.new TextLiteral("unable_to_open_input_file", "Unable to open Input file : '{0}'");
    public static final TextLiteral INVALID_FILE_FORMAT = COLLECTION.new TextLiteral("invalid_file_format", "The format of the input file '{0}' is not supported");

    public static final TextLiteral PARSING_FILE = COLLECTION.new TextLiteral("parsing_file", "Parsing the file...");
    /**
     * Progress messages like this one report each stage or item as the import proceeds, with {0}
     * set to the detected version or the item's name.
     */
    public static final TextLiteral DETECTED_REPORT_VERSION = COLLECTION.new TextLiteral("detected_report_version", "Detected Publisher report version '{0}'");
    public static final TextLiteral DATASOURCE_TYPE_NOT_SUPPORTED = COLLECTION.new TextLiteral("datasource_type_not_supported", "DataSource type '{0}' is not yet supported.");
    /**
     * Here {0} takes the name of the parameter that was left empty, not a file path.
     */
    public static final TextLiteral DATASOURCES_FILE_NOT_SPECIFIED = COLLECTION.new TextLiteral("datasources_file_not_specified", "The '{0}' parameter is not specified.");
    public static final TextLiteral DATASOURCE_NOT_FOUND = COLLECTION.new TextLiteral("datasource_not_found", "DataSource '{0}' could not be found.");
    /**
     * This text refers to placeholder indexes {0} and {2}, so a caller must pass at least three
     * arguments for {2} to be filled.
     */
    public static final TextLiteral UNKNOWN_JDBC_DRIVER = COLLECTION.new TextLiteral("unknown_jdbc_driver", "Unknown jdbc driver '{0}' ({2})");
    /**
     * Two placeholders are used: {0} is the group name and {1} is the dataset the group refers to.
     */
    public static final TextLiteral UNKNOWN_DATASET = COLLECTION.new TextLiteral("unknown_dataset", "Group '{0}' refers to unknown DataSet '{1}'.");
    public static final TextLiteral UNKNOWN_GROUP = COLLECTION.new TextLiteral("unknown_group", "Unknown Group '{0}'.");
    public static final TextLiteral PROCESSING_DATASET = COLLECTION.new TextLiteral("processing_dataset", "Processing DataSet '{0}'.");
    public static final TextLiteral PROCESSING_LAYOUT_TEMPLATE = COLLECTION.new TextLiteral("processing_layout_template", "Processing Layout Template '{0}'.");
    public static final TextLiteral PROCESSING_VALUESET = COLLECTION.new TextLiteral("processing_valueset", "Processing List of Values '{0}'.");

    /**
     * Returns the literal registered under the given key by delegating to COLLECTION. The key must
     * match one of the lower-case keys above, for example get("parsing_file") for PARSING_FILE.
     */
    public static final TextLiteral get(String key) {
        return COLLECTION.getLiteral(key);
    }
}
