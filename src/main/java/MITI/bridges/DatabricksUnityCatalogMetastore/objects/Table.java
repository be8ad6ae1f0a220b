/*
 * Holds one table or view entry from the catalog JSON. parse reads its type, schema and storage
 * location from the top level, and its ids and full name from a nested properties object. It also
 * builds one Column per entry of the columns array, in array order. importTable then uses the
 * table type to choose between a class and a view entity.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Table extends BaseObject {
	 
	 private String schemaName;

	 private String tableType;
	 
	 private String storageLocation;
	 
	 private String metastoreId;
	 
	 private String tableId;
	 
	 private String securableType;
	 
	 private String securableKind;
	 
	 private String viewDefinition;

	 private List<Column> columns = new ArrayList<Column>();
	 
	@Override
	public void parse(JSONObject jObject) {
		super.parse(jObject);
		
		tableType = (String) jObject.get("table_type");
		schemaName = (String) jObject.get("schema_name");
		storageLocation = (String) jObject.get("storage_location");
		
		// Without a properties object, the ids, securable fields and full name stay unset, so the
		// import gets null for the native type and id.
		JSONObject tProperties = (JSONObject) jObject.get("properties");
		
        if (tProperties != null) {
        	metastoreId = (String) tProperties.get("metastore_id");
    		setFullName((String) tProperties.get("full_name"));
    		tableId = (String) tProperties.get("table_id");
    		securableType = (String) tProperties.get("securable_type");
    		securableKind = (String) tProperties.get("securable_kind");
        }
        
		// The columns array must be present, and each call to parse appends to the existing list.
		JSONArray jColumns = (JSONArray) jObject.get("columns");
		for (int i = 0; i < jColumns.size(); i++) {
			JSONObject jColumn = (JSONObject) jColumns.get(i);
			Column schemaColumn = new Column();			
			schemaColumn.parse(jColumn);
			columns.add(schemaColumn);			
		}
		// importTable reads this only when the table type is VIEW, as that view's statement.
		viewDefinition = (String) jObject.get("view_definition");
	}

	public String getSchema() {
		return schemaName;
	}
	
	public List<Column> getColumns() {
		return columns;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getStorageLocation() {
		return storageLocation;
	}
	
	public String getMetastoreId()
	{
		return metastoreId;
	}

	public String getTableId() {
		return tableId;
	}
	
	public String getSecurableType() {
		return securableType;
	}
	
	public String getSecurableKind() {
		return securableKind;
	}
	
	public String getTableType() {
		return tableType;
	}
	
	public String getViewDefinition() {
		return viewDefinition;
	}
}
