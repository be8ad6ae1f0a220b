/*
 * Maps GraphQL kind names to the native type labels stored on the model. SourceTypes holds the
 * kind strings as they appear in the schema, and NativeTypes holds the labels. getNativeType
 * converts one to the other.
 */
package MITI.bridges.GraphqlApi.Common;

public class GraphqlApiTypeMapper
{
    public static class SourceTypes
    {
        public static final String LIST = "LIST";
        public static final String OBJECT = "OBJECT";
        public static final String NON_NULL = "NON_NULL";
        public static final String SCALAR = "SCALAR";
        public static final String ENUM = "ENUM";
        public static final String UNION = "UNION";
        public static final String INTERFACE = "INTERFACE";
        public static final String INPUT_OBJECT = "INPUT_OBJECT";
        public static final String DIRECTIVE = "DIRECTIVE";
    }
    
    public static class NativeTypes
    {
        public static final String ARRAY = "Array";
        public static final String OBJECT = "Object";
        public static final String INTERFACE = "Interface";
        public static final String UNION = "Union";
        public static final String ENUM = "Enum";
        public static final String SCALAR = "Scalar";
        /**
         * SCHEMA has no matching source kind; it labels only the store model itself.
         */
        public static final String SCHEMA = "Schema";
    }    
    
    /**
     * Case-insensitive, so "list" maps to "Array". Kinds with no mapping, such as NON_NULL or
     * INPUT_OBJECT, are returned unchanged in their original case, and processField then takes its
     * default branch for them. A null kind throws.
     */
    public static String getNativeType(String aKind)
    {
        switch(aKind.toUpperCase())
        {
        case SourceTypes.OBJECT:    return NativeTypes.OBJECT;
        case SourceTypes.INTERFACE: return NativeTypes.INTERFACE;
        case SourceTypes.ENUM:      return NativeTypes.ENUM;
        case SourceTypes.LIST:      return NativeTypes.ARRAY;
        case SourceTypes.SCALAR:    return NativeTypes.SCALAR;
        case SourceTypes.UNION:     return NativeTypes.UNION;
        default:                    return aKind;
        }
    }    
    
}
