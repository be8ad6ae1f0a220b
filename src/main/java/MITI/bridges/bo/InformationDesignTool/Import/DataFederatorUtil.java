package MITI.bridges.bo.InformationDesignTool.Import;

/**
 * DataFederator utility class
 */
public class DataFederatorUtil {
    
    private static final String CATALOG_PREFIX = "@catalog(";
    private static final String CATALOG_SUFFIX = ")";
    private static final String DATA_FEDERATOR_CATALOG = "@dfcatalog(";
    
    /**
     * If connection name contains a DataFederator catalog :
     * <p>
     *  replace "@catalog(" by "@dfcatalog("
     *  add double quotes around the created @dfcatalog(...)
     * <p>
     * Otherwise returns same string.
     * @param expression expression
     * @return processed expression
     */
    public static String preprocessExpression(String expression) {
        // Copies the input; a null expression throws NullPointerException here.
        String processed = new String(expression);
        String catalogToken = detectCatalogToken(processed);
        // Each pass turns one "@catalog(" into "@dfcatalog(", so the loop ends once no "@catalog("
        // with a quoted name and a closing ")" is left.
        while (catalogToken != null) {
            // rename
            String renamedCatalogToken = catalogToken.replace(CATALOG_PREFIX, DATA_FEDERATOR_CATALOG);
            // embed catalog in double quotes
            String quotedRenamedCatalogToken = "\"" + renamedCatalogToken + "\"";
            // String.replace swaps every copy of the token, so identical tokens are all handled in
            // one pass.
            processed = processed.replace(catalogToken, quotedRenamedCatalogToken);
            catalogToken = detectCatalogToken(processed);
        }
        return processed;
    }
    
    /**
     * Detect a @catalog(...) token if any.
     * @param expression expression to inspect
     */
    private static String detectCatalogToken(String expression) {
        String catalogToken = null;
        // Only the first "@catalog(" is examined; later ones are found on later calls once the
        // first is renamed.
        int catalogTokenStart = expression.indexOf(CATALOG_PREFIX, 0);
        if (catalogTokenStart != -1) {
            // in order to detect final ")" we must ignore ")" characters being embedded in catalog name
            int catalogNameStart = expression.indexOf("'", catalogTokenStart);
            if (catalogNameStart != -1) {
                int catalogNameEnd = expression.indexOf("'", catalogNameStart + 1);
                if (catalogNameEnd != -1) {
                    // The closing ")" is searched from the closing quote, e.g. "@catalog('a)b')"
                    // gives the whole token rather than stopping at "a)".
                    int catalogTokenEnd = expression.indexOf(CATALOG_SUFFIX, catalogNameEnd);
                    if (catalogTokenEnd != -1) {
                        // The returned token runs from "@" through the closing ")" inclusive; null
                        // means no complete token was found.
                        catalogToken = expression.substring(catalogTokenStart, catalogTokenEnd + 1);
                    }
                }
            }
        }
        return catalogToken;
    }
    
    /**
     * Checks if connection contains a Data Federator connection. The current implementation
     * will only detect the first DataFederator connection in the string, and so <b>will not
     * support connections to multiple databases occurring in the same expression.</b>
     * @param connection string to check, can be a DataFederator connection or an expression
     * @return true if connection is a DataFederator connection
     */
    public static boolean isDataFederatorConnection(String connection) {
        if (connection != null) {
            // Only the renamed form counts; a plain "@catalog(" is not treated as a DataFederator
            // connection.
            return connection.contains(DATA_FEDERATOR_CATALOG);
        }
        return false;
    }
    
    /**
     * Gets the DataFederator connection name in case of a DataFederator connection. The current 
     * implementation will only detect the first DataFederator connection in the string, and so 
     * will not support connections to multiple databases occurring in the same expression.
     * @param connection string to check, can contain a DataFederator connection or be an expression
     * @return DataFederator connection name if any, unmodified string in other cases
     */
    public static String getDataFederatorConnectionName(String connection) {
        if (connection != null) {
            int catalogStart = connection.indexOf(DATA_FEDERATOR_CATALOG);
            if (catalogStart != -1) {
                // The quote search starts at the prefix, so the first quote after "@dfcatalog("
                // opens the name.
                int nameStart = connection.indexOf("'", catalogStart);
                if (nameStart != -1) {
                    int nameEnd = connection.indexOf("'", nameStart + 1);
                    if (nameEnd != -1) {
                        // Returns the name without its quotes, e.g. "@dfcatalog('cat')" gives cat.
                        return connection.substring(nameStart + 1, nameEnd);
                    }
                }
            }
        }
        // Null input, or input without a full quoted name, comes back unchanged.
        return connection;
    }
    
