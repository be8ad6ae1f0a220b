/*
 * Holds a static collection of Dm1ValidProperty objects and a parseTable pass over the table named
 * by TABLE_NAME. Because parseRow is empty, the pass only iterates over the rows and then clears
 * them, and no object is created.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ValidProperty extends Dm1Object{
	private static final String TABLE_NAME = "Proc";
	
	public static Dm1ObjectMap<Dm1ValidProperty> collection = new Dm1ObjectMap<Dm1ValidProperty>();
	
	
	public Dm1ValidProperty(int id, int globalId) {
		super(id, globalId);
	}
	
	public static void parseTable(Dm1Tables tables) {
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null) {
			List<List<String>> rows = table.getRows();
			for (List<String> aRow : rows) {
				parseRow(table, aRow);
			}
			rows.clear();
		}
		
	}

	public static void parseRow(Dm1Table table, List<String> row) {
		// rows of this table are not imported
	}
}
