/*
 * Holds the fixed strings the bridge shares: node type names (TYPE__), node attribute keys
 * (DATA__), relationship names between nodes (EDGE__) and job entry type values
 * (JOB_ENTRY_TYPE__). Every value is literal text, so case and spacing, such as the lowercase
 * "field" in the stream field type, are part of the constant.
 */
package MITI.bridges.pentaho.di;

/**
 * 
 * This is a list of constants used by
 * the Pentaho Data Integration (PDI) Bridge
 *
 */
public class PDIConstants {
	
    // node types
	public static final String TYPE__DATABASE_COLUMN 				= "Database Column";
    public static final String TYPE__DATABASE_CONNECTION			= "Database Connection";
    public static final String TYPE__ENTITY 						= "Entity"; 
    public static final String TYPE__LOCATOR 						= "Locator";
    /**
     * Unlike the other type names, this one joins its words with an underscore instead of a space.
     */
    public static final String TYPE__ROOT_ENTITY 					= "Root_Entity";
    public static final String TYPE__SQL_QUERY 						= "SQL Query";
    public static final String TYPE__TRANSFORMATION 				= "Transformation";
    public static final String TYPE__TRANSFORMATION_STEP 			= "Transformation Step";
    public static final String TYPE__TRANSFORMATION_STREAM_FIELD 	= "Transformation Stream field";
    public static final String TYPE__FILE_FIELD 					= "File Field";
    public static final String TYPE__JOB 							= "Job";
    public static final String TYPE__JOB_ENTRY						= "Job Entry";
    public static final String TYPE__DATABASE_TABLE 				= "Database Table";
    public static final String TYPE__FILE 							= "File";
    
    // node atributes
    public static final String DATA__ID 				= "id";
    public static final String DATA__NAME 				= "name";
    public static final String DATA__TYPE 				= "type";
    public static final String DATA__KETTLETYPE			= "kettleType";
    public static final String DATA__STEPTYPE			= "stepType";
    public static final String DATA__JOB_ENTRY_TYPE		= "jobEntryType";
    public static final String DATA__JOINTYPE			= "joinType";
    public static final String DATA__LEFTFIELDS			= "leftFields";
    public static final String DATA__RIGHTFIELDS		= "rightFields";
    public static final String DATA__QUERY				= "query";
    public static final String DATA__DESCRIPTION		= "description";
    public static final String DATA__TEXT				= "text"; 		// Tooltip
    public static final String DATA__PATH				= "path";
    public static final String DATA__DATABASE_TYPE		= "databaseType";
    public static final String DATA__DATABASE_NAME		= "databaseName";
    public static final String DATA__HOST_NAME			= "hostName";
    public static final String DATA__PORT				= "port";
    public static final String DATA__TABLE				= "table";
    public static final String DATA__SCHEMA				= "schema";
    public static final String DATA__VIRTUAL			= "virtual";
    public static final String DATA__OPERATIONS			= "operations";
    /**
     * All lowercase, unlike the camel-case keys above, so it is spelled exactly as shown.
     */
    public static final String DATA__LASTMODIFIED		= "lastmodified";
    
    
    // node to node relationship types
    public static final String EDGE__CONTAINS   		= "contains"; 		// Folder to Items/Folder
    public static final String EDGE__HOPS_TO			= "hops_to";		// Node to Node
    public static final String EDGE__INPUTS				= "inputs";
    public static final String EDGE__OUTPUTS			= "outputs";		// Fields leaving Transformation Step
    public static final String EDGE__DERIVES			= "derives";  		// Field to Field
    public static final String EDGE__EXECUTES			= "executes"; 		// Job Entry to Job/Trans
    public static final String EDGE__POPULATES			= "populates"; 		// Field to Table
    /**
     * These three are run together in lowercase with no separator, whereas hops_to above uses an
     * underscore.
     */
    public static final String EDGE__DEPENDENCY_OF		= "dependencyof"; 
    public static final String EDGE__IS_READ_BY			= "isreadby";
    public static final String EDGE__WRITES_TO			= "writesto";
    
    // JOB_ENTRY_TYPE values
    public static final String JOB_ENTRY_TYPE__SPECIAL_ENTRIES 		= "Special entries";
    public static final String JOB_ENTRY_TYPE__SUCCESS 					= "Success";
    public static final String JOB_ENTRY_TYPE__TRANSFORMATION 			= "Transformation";
    public static final String JOB_ENTRY_TYPE__JOB 						= "Job";
	
}
