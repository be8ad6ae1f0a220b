/*
 * Dm1ViewTable declares an alias, an entity id, a parent view id and an inter-model view table id,
 * with a static collection to hold instances. parseTable walks and clears the rows, but parseRow
 * keeps nothing, so the collection gets no entries from this code.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ViewTable extends Dm1ObjectWithRef{
	private static final String TABLE_NAME = "Version";
	
	public static Dm1ObjectMap<Dm1ViewTable> collection = new Dm1ObjectMap<Dm1ViewTable>();

	/**
	 * Stays null, and the three ids below stay 0, because parseRow assigns none of them.
	 */
	public String alias;
	public int entity_ID;
	public int parent_View_ID;
	public int inter_Model_View_Table_ID;
	
	public Dm1ViewTable( int id, int globalId) {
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
