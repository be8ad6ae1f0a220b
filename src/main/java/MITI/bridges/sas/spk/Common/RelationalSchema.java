package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Relational Schema" objects.
 */
public class RelationalSchema extends DeployedDataPackage {
	
	/**
	 * Starts empty and is returned by reference.
	 */
	private List<DataTable>	Tables = new ArrayList<DataTable>();
	
	
	/**
	 * @return the tables
	 */
	public List<DataTable> getTables() {
		return Tables;
	}
	/**
	 * @param tables the tables to set
	 */
	public void setTables( List<DataTable> tables) {
		// Replaces the list; each table's TablePackage is not updated.
		Tables = tables;
	}
}
