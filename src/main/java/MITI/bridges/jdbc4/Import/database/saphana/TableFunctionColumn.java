/*
 * Holds one column of a SAP HANA table function as imported metadata. The schema, function and
 * column names are fixed at construction, and the type name, display name, size, scale,
 * nullability and position are filled in by setters. equals and hashCode use only the function,
 * column and schema names, so two instances with different types or positions still compare equal.
 * All three names pass through getNameString, which reads the static isTruncateMode flag, so that
 * flag must be set before any columns are built. getType packages the type fields into a Type
 * object.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Type;

public class TableFunctionColumn extends DbObject {
    /**
     * Property keys naming this column's attributes; IS_TRUNCATE_MODE is only a key string and has
     * no link to the static isTruncateMode flag.
     */
    public static final String SCHEMA_NAME = "SchemaName";
    public static final String FUNCTION_NAME = "FunctionName";
    public static final String TYPE_NAME = "TypeName";
    public static final String TYPE_DISPLAY_NAME = "TypeDisplayName";
    public static final String SIZE           = "Size";
    public static final String SCALE          = "Scale";
    public static final String NULLABLE       = "Nullable";
    public static final String POSITION       = "Position";
    public static final String IS_TRUNCATE_MODE = "IsTruncateMode";

    @Override
    public int hashCode()
    {
        // Mixes the same three names that equals compares, so equal columns hash alike; a null
        // name contributes 0 to the sum.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((functionName == null) ? 0 : functionName.hashCode());
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result + ((schemaName == null) ? 0 : schemaName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match rather than instanceof, so an instance of a subclass never
        // equals a TableFunctionColumn.
        if (getClass() != obj.getClass())
            return false;
        TableFunctionColumn other = (TableFunctionColumn) obj;
        if (functionName == null)
        {
            if (other.functionName != null)
                return false;
        }
        else if (!functionName.equals(other.functionName))
            return false;
        if (getName() == null)
        {
            if (other.getName() != null)
                return false;
        }
        else if (!getName().equals(other.getName()))
            return false;
        if (schemaName == null)
        {
            if (other.schemaName != null)
                return false;
        }
        else if (!schemaName.equals(other.schemaName))
            return false;
        return true;
    }
    

    private String       schemaName      = null;
    private String       functionName    = null;
    private String       typeName        = null;
    private String       typeDisplayName = null;
    private int          size = 0;
    private int         scale           = 0;
    private boolean      nullable        = true;
    private int          position        = 0;

    /**
     * Shared by every instance and read on each construction. When true, names are trimmed before
     * interning, so " COL " and "COL" become the same name and the two columns compare equal.
     */
    public static boolean isTruncateMode = false;
    
    public TableFunctionColumn(String schemaName, String functionName, String name)
    {
        // The column name reaches DbObject through the same normalization as the schema and
        // function names, so equals sees all three in one form.
        super(TableFunctionColumn.getNameString(name));
        this.schemaName = TableFunctionColumn.getNameString(schemaName);
        this.functionName = TableFunctionColumn.getNameString(functionName);
    }
    
    /**
     * A null name is returned unchanged; otherwise it returns the interned string, trimmed first
     * when truncate mode is on. For example, with the flag on, "  SALES " yields the interned
     * "SALES".
     */
    protected static String getNameString(String name) {
        if (name != null) {
            if (TableFunctionColumn.isTruncateMode) {
                name = name.trim().intern();
            } else {
                name = name.intern();
            }
        }
        return name;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public String getFunctionName()
    {
        return functionName;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getScale()
    {
        return scale;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public void setNullable(boolean nullable)
    {
        this.nullable = nullable;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    
    public Type getType()
    {
        // Builds a new Type on every call, passing null as the first constructor argument;
        // nullability and position are not carried over into it.
        Type type =  new Type(null, schemaName, typeName, typeDisplayName);
        type.setSize(size);
        type.setScale(scale);
        return type;
    }

    /**
     * @return the typeDisplayName
     */
    public String getTypeDisplayName()
    {
        return typeDisplayName;
    }

    /**
     * @param typeDisplayName the typeDisplayName to set
     */
    public void setTypeDisplayName(String typeDisplayName)
    {
        this.typeDisplayName = typeDisplayName;
    }

}
