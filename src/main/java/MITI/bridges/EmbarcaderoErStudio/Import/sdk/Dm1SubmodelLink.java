/*
 * Gives the SubmodelLink table a record type and a static collection. parseTable passes every row
 * to parseRow, which reads no columns. No records result, and the pass only empties the table's
 * row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1SubmodelLink extends Dm1Object
{
	private static final String TABLE_NAME = "SubmodelLink";
	public static Dm1ObjectMap<Dm1SubmodelLink> collection = new Dm1ObjectMap<Dm1SubmodelLink>();
	
	public Dm1SubmodelLink(int iD, int globalUserId)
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
			// Comes after the loop, because changing the list during for-each iteration would
			// fail.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO need to add code here
	}
}
