/*
 * Reads the "DbTrigger" table from the parsed table set and passes each of its rows to parseRow,
 * then empties the row list. parseRow has an empty body, so nothing from this table ends up in the
 * static collection.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1DbTrigger extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "DbTrigger";

    public static Dm1ObjectMap<Dm1ViewTable> collection = new Dm1ObjectMap<Dm1ViewTable>();

    public Dm1DbTrigger(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * If the dump has no "DbTrigger" table, this returns at once and leaves the collection
     * unchanged. Otherwise the rows are cleared only after the loop finishes, because clearing
     * them during the for-each would disturb the iteration.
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
