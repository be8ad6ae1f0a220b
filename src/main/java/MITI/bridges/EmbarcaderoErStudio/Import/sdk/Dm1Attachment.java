/*
 * Turns each row of the Attachment table into a Dm1Attachment and adds it to a static collection.
 * Each attachment is keyed by its dictionary object id and linked to that Dm1DictionaryObject,
 * which is then marked as an attachment. Because of this link, Dictionary_Object rows must already
 * be in Dm1DictionaryObject.collection when this table is parsed.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;
import MITI.sdk.MIRPropertyType;

import java.util.ArrayList;
import java.util.List;

public class Dm1Attachment extends Dm1ObjectWithRef {

    private static final String TABLE_NAME = "Attachment";

    /**
     * A static collection that is shared by every parse and grows with each parsed row.
     */
    public static Dm1ObjectMap<Dm1Attachment> collection = new Dm1ObjectMap<Dm1Attachment>();

    public int attachment_Type_ID;
    /**
     * name, description and value_Default store the Name_ID, Description_ID and Value_Default_ID
     * numbers from the row, not text.
     */
    public int name;
    public int description;
    public int value_Default;
    public int data_Type;
    public Dm1DictionaryObject dicObject;
    /**
     * This list starts empty, and nothing in this class adds to it.
     */
    public List<MIRPropertyType> properties;

    public Dm1Attachment(int id, int globalUserId) {
        super(id, globalUserId);

        properties = new ArrayList<MIRPropertyType>();
    }

    public static void parseTable(Dm1Tables dm1TableTxtFile) {
        Dm1Table dm1TableValues = dm1TableTxtFile.getTable(TABLE_NAME);
        if(dm1TableValues != null) {
            List<List<String>> rows = dm1TableValues.getRows();
            for (List<String> rowsValues : rows) {
                parseRow(dm1TableValues, rowsValues);
            }
            // Empties the row list once every row has been turned into an object.
            rows.clear();
        }
    }

    public static void parseRow(Dm1Table table, List<String> rowsValues) {
        int attachment_ID = table.getInt(rowsValues, "Attachment_ID");
        int dictionary_Object_ID = table.getInt(rowsValues, "Dictionary_Object_ID");
        int attachment_Type_ID = table.getInt(rowsValues, "Attachment_Type_ID");
        int name_ID = table.getInt(rowsValues, "Name_ID");
        int description_ID = table.getInt(rowsValues, "Description_ID");
        int value_Default_ID = table.getInt(rowsValues, "Value_Default_ID");
        int attachment_Data_Type = table.getInt(rowsValues, "Attachment_Data_Type");
        int global_User_ID = table.getInt(rowsValues, "Global_User_ID");

        // The object id is Dictionary_Object_ID, not Attachment_ID, so attachments share their id
        // space with dictionary objects.
        Dm1Attachment dm1TableValue = new Dm1Attachment(dictionary_Object_ID, global_User_ID);
        collection.add(dm1TableValue);
        dm1TableValue.attachment_Type_ID = attachment_Type_ID;
        dm1TableValue.name = name_ID;
        dm1TableValue.description = description_ID;
        dm1TableValue.value_Default = value_Default_ID;
        dm1TableValue.data_Type = attachment_Data_Type;
        // If no dictionary object with this id was parsed beforehand, get yields nothing and
        // setting its type fails on the next line.
        Dm1DictionaryObject dictionaryObject = Dm1DictionaryObject.collection.get(dictionary_Object_ID);
        dictionaryObject.type = Dm1DictionaryObject.Type.ATTACHMENT;
        dm1TableValue.dicObject = dictionaryObject;
    }
}
