/*
 * Builds one entity object from each row of the "Entity" table and adds it to the shared static
 * collection. The entity keeps the int ids of its names, definition, note and owner, together with
 * its two flag fields, its name suffix id and the model it belongs to. No other collection is read
 * or changed.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Entity extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "Entity";

    public static Dm1ObjectMap<Dm1Entity> collection = new Dm1ObjectMap<Dm1Entity>();

    /**
     * entity_name and table_name come from the EntityNameId and TableNameId columns. flags and
     * DWFlags are copied unchanged from the Flags and DWFlags columns.
     */
    public int entity_name;
    public int table_name;
    public int definition;
    public int note;
    public int owner;
    public int DWFlags;
    public int flags;
    public int nameSuffix;
    public int modelId;

    public Dm1Entity(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * A missing "Entity" table leaves the collection as it was. After the loop, the row list is
     * cleared.
     */
    public static void parseTable(Dm1Tables tab) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row);

        rows.clear();
    }

    /**
     * Entity_ID is the object key (the attributes' Entity_ID); ModelId names the model that holds
     * the entity.
     */
    public static void parseRow(Dm1Table table, List<String> values) {
        // The id and Global_User_ID are read directly inside the constructor call. All remaining
        // columns are copied into fields before the object is added.
        Dm1Entity entity = new Dm1Entity(table.getInt(values, "Entity_ID"), table.getInt(values, "Global_User_ID"));
        entity.modelId = table.getInt(values, "ModelId");
        entity.entity_name = table.getInt(values, "EntityNameId");
        entity.table_name = table.getInt(values, "TableNameId");
        entity.definition = table.getInt(values, "DefinitionId");
        entity.note = table.getInt(values, "NoteId");
        entity.owner = table.getInt(values, "OwnerId");
        entity.DWFlags = table.getInt(values, "DWFlags");
        entity.flags = table.getInt(values, "Flags");
        entity.nameSuffix = table.getInt(values, "NameSuffixId");
        // The entity is added only after all of its fields are filled in.
        collection.add(entity);
    }
}
