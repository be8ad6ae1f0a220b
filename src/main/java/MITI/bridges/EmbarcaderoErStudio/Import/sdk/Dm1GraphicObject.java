/*
 * Reads the "GraphicObject" table and passes each row to parseRow, then empties the row list.
 * parseRow has an empty body, so no graphic object is created here and none of the position, size,
 * color or routing fields is filled from the table.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;
import MITI.sdk.MIRPresentationElement;

import java.util.List;

public class Dm1GraphicObject extends Dm1Object {
    private static final String TABLE_NAME = "GraphicObject";

    public static Dm1ObjectMap<Dm1GraphicObject> collection = new Dm1ObjectMap<Dm1GraphicObject>();

    /**
     * No code in this class assigns these int fields, so they stay at 0 unless they are set
     * somewhere else.
     */
    public int x;
    public int y;
    public int z;
    public int width;
    public int height;
    public int backgroundColor;
    public int display_ID;
    public int entityId;
    public int modelId;
    public int parent_X;
    public int parent_Y;
    public int child_X;
    public int child_Y;
    public int horizontalTextJustification;
    public int verticalTextJustification;
    public int desiredRoutingStyle;
    /**
     * These two object references are not assigned in this class, so they stay null unless they
     * are set somewhere else.
     */
    public MIRPresentationElement presentationElement;
    public Dm1Shape ersShape;

    public Dm1GraphicObject(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * A missing table ends the call early. Otherwise each row is visited, and the row list is
     * cleared afterwards.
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
