/*
 * Declares the Shape record, a Dm1ObjectWithRef with fields for name, value, type and parent and
 * child table references, along with its static collection. parseTable passes every row to
 * parseRow, which reads no columns. The fields therefore keep Java defaults (0 or null), and this
 * code adds no record.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Shape extends Dm1ObjectWithRef
{
	private static final String TABLE_NAME = "Shape";
	public static Dm1ObjectMap<Dm1Shape> collection = new Dm1ObjectMap<Dm1Shape>();
	
	public int name;
	public int value;
	public int type;
	public int parent_MetaTable;
	public int parent_Table_Row;
	public int child_MetaTable;
	public int child_Table_Row;
	public String tempName;
	
	public Dm1Shape(int iD, int globalUserId)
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
			// Clearing comes after the loop, so the list being iterated is not modified during the
			// walk.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
	}
}
