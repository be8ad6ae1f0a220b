/*
 * Reads the Data_Dictionary table into a static collection of Dm1DataDictionary. Each object is
 * keyed by Data_Dictionary_ID and keeps the row's Name_ID, Description_ID and Flags.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1DataDictionary extends Dm1Object {

	private static final String TABLE_NAME = "Data_Dictionary";

	public static Dm1ObjectMap<Dm1DataDictionary> collection = new Dm1ObjectMap<Dm1DataDictionary>();

	/**
	 * name and description store id numbers from the Name_ID and Description_ID columns, not text.
	 */
	public int name;
	public int description;
	public int flags;
	
	public Dm1DataDictionary(int id, int globalUserId) {
		super(id, globalUserId);
	}

	public static void parseTable(Dm1Tables dm1TableTxtFile) {
		Dm1Table dm1TableValues = dm1TableTxtFile.getTable(TABLE_NAME);
		if(dm1TableValues != null) {
			List<List<String>> rows = dm1TableValues.getRows();
			for (List<String> rowsValues : rows) {
				parseRow(dm1TableValues, rowsValues);
			}
			rows.clear();
		}
	}

	public static void parseRow(Dm1Table table, List<String> rowsValues) {
		int data_Dictionary_ID = table.getInt(rowsValues, "Data_Dictionary_ID");
		int name_ID = table.getInt(rowsValues, "Name_ID");
		int description_ID = table.getInt(rowsValues, "Description_ID");
		int flags = table.getInt(rowsValues, "Flags");
		int global_User_ID = table.getInt(rowsValues, "Global_User_ID");
		
		// Creates a new object for every row, without first checking the collection for the same
		// id, unlike Dm1AttachmentType.
		Dm1DataDictionary dm1TableValue = new Dm1DataDictionary(data_Dictionary_ID, global_User_ID);
		dm1TableValue.name = name_ID;
		dm1TableValue.description = description_ID;
		dm1TableValue.flags = flags;
		collection.add(dm1TableValue);
	}
}
