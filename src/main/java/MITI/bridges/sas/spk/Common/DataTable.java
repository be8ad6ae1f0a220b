package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Data Table" objects.
 */
public class DataTable extends Classifier {
	/**
	 * Table name defaults to empty, and TablePackage stays null until a schema is assigned.
	 */
	private String	TableName = "";
	private RelationalSchema	TablePackage = null;
	
	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return TableName;
	}
	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		TableName = tableName;
	}
	/**
	 * @return the tablePackage
	 */
	public RelationalSchema getTablePackage() {
		return TablePackage;
	}
	/**
	 * @param tablePackage the tablePackage to set
	 */
	public void setTablePackage( RelationalSchema tablePackage ) {
		// One-sided link; the schema's Tables list is not updated by this setter.
		TablePackage = tablePackage;
	}
}
