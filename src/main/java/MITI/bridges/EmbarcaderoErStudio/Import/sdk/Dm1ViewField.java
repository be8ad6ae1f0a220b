/*
 * Dm1ViewField declares string fields for an alias, a column expression and two calculated names,
 * plus an inter-model field id, alongside a static collection. parseTable walks and clears the
 * rows, but parseRow is empty, so none of these fields are set and no objects are added.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ViewField extends Dm1ObjectWithRef{
	private static final String TABLE_NAME = "Version";
	
	public static Dm1ObjectMap<Dm1ViewField> collection = new Dm1ObjectMap<Dm1ViewField>();

	public String alias;
	public String column_Expression;
	public int inter_Model_View_Field_ID;
	/**
	 * Both calculated names stay null, because parseRow assigns neither of them.
	 */
	public String calculatedName;
	public String calculatedPhysicalName;
	
	public Dm1ViewField( int id, int globalId) {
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
