/*
 * Reads the "DbView" table and passes each row to parseRow, then empties the row list. parseRow
 * has an empty body, so the static collection is never filled here and no view object is built.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1DbView extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "DbView";

    public static Dm1ObjectMap<Dm1DbView> collection = new Dm1ObjectMap<Dm1DbView>();

    /**
     * Nothing in this class assigns these int fields, so every view object keeps Java's default of
     * 0 in each of them.
     */
    public int viewStatus;
    public int inter_Model_View_ID;
    public int notes;
    public int definition;
    public int name;
    public int owner;

    public Dm1DbView(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * Returns without doing anything when the "DbView" table is missing. The row list is cleared
     * only after every row has been visited.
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
