/*
 * Holds the user-facing texts of the Qlik Sense Cloud import: the labels and help texts of its
 * server URL, API key, application selection and miscellaneous parameters, plus one connection
 * error. Each public constant is a TextLiteral created on the single private collection instance,
 * pairing a lowercase key with its English default text. Class loading runs the static
 * initializers top to bottom, so the collection exists before any literal is attached to it.
 * Nothing else is shared, and no method needs calling first.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The literal collection for the 'QlikSenseCloudImport' plug-in.
 */
public class QlikSenseCloudImportLiterals extends TextLiteralCollection
{
    /**
     * Private, so the static COLLECTION below is the only instance, and every literal of this
     * class hangs off that one object.
     */
    private QlikSenseCloudImportLiterals()
    {
        super("QlikSenseCloudImport");
    }

    /**
     * Must stay above every literal: static fields are set in source order.
     */
    private static TextLiteralCollection COLLECTION = new QlikSenseCloudImportLiterals();


    /**
     * Keys come in _name/_desc pairs for each parameter, e.g. bp_token_name holds the short label
     * and bp_token_desc its help text. Every parameter here has both halves.
     */
    public static final TextLiteral BP_QLIKSENSE_ENGINE_API_URL_NAME = COLLECTION.new TextLiteral(
                       "bp_qliksense_engine_api_url_name",//$NON-NLS-1$
                       "Server URL");//$NON-NLS-1$

    public static final TextLiteral BP_QLIKSENSE_ENGINE_API_URL_DESC = COLLECTION.new TextLiteral(
                       "bp_qliksense_engine_api_url_desc",//$NON-NLS-1$
                       "URL of the Qlik Sense Cloud tenant, e.g. https://company.eu.qlikcloud.com. The REST paths (api/v1/...) are added to it.");//$NON-NLS-1$

    public static final TextLiteral BP_TOKEN_NAME = COLLECTION.new TextLiteral(
                       "bp_token_name",//$NON-NLS-1$
                       "API key");//$NON-NLS-1$

    public static final TextLiteral BP_TOKEN_DESC = COLLECTION.new TextLiteral(
                       "bp_token_desc",//$NON-NLS-1$
                       "An API key of the tenant; it is sent as a bearer token.");//$NON-NLS-1$

    public static final TextLiteral BP_APP_NAME = COLLECTION.new TextLiteral(
                       "bp_app_name",//$NON-NLS-1$
                       "Applications");//$NON-NLS-1$

    public static final TextLiteral BP_APP_DESC = COLLECTION.new TextLiteral(
                       "bp_app_desc",//$NON-NLS-1$
                       "The apps and data sets to import, separated by ';': a space name, space/name, spaceId/itemId, space/*text (names containing the text), space/^*text (names not containing it), or a query of the items API starting with '?'. Empty imports everything.");//$NON-NLS-1$

    public static final TextLiteral BP_CUSTOMIZATION_NAME = COLLECTION.new TextLiteral(
                       "bp_customization_name",//$NON-NLS-1$
                       "Miscellaneous");//$NON-NLS-1$

    public static final TextLiteral BP_CUSTOMIZATION_DESC = COLLECTION.new TextLiteral(
                       "bp_customization_desc",//$NON-NLS-1$
                       "Miscellaneous options:\n-backup <directory> saves every API response in the directory.\n-restore <directory> reads the API responses from a directory saved with -backup, without connecting.\n-log.notavailable imports an app whose load lineage cannot be read.\n-cache.clear drops the models cached by earlier runs.");//$NON-NLS-1$

    /**
     * The only literal here that is not a parameter text. It has no placeholder, so it takes no
     * arguments.
     */
    public static final TextLiteral CANNOT_CONNECT = COLLECTION.new TextLiteral(
                       "cannot_connect",//$NON-NLS-1$
                       "Cannot connect to the Qlik Sense Cloud tenant.");//$NON-NLS-1$
}
