/*
 * Provides a record type and static collection for the Templated_Proc table. Every row goes
 * through parseRow, which reads none of its columns. parseTable therefore creates no records and
 * finishes by clearing the rows.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1TemplatedProc extends Dm1Object
{
	private static final String TABLE_NAME = "Templated_Proc";
	public static Dm1ObjectMap<Dm1TemplatedProc> collection = new Dm1ObjectMap<Dm1TemplatedProc>();
	
	public Dm1TemplatedProc(int iD, int globalUserId)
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
			// Waits until iteration completes, since the for-each loop must not see its list
			// modified.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO: need to add code here
	}
}
