/*
 * Declares Dm1ViewColumn with package-private ids for an attribute, a parent view field and an
 * inter-model view column, plus a static collection and a parseTable loop. parseRow keeps nothing,
 * so these fields stay 0 and this code adds no entries to the collection.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ViewColumn extends Dm1ObjectWithRef{
	private static final String TABLE_NAME = "Version";
	
	public static Dm1ObjectMap<Dm1ViewColumn> collection = new Dm1ObjectMap<Dm1ViewColumn>();

	
	int attribute_ID;
	int parent_View_Field_ID;
	int inter_Model_View_Column_ID;
	
	public Dm1ViewColumn( int id, int globalId) {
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
