/*
 * Holds the record type and static collection for the SupertypeDisplay table. parseTable loops
 * over the rows calling parseRow, which reads no columns. No record is added, and the row list is
 * left empty afterwards.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1SupertypeDisplay extends Dm1Object
{
	private static final String TABLE_NAME = "SupertypeDisplay";
	public static Dm1ObjectMap<Dm1SupertypeDisplay> collection = new Dm1ObjectMap<Dm1SupertypeDisplay>();
	
	public Dm1SupertypeDisplay(int iD, int globalUserId)
	{
		super(iD, globalUserId);
	}

	//--------------------------------------------------------------------------
	public static void parseTable(Dm1Tables tables)
	{
		// A null result from getTable skips the whole pass.
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null)
		{
			List<List<String>> rows = table.getRows();
			for (List<String> row : rows)
			{
				parseRow(table, row);
			}
			// Placed after the loop, because clearing during for-each iteration would break it.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO: need to add code here
	}
}
