/*
 * Reads the Bound_Dictionary_Object table into a static collection of Dm1BoundDictionaryObject.
 * Each object is keyed by the row's Dictionary_Object_ID and keeps the meta table id, table row id
 * and value override id from its row.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1BoundDictionaryObject extends Dm1Object {

    private static final String TABLE_NAME = "Bound_Dictionary_Object";

    /**
     * A static collection shared across parses and keyed by dictionary object id, not by
     * Bound_Dictionary_Object_ID.
     */
    public static Dm1ObjectMap<Dm1BoundDictionaryObject> collection = new Dm1ObjectMap<Dm1BoundDictionaryObject>();

    public int metaTable_ID;
    public int table_Row_ID;
    /**
     * Holds the Value_Override_ID number from the row, not the value itself.
     */
    public int value_Override;

    public Dm1BoundDictionaryObject(int id, int globalUserId) {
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
        int bound_Dictionary_Object_ID = table.getInt(rowsValues, "Bound_Dictionary_Object_ID");
        int dictionary_Object_ID = table.getInt(rowsValues, "Dictionary_Object_ID");
        int metaTable_ID = table.getInt(rowsValues, "MetaTable_ID");
        int table_Row_ID = table.getInt(rowsValues, "Table_Row_ID");
        int flags = table.getInt(rowsValues, "Flags");
        int value_Override_ID = table.getInt(rowsValues, "Value_Override_ID");
        int sequence_No = table.getInt(rowsValues, "Sequence_No");
        int global_User_ID = table.getInt(rowsValues, "Global_User_ID");

        // Creates a new object for every row, without first checking the collection for the same
        // dictionary object id.
        Dm1BoundDictionaryObject dm1TableValue = new Dm1BoundDictionaryObject(dictionary_Object_ID, global_User_ID);
        dm1TableValue.metaTable_ID = metaTable_ID;
        dm1TableValue.table_Row_ID = table_Row_ID;
        dm1TableValue.value_Override = value_Override_ID;
        collection.add(dm1TableValue);
    }
}
