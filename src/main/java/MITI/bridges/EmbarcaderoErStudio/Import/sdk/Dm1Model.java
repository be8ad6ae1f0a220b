/*
 * Loads the Model table into a shared static map of Dm1Model objects, one per Model_ID, recording
 * the model kind, platform, notation text and the ID of the name string. parseTable feeds each row
 * to parseRow and then clears the row list. parseRow reuses an existing entry when an ID repeats,
 * so a later row overwrites the earlier values. isLogical, isPhysical and isDimensional classify
 * the stored kind.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Model extends Dm1ObjectWithRef {
    public static Dm1ObjectMap<Dm1Model> collection = new Dm1ObjectMap();
    private static final String TABLE_NAME = "Model";

    public ModelType type;
    public int platformId;
    /**
     * Holds the ModelNameId number, not the name text.
     */
    public int name;
    public String modelNotation ;

    public static enum ModelType {
        LOGICAL(1),
        PHYSICAL(2),
        DIMENSIONAL_LOGICAL(7),
        DIMENSIONAL_PHYSICAL(5),
        OTHER_SOURCE(6),
        DATA_FLOW(8);

        private int code;
        ModelType( int code ) {
            this.code = code;
        }

        /**
         * Searches the constants in order and returns null for a code that has none, such as 3 or
         * 4.
         */
        public static ModelType valueOfCode(int code) {
            ModelType[] values = ModelType.values();
            for (ModelType modelType : values)
                if (modelType.code == code)
                    return modelType;
            return null;
        }
    }

    public Dm1Model(int ID, int globalUserID) {
        super(ID, globalUserID);
    }

    public static void parseTable( Dm1Tables mgr ) {
        Dm1Table tbl = mgr.getTable(TABLE_NAME);
        if ( tbl != null ) {
            List<List<String>> rows = tbl.getRows();
            for ( List<String> row : rows ) parseRow(tbl, row);
            rows.clear();
        }
    }

    public static void parseRow( Dm1Table tbl, List<String> row ) {
        int id = tbl.getInt(row, "DiagramId");
        // Model_ID is the key used for both lookup and creation.
        id = tbl.getInt(row, "Model_ID");
        int modelTypeCode = tbl.getInt(row, "ModelType");
        int platformId = tbl.getInt(row, "PlatformId");
        String modelNotation = tbl.getString(row, "Notation");
        int nameId = tbl.getInt(row, "ModelNameId");

        int globalUserId = tbl.getInt(row, "Global_User_ID");

        Dm1Model model = collection.get(id);
        // Only a newly created entry takes Global_User_ID; an existing entry keeps the value it
        // was built with.
        if ( model == null ) {
            model = new Dm1Model(id, globalUserId);
            collection.add(model);
        }
        model.type = ModelType.valueOfCode(modelTypeCode);
        model.platformId = platformId;
        model.name = nameId;
        model.modelNotation = modelNotation;
    }

    /**
     * Example: code 7 maps to DIMENSIONAL_LOGICAL, so isLogical and isDimensional are true; a null
     * type, OTHER_SOURCE or DATA_FLOW makes all three tests false.
     */
    public boolean isLogical() {
        return type == ModelType.LOGICAL || type == ModelType.DIMENSIONAL_LOGICAL;
    }

    public boolean isPhysical() {
        return type == ModelType.PHYSICAL || type ==  ModelType.DIMENSIONAL_PHYSICAL;
    }

    public boolean isDimensional() {
        return type == ModelType.DIMENSIONAL_LOGICAL || type == ModelType.DIMENSIONAL_PHYSICAL;
    }
}
