/*
 * Keeps one dictionary object per Dictionary_Object_ID in a shared static collection and records
 * its Data_Dictionary_ID. Its type starts as INVALID. The parsers for defaults and domains later
 * look up an entry in this collection and overwrite its type, so this table has to be parsed
 * before theirs.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1DictionaryObject extends Dm1Object {
    private static final String TABLE_NAME = "Dictionary_Object";

    public static Dm1ObjectMap<Dm1DictionaryObject> collection = new Dm1ObjectMap<Dm1DictionaryObject>();

    public static enum Type {
        INVALID,        // -1
        DEFAULT,        // 0
        RULE,           // 1
        USER_DATATYPE,  // 2
        DOMAIN,         // 3
        REFERENCE_VALUE,// 4
        TRIGGER,        // 5
        PROCEDURE,      // 6
        ATTACHMENT      // 7
    }
    /**
     * The type stays INVALID until another class's parseRow sets it, for example to DEFAULT or
     * DOMAIN.
     */
    public Type type;
    public int data_Dictionary_ID;

    public Dm1DictionaryObject(int id, int global_User_ID) {
        super(id, global_User_ID);
        // Starting every object at INVALID means that a dictionary entry no other parser claims
        // can still be told apart from a real DEFAULT, whose ordinal is 0.
        this.type = Type.INVALID;
    }

    public static void parseTable(Dm1Tables tab) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row);

        rows.clear();
    }

    public static void parseRow(Dm1Table table, List<String> values) {
        int dictionary_Object_ID = table.getInt(values, "Dictionary_Object_ID");
        int data_Dictionary_ID = table.getInt(values, "Data_Dictionary_ID");
        int global_User_ID = table.getInt(values, "Global_User_ID");

        // An id that is already present reuses the existing object. A duplicate row therefore
        // keeps the first row's Global_User_ID and changes only data_Dictionary_ID.
        Dm1DictionaryObject dictionaryObject = collection.get(dictionary_Object_ID);
        if (dictionaryObject == null) {
            dictionaryObject = new Dm1DictionaryObject(dictionary_Object_ID, global_User_ID);
            collection.add(dictionaryObject);
        }

        // The last row seen for a given id decides the stored data_Dictionary_ID.
        dictionaryObject.data_Dictionary_ID = data_Dictionary_ID;
    }

}
