/*
 * Reads the table named by TABLE_NAME and hands each row to parseRow, which is empty, so no
 * Dm1UserObjectMatch is created and collection gets nothing from this code. The rows are cleared
 * once the loop is done.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1UserObjectMatch extends Dm1Object{
	private static final String TABLE_NAME = "User_Object_Match";
	
	public static Dm1ObjectMap<Dm1UserObjectMatch> collection = new Dm1ObjectMap<Dm1UserObjectMatch>();
	
	public Dm1UserObjectMatch(int id, int globalId) {
		super(id, globalId);
	}
	
	public static void parseTable(Dm1Tables tables) {
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null) {
			List<List<String>> rows = table.getRows();
			for (List<String> aRow : rows) {
				parseRow(table, aRow);
			}
			// Cleared after the for-each completes, since clearing during iteration would normally
			// trigger ConcurrentModificationException.
			rows.clear();
		}
	}

	public static void parseRow(Dm1Table table, List<String> row) {
		// rows of this table are not imported
	}

}
