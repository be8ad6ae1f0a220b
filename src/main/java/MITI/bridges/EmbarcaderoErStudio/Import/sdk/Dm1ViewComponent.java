/*
 * Dm1ViewComponent carries an SQL string and a static collection, but its parseTable loop calls an
 * empty parseRow. Rows are passed over and cleared without creating objects.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ViewComponent extends Dm1Object {
	static private final String TABLE_NAME = "Version";
	
	public static Dm1ObjectMap<Dm1ViewComponent> collection = new Dm1ObjectMap<Dm1ViewComponent>();
	
	/**
	 * Stays null, because nothing in parseRow assigns it.
	 */
	public String SQL;
	
	public Dm1ViewComponent(int id, int globalId) {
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