    /**
     * Given a Data Federator catalog token, generate a regular catalog token, i.e. unescape to 
     * replace "@dfcatalog(" by "@catalog(".
     * @param catalogToken Data Federator catalog token
     * @return unescaped Data Federator catalog token
     */
    public static String unescapeCatalogToken(String catalogToken) {
        // Throws NullPointerException on null; text without "@dfcatalog(" is returned unchanged.
        return catalogToken.replace(DATA_FEDERATOR_CATALOG, CATALOG_PREFIX);
    }
    
    /**
     * Parse an owner name into database and schema. Result is undefined when :
     * <ul>
     *   <li>Owner name is empty or null.</li>
     *   <li>Owner contains two or more separators.
     * </ul>
     * @param ownerName owner name to parse
     * @return structure containing database and schema
     */
    public static DataFederatorOwner parseDataFederatorOwner(String ownerName) {
        DataFederatorOwner orpheanOwner = new DataFederatorOwner(ownerName);
        orpheanOwner.parse();
        return orpheanOwner;
    }
    
    /**
     * Build an owner from database and schema.
     * - omit database and/or schema when empty
     * - add "." when needed
     * - replace "." by ".." if contained in names
     * @param database database to use when not empty and not null
     * @param schema schema to use when not empty and not null
     * @return formatted name ("[database].[schema]" or subset depending on emptyness)
     */
    public static String buildDataFederatorOwner(String database, String schema) {
        StringBuilder sb = new StringBuilder();
        if (database != null && !database.isEmpty()) {
            // Dots inside a name are doubled so a single "." stays the only separator; parse()
            // undoes this.
            sb.append(database.replace(".", ".."));
        }
        // The separator is added only after a non-empty database, so "db" with no schema gives
        // "db." and a schema alone gives "s".
        if (sb.length() > 0) {
            sb.append(".");
        }
        if (schema != null && !schema.isEmpty()) {
            sb.append(schema.replace(".", ".."));
        }
        return sb.toString();
    }
    
    /**
     * Utility class to parse Data Federator owner that may be formatted as
     * "[catalog].[schema]" or simply "[schema]".
     */
    public static class DataFederatorOwner {
        private String owner;
        private String database;
        private String schema;
        
        /**
         * DataFederatorOwner constructor
         * @param dataFederatorOwner DataFederator owner to parse
         */
        public DataFederatorOwner(String dataFederatorOwner) {
            this.owner = dataFederatorOwner;
            this.database = null;
            this.schema = null;
        }
        
        /**
         * Parse an owner name into database and schema. Result is undefined when :
         * <ul>
         *   <li>Owner name is empty or null.</li>
         *   <li>Owner contains two or more separators.
         * </ul>
         */
        public void parse() {
            // A null owner throws NullPointerException here; an empty owner leaves database and
            // schema null.
            if (!owner.isEmpty()) {
                // state machine (parse single dots)
                int state = 0;
                int dotIndexStart = -1;
                for (int i=0; i<owner.length(); i++) {
                    if (owner.charAt(i) == '.') {
                        if (state == 0) {
                            state = 1;
                        } else {
                            state = 0;
                        }
                    } else {
                        if (state == 0) {
                        } else {
                            // we only accept one occurrence of ".", more than one is unsupported
                            dotIndexStart = i-1;
                            break;
                        }
                    }
                }
                // With no separator found, the whole owner is the schema and the database is
                // empty; a trailing single dot is not detected as a separator.
                if (dotIndexStart != -1) {
                    this.database = owner.substring(0, dotIndexStart).replace("..", ".");
                    this.schema = owner.substring(dotIndexStart + 1).replace("..", ".");
                } else {
                    // The schema keeps any doubled dots here because they are not unescaped in
                    // this branch.
                    this.database = "";
                    this.schema = owner;
                }
            }
        }

        public String getDatabase() {
            return database;
        }

        public String getSchema() {
            return schema;
        }
    }
}
