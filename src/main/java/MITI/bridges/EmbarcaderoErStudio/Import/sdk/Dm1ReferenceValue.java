/*
 * Loads the Reference_Value table into Dm1ReferenceValue records kept in the shared static
 * collection, and marks each row's owning entry in Dm1DictionaryObject.collection as
 * REFERENCE_VALUE. parseTable hands each row to parseRow, then clears the row list.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ReferenceValue extends Dm1Object
{
	private static final String TABLE_NAME = "Reference_Value";
	/**
	 * Static and shared across the import, and never reset in this class, so records from every
	 * parseTable call build up here.
	 */
	public static Dm1ObjectMap<Dm1ReferenceValue> collection = new Dm1ObjectMap<Dm1ReferenceValue>();
	
	/**
	 * This and the other int fields below hold the *_ID column values as read; they are not
	 * resolved to text here.
	 */
	public int name;
	public int description;
	public int value; 
	public int value_Description;
	public int min_Value;
	public int max_Value;
	
	public boolean is_Range;
	public boolean is_NotBetween;
	
	public Dm1ReferenceValue(int iD, int globalUserId)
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
			// Cleared after the loop rather than inside it, because removing from a standard list
			// during for-each iteration throws ConcurrentModificationException.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		int id = table.getInt(row, "Reference_Value_ID");
		int dictionaryObjId = table.getInt(row, "Dictionary_Object_ID");
		int nameId = table.getInt(row, "Name_ID");
		int descriptionId = table.getInt(row, "Description_ID");
		int valueId = table.getInt(row, "Value_ID");
		int valueDescription_Id = table.getInt(row, "Value_Description_ID");
		int min_ID = table.getInt(row, "Min_Value_ID");
		int max_ID = table.getInt(row, "Max_Value_ID");
		int isNotBetween_IO = table.getInt(row, "Is_Not_Between");
		int isRange_IO = table.getInt(row, "Is_Range");
		int globalUserId = table.getInt(row, "Global_User_ID");
		
		Dm1ReferenceValue rec = new Dm1ReferenceValue(id, globalUserId);
		rec.name = nameId;
		rec.description = descriptionId;
		rec.value = valueId;
		rec.value_Description = valueDescription_Id;
		rec.min_Value = min_ID;
		rec.max_Value = max_ID;
		// Any nonzero value counts as true, so both 1 and 2 in Is_Range set is_Range.
		rec.is_Range = (isRange_IO != 0);
		rec.is_NotBetween = (isNotBetween_IO != 0);
		collection.add(rec);
		
		// The lookup result is used without a null check, so this relies on Dictionary_Object_ID
		// resolving to an object.
		Dm1DictionaryObject dictionaryObj = Dm1DictionaryObject.collection.get(dictionaryObjId);
		dictionaryObj.type = Dm1DictionaryObject.Type.REFERENCE_VALUE;
	}
}
