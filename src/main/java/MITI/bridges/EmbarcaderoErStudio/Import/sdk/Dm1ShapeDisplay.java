/*
 * Gives the Shape_Display table a record type and a static collection. parseTable feeds every row
 * to parseRow, which reads nothing from it. The pass therefore adds no records and only empties
 * the row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ShapeDisplay extends Dm1Object
{
	private static final String TABLE_NAME = "Shape_Display";
	public static Dm1ObjectMap<Dm1ShapeDisplay> collection = new Dm1ObjectMap<Dm1ShapeDisplay>();

	public Dm1ShapeDisplay(int iD, int globalUserId)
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
			// Placed after the loop, because clearing during a for-each pass would break the
			// iteration.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		
	}
}
