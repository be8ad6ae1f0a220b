/*
 * Reads the "IndexColumn" table and passes each row to parseRow, then empties the row list.
 * parseRow has an empty body and the class has no instance fields, so the collection gets no
 * entries here.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1IndexColumn extends Dm1Object {
    private static final String TABLE_NAME = "IndexColumn";

    public static Dm1ObjectMap<Dm1IndexColumn> collection = new Dm1ObjectMap<Dm1IndexColumn>();

    public Dm1IndexColumn(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * A null table lookup ends the call. Otherwise the rows are cleared after the for-each loop
     * completes.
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
