/*
 * Walks the Lineage_Stream_Member table row by row through parseRow, then empties the row list; a
 * missing table is skipped without error.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1LineageStreamMember extends Dm1Object {
    public static Dm1ObjectMap<Dm1LineageStreamMember> collection = new Dm1ObjectMap();
    private static final String TABLE_NAME = "Lineage_Stream_Member";

    public Dm1LineageStreamMember( int ID, int globalUserID ) {
        super(ID, globalUserID);
    }

    public static void parseTable( Dm1Tables mgr ) {
        Dm1Table tbl = mgr.getTable(TABLE_NAME);
        if ( tbl != null ) {
            List<List<String>> rows = tbl.getRows();
            for(List<String> row : rows ) parseRow(tbl, row);
            rows.clear();
        }
    }

    /**
     * The row is passed in but not read, and no member object is created, so nothing in this class
     * fills collection.
     */
    public static void parseRow( Dm1Table tbl, List<String> row ) {

    }
}
