/*
 * Holds the metadata of one virtual table: its local schema and table name plus the remote source,
 * database, owner and object names it maps to. The constructor assigns every value once, and the
 * class exposes them only through getters, with no setters.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * Represents virtual tables which are local representations of remote tables, functions or view.
 */
public class VirtualTable  extends DbObject
{
    public static final String SCHEMA_NAME        = "SchemaName";
    public static final String TABLE_NAME         = "TableName";
    public static final String REMOTE_SOURCE_NAME = "RemoteSourceName";
    public static final String REMOTE_DB_NAME     = "RemoteDBName";
    public static final String REMOTE_OWNER_NAME  = "RemoteOwnerName";
    public static final String REMOTE_OBJECT_NAME = "RemoteObjectName";

    private String   schemaName	       = null;
    private String   tableName         = null;
    private String   remoteSourceName  = null;
    private String   remoteDBName      = null;
    private String   remoteOwnerName   = null;
    private String   remoteObjectName  = null;

    public VirtualTable(String schemaName, 
                        String tableName, 
                        String remoteSourceName, 
                        String remoteDBName,
                        String remoteOwnerName,
                        String remoteObjectName)
    {
        // The DbObject name is the table name after getNameString, while tableName keeps the
        // argument exactly as given, so the two can differ if that method alters the string.
        super(VirtualTable.getNameString(tableName));
        
        this.schemaName = schemaName;
        this.tableName = tableName;
        // None of the four remote names is checked, so any of them may be null and is returned as
        // such by its getter.
        this.remoteSourceName = remoteSourceName;
        this.remoteDBName = remoteDBName;
        this.remoteOwnerName = remoteOwnerName;
        this.remoteObjectName = remoteObjectName;
    }
    
    public String getSchemaName()
    {
        return schemaName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getRemoteSourceName()
    {
        return remoteSourceName;
    }

    public String getRemoteDBName()
    {
        return remoteDBName;
    }

    public String getRemoteOwnerName()
    {
        return remoteOwnerName;
    }

    public String getRemoteObjectName()
    {
        return remoteObjectName;
    }

}
