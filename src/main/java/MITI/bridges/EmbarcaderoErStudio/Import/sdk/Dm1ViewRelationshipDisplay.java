/*
 * Dm1ViewRelationshipDisplay declares ids for an entity, a parent view and a display, plus parent
 * and child coordinates and a routing style, all as public ints. Its parseTable loop calls an
 * empty parseRow, so no object is created and every field keeps the default 0.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ViewRelationshipDisplay extends Dm1Object {
	private static final String TABLE_NAME = "Version";
	
	public static Dm1ObjectMap<Dm1ViewRelationshipDisplay> collection = new Dm1ObjectMap<Dm1ViewRelationshipDisplay>();
	
	public int entity_ID;
	public int parent_View_ID;
	public int display_ID;
	/**
	 * Parent and child endpoint coordinates are plain ints that parseRow leaves at 0.
	 */
	public int parent_X;
	public int parent_Y;
	public int child_X;
	public int child_Y;
	public int desiredRoutingStyle;
	
	public Dm1ViewRelationshipDisplay(int id, int globalId) {
		super(id, globalId);
	}
	
	public static void parseTable(Dm1Tables tables) {
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null) {
			List<List<String>> rows = table.getRows();
			for (List<String> aRow : rows) {
				parseRow(table, aRow);
			}
			rows.clear();
		}
		
	}

	public static void parseRow(Dm1Table table, List<String> row) {
		// rows of this table are not imported
	}	

}
