package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The literal collection for the 'LookerImport' plug-in.
 */
public class LookerImportLiterals extends TextLiteralCollection
{
    private LookerImportLiterals()
    {
        super("LookerImport");
    }

    /**
     * Must stay above every literal: static fields are set in source order.
     */
    private static TextLiteralCollection COLLECTION = new LookerImportLiterals();


    public static final TextLiteral BP_SERVER_URL_NAME = COLLECTION.new TextLiteral(
                       "bp_server_url_name",//$NON-NLS-1$
                       "Server URL");//$NON-NLS-1$

    public static final TextLiteral BP_SERVER_URL_DESC = COLLECTION.new TextLiteral(
                       "bp_server_url_desc",//$NON-NLS-1$
                       "URL of the Looker server, e.g. https://company.looker.com:19999. The API path (/api/4.0) is added to it.");//$NON-NLS-1$

    public static final TextLiteral BP_LOGIN_USER_NAME = COLLECTION.new TextLiteral(
                       "bp_login_user_name",//$NON-NLS-1$
                       "Client id");//$NON-NLS-1$

    public static final TextLiteral BP_LOGIN_USER_DESC = COLLECTION.new TextLiteral(
                       "bp_login_user_desc",//$NON-NLS-1$
                       "The client id of the API3 key of the user the bridge signs in as.");//$NON-NLS-1$

    public static final TextLiteral BP_LOGIN_PASSWORD_NAME = COLLECTION.new TextLiteral(
                       "bp_login_password_name",//$NON-NLS-1$
                       "Client secret");//$NON-NLS-1$

    public static final TextLiteral BP_LOGIN_PASSWORD_DESC = COLLECTION.new TextLiteral(
                       "bp_login_password_desc",//$NON-NLS-1$
                       "The client secret of the API3 key.");//$NON-NLS-1$

    public static final TextLiteral BP_PROJECT_SUBSET_NAME = COLLECTION.new TextLiteral(
                       "bp_project_subset_name",//$NON-NLS-1$
                       "Projects");//$NON-NLS-1$

    public static final TextLiteral BP_PROJECT_SUBSET_DESC = COLLECTION.new TextLiteral(
                       "bp_project_subset_desc",//$NON-NLS-1$
                       "The projects to import, separated by ';'. Only their models are imported, with the looks and dashboards that use them. Empty imports every project.");//$NON-NLS-1$

    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral(
                       "bp_miscellaneous_name",//$NON-NLS-1$
                       "Miscellaneous");//$NON-NLS-1$

    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral(
                       "bp_miscellaneous_desc",//$NON-NLS-1$
                       "Miscellaneous options:\n-backup <directory> saves every API response in the directory.\n-restore <directory> reads the API responses from a directory saved with -backup, without connecting to the server.\n-cache.clear drops the models cached by earlier runs.");//$NON-NLS-1$

    public static final TextLiteral ERROR_CONNECTING_TO_URL = COLLECTION.new TextLiteral(
                       "error_connecting_to_url",//$NON-NLS-1$
                       "Error connecting to {0}: {1} {2}");//$NON-NLS-1$

    public static final TextLiteral ERROR_PARSING_RESPONSE_FROM_URL = COLLECTION.new TextLiteral(
                       "error_parsing_response_from_url",//$NON-NLS-1$
                       "Error parsing the response from {0}: {1}");//$NON-NLS-1$

    public static final TextLiteral NO_QUERY_FOR_LOOK = COLLECTION.new TextLiteral(
                       "no_query_for_look",//$NON-NLS-1$
                       "The look {0} ({1}) has no query.");//$NON-NLS-1$

    public static final TextLiteral LOGIN_FAILED = COLLECTION.new TextLiteral(
                       "login_failed",//$NON-NLS-1$
                       "Could not sign in to {0}: no access token was returned.");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_MODEL = COLLECTION.new TextLiteral(
                       "importing_model",//$NON-NLS-1$
                       "Importing model {0}");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_LOOK = COLLECTION.new TextLiteral(
                       "importing_look",//$NON-NLS-1$
                       "Importing look {0} ({1})");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_DASHBOARD = COLLECTION.new TextLiteral(
                       "importing_dashboard",//$NON-NLS-1$
                       "Importing dashboard {0} ({1})");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_EXPLORE = COLLECTION.new TextLiteral(
                       "importing_explore",//$NON-NLS-1$
                       "Importing explore {0} ({1})");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_VIEW = COLLECTION.new TextLiteral(
                       "importing_view",//$NON-NLS-1$
                       "Importing view {0}");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_QUERY = COLLECTION.new TextLiteral(
                       "importing_query",//$NON-NLS-1$
                       "Importing {0}");//$NON-NLS-1$

    public static final TextLiteral IMPORTING_VIEW_NO_SOURCE_TABLE = COLLECTION.new TextLiteral(
                       "importing_view_no_source_table",//$NON-NLS-1$
                       "The view {0} has no source table: its field expressions are not parsed.");//$NON-NLS-1$

    public static final TextLiteral LOOK_MODEL_ERROR = COLLECTION.new TextLiteral(
                       "look_model_error",//$NON-NLS-1$
                       "Cannot import {0}: {1}");//$NON-NLS-1$

    public static final TextLiteral DASHBOARD_MODEL_ERROR = COLLECTION.new TextLiteral(
                       "dashboard_model_error",//$NON-NLS-1$
                       "Cannot import the dashboard {0}: {1}");//$NON-NLS-1$

    public static final TextLiteral DASHBOARD_MULTIPLE_LAYOUT = COLLECTION.new TextLiteral(
                       "dashboard_multiple_layout",//$NON-NLS-1$
                       "The dashboard {0} ({1}) has several layouts: each one becomes a page.");//$NON-NLS-1$

    public static final TextLiteral MODEL_NOT_FOUND = COLLECTION.new TextLiteral(
                       "model_not_found",//$NON-NLS-1$
                       "The model {0} was not found.");//$NON-NLS-1$

    public static final TextLiteral EXPLORE_NOT_FOUND = COLLECTION.new TextLiteral(
                       "explore_not_found",//$NON-NLS-1$
                       "The explore {0} of the model {1} was not found.");//$NON-NLS-1$

    public static final TextLiteral CONNECTION_NOT_FOUND = COLLECTION.new TextLiteral(
                       "connection_not_found",//$NON-NLS-1$
                       "The connection {0} was not found.");//$NON-NLS-1$

    public static final TextLiteral UNKNOWN_CONNECTION_DIALECT_TYPE = COLLECTION.new TextLiteral(
                       "unknown_connection_dialect_type",//$NON-NLS-1$
                       "Unknown connection dialect {0}.");//$NON-NLS-1$

    public static final TextLiteral CANNOT_RESOLVE_EXPRESSION_TOKEN = COLLECTION.new TextLiteral(
                       "cannot_resolve_expression_token",//$NON-NLS-1$
                       "Cannot resolve {0} in the expression of the field {1}.");//$NON-NLS-1$

    public static final TextLiteral ERROR_RETRIEVING_QUERY_SQL = COLLECTION.new TextLiteral(
                       "error_retrieving_query_sql",//$NON-NLS-1$
                       "Cannot read the SQL of the query {0}: {1}");//$NON-NLS-1$

    public static final TextLiteral PARSING_EXPRESSIONS = COLLECTION.new TextLiteral(
                       "parsing_expressions",//$NON-NLS-1$
                       "Parsing the field expressions");//$NON-NLS-1$
}
