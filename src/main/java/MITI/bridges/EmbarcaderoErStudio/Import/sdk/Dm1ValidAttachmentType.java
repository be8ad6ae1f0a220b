/*
 * Reads each Valid_Attachment_Type row into a Dm1ValidAttachmentType that is linked to its
 * Dm1AttachmentType, and adds it to the static collection. The attachment type is looked up by
 * Attachment_Type_ID in Dm1AttachmentType.collection. When it is absent, a bare one with global id
 * 0 is created and registered, so parent is set to a non-null object whether or not attachment
 * types were parsed first.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ValidAttachmentType extends Dm1Object {
	private static final String TABLE_NAME = "Valid_Attachment_Type";
	
	public static Dm1ObjectMap<Dm1ValidAttachmentType> collection = new Dm1ObjectMap<Dm1ValidAttachmentType>();	
	
	public int metaTable_ID;
	/**
	 * The attachment type this row belongs to, set by parseRow to an existing entry or to a newly
	 * created placeholder.
	 */
	public Dm1AttachmentType parent;
	
	public Dm1ValidAttachmentType(int id, int globalId) {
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
		 int validAttachmentTypeId = table.getInt(row, "Valid_Attachment_Type_ID"); // PK
		 int dictionaryObjectId = table.getInt(row, "Dictionary_Object_ID");
		 
		 int metaTable_ID = table.getInt(row, "MetaTable_ID");
		 int attachmentTypeId = table.getInt(row, "Attachment_Type_ID");
		 
		 int minrows = table.getInt(row, "Min_Rows");
		 int maxrows = table.getInt(row, "Max_Rows");
		
		 int globalUserId = table.getInt(row, "Global_User_ID");		
		 
		 // create a placeholder attachment type if it is not known yet
		 Dm1AttachmentType attachment = Dm1AttachmentType.collection.get(attachmentTypeId);
		 if (attachment == null) {
			// The placeholder carries only the id. For example, a row with Attachment_Type_ID 7
			// and no match yields a new Dm1AttachmentType(7, 0), which later rows with the same id
			// find and share.
			attachment = new Dm1AttachmentType(attachmentTypeId, 0);
			Dm1AttachmentType.collection.add(attachment);
		 }
			 
		 Dm1ValidAttachmentType validAttachmentType = new Dm1ValidAttachmentType(validAttachmentTypeId, globalUserId);
		 collection.add(validAttachmentType);
		 
		 validAttachmentType.metaTable_ID = metaTable_ID;
		 validAttachmentType.parent = attachment;
	}
}
