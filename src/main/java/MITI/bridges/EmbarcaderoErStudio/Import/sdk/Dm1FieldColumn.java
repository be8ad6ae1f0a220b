/*
 * Reads the "Field_Column" table and passes each row to parseRow, then clears the rows. parseRow
 * has an empty body, so the collection stays empty and parent_ID and child_ID are never assigned.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1FieldColumn extends Dm1Object {
    private static final String TABLE_NAME = "Field_Column";

    public static Dm1ObjectMap<Dm1FieldColumn> collection = new Dm1ObjectMap<Dm1FieldColumn>();

    /**
     * Nothing in this class assigns parent_ID or child_ID, so both stay at 0.
     */
    public int parent_ID;
    public int child_ID;

    public Dm1FieldColumn(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * This returns without doing anything when the table is missing. Otherwise the rows are
     * cleared once the loop has visited each of them.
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
