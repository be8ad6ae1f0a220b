/*
 * Gives the Referenced_Object table a record type and a static collection. parseTable hands each
 * row to parseRow, which reads no columns, so a pass adds nothing to collection and its visible
 * effect is emptying the table's row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ReferencedObject extends Dm1Object
{
	private static final String TABLE_NAME = "Referenced_Object";
	public static Dm1ObjectMap<Dm1ReferencedObject> collection = new Dm1ObjectMap<Dm1ReferencedObject>();
		
	public Dm1ReferencedObject(int iD, int globalUserId)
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
			// Done after the loop so the list is not changed while it is being iterated.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
	}
}
