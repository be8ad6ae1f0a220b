/*
 * Collects the literals the Import package compares against or looks up: object names, group and
 * port types, transformation type names, key types, and boolean and nullability spellings. It also
 * holds the attribute and element names of the IMX document, grouped by the file's own section
 * comments. Every field is a static final initialised from a literal or a constant expression, so
 * Java inlines each value where it is used. Changing a value therefore needs the classes that read
 * it to be recompiled as well.
 */
package MITI.bridges.Informatica.Developer.Import;

/**
 * Fields declared without public are visible only inside
 * MITI.bridges.Informatica.Developer.Import, while the public ones can be read from other
 * packages. MAX_STRING_LEN evaluates to 1024 * 1024 * 100 = 104,857,600, well inside the int
 * range.
 */
public class Constants {
	
	// common properties
	static final String 	UDP_BRIDGE_FLAT_FILE_USAGE				= "FlatFile Metadata";
	/**
	 * DB_TYPE_FLAT_FILE has a space in "Flat File", while UDP_BRIDGE_FLAT_FILE_USAGE writes
	 * "FlatFile" as one word, so the two spellings do not match each other in string comparisons.
	 */
	static final String 	DB_TYPE_FLAT_FILE						= "Flat File";
	
	// miscellanious
	static final int 		MAX_STRING_LEN 							= (1024 * 1024 * 100);
	
	static final String 	OBJECT_NAME_TRANSFORMATIONS 				= "Transformations";
	static final String 	OBJECT_NAME_MAPPLET 						= "Mapplet";
	static final String 	OBJECT_NAME_WORKFLOW 						= "Workflow";
	static final String	 	OBJECT_NAME_MAPPING							= "Mapping";
	static final String		OBJECT_NAME_FOLDER							= "Folder";
	static final String		OBJECT_NAME_PROJECT							= "Project";
	static final String		OBJECT_NAME_LOGICAL_DATA_OBJECT 			= "LogicalDataObject";
	static final String 	OBJECT_NAME_SCOPED_PARAMETER_CONTENT 		= "ScopedParameterContent";
	

	static final String		INTERNAL_STORE								= "Internal PowerCenter Repository Store";
	static final String		PROPERTY_USAGE_INFA							= "INFA";

	/**
	 * DEFAULT_PARAMETERS_FILE is a bare file name with no directory part.
	 */
	static final String DEFAULT_PARAMETERS_FILE = "parameters.prm";
	static final String FILEDIRECTORY_PARAMETERS = "FILEDIRECTORY PARAMETERS";
	
	// MultiRealBridge constants
	
	static final String					GROUP_TYPE_OUTPUT							= "OUTPUT";
	/**
	 * The group types "OUTPUT" and "INPUT" hold the same text as PORT_TYPE_OUTPUT and
	 * PORT_TYPE_INPUT, so a string value alone does not tell a group type from a port type.
	 */
	static final String					GROUP_TYPE_INPUT							= "INPUT";
	static final String					GROUP_TYPE_DEFAULT							= "DEFAULT";
	
	static final String					PORT_TYPE_OUTPUT							= "OUTPUT";
	static final String					PORT_TYPE_INPUT								= "INPUT";
	/**
	 * PORT_TYPE_LOCAL_VARIABLE is the only port type whose text contains a space.
	 */
	static final String					PORT_TYPE_LOCAL_VARIABLE					= "LOCAL VARIABLE";
	static final String					PORT_TYPE_LOOKUP							= "LOOKUP";
	static final String					PORT_TYPE_RETURN							= "RETURN";
	static final String					PORT_TYPE_MASTER							= "MASTER";
	
	static final String					SOURCE_FIELD_TYPE_GRPITEM					= "GRPITEM";
	
	/**
	 * Both sequence port names are upper case and compare unequal to "currval" or "nextval" under
	 * equals.
	 */
	static final String					PORT_NAME_SEQUENCE_CURRVAL					= "CURRVAL";
	static final String 				PORT_NAME_SEQUENCE_NEXTVAL					= "NEXTVAL";

