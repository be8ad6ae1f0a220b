/*
 * Loads the Rules table into Dm1Rule records in the shared static collection, and tags each row's
 * dictionary object as RULE. parseTable runs parseRow over every row and then clears the rows.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Rule extends Dm1Object
{
	private static final String TABLE_NAME = "Rules";
	public static Dm1ObjectMap<Dm1Rule> collection = new Dm1ObjectMap<Dm1Rule>();
	
	public int name;
	public int value;
	
	public Dm1Rule(int iD, int globalUserId)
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
			// Cleared only after iteration finishes, which avoids changing the list partway
			// through the loop.
			rows.clear();
		}
	}
	
	//--------------------------------------------------------------------------
	public static void parseRow(Dm1Table table, List<String> row)
	{
		int id = table.getInt(row, "RuleId");
		int dictionaryObjId = table.getInt(row, "Dictionary_Object_ID");
		// RuleNameId feeds name and RuleTextId feeds value; both are kept as integer IDs.
		int nameId = table.getInt(row, "RuleNameId");
		int valueId = table.getInt(row, "RuleTextId");
		int globalUserId = table.getInt(row, "Global_User_ID");
		
		Dm1Rule object = new Dm1Rule(id, globalUserId);
		object.value = valueId;
		object.name = nameId;
		collection.add(object);
		
		// No null check guards this lookup, so it relies on Dictionary_Object_ID resolving to an
		// object in Dm1DictionaryObject.collection.
		Dm1DictionaryObject dictionaryObj = Dm1DictionaryObject.collection.get(dictionaryObjId);
		dictionaryObj.type = Dm1DictionaryObject.Type.RULE;
	}
	
}
