/*
 * Reads the "FontDefault" table and passes each row to parseRow, then empties the row list.
 * parseRow has an empty body and the class has no instance fields, so the collection gets no
 * entries here.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1FontDefault extends Dm1Object {
    private static final String TABLE_NAME = "FontDefault";

    public static Dm1ObjectMap<Dm1FontDefault> collection = new Dm1ObjectMap<Dm1FontDefault>();


    public Dm1FontDefault(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * A null table lookup ends the call at once. A table that is found has its rows cleared after
     * the loop.
     */
    public static void parseTable(Dm1Tables tab) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row);

        rows.clear();
    }

    public static void parseRow(Dm1Table table, List<String> values) {
    }
}
