/*
 * Turns each row of the UniqueObject table into a Dm1UniqueObject that holds the row's id and GUID
 * string, and registers it in the shared static collection. parseTable passes every row to
 * parseRow and then clears the row list. If the table is missing, nothing is read.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1UniqueObject extends Dm1Object {
	private static final String TABLE_NAME = "UniqueObject";
	
	public static Dm1ObjectMap<Dm1UniqueObject> collection = new Dm1ObjectMap<Dm1UniqueObject>();
	
	/**
	 * GUID text taken as-is from the row; it stays null until parseRow assigns it.
	 */
	public String guid;
	
	public Dm1UniqueObject(int id) {
		// Passes 0 as the second superclass argument, because parseRow reads no Global_User_ID
		// column for this table.
		super(id, 0);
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
		int id = table.getInt(row, "UniqueObject_Id"); // PK
		String guid = table.getString(row, "GUID");
		
		Dm1UniqueObject uniqueObject = new Dm1UniqueObject(id);
		
		collection.add(uniqueObject);
		
		uniqueObject.guid = guid;
	}
}