	/**
	 * Every transformation type value ends in Tx, and most are the constant's suffix in mixed
	 * case, such as JOINER giving JoinerTx. DATAMASKING holds IDMTx, INPUT and OUTPUT hold
	 * MappletInputTx and MappletOutputTx, and KEYGEN holds GroupTx, so read the value rather than
	 * deriving it from the name.
	 */
	static final String					TRANSFORMATION_TYPE_EXPRESSION				= "ExpressionTx";
	static final String					TRANSFORMATION_TYPE_JOINER					= "JoinerTx";
	static final String					TRANSFORMATION_TYPE_AGGREGATOR				= "AggregatorTx";
	static final String					TRANSFORMATION_TYPE_FILTER					= "FilterTx";
	static final String					TRANSFORMATION_TYPE_ROUTER					= "RouterTx";
	static final String					TRANSFORMATION_TYPE_NORMALIZER				= "NormalizerTx";
	static final String					TRANSFORMATION_TYPE_SOURCE					= "SourceTx";
	static final String					TRANSFORMATION_TYPE_TARGET					= "TargetTx";
	static final String					TRANSFORMATION_TYPE_LOOKUP					= "LookupTx";
	static final String					TRANSFORMATION_TYPE_SEQUENCE				= "SequenceTx";
	static final String					TRANSFORMATION_TYPE_UPDATE_STRATEGY			= "UpdateStrategyTx";
	static final String					TRANSFORMATION_TYPE_RANK					= "RankTx";
	static final String					TRANSFORMATION_TYPE_SORTER					= "SorterTx";
	static final String					TRANSFORMATION_TYPE_SQL						= "SqlTx";
	static final String					TRANSFORMATION_TYPE_DATAMASKING				= "IDMTx";
	static final String					TRANSFORMATION_TYPE_UNION					= "UnionTx";
	static final String					TRANSFORMATION_TYPE_INPUT					= "MappletInputTx";
	static final String					TRANSFORMATION_TYPE_OUTPUT					= "MappletOutputTx";
	static final String					TRANSFORMATION_TYPE_MAPPLET					= "MappletTx";
	static final String					TRANSFORMATION_TYPE_CUSTOMDATA				= "CustomDataTx";
	static final String					TRANSFORMATION_TYPE_JAVA					= "JavaTx";
	static final String					TRANSFORMATION_TYPE_EXCEPTION				= "ExceptionTx";
	static final String					TRANSFORMATION_TYPE_WINDOW					= "WindowTx";
	static final String					TRANSFORMATION_TYPE_WEIGHTBASEDANALYSER		= "WeightBasedAnalyserTx";
	static final String					TRANSFORMATION_TYPE_TOKENSTANDARDISER		= "TokenStandardiserTx";
	static final String					TRANSFORMATION_TYPE_LABELER					= "LabelerTx";
	static final String					TRANSFORMATION_TYPE_CASECONVERTER			= "CaseConverterTx";
	static final String					TRANSFORMATION_TYPE_STRINGDISTANCE			= "StringDistanceTx";
	static final String					TRANSFORMATION_TYPE_CONSOLIDATION			= "ConsolidationTx";
	static final String					TRANSFORMATION_TYPE_KEYGEN					= "GroupTx";
	/**
	 * TRANSFORMATION_EXTERNALCALL lacks the TYPE_ part of its neighbours' names, but its value
	 * follows the same Tx form.
	 */
	static final String					TRANSFORMATION_EXTERNALCALL					= "ExternalCallTx";
	static final String					TRANSFORMATION_TYPE_MERGE					= "MergeTx";
	
