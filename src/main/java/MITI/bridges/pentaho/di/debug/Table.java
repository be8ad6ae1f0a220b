package MITI.bridges.pentaho.di.debug;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

/**
 * Debug table of strings built on a Matrix: row 0 holds header names, columns are numbered in
 * header creation order, data rows are numbered from 1 in row id creation order, and toCSV renders
 * every cell.
 */
public class Table
{
    private static String defaultCSVDelim = "|";
    private Matrix<String> matrix = new Matrix<>();
    private Map<String, Integer> id2Row = new HashMap<>();
    private Map<String, Integer> header2col = new HashMap<>();

    public int addHeaderCol(String header)
    {
        if (header2col.containsKey(header))
        {
            throw new InvalidParameterException("Header " + header + " already created");
        }
        int col = header2col.size();
        header2col.put(header, col);
        matrix.set(col, 0, header);
        return col;
    }

    public String addRow(String id)
    {
        if (id2Row.containsKey(id))
        {
            throw new InvalidParameterException("row with id " + id + " aready created");
        }
        // Row numbers start at 1 so row 0 stays reserved for headers; the first id added gets row
        // 1, the second row 2.
        int row = id2Row.size() + 1;
        id2Row.put(id, Integer.valueOf(row));
        return id;
    }

    /**
     * An unknown header gets a new column on first use; a lineNum of 0 writes into the header row.
     */
    public void addItem(String header, int lineNum, String value)
    {
        Integer col = header2col.get(header);
        if (col == null)
        {
            col = Integer.valueOf(addHeaderCol(header));
        }
        matrix.set(col, lineNum, value);
    }

    public void addItem(String header, String id, String value)
    {
        Integer rowInt = id2Row.get(id);
        if (rowInt == null)
        {
            addRow(id);
            rowInt = id2Row.get(id);
        }
        addItem(header, rowInt.intValue(), value);
    }

    public String toCSV()
    {
        return toCSV(defaultCSVDelim);
    }

    /**
     * Render table data in CSV format
     * @param delim - csv delimeter
     * @return string
     */
    private String toCSV(String delim)
    {
        String res = "";
        // Every cell, the last in a row included, is followed by the delimiter, and unset cells
        // print empty. Line breaks inside values become spaces, so each row stays on one line
        // ending in CRLF.
        for (int i = 0; i < matrix.getRows(); i++)
        {
            for (int j = 0; j < matrix.getCols(); j++)
            {
                String val = matrix.get(j, i);
                if (val == null)
                {
                    val = "";
                }
                val = val.replace("\r", " ").replace("\n", " ");
                res = res + val + delim;
            }
            res = res + "\r\n";
        }
        return res;
    }
}
