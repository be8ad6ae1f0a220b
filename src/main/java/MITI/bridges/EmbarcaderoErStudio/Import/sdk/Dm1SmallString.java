/*
 * Reads the SmallString table into Dm1SmallString records, each built from String_Id and holding
 * the row's Data text and Overflow flag, stored in the static collection. parseTable feeds every
 * row to parseRow and then clears the rows.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1SmallString extends Dm1Object
{
	private static final String TABLE_NAME = "SmallString";
	public static Dm1ObjectMap<Dm1SmallString> collection = new Dm1ObjectMap<Dm1SmallString>();
	
	public String data;
	public boolean overflow;
	
	public Dm1SmallString(int iD, int globalUserId)
	{
		super(iD, globalUserId);
	}

	//--------------------------------------------------------------------------
	public static void parseTable(Dm1Tables tables)
	{
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null)
		{
			List<List<String>> rows = table.getRows();
			for (List<String> row : rows)
			{
				parseRow(table, row);
			}
			// Cleared after the loop, so the for-each iteration is not disturbed.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		int id = table.getInt(row, "String_Id");
		String data = table.getString(row, "Data");
		int overflow_IO = table.getInt(row, "Overflow");
		
		// No Global_User_ID column is read for this table; 0 is passed instead.
		Dm1SmallString object = new Dm1SmallString(id, 0);
		collection.add(object);
		object.data = data;
		// Only exactly 1 sets overflow; 0, 2 or -1 all leave it false.
		object.overflow = (overflow_IO == 1);
	}
}
