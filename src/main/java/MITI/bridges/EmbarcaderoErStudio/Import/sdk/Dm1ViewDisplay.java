/*
 * Gives Dm1ViewDisplay a static collection and a parseTable loop over the table named by
 * TABLE_NAME. Because parseRow discards every row, no Dm1ViewDisplay is built here, and the row
 * list is cleared afterwards.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ViewDisplay extends Dm1Object {
	private static final String TABLE_NAME = "Proc";
	
	public static Dm1ObjectMap<Dm1ViewDisplay> collection = new Dm1ObjectMap<Dm1ViewDisplay>();
	

	public Dm1ViewDisplay(int id, int globalId) {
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
