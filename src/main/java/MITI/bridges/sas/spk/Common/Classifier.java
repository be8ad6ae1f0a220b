package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Classifier" objects.
 */
public class Classifier extends PrimaryType {
	/**
	 * Starts empty, never null, so callers can add columns at once; the getter hands out this same
	 * list, not a copy.
	 */
	private List<Column>	Columns = new ArrayList<Column>();
	
	/**
	 * @return the columns
	 */
	public List<Column> getColumns() {
		return Columns;
	}
	/**
	 * @param columns the columns to set
	 */
	public void setColumns(List<Column> columns) {
		Columns = columns;
	}
}
