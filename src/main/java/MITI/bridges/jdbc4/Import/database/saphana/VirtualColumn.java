/*
 * Holds the metadata of one virtual column: the local schema, table and column names plus the
 * remote data type name, length and scale that it maps to. The constructor assigns every value
 * once, and the class exposes them only through getters, with no setters.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * Represents virtual column which correspond to table rows which are local representations of
 * data stored in a remote data source.
 */
public class VirtualColumn  extends DbObject
{
    public static final String SCHEMA_NAME   = "SchemaName";
    public static final String TABLE_NAME    = "TableName";
    public static final String COLUMN_NAME   = "ColumnName";
    public static final String REMOTE_DATA_TYPE_NAME = "RemoteDataTypeName";
    public static final String REMOTE_LENGTH = "RemoteLength";
    public static final String REMOTE_SCALE  = "RemoteScale";

    private String   schemaName	       = null;
    private String   tableName         = null;
    private String   columnName        = null;
    private String   remoteDataTypeName     = null;
    private int		 remoteLength       = 0;
    private int 	 remoteScale        = 0;

    public VirtualColumn(String schemaName, 
                         String tableName, 
                         String columnName, 
                         String remoteDataTypeName,
                         int remoteLength,
                         int remoteScale)
    {
        // The DbObject name is the column name after getNameString, while columnName keeps the
        // argument exactly as given, so the two can differ if that method alters the string.
        super(VirtualColumn.getNameString(columnName));

        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columnName = columnName;
        this.remoteDataTypeName = remoteDataTypeName;
        // Length and scale are stored as given with no range check, so zero or negative values
        // pass straight through to the getters.
        this.remoteLength = remoteLength;
        this.remoteScale = remoteScale;
    }
    
    public String getSchemaName()
    {
        return schemaName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public String getRemoteDataTypeName()
    {
        return remoteDataTypeName;
    }

    public int getRemoteLength()
    {
        return remoteLength;
    }

    public int getRemoteScale()
    {
        return remoteScale;
    }

}
