package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

/**
 * Model object for rows of the "Entity" table; the name, note and definition fields are ids, the
 * flag fields are raw ints.
 */
public class Dm1Entity extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "Entity";

    public static Dm1ObjectMap<Dm1Entity> collection = new Dm1ObjectMap<Dm1Entity>();

    public int entity_name;
    public int table_name;
    public int definition;
    public int note;
    public int owner;
    public int DWFlags;
    public int flags;
    public int nameSuffix;

    public Dm1Entity(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * Skips silently when the table is absent; the row list is cleared after parsing, so it runs
     * once.
     */
    public static void parseTable(Dm1Tables tab) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row);

        rows.clear();
    }

    /**
     * Reads no columns; entities stay out of the collection.
     */
    public static void parseRow(Dm1Table table, List<String> values) {
    }
}
