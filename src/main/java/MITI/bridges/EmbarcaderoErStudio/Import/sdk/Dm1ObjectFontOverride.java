package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

/**
 * Collects rows of the Object_Font_Override table into its static collection.
 */
public class Dm1ObjectFontOverride extends Dm1Object {
    public static Dm1ObjectMap<Dm1ObjectFontOverride> collection = new Dm1ObjectMap();
    private static final String TABLE_NAME = "Object_Font_Override";

    public Dm1ObjectFontOverride( int ID, int globalUserID ) {
        super(ID, globalUserID);
    }

    /**
     * A missing table leaves the collection untouched; rows are cleared after the pass to release
     * them.
     */
    public static void parseTable( Dm1Tables mgr ) {
        Dm1Table tbl = mgr.getTable(TABLE_NAME);
        if ( tbl != null ) {
            List<List<String>> rows = tbl.getRows();
            for(List<String> row : rows ) parseRow(tbl, row);
            rows.clear();
        }
    }

    public static void parseRow( Dm1Table tbl, List<String> row ) {

    }
}
