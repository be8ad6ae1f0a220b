/*
 * Declares the Submodel record, a Dm1ObjectWithRef carrying a String name, an int definition and a
 * Dm1DiagramDisplay, along with its static collection. parseRow reads no columns, so parseTable
 * adds no records and these fields stay null or 0. Its visible effect is clearing the rows.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Submodel extends Dm1ObjectWithRef
{
	private static final String TABLE_NAME = "Submodel";
	public static Dm1ObjectMap<Dm1Submodel> collection = new Dm1ObjectMap<Dm1Submodel>();
	
	public String name;
	public int definition;
	public Dm1DiagramDisplay displayOptions;
	
	public Dm1Submodel(int iD, int globalUserId)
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
			// Emptied once the loop has finished with it.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
//	TODO: need to add code here
	}
}
