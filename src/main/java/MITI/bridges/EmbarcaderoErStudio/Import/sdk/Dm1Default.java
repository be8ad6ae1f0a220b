/*
 * Turns each row of the "Defaults" table into a default object that holds the ids of its name text
 * and value text, and adds it to the shared static collection. It also marks the matching
 * dictionary object's type as DEFAULT. For that reason Dm1DictionaryObject.parseTable has to run
 * before this class parses its table.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Default extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "Defaults";

    public static Dm1ObjectMap<Dm1Default> collection = new Dm1ObjectMap<Dm1Default>();

    public int name;
    public int value;

    public Dm1Default(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    public static void parseTable(Dm1Tables tab) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row);

        rows.clear();
    }

    /**
     * The values are read by column name through table.getInt, so the order of the getInt calls
     * does not depend on column order. Dictionary_Object_ID is not stored on the default. It is
     * used only to find the dictionary entry that gets tagged.
     */
    public static void parseRow(Dm1Table table, List<String> values) {
        int defaultId = table.getInt(values, "DefaultId");
        int dictionary_Object_ID = table.getInt(values, "Dictionary_Object_ID");
        int defaultNameId = table.getInt(values, "DefaultNameId");
        int defaultTextId = table.getInt(values, "DefaultTextId");
        int global_User_ID = table.getInt(values, "Global_User_ID");
        // The value field receives the DefaultTextId, and the name field receives the
        // DefaultNameId. Both are ids, not the strings themselves.
        Dm1Default defaultObject = new Dm1Default(defaultId, global_User_ID);
        defaultObject.value = defaultTextId;
        defaultObject.name = defaultNameId;
        collection.add(defaultObject);
        // If the lookup returns null because no dictionary object with this id was parsed, the
        // next line throws NullPointerException.
        Dm1DictionaryObject dictionaryObject = Dm1DictionaryObject.collection.get(dictionary_Object_ID);
        dictionaryObject.type = Dm1DictionaryObject.Type.DEFAULT;
    }
}
