/*
 * Builds a diagram object from each row of the "Diagram" table and adds it to the shared static
 * collection. The name and the two date columns are copied as strings. The author, definition,
 * file name and code page are kept as int values.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Diagram extends Dm1ObjectWithRef {
    private static final String TABLE_NAME = "Diagram";

    public static Dm1ObjectMap<Dm1Diagram> collection = new Dm1ObjectMap<Dm1Diagram>();

    /**
     * name, lastUpdate and createDate hold the column strings unchanged, with no date parsing.
     * author, definition and filename hold the AuthorId, DefinitionId and FileNameId values, and
     * codepage holds the CodePage value.
     */
    public String name;
    public String lastUpdate;
    public String createDate;
    public int author;
    public int definition;
    public int filename;
    public int codepage;

    public Dm1Diagram(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * A missing "Diagram" table leaves the collection empty. After a successful pass, the table's
     * row list is cleared.
     */
    public static void parseTable(Dm1Tables tab) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row);

        rows.clear();
    }

    /**
     * The name is read from the DiagramName column and the primary key from DiagramId.
     * Global_User_ID is passed to the constructor, and every other column is assigned to a field.
     */
    public static void parseRow(Dm1Table table, List<String> values) {
        int diagramId = table.getInt(values, "DiagramId");
        String lastUpdate = table.getString(values, "LastUpdate");
        String createDate = table.getString(values, "CreateDate");
        int authorId = table.getInt(values, "AuthorId");
        int definitionId = table.getInt(values, "DefinitionId");
        int filenameId = table.getInt(values, "FileNameId");
        String diagramName = table.getString(values, "DiagramName");
        int codePage = table.getInt(values, "CodePage");
        int global_User_ID = table.getInt(values, "Global_User_ID");

        Dm1Diagram diagram = new Dm1Diagram(diagramId, global_User_ID);
        // The diagram is added before its fields are set. Because the collection holds the same
        // object reference, the assignments below are still visible through the collection.
        collection.add(diagram);
        diagram.lastUpdate = lastUpdate;
        diagram.createDate = createDate;
        diagram.author = authorId;
        diagram.definition = definitionId;
        diagram.filename = filenameId;
        diagram.name = diagramName;
        diagram.codepage = codePage;
    }
}
