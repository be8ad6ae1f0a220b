/*
 * Creates one Dm1Version per row of the Version table, keyed by VersionId, and adds it to the
 * static collection. No other columns are kept, and nothing happens if the table is missing.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Version extends Dm1Object{
	private static final String TABLE_NAME = "Version";
	
	public static Dm1ObjectMap<Dm1Version> collection = new Dm1ObjectMap<Dm1Version>();
	
	
	/**
	 * parseRow passes the row's Global_User_ID value as this second argument.
	 */
	public Dm1Version(int id, int mirrorUniqueObjectId) {
		super(id, mirrorUniqueObjectId);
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
		int versionId = table.getInt(row, "VersionId"); // PK
		int globalUserId = table.getInt(row, "Global_User_ID");
		
		Dm1Version version = new Dm1Version(versionId, globalUserId);
		
		// Only the two ids are stored, because the object has no other fields to fill.
		collection.add(version);
	}
}