	/**
	 * These three are int codes 0, 1 and 2, while the KEY_TYPE_ strings below are text labels. The
	 * ints and strings share a name prefix, but no mapping between the two sets is defined here.
	 */
	static final int KEY_TYPE_NONE = 0;
	static final int KEY_TYPE_PRIMARY = 1;
	static final int KEY_TYPE_FOREIGN = 2;
	/**
	 * The combined labels join two key kinds with a slash and no spaces around it, such as
	 * "PRIMARY/FOREIGN KEY".
	 */
	static final String KEY_TYPE_PRIMARY_GENERATED_KEY = "PRIMARY/GENERATED KEY";
	static final String KEY_TYPE_NOT_KEY = "NOT A KEY";
	static final String KEY_TYPE_PRIMARY_KEY = "PRIMARY KEY";
	static final String KEY_TYPE_FOREIGN_KEY = "FOREIGN KEY";
	static final String KEY_TYPE_PRIMARY_FOREIGN_KEY = "PRIMARY/FOREIGN KEY";
	static final String KEY_TYPE_PEOPLESOFT_KEY = "PEOPLESOFT KEY";
	
	/**
	 * Environment.getBooleanMiscellaneous accepts YES and TRUE, ignoring case, as true. It does
	 * not check NO or FALSE, so any present value other than empty, TRUE or YES reads as false
	 * there.
	 */
	static final String 				BOOLEAN_YES								= "YES";
	static final String 				BOOLEAN_NO								= "NO";
	static final String 				BOOLEAN_TRUE							= "TRUE";
	static final String 				BOOLEAN_FALSE							= "FALSE";
	/**
	 * The logical true and false values are the strings "1" and "0", not ints.
	 */
	static final String 				BOOLEAN_LOGICAL_TRUE 					= "1";
	static final String 				BOOLEAN_LOGICAL_FALSE 					= "0";
	
	/**
	 * NOTNULL is written as one word with no space or underscore.
	 */
	static final String 				NULLABLE_TYPE_NULL 						= "NULL";
	static final String 				NULLABLE_TYPE_NOTNULL 					= "NOTNULL";
	
	
	
	 //general attributes
	public static final String a_ALL_NAME 					= "name";
	public static final String a_ALL_PHYSICALNAME 			= "physicalName";
	static final String a_ALL_BODY = "body";
	/**
	 * a_ALL_TYPE and a_ALL_DATATYPE below both hold "type", so they name the same attribute and
	 * are equal under equals.
	 */
	static final String a_ALL_TYPE = "type";

	//attributes for a Column, RelationalField, FlatByteColumn
	static final String a_ALL_DATATYPE = "type";
	static final String a_ALL_PRECISION = "precision";
	static final String a_ALL_SCALE = "scale";
	/**
	 * a_ALL_DEFAULTVALUE holds the plural "defaults".
	 */
	static final String a_ALL_DEFAULTVALUE = "defaults";
	
	//attributes for ColumnToInterfaceMap, FieldMapSpec
	static final String a_ALL_TRANSFORATION = "transformation";
	static final String a_ALL_EXPRESSION = "expression";
	static final String a_ALL_SORTEDINPUT = "sortedInput";
	
	//attributes for a ColumnInstance
	public static final String a_ALL_FEATURE = "feature";
	/**
	 * A_ALL_COLUMN and A_ALL_RECORDINSTANCE begin with an upper-case A, unlike the fields around
	 * them. Java identifiers are case-sensitive, so references must use that exact case.
	 */
	public static final String A_ALL_COLUMN = "column";
	public static final String A_ALL_RECORDINSTANCE = "recordInstance";
	public static final String a_ALL_RECORD = "record";
	public static final String a_ALL_STRUCTURALFEATURE = "structuralFeature";
	static final String a_ALL_MAPPLET = "mapplet";
	static final String a_ALL_MAPPING = "mapping";
	static final String a_ALL_CONDITION = "condition";
	static final String a_ALL_DSO = "dso";
	
	static final String a_ALL_FIELDTYPE = "fieldType";
	static final String a_ALL_SRCREF = "srcRef";
	static final String a_ALL_TABLEDEFINITIONS = "tableDefinitions";

