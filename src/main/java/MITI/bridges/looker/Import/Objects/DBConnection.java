/*
 * Holds the settings of one database connection read from a JSON object: address, database and
 * schema, dialect, JDBC extras, statements run after connecting, a temp database name and a nested
 * override object. parse copies each key into a field and builds the two nested objects through
 * parseObject only when their keys are present; the rest is getters and setters.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A database connection defined to the API.
 *
 */
public class DBConnection extends LookerBaseObject
{
    private String name;
    private String host;
    /**
     * Kept as text: parse casts the "port" value to String, so a port sent as a JSON number, which
     * json-simple yields as a Long, would throw ClassCastException.
     */
    private String port;
    /**
     * Boxed so that a missing "ssl" key stays null, distinct from false.
     */
    private Boolean ssl;
    private String database;
    private String schema;

    private Dialect dialect;
    /**
     * Read from its own "dialect_name" key, whether or not the nested "dialect" object is present.
     */
    private String dialectName;
    private String jdbcParameters;
    private String afterConnectStatements;
    private String tempDbName;

    private DBConnectionOverride pdtContextOverride;

    @Override
    public void parse(JSONObject jo)
    {
        this.name = (String) jo.get("name");
        this.host = (String) jo.get("host");
        this.port = (String) jo.get("port");
        this.ssl = (Boolean) jo.get("ssl");
        this.database = (String) jo.get("database");
        this.schema = (String) jo.get("schema");
        this.dialectName = (String) jo.get("dialect_name");
        Object dt = jo.get("dialect");
        // Skipping parseObject when the key is missing or JSON null leaves dialect null rather
        // than handing null to the helper.
        if (dt != null)
            this.dialect = parseObject(dt, Dialect.class);
        // JSON key names differ from the field names here and below, for example
        // "jdbc_additional_params" feeds jdbcParameters and "tmp_db_name" feeds tempDbName.
        this.jdbcParameters = (String) jo.get("jdbc_additional_params");
        this.afterConnectStatements = (String) jo.get("after_connect_statements");
        this.tempDbName = (String) jo.get("tmp_db_name");

        Object oc = jo.get("pdt_context_override");

        if (oc != null)
            this.pdtContextOverride = parseObject(oc, DBConnectionOverride.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Dialect getDialect() {
        return dialect;
    }

    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getJdbcParameters() {
        return jdbcParameters;
    }

    public void setJdbcParameters(String jdbcParameters) {
        this.jdbcParameters = jdbcParameters;
    }

    public Boolean getSsl() {
        return ssl;
    }

    public void setSsl(Boolean ssl) {
        this.ssl = ssl;
    }

    public String getDialectName() {
        return dialectName;
    }

    public void setDialectName(String dialectName) {
        this.dialectName = dialectName;
    }

    public String getAfterConnectStatements() {
        return afterConnectStatements;
    }

    public void setAfterConnectStatements(String afterConnectStatements) {
        this.afterConnectStatements = afterConnectStatements;
    }

    public DBConnectionOverride getPdtContextOverride() {
        return pdtContextOverride;
    }

    public void setPdtContextOverride(DBConnectionOverride pdtContextOverride) {
        this.pdtContextOverride = pdtContextOverride;
    }

    public String getTempDbName() {
        return tempDbName;
    }

    public void setTempDbName(String tempDbName) {
        this.tempDbName = tempDbName;
    }


}
