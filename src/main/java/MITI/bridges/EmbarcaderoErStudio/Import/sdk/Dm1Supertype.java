/*
 * Declares the Supertype record, a Dm1ObjectWithRef, along with its static collection. Each row of
 * the Supertype table goes to parseRow, which reads nothing from it. parseTable therefore adds no
 * records, and its visible effect is clearing the rows.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Supertype extends Dm1ObjectWithRef
{
	private static final String TABLE_NAME = "Supertype";
	public static Dm1ObjectMap<Dm1Supertype> collection = new Dm1ObjectMap<Dm1Supertype>();
	
	public Dm1Supertype(int iD, int globalUserId)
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
			// Cleared only once iteration ends, so the list is not modified mid-loop.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO: need to add code here
	}
}