	/**
	 * These attribute names are mixed-case strings, such as "sortKey", and matching them is
	 * case-sensitive.
	 */
	static final String a_TRANSFORMFIELD_ISSORTKEY = "sortKey";
	static final String a_TRANSFORMFIELD_ASCENDING = "ascending";
	static final String a_TRANSFORMFIELD_INPUT = "input";
	static final String a_TRANSFORMFIELD_OUTPUT = "output";
	static final String a_TRANSFORMFIELD_VARIABLE = "variable";
	public static final String a_TRANSFORMFIELD_CONNECTIONNAME = "connectionName";

	//id and xsitype IMX attributes
	public static final String a_IMX_ID = "imx:id";
	/**
	 * The imx and xsi attribute names carry their namespace prefix inside the string, so they
	 * equal qualified names such as "imx:id" rather than local names such as "id".
	 */
	static final String a_IMX_IDREF = "imx:idref";
	public static final String a_XSI_TYPE = "xsi:type";

	//template elements
	static final String e_gTRANSFORMATIONS = "transformations";
	/**
	 * The template and global names begin in lower case, while most element names from
	 * e_DSORUNTIMECONFIG onward begin in upper case; e_ANONYMOUSDSO and e_ANONYMOUSTASK are the
	 * lower-case exceptions.
	 */
	static final String e_gANNOTATIONS = "annotations";
	static final String e_gCONTENTS = "contents";
	public static final String e_gDEFAULTCONFIGS = "defaultConfigs";
	public static final String e_gFEATURES = "features";
	public static final String e_gOWNEDCAPABILITYTYPES = "ownedCapabilityTypes";
	public static final String e_gRELATIONALFIELDS = "relationalFields";
	public static final String e_gCOLUMNS = "columns";

	//global elements
	static final String e_gTASKINSTANCES = "taskInstances";
	static final String e_gCOLUMNTOINTERFACEMAP = "columnToInterfaceMap";
	static final String e_gFILEDEFINITIONS = "fileDefinitions";
	static final String e_gPORTS = "ports";
	
	//elements for the extensions for informatica in IMIRIS
	public static final String e_DSORUNTIMECONFIG = "DSORuntimeConfig";
	
	
	static final String e_ABSTRACTTRANSFORMATION = "AbstractTransformation";
	static final String e_ANNOTATION = "Annotation";
	static final String e_IOBJECT = "IObject";
	static final String e_ANONYMOUSDSO = "anonymousDso";

	public	static final String e_STRUCTURALFEATURE = "StructuralFeature";
	public	static final String e_COMPLEXTYPE = "ComplexType";
	
	public static final String e_RELATIONALFIELD = "RelationalField";
	public static final String e_COLUMN = "Column";
	static final String e_FLATBYTECOLUMN = "FlatByteColumn";
	static final String e_TASKINSTANCE = "TaskInstance";
	static final String e_ANONYMOUSTASK = "anonymousTask";
	static final String e_COLUMNFEATURE = "ColumnFeature";
	static final String e_FLATBYTEDEFINITION = "FlatByteDefinition";
	public static final String e_INSTANCE = "Instance";
	
	/**
	 * Like the imx attributes, these element names include a prefix ("project:" and "folder:")
	 * before the local name.
	 */
	static final String e_PROJECT 							= "project:Project";
	static final String e_FOLDER 							= "folder:Folder";
	
	static final String				PARAM_PFX											= "$";	
	/**
	 * PARAM_PFX is "$", and none of the PARAM_NAME_ values carry that prefix themselves.
	 */
	static final String				PARAM_NAME_CONNECTION								= "Connection";
	static final String				PARAM_NAME_QUERY									= "Query";
	static final String				PARAM_NAME_SCHEMA_NAME								= "SchemaName";
	static final String				PARAM_NAME_TABLE_NAME								= "TableName";
}
