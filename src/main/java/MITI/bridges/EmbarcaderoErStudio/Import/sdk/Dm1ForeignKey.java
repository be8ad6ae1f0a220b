/*
 * Reads the "ForeignKey" table and passes each row to parseRow, then empties the row list.
 * parseRow has an empty body, so no foreign key object is built and the collection stays as it
 * was.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1ForeignKey extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "ForeignKey";

    public static Dm1ObjectMap<Dm1ForeignKey> collection = new Dm1ObjectMap<Dm1ForeignKey>();

    public Dm1ForeignKey(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * This returns early when the dump has no "ForeignKey" table. The row list is cleared only
     * after the for-each loop finishes.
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
