/*
 * Declares the Subtype record, a Dm1ObjectWithRef, with its static collection. parseTable hands
 * each row to parseRow, which reads no columns. The pass therefore creates no records and only
 * empties the table's row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Subtype extends Dm1ObjectWithRef
{
	private static final String TABLE_NAME = "Subtype";
	public static Dm1ObjectMap<Dm1Subtype> collection = new Dm1ObjectMap<Dm1Subtype>();
	
	public Dm1Subtype(int iD, int globalUserId)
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
			// Done after the loop so the for-each iteration never sees the list change.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO need to add code here
	}
}
