/*
 * Loads rows of the LargeString table into a shared static collection, one Dm1LargeString per row,
 * keyed by the String_Id column and holding the Data column text. parseTable walks the rows
 * returned by the table manager and hands each one to parseRow, then empties that row list; if the
 * table is absent, nothing happens.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1LargeString extends Dm1Object {
    public static Dm1ObjectMap<Dm1LargeString> collection = new Dm1ObjectMap();
    private static final String TABLE_NAME = "LargeString";
    public String data;

    public Dm1LargeString( int ID, int globalUserID ) {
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

    public static void parseRow( Dm1Table tbl, List<String> row ) {
        int id = tbl.getInt(row, "String_Id");
        String data = tbl.getString(row, "Data");

        // Every entry is created with global user ID 0.
        Dm1LargeString ls = new Dm1LargeString(id, 0);
        collection.add(ls);
        ls.data = data;
    }
}
