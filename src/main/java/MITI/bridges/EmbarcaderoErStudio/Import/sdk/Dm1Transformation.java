/*
 * Looks up the table named by TABLE_NAME in the parsed table set and walks its rows, but parseRow
 * keeps nothing, so no Dm1Transformation is created or added to collection here. When the table is
 * absent, parseTable returns without doing anything.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Transformation extends Dm1Object{
	private static final String TABLE_NAME = "Transformation";
	
	
	public static Dm1ObjectMap<Dm1Transformation> collection = new Dm1ObjectMap<Dm1Transformation>();
	
	
	public Dm1Transformation(int id, int globalId) {
		super(id, globalId);
	}
	
	public static void parseTable(Dm1Tables tables) {
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null) {
			List<List<String>> rows = table.getRows();
			for (List<String> aRow : rows) {
				parseRow(table, aRow);
			}
			// The list is cleared only after the loop ends, because clearing a list while a
			// for-each is still iterating over it would normally throw
			// ConcurrentModificationException.
			rows.clear();
		}
	}

	public static void parseRow(Dm1Table table, List<String> row) {
		// rows of this table are not imported
	}
}
