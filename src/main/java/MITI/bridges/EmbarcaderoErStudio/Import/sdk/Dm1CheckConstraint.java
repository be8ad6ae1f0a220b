/*
 * Consumes the CheckConstraints table without building objects. parseTable passes each row to an
 * empty parseRow and then clears the row list, so this class never adds anything to its static
 * collection.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1CheckConstraint extends Dm1Object {

	private static final String TABLE_NAME = "CheckConstraints";
	
	/**
	 * Stays empty here, because parseRow adds nothing.
	 */
	public static Dm1ObjectMap<Dm1CheckConstraint> collection = new Dm1ObjectMap<Dm1CheckConstraint>();
	
	public Dm1CheckConstraint(int id, int globalUserId) {
		super(id, globalUserId);
	}
	
	public static void parseTable(Dm1Tables dm1TableTxtFile) {
		Dm1Table dm1TableValues = dm1TableTxtFile.getTable(TABLE_NAME);
	    if(dm1TableValues != null) {
		    List<List<String>> rows = dm1TableValues.getRows();
		    for (List<String> rowsValues : rows) {
		    	parseRow(dm1TableValues, rowsValues);
		    }
		    rows.clear();
	    }
	}
	
	// Rows of this table are not imported.
	public static void parseRow(Dm1Table table, List<String> rowsValues) {
	}
	
}
