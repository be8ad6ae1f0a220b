/*
 * Gives the Transform_Member table a record type and a static collection. parseTable sends each
 * row to parseRow, which reads no columns. No records are produced, and the table's row list ends
 * up empty.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1TransformMember extends Dm1Object
{
	private static final String TABLE_NAME = "Transform_Member";
	public static Dm1ObjectMap<Dm1TransformMember> collection = new Dm1ObjectMap<Dm1TransformMember>();
	
	public Dm1TransformMember(int iD, int globalUserId)
	{
		super(iD, globalUserId);
	}

	//--------------------------------------------------------------------------
	public static void parseTable(Dm1Tables tables)
	{
		// When getTable returns null, nothing is parsed or cleared.
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null)
		{
			List<List<String>> rows = table.getRows();
			for (List<String> row : rows)
			{
				parseRow(table, row);
			}
			// Runs after the loop, because modifying the list during for-each iteration would
			// fail.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		//TODO: need to add code here
	}
}
