/*
 * Defines the text literals of the GraphqlApi bridge: help text for the file and server imports,
 * parameter names, descriptions and defaults, and message templates for progress, warnings and
 * errors. One private instance, COLLECTION, is created first, and each public constant is then
 * built as an inner TextLiteral of it, with a lowercase identifier and its English text. Texts may
 * embed ${Collection.identifier} references to literals here or in BridgeLib, and positional {n}
 * slots for arguments given by callers. Callers use the constants directly or look one up by
 * identifier through get.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * The literal collection for 'GraphqlApi' plug-in.
 */
public class GraphqlApiLiterals
  extends
    TextLiteralCollection
{
  /**
   * Private so that COLLECTION stays the one instance that every constant below is attached to.
   */
  private GraphqlApiLiterals()
  {
    // "GraphqlApi" is the collection name that the ${GraphqlApi.…} references in the descriptions
    // below use as their prefix.
    super ("GraphqlApi");
  }

  // ---- BRIDGE TEXTS ---- //

  private static TextLiteralCollection COLLECTION = new GraphqlApiLiterals ();

  /**
   * Every constant is created with COLLECTION.new, so COLLECTION must be declared above them;
   * static fields initialize in textual order, and a literal placed before it would see a null
   * outer instance. This text is built only from BridgeLib section headers, each followed by its
   * own content line where one is given.
   */
  public static final TextLiteralCollection.TextLiteral
    BRIDGE_SPEC_GRAPHQLAPI_IMPORT_DESCRIPTION =
    COLLECTION.new TextLiteral
    (
      "bridge_spec_graphqlapi_import_description",
      "${BridgeLib.bridge_spec_common_requirements_header}\n"
      + "n/a\n"
      + "\n"
      + "${BridgeLib.bridge_spec_common_faq_header}\n"
      + "n/a\n"
      + "\n"
      + "${BridgeLib.bridge_spec_common_limitations_header}\n"
      + "\n"
      + "${BridgeLib.bridge_spec_common_support_header}"
    );

  /**
   * Referenced by both import descriptions below, so the list of supported types is kept in one
   * place.
   */
  public static final TextLiteralCollection.TextLiteral
    BRIDGE_SPEC_GRAPHQLAPI_IMPORT_AVAILABLE_TYPES =
    COLLECTION.new TextLiteral
    (
      "bridge_spec_graphqlapi_import_available_types",
      "The next types are supported - Scalars, Interfaces, Objects, Enums and Unions. Further information regarding GraphQL types is available at https://graphql.org/learn/schema/"
    );

  /**
   * Composed of its own introduction plus two references, first the available-types literal and
   * then the shared description literal, so a change to either of those appears in this text as
   * well.
   */
  public static final TextLiteralCollection.TextLiteral
    BRIDGE_SPEC_GRAPHQLFILE_IMPORT_DESCRIPTION =
    COLLECTION.new TextLiteral
    (
      "bridge_spec_graphqlfile_import_description",
      "GraphQL is a query language for APIs.\n"
      + "https://graphql.org/\n"
      + "\n"
      + "This import bridge parses the introspection schema '.graphql' (RAW) and '.json' (JSON) files to determine types are available.\n"
      + "https://graphql.org/learn/introspection/\n"
      + "\n"
      + "${GraphqlApi.bridge_spec_graphqlapi_import_available_types}\n"
      + "\n"
      + "${GraphqlApi.bridge_spec_graphqlapi_import_description}"
    );

  /**
   * Uses the same two trailing references as the file import description, with server-specific
   * introduction text before them.
   */
  public static final TextLiteralCollection.TextLiteral
    BRIDGE_SPEC_GRAPHQLSERVER_IMPORT_DESCRIPTION =
    COLLECTION.new TextLiteral
    (
      "bridge_spec_graphqlserver_import_description",
      "GraphQL's API model is an entity graph. GraphQL server operates on a single URL/endpoint, usually /graphql.\n"
      + "https://graphql.org/learn/serving-over-http/\n"
      + "\n"
      + "This import bridge sends a request to fetch an endpoint's introspection schema in JSON format, and parses the schema to determine types are available.\n"
      + "https://graphql.org/learn/introspection/\n"
      + "\n"
      + "${GraphqlApi.bridge_spec_graphqlapi_import_available_types}\n"
      + "\n"
      + "${GraphqlApi.bridge_spec_graphqlapi_import_description}"
      + "db"
    );

  // Parameter descriptions:

  public static final TextLiteralCollection.TextLiteral
    BP_URL_NAME =
    COLLECTION.new TextLiteral
    (
      "bp_url_name",
      "URL"
    );

  public static final TextLiteralCollection.TextLiteral
    BP_URL_DESC =
    COLLECTION.new TextLiteral
    (
      "bp_url_desc",
      ""
    );

  public static final TextLiteralCollection.TextLiteral
    BP_URL_DEFAULT =
    COLLECTION.new TextLiteral
    (
      "bp_url_default",
      ""
    );

  public static final TextLiteralCollection.TextLiteral
    BP_FILE_NAME =
    COLLECTION.new TextLiteral
    (
      "bp_file_name",
      "File"
    );

  /**
   * Names both accepted formats, RAW for '.graphql(s)' and JSON for '.json', matching the file
   * import description.
   */
  public static final TextLiteralCollection.TextLiteral
    BP_FILE_DESC =
    COLLECTION.new TextLiteral
    (
      "bp_file_desc",
      "The path to the GraphQL schema introspection file with the '.graphql(s)' (RAW) or '.json' (JSON) extention."
    );

  public static final TextLiteralCollection.TextLiteral
    BP_FILE_DEFAULT =
    COLLECTION.new TextLiteral
    (
      "bp_file_default",
      ""
    );

  public static final TextLiteralCollection.TextLiteral
    BP_MISCELLANEOUS_NAME =
    COLLECTION.new TextLiteral
    (
      "bp_miscellaneous_name",
      "Miscellaneous"
    );

  /**
   * The whole description is a reference into BridgeLib, so its wording comes from that
   * collection.
   */
  public static final TextLiteralCollection.TextLiteral
    BP_MISCELLANEOUS_DESC =
    COLLECTION.new TextLiteral
    (
      "bp_miscellaneous_desc",
      "${BridgeLib.bp_misc_common_import_options}"
    );

  public static final TextLiteralCollection.TextLiteral
    BP_MISCELLANEOUS_DEFAULT =
    COLLECTION.new TextLiteral
    (
      "bp_miscellaneous_default",
      ""
    );

  // ---- BRIDGE MESSAGE LITERALS ---- //

  public static final TextLiteralCollection.TextLiteral
    MSG_WROTE_CONFIG_FILE =
    COLLECTION.new TextLiteral
    (
      "msg_wrote_config_file",
      "Wrote configuration file: {0}"
    );

  /**
   * Takes two arguments: {0} is the connection and {1} is the number of parsing errors.
   */
  public static final TextLiteralCollection.TextLiteral
    MSG_PARSE_ERROR_ODBC =
    COLLECTION.new TextLiteral
    (
      "msg_parse_error_odbc",
      "Connection '{0}' uses an ambiguous 'ODBC' database type. It encountered '{1}' expression parsing error(s)."
    );

  /**
   * Same arguments as the ODBC variant, with the count {1} written without quotes.
   */
  public static final TextLiteralCollection.TextLiteral
    MSG_PARSE_ERROR =
    COLLECTION.new TextLiteral
    (
      "msg_parse_error",
      "Connection '{0}' encountered {1} expression parsing errors."
    );

  // ---- LOGGING LITERALS ---- //

  public static final TextLiteralCollection.TextLiteral
    STATUS_MSG =
    COLLECTION.new TextLiteral
    (
      "status_msg",
      "{0}"
    );

  /**
   * Like the other "{0}" literals, passes one argument through as the entire message.
   */
  public static final TextLiteralCollection.TextLiteral
    DEBUG_MSG =
    COLLECTION.new TextLiteral
    (
      "debug_msg",
      "{0}"
    );

  public static final TextLiteralCollection.TextLiteral
    ERROR_MSG =
    COLLECTION.new TextLiteral
    (
      "error_msg",
      "{0}"
    );

  /**
   * {0} takes the name of the parameter that is not set.
   */
  public static final TextLiteralCollection.TextLiteral
    TOOL_INVALID_MANDATORY_OPTION =
    COLLECTION.new TextLiteral
    (
      "tool_invalid_mandatory_option",
      "Mandatory bridge parameter '{0}' is not set"
    );

  public static final TextLiteralCollection.TextLiteral
    INFO_MSG =
    COLLECTION.new TextLiteral
    (
      "info_msg",
      "{0}"
    );

  /**
   * With arguments such as a kind and a name, e.g. "Object" and "Query", this yields "Processing
   * Object 'Query'...".
   */
  public static final TextLiteralCollection.TextLiteral
    MSG_PROCESSING_TYPE =
    COLLECTION.new TextLiteral
    (
      "msg_processing_type",
      "Processing {0} '{1}'..."
    );

  public static final TextLiteralCollection.TextLiteral
    WRN_EXPRESSION_PARSING_ERROR =
    COLLECTION.new TextLiteral
    (
      "wrn_expression_parsing_error",
      "Statement '{0}' for '{1}' was not recognized."
    );

  /**
   * Four positional arguments, one per line: message, context, location and expression text.
   */
  public static final TextLiteralCollection.TextLiteral
    DBG_EXPRESSION_PARSING_ERROR_DETAILED =
    COLLECTION.new TextLiteral
    (
      "dbg_expression_parsing_error_detailed",
      "Message: '{0}'\nContext: '{1}'\nLocation: '{2}'\nExpression text: '{3}'"
    );

  /**
   * {0} and {1} are shown together as the detected version.
   */
  public static final TextLiteralCollection.TextLiteral
    INF_VERSION =
    COLLECTION.new TextLiteral
    (
      "inf_version",
      "Detected version {0} '{1}'."
    );

  public static final TextLiteralCollection.TextLiteral
    UNKNOWN_DATATYPE =
    COLLECTION.new TextLiteral
    (
      "unknown_datatype",
      "Unknown data type '{0}'."
    );

  /**
   * Takes no arguments, so it reads the same on every use.
   */
  public static final TextLiteralCollection.TextLiteral
    MSG_FETCHING_SCHEMA =
    COLLECTION.new TextLiteral
      (
        "msg_fetching_schema",
        "Fetching introspection query..."
      );

  public static final TextLiteralCollection.TextLiteral
    LOG4J_MSG =
    COLLECTION.new TextLiteral
    (
      "log4j_msg",
      "{0}"
    );

  public static final TextLiteralCollection.TextLiteral
    WRN_MSG =
    COLLECTION.new TextLiteral
    (
      "wrn_msg",
      "{0}"
    );

  /**
   * {0} takes the name of the field reported as recursive.
   */
  public static final TextLiteralCollection.TextLiteral
    MSG_RECURSIVE_FIELD =
    COLLECTION.new TextLiteral
      (
        "msg_recursive_field",
        "Field '{0}' has a recursive dependency."
      );

  /**
   * Shortcut method to obtain text literal by identifier.
   */
  public static final TextLiteralCollection.TextLiteral get
    (final String identifier)
  {
    // Delegates to the shared COLLECTION; the identifier is the first argument given to a literal
    // above, such as "bp_url_name".
    return COLLECTION.getLiteral (identifier);
  }
}
