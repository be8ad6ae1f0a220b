/*
 * Fills a static collection of Dm1AttachmentType from the Attachment_Type table. Each row stores
 * its Name_ID on the object for its Attachment_Type_ID.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1AttachmentType extends Dm1Object {
    private static final String TABLE_NAME = "Attachment_Type";

    /**
     * A static collection shared across parses and keyed by Attachment_Type_ID.
     */
    public static Dm1ObjectMap<Dm1AttachmentType> collection = new Dm1ObjectMap<Dm1AttachmentType>();

    public int name;

    public Dm1AttachmentType(int id, int globalUserId) {
        super(id, globalUserId);
    }

    public static void parseTable(Dm1Tables dm1TableTxtFile) {
        Dm1Table dm1TableValues = dm1TableTxtFile.getTable(TABLE_NAME);
        if(dm1TableValues != null) {
            List<List<String>> rows = dm1TableValues.getRows();
            for (List<String> rowsValues : rows) {
                parseRow(dm1TableValues, rowsValues);
            }
            rows.clear();
        }
    }

    public static void parseRow(Dm1Table table, List<String> rowsValues) {
        int attachment_Type_ID = table.getInt(rowsValues, "Attachment_Type_ID");
        int dictionary_Object_ID = table.getInt(rowsValues, "Dictionary_Object_ID");
        int name_ID = table.getInt(rowsValues, "Name_ID");
        int description_ID = table.getInt(rowsValues, "Description_ID");
        int is_User_Defined = table.getInt(rowsValues, "Is_User_Defined");
        int global_User_ID = table.getInt(rowsValues, "Global_User_ID");

        // Get-or-create. If id 7 appears twice, the first row creates the object with its
        // Global_User_ID, and the second row only overwrites name with its own Name_ID.
        Dm1AttachmentType dm1TableValue = collection.get(attachment_Type_ID);
        if (dm1TableValue == null) {
            dm1TableValue = new Dm1AttachmentType(attachment_Type_ID, global_User_ID);
            collection.add(dm1TableValue);
        }
        dm1TableValue.name = name_ID;
    }
}
