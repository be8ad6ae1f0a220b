/*
 * Holds one function entry from the catalog JSON. parse copies its fields and reads full_name into
 * the shared full name. The import turns the name, comment, securable type, function id, full
 * return type and routine definition into a stored procedure.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.objects;

import org.json.simple.JSONObject;

public class Function extends BaseObject {

    private String schemaName;

    private String returnType;

    private String metastoreId;

    private String functionId;

    private String securableType;

    private String securableKind;

    private String functionBody;

    private String routineDefinition;

    private String fullDataType;

    @Override
    public void parse(JSONObject jObject) {
        super.parse(jObject);

        // data_type is kept apart from full_data_type; the import uses only full_data_type,
        // through getReturnDataType.
        returnType = (String) jObject.get("data_type");
        schemaName = (String) jObject.get("schema_name");
        {
            // properties arrive as a JSON string and are not parsed
            String tProperties = (String) jObject.get("properties");
            if (tProperties != null) {
            }
        }
        metastoreId = (String) jObject.get("metastore_id");
        // Unlike Table, the full name and ids are read from the top level of the object, not from
        // a nested properties object.
        setFullName((String) jObject.get("full_name"));
        functionId = (String) jObject.get("function_id");
        securableType = (String) jObject.get("securable_type");
        securableKind = (String) jObject.get("securable_kind");
        functionBody = (String) jObject.get("routine_body");
        routineDefinition = (String) jObject.get("routine_definition");
        fullDataType = (String) jObject.get("full_data_type");
    }

    public String getSchema() {
        return schemaName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getMetastoreId() {
        return metastoreId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getSecurableType() {
        return securableType;
    }

    public String getSecurableKind() {
        return securableKind;
    }

    /**
     * Returns the data_type value.
     */
    public String getTableType() {
        return returnType;
    }

    public String getBody() {
        return functionBody;
    }

    /**
     * Returns routine_definition, which the import places after RETURN; getBody returns
     * routine_body instead.
     */
    public String getCode() {
        return routineDefinition;
    }

    public String getReturnDataType() {
        return fullDataType;
    }

}
