package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * JsonCommonImport literals collection: the texts shared by the JSON database import bridges.
 *
 */
public class JsonCommonImportLiterals extends TextLiteralCollection{
    private JsonCommonImportLiterals() {
        super("JsonCommonImport");
    }

    /**
     * This must stay above every TextLiteral field, since the fields below are built with
     * COLLECTION.new in source order.
     */
    private static TextLiteralCollection COLLECTION = new JsonCommonImportLiterals();

    public static final TextLiteral BP_URL_NAME = COLLECTION.new TextLiteral(
                       "bp_url_name",//$NON-NLS-1$
                       "URL"); //$NON-NLS-1$
    public static final TextLiteral BP_URL_DESC = COLLECTION.new TextLiteral(
                       "bp_url_desc",//$NON-NLS-1$
                       "URL of the database server, in the form http(s)://host:port/"); //$NON-NLS-1$
    public static final TextLiteral BP_URL_DEFAULT = COLLECTION.new TextLiteral(
                       "bp_url_default",//$NON-NLS-1$
                       ""); //$NON-NLS-1$

    public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral(
                       "bp_user_name",//$NON-NLS-1$
                       "${JsonImport.bp_json_user_name}"); //$NON-NLS-1$
    public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral(
                       "bp_user_desc",//$NON-NLS-1$
                       "${JsonImport.bp_json_user_desc}"); //$NON-NLS-1$

    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral(
                       "bp_password_name",//$NON-NLS-1$
                       "${JsonImport.bp_password_name}"); //$NON-NLS-1$
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral(
                       "bp_password_desc",//$NON-NLS-1$
                       "${JsonImport.bp_password_desc}"); //$NON-NLS-1$

    /**
     * {0} is the text of a message logged by a third-party library through log4j.
     */
    public static final TextLiteral LOG4J_MSG = COLLECTION.new TextLiteral(
                       "log4j_msg",//$NON-NLS-1$
                       "{0}"); //$NON-NLS-1$

    /**
     * {0} is the name that is used twice and {1} the kind of its parent, "collection" or "database".
     */
    public static final TextLiteral WRN_COLLECTION_NAME_CONFLICT = COLLECTION.new TextLiteral(
                       "wrn_collection_name_conflict",//$NON-NLS-1$
                       "The name '{0}' is used by a collection and by its parent {1}; both are imported."); //$NON-NLS-1$

	public static final TextLiteral get(String key){
        return COLLECTION.getLiteral(key);
    }
}
