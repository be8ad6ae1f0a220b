/*
 * Reads the "DiagramDisplay" table and passes each row to parseRow, then empties the row list.
 * Unlike the diagram class, this one extends Dm1Object and not Dm1ObjectWithRef. parseRow has an
 * empty body, so no display object is created here.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1DiagramDisplay extends Dm1Object {
    private static final String TABLE_NAME = "DiagramDisplay";

    public static Dm1ObjectMap<Dm1DiagramDisplay> collection = new Dm1ObjectMap<Dm1DiagramDisplay>();


    /**
     * None of these display settings is assigned in this class, so each one stays at 0.
     */
    public int submodel_ID;
    public int displayFormat;
    public int entityDisplayInfo;
    public int viewDisplayFormat;
    public int viewDisplayInfo;
    public int showRelationshipName;
    public int showLogicalRelationshipName;
    public int completeRoleName;
    public int showVerbs;
    public int showCardinality;
    public int shadow;

    public Dm1DiagramDisplay(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * If the "DiagramDisplay" table is absent, this returns without touching the collection. The
     * rows are cleared only after the loop ends.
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
