package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Database Schema" objects.
 */
public class DatabaseSchema extends RelationalSchema {
	/**
	 * Defaults to empty until the schema name is read and set.
	 */
	private String	SchemaName = "";
	
	/**
	 * @return the schemaName
	 */
	public String getSchemaName() {
		return SchemaName;
	}
	/**
	 * @param schemaName the schemaName to set
	 */
	public void setSchemaName(String schemaName) {
		SchemaName = schemaName;
	}
}
