/*
 * Reads the "Indexes" table and passes each row to parseRow, then empties the row list. parseRow
 * has an empty body, so no index object is created here.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Index extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "Indexes";

    public static Dm1ObjectMap<Dm1Index> collection = new Dm1ObjectMap<Dm1Index>();

    public Dm1Index(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * This returns early when the table is absent. The row list is cleared only after the loop has
     * visited every row.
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
