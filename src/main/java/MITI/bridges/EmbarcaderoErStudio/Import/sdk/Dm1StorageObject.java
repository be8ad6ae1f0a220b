/*
 * Loads the Storage_Object table into Dm1StorageObject records held in the static collection. Each
 * record gets the owner, name, description and value ID columns and the Type code. parseTable
 * walks every row through parseRow and then empties the row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1StorageObject extends Dm1ObjectWithRef
{
	private static final String TABLE_NAME = "Storage_Object";
	/**
	 * Shared static map; each parsed row adds one record to it.
	 */
	public static Dm1ObjectMap<Dm1StorageObject> collection = new Dm1ObjectMap<Dm1StorageObject>();
	
	public int name;
	public int description;
	public int value; 
	public int owner;
	/**
	 * Raw Type column value, stored unchanged.
	 */
	public int type;
	
	public Dm1StorageObject(int iD, int globalUserId)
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
			// Cleared only once iteration is done, so the for-each loop never sees the list
			// change.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		int id = table.getInt(row, "Storage_Object_ID");
		int modelId = table.getInt(row, "Model_ID");
		int ownerId = table.getInt(row, "Owner_ID");
		int nameId = table.getInt(row, "Name_ID");
		int descriptionId = table.getInt(row, "Description_ID");
		int valueId = table.getInt(row, "Value_ID");
		int type = table.getInt(row, "Type");
		int globalUserId = table.getInt(row, "Global_User_ID");
		
		Dm1Model model = Dm1Model.collection.get(modelId);
		Dm1StorageObject obj = new Dm1StorageObject(id, globalUserId);
		collection.add(obj);
		
		// The fields are set after the add, taking the integer columns read above unchanged.
		obj.name = nameId;
		obj.description = descriptionId;	
		obj.value= valueId;
		obj.owner = ownerId;
		obj.type = type;
		
		switch (type)
		{
			default:
				break;
		}		
	}
}
