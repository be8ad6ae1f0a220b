/*
 * Reads each row of the User_Comment table into a Dm1UserComment keyed by User_Comment_ID, passes
 * Global_User_ID to the superclass and adds the object to the static collection. The object
 * records the meta table and row the comment is attached to, and the comment it uses, as plain ids
 * that are not resolved here.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1UserComment extends Dm1Object {
	private static final String TABLE_NAME = "User_Comment";
	
	public static Dm1ObjectMap<Dm1UserComment> collection = new Dm1ObjectMap<Dm1UserComment>();
	
	/**
	 * Filled from Meta_Table_ID, Table_Row_ID and Comment_ID in turn; they stay 0 until parseRow
	 * sets them.
	 */
	public int meta_Table_ID;
	public int table_Row_ID;
	public int comment_ID;
	
	public Dm1UserComment(int id, int globalUserId) {
		super(id, globalUserId);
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
		int id = table.getInt(row, "User_Comment_ID"); // PK
		int metaTableId = table.getInt(row, "Meta_Table_ID");
		int tableRowId = table.getInt(row, "Table_Row_ID");
		int userId = table.getInt(row, "User_ID");
		int commentId = table.getInt(row, "Comment_ID");
		int ts = table.getInt(row, "Timestamp");
		int globalUserId = table.getInt(row, "Global_User_ID");
		
		
		// The object is registered first, and its three id fields are assigned on the same
		// reference straight afterwards.
		Dm1UserComment userComment = new Dm1UserComment(id, globalUserId);		
		collection.add(userComment);

		userComment.meta_Table_ID = metaTableId;
		userComment.table_Row_ID = tableRowId;
		userComment.comment_ID = commentId;
	}	
}
