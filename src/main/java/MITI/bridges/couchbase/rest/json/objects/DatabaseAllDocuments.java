package MITI.bridges.couchbase.rest.json.objects;

import java.util.ArrayList;

/**
 * List of available database documents.
 */
public class DatabaseAllDocuments
{
    /**
     * Total row count as reported with the document listing.
     */
    public int total_rows;

    /**
     * Starts empty so getRows never returns null.
     */
    private ArrayList<DocumentDesign> rows = new ArrayList<>();

    /**
     * get Rows.
     * @return ArrayList&lt;DocumentDesign&gt;
     */
    public ArrayList<DocumentDesign> getRows()
    {
        return rows;
    }
}
