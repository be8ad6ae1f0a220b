/*
 * Gives the TableStorage table a record type and a static collection. parseTable passes each row
 * to parseRow, which reads no columns. The pass adds nothing to collection, and its visible effect
 * is emptying the row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1TableStorage extends Dm1Object
{
	private static final String TABLE_NAME = "TableStorage";
	public static Dm1ObjectMap<Dm1TableStorage> collection = new Dm1ObjectMap<Dm1TableStorage>();
	
	public Dm1TableStorage(int iD, int globalUserId)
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
			// Emptied only after the loop, so the list being iterated does not change under it.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO: need to add code here
	}
}
