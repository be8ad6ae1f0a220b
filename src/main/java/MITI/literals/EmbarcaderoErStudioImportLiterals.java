/*
 * Defines the English texts, held in one shared collection named "EmbarcaderoErStudioImport", for
 * an importer of ER/Studio DM1 files: the bridge description, the names, help texts, defaults and
 * choice labels of its parameters, and the progress and warning messages it reports while running.
 * A single private instance is built when the class initializes, and every public constant is a
 * TextLiteral created against that instance from a key and a default text. Callers either use the
 * constants directly or pass a name to get, which hands it to the collection's own lookup. Message
 * texts carry numbered placeholders such as '{0}' for values supplied where the message is used.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Extending TextLiteralCollection lets the inherited inner type TextLiteral be named without
 * qualification, and the qualified COLLECTION.new form binds each literal to the shared instance
 * rather than to a new collection.
 */
public class EmbarcaderoErStudioImportLiterals extends TextLiteralCollection
{
	/**
	 * Private, so the one instance assigned to COLLECTION is the only one. The string given to the
	 * superclass names the whole collection and is separate from the per-literal keys passed to
	 * each TextLiteral.
	 */
	private EmbarcaderoErStudioImportLiterals()
	{
		super("EmbarcaderoErStudioImport");
	}
	
	// Singleton instance.
	private static TextLiteralCollection COLLECTION = new EmbarcaderoErStudioImportLiterals();
	
	/**
	 * COLLECTION must stay declared above this and every other literal. Static fields initialize
	 * in textual order, so if it were moved below them it would still be null here, and
	 * COLLECTION.new would throw a NullPointerException while the class loads. The sections of
	 * this description are separated only by the embedded \n characters, so the layout users see
	 * depends on those sequences.
	 */
	public static final TextLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIO_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_embarcaderoerstudio_import_description", "This bridge imports data models from an ER/Studio .DM1 file, including up to one logical model with Entities, Attributes, Domains, and any number of related physical models with Tables, Columns, Data Types.  This bridge also imports all relationships and their implementation (e.g. PK/FK) as well as the graphical layout of the data models (diagrams).  In addition, this bridge reverse engineers any semantic relationships between the data elements in the logical model (if available) and their corresponding data elements in the various physical models.\n\n" +
		"REQUIREMENTS\n" + 
		"n/a\n \n"
		+ "FREQUENTLY ASKED QUESTIONS\n" + 
		"n/a\n" + 
		"\n" + 
		"LIMITATIONS\n" + 
		"Refer to the current general known limitations at http://docs.example/Products/MIMB/MIMBKnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html\n" + 
		"\n" + 
		"SUPPORT\n" + 
		"Provide a troubleshooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");
	
	/**
	 * Parameter literals come in groups that share a stem. _NAME is the label, _DESC is the help
	 * text, _DEFAULT is the initial value and _ENUM_ gives the choice labels. Across the class,
	 * each key string is the constant's name in lower case; for example, BP_FILE_NAME uses the key
	 * "bp_file_name".
	 */
	public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
	public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "Specify the DM1 file to import.");
	public static final TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default", "");
	
	public static final TextLiteral BP_MODEL_SELECTION_NAME = COLLECTION.new TextLiteral("bp_model_selection_name", "Model selection");
	/**
	 * The quoted option names in this help text repeat the texts of the three
	 * BP_MODEL_SELECTION_ENUM_ literals below. Renaming any label therefore needs a matching edit
	 * here. The text also names 'Logical model' as the default, although this group declares no
	 * _DEFAULT literal.
	 */
	public static final TextLiteral BP_MODEL_SELECTION_DESC = COLLECTION.new TextLiteral("bp_model_selection_desc",
		"DM1 files are composed of multiple independent models. Select which types of models this bridge should import:\n\n" +
		"'All models'\n" + 
		"The logical and physical models are imported.\n" +
		"\n" + 
		"'Logical model'\n" +
		"The logical model is imported. (Default)\n" + 
		"\n" + 
		"'Physical model'\n" + 
		"A physical model is imported. Use the parameter 'Physical model name' to select which one.\n" + 
		"\n" + 
		"Note - Selecting 'All models' means that this bridge will create a multi-model construct which is not compatible with many data modeling and design tools." +
		" Please only use this option if one intends to load the result in a tool or repository which can consume it.");	
	/**
	 * Only the 'Physical model' choice depends on a second parameter, the BP_PHYSICAL_MODEL_NAME_
	 * group, to decide which model is imported.
	 */
	public static final TextLiteral BP_MODEL_SELECTION_ENUM_LOGICAL_MODEL =  COLLECTION.new TextLiteral("bp_model_selection_enum_logical_model", "Logical model");
	public static final TextLiteral BP_MODEL_SELECTION_ENUM_PHYSICAL_MODEL =  COLLECTION.new TextLiteral("bp_model_selection_enum_physical_model", "Physical model");
	public static final TextLiteral BP_MODEL_SELECTION_ENUM_ALL_MODELS =  COLLECTION.new TextLiteral("bp_model_selection_enum_all_models", "All models");
	
	public static final TextLiteral BP_PHYSICAL_MODEL_NAME_NAME = COLLECTION.new TextLiteral("bp_physical_model_name_name", "Physical model name");
	/**
	 * This text refers to the parameter label 'Model selection' and the choice 'Physical model' by
	 * their current wording. Both must stay in step with BP_MODEL_SELECTION_NAME and
	 * BP_MODEL_SELECTION_ENUM_PHYSICAL_MODEL.
	 */
	public static final TextLiteral BP_PHYSICAL_MODEL_NAME_DESC = COLLECTION.new TextLiteral("bp_physical_model_name_desc",	"Name of single physical model to import. Choose which physical model should be imported.  Also, you must set the " +
		"'Model selection' parameter to 'Physical model'."
	);
	public static final TextLiteral BP_PHYSICAL_MODEL_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_physical_model_name_default", "");
	
	public static final TextLiteral BP_IMPORT_UDPS_NAME = COLLECTION.new TextLiteral("bp_import_udps_name", "Import UDPs");
	/**
	 * The four quoted choices in this help text match the texts of the four BP_IMPORT_UDPS_ENUM_
	 * literals. Under the text's own definitions, only 'As metadata' leaves implicit default
	 * values out; the other three also carry them over.
	 */
	public static final TextLiteral BP_IMPORT_UDPS_DESC = COLLECTION.new TextLiteral("bp_import_udps_desc",
		"A User Defined Property (UDP) is usually defined with a property definition object that has a default value. The objects that the property" +
		" applies to may have an explicit value for this property. " + 
		"They may instead have no value assigned at all in which case the default value of the property definition (implicit value) applies.\n" +
		"\n" + 
		"Control how property definitions and values are imported:\n" +
		"\n" +		
		"'As metadata'\n" +
		"Import the explicit value as the property value. Implicit values are not imported. The default value is kept on the property type only.\n" + 
		"\n" +
		"'As metadata, migrate default values'\n" +		
		"Import the explicit or implicit values as property value.\n" +
		"\n" +
		"'In description, migrate default values'\n" +
         "Append the property name and value, even if implicit, to the object's description property. This allows you to export the UDP values to " +
		"another tool which does not support the notion of UDP.\n" + 
		"\n" +
		"'Both, migrate default values'\n" +
		"Import the UDP value, even if implicit, both as metadata and in the object's description.");
	public static final TextLiteral BP_IMPORT_UDPS_ENUM_AS_METADATA = COLLECTION.new TextLiteral("bp_import_udps_enum_as_metadata", "As metadata");
	/**
	 * A double underscore in the constant and its key stands where the label has a comma. For
	 * example, "As metadata, migrate default values" becomes AS_METADATA__MIGRATE_DEFAULT_VALUES.
	 */
	public static final TextLiteral BP_IMPORT_UDPS_ENUM_AS_METADATA__MIGRATE_DEFAULT_VALUES = 
		COLLECTION.new TextLiteral("bp_import_udps_enum_as_metadata__migrate_default_values", "As metadata, migrate default values");
	public static final TextLiteral BP_IMPORT_UDPS_ENUM_IN_DESCRIPTION__MIGRATE_DEFAULT_VALUES = 
		COLLECTION.new TextLiteral("bp_import_udps_enum_in_description__migrate_default_values", "In description, migrate default values");
	public static final TextLiteral BP_IMPORT_UDPS_ENUM_BOTH__MIGRATE_DEFAULT_VALUES =
	COLLECTION.new TextLiteral("bp_import_udps_enum_both__migrate_default_values", "Both, migrate default values");
	
	public static final TextLiteral BP_IMPORT_OWNER_SCHEMAS_NAME = COLLECTION.new TextLiteral("bp_import_owner_schemas_name", "Import owner schemas");
	/**
	 * The 'True' and 'False' headings name the two values of a yes/no parameter. Like the other
	 * yes/no groups here, it has only a _NAME and a _DESC literal.
	 */
	public static final TextLiteral BP_IMPORT_OWNER_SCHEMAS_DESC = COLLECTION.new TextLiteral("bp_import_owner_schemas_desc",
		"Specifies if owner schemas should be imported.\n" + 
		"\n" +
		"'True'\n" +
		"Owner schema for tables, views and other database objects is imported.\n" + 
		"\n" +
		"'False'\n" + 
		"The owner schema for tables, views and other database objects is ignored. This option may be useful for models where physical names are not" +
		" unique, to indicate the model should be treated as a logical model (not ready for SQL DDL generation) while physical information is still" +
		" maintained the model.");
	
	public static final TextLiteral BP_REMOVE_TEXT_FORMATTING_NAME = COLLECTION.new TextLiteral("bp_remove_text_formatting_name", "Remove text formatting");
	/**
	 * The help text ties each choice to the ER/Studio version that wrote the model: plain text up
	 * to 16.0 and RTF from 16.5 onward. It also ties the choice to whether the target tool can
	 * show RTF.
	 */
	public static final TextLiteral BP_REMOVE_TEXT_FORMATTING_DESC = COLLECTION.new TextLiteral("bp_remove_text_formatting_desc",
		"Remove Rich Text Formatting (RTF) from definitions and notes. ER/Studio versions 5.1 to 16.0 store definitions and notes as plain text, while versions 16.5" +
		" and later use RTF. However, tools you may export to do not support RTF text.\n" +
		"\n" +
		"'False'\n" +
		"- If the model was generated by ER/Studio 5.1 to 16.0.\n" +
		"- Target tool is capable of displaying RTF text.\n" +
		"\n" +
		"'True'\n" +
		"- If the model was generated by ER/Studio 16.5 or greater.\n" +
		"- Target tool is not capable of displaying RTF text.");
	
	
	public static final TextLiteral BP_IMPORT_MAPPINGS_NAME = COLLECTION.new TextLiteral("bp_import_mappings_name", "__Import mappings");
	public static final TextLiteral BP_IMPORT_MAPPINGS_DESC = COLLECTION.new TextLiteral("bp_import_mappings_desc", 
		"This parameter specifies whether the data mapping specifications are imported from ER/Studio.\n" + 
		"\n" +
		"'True'\n" + 
		"Data mapping specifications are imported from ER/Studio.\n" + 
		"\n" + 
		"'False'\n" +
		"No data mapping specifications are imported.\n" +
		"\n" +
		"# Bridge parameter 'Miscellaneous'");
	
	/**
	 * Only the file, physical model name and miscellaneous groups declare a _DEFAULT literal.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
	/**
	 * The description is a single ${...} token that names a key in a BridgeLib collection, instead
	 * of prose written in this class.
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_import_options}");
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");
	
	/********************************************************************************************************************************************************/
	//	Run Messages Section
	/********************************************************************************************************************************************************/
	
	public static final TextLiteral ERS_I_UNABLE_TO_OPEN_INPUT_FILE = COLLECTION.new TextLiteral("ers_i_unable_to_open_input_file", "Unable to open Input file : '{0}'");
	/**
	 * The run messages start here. This message and the next take the same two arguments, {0} for
	 * the version and {1} for the file. They differ only in strength: 'is not supported' versus
	 * 'may not be supported'.
	 */
	public static final TextLiteral ERS_I_BAD_INPUT_FILE_VERSION = COLLECTION.new TextLiteral("ers_i_bad_input_file_version", "The version '{0}' of the input file '{1}' is not supported");
	public static final TextLiteral ERS_I_UNSUPPORTED_INPUT_FILE_VERSION =
		COLLECTION.new TextLiteral("ers_i_unsupported_input_file_version", "The version '{0}' of the input file '{1}' may not be supported");
	/**
	 * This is the only file message without a placeholder, so it does not name the file it refers
	 * to.
	 */
	public static final TextLiteral ERS_I_INVALID_FILE_FORMAT = COLLECTION.new TextLiteral("ers_i_invalid_file_format", "Input file format not supported");
	
	/**
	 * These messages report links in the model that could not be resolved. Each takes, as {0}, the
	 * name of the relationship, generalization or primary key involved.
	 */
	public static final TextLiteral ERS_I_NO_PARENT_ENTITY = COLLECTION.new TextLiteral("ers_i_no_parent_entity", "Parent entity of relationship '{0}' not found");
	public static final TextLiteral ERS_I_NO_CHILD_ENTITY = COLLECTION.new TextLiteral("ers_i_no_child_entity", "Child entity of relationship '{0}' not found");
	public static final TextLiteral ERS_I_NO_SUPERTYPE = COLLECTION.new TextLiteral("ers_i_no_supertype", "Supertype entity of generalization '{0}' not found");
	public static final TextLiteral ERS_I_NO_PK_ATTRIBUTE = COLLECTION.new TextLiteral("ers_i_no_pk_attribute", "One attribute of primary key '{0}' cannot be found");
	/**
	 * {0} is the package that failed to attach to the model.
	 */
	public static final TextLiteral ERS_I_UNABLE_TO_CONNECT_PACKAGE = COLLECTION.new TextLiteral("ers_i_unable_to_connect_package", "Failed to connect the Package '{0}' to the Model");
	/**
	 * This takes two arguments: {0} for the entity and {1} for the column name it already holds.
	 * Unlike the neighbouring messages, the constant has no ERS_I_ prefix; its key still follows
	 * the lower-case rule.
	 */
	public static final TextLiteral COLUMN_NAME_UNICITY = COLLECTION.new TextLiteral("column_name_unicity", "The entity '{0}' already contains an attribute with column name '{1}'. Renaming it.");
	public static final TextLiteral ERS_I_UNABLE_TO_CONNECT_TO_PARENT = COLLECTION.new TextLiteral("ers_i_unable_to_connect_to_parent", "Failed to connect the SQL View Attribute '{0}' to a parent. Skipping the attribute...");
	
	/**
	 * These three rename messages take only the original name as {0}. The new name is not part of
	 * the text.
	 */
	public static final TextLiteral ERS_I_RENAME_ENTITY = COLLECTION.new TextLiteral("ers_i_rename_entity", "The Class '{0}' is renamed: a Class with the same name already exists");
	public static final TextLiteral ERS_I_RENAME_VIEW = COLLECTION.new TextLiteral("ers_i_rename_view", "The SQL View Entity '{0}' is renamed: a View with the same name already exists");
	public static final TextLiteral ERS_I_RENAME_VIEW_ATTRIBUTE = COLLECTION.new TextLiteral("ers_i_rename_view_attribute", "The SQL View Attribute '{0}' is renamed: a View Attribute with the same name already exists");
	/**
	 * These are stage progress messages with no placeholders. Their declaration order is not tied
	 * to the order in which the stages run.
	 */
	public static final TextLiteral ERS_I_PARSING_FILE = COLLECTION.new TextLiteral("ers_i_parsing_file", "Parsing the file...");
	public static final TextLiteral ERS_I_CREATING_PACKAGES = COLLECTION.new TextLiteral("ers_i_creating_packages", "Creating packages...");
	public static final TextLiteral ERS_I_CREATING_DIAGRAMS = COLLECTION.new TextLiteral("ers_i_creating_diagrams", "Creating diagrams...");
	public static final TextLiteral ERS_I_CREATING_ENTITIES = COLLECTION.new TextLiteral("ers_i_creating_entities", "Creating classes...");
	public static final TextLiteral ERS_I_CREATING_RELATIONSHIPS = COLLECTION.new TextLiteral("ers_i_creating_relationships", "Creating relationships...");
	public static final TextLiteral ERS_I_CREATING_TYPES = COLLECTION.new TextLiteral("ers_i_creating_types", "Creating types...");
	public static final TextLiteral ERS_I_CREATING_ATTRIBUTES = COLLECTION.new TextLiteral("ers_i_creating_attributes", "Creating attributes...");
	public static final TextLiteral ERS_I_CREATING_KEYS = COLLECTION.new TextLiteral("ers_i_creating_keys", "Creating keys...");
	public static final TextLiteral ERS_I_CREATING_VIEW_OBJECTS = COLLECTION.new TextLiteral("ers_i_creating_view_objects", "Creating SQL view objects...");
	/**
	 * {0} is the unrecognized datatype name. The message states that 'undefined' is used in its
	 * place.
	 */
	public static final TextLiteral ERS_I_UNKNOWN_DATATYPE = COLLECTION.new TextLiteral("ers_i_unknown_datatype", "The datatype '{0}' is unknown. Setting datatype to 'undefined'");
	/**
	 * This takes three arguments: {0} for the unrecognized database type, {1} for the model name
	 * and {2} for the database used instead.
	 */
	public static final TextLiteral ERS_I_UNKNOWN_DATABASE = COLLECTION.new TextLiteral("ers_i_unknown_database", "The database type '{0}' for model '{1}' could not be recognized; using '{2}' database instead.");
	/**
	 * {0} is the model that was asked for but not found. The message at 166 pairs with it by
	 * listing the physical models that the file does contain.
	 */
	public static final TextLiteral ERS_I_MODEL_NOT_FOUND = COLLECTION.new TextLiteral("ers_i_model_not_found", "Selected model '{0}' could not be found.");
	public static final TextLiteral ERS_I_DETECTED_INPUT_FILE_VERSION = COLLECTION.new TextLiteral("ers_i_detected_input_file_version", "Detected file version '{0}'");
	/**
	 * {0} is the sequence whose DDL failed to parse. The message states that the sequence is
	 * skipped.
	 */
	public static final TextLiteral ERS_I_INVALID_SEQUENCE = COLLECTION.new TextLiteral("ers_i_invalid_sequence", "Failed to parse DDL for sequence '{0}'. Skipping it..");
	/**
	 * This takes two arguments: {0} for the object that could not be added and {1} for the owner
	 * schema that already has an object of that name.
	 */
	public static final TextLiteral ERS_I_NOT_ADD_OBJECT_TO_SCHEMA = 
		COLLECTION.new TextLiteral("ers_i_not_add_object_to_schema", "Could not add '{0}' to owner schema '{1}' because it already contains an object with the same name.");
	public static final TextLiteral ERS_I_SYNONYM_REFERS_TO_UNKNOWN_OBJECT_TYPE = 
		COLLECTION.new TextLiteral("ers_i_synonym_refers_to_unknown_object_type", "The Synonym '{0}' refers to unknown object type. Skipping it...");
	public static final TextLiteral ERS_I_FOUND_MODEL = COLLECTION.new TextLiteral("ers_i_found_model", "Found model '{0}'.");
	/**
	 * There is a single placeholder, so the whole list of physical model names arrives as one
	 * value in {0}.
	 */
	public static final TextLiteral ERS_I_AVAILABLE_PHYSICAL_MODELS = COLLECTION.new TextLiteral("ers_i_available_physical_models", "The current file contains the following physical models: {0}.");
	public static final TextLiteral ERS_I_IMPORTING_MODEL = COLLECTION.new TextLiteral("ers_i_importing_model", "Importing model '{0}'");
	public static final TextLiteral ERS_I_IMPORTING_TRANSFORMATION = COLLECTION.new TextLiteral("ers_i_importing_transformation", "Importing transformation '{0}'");
	public static final TextLiteral ERS_I_CREATING_DATA_STREAMS = COLLECTION.new TextLiteral("ers_i_creating_data_streams", "Creating data streams..." );
	/**
	 * {0} is appended after the fixed sentence, with a space before it.
	 */
	public static final TextLiteral ERS_I_ERROR_PARSING_XML = COLLECTION.new TextLiteral("ers_i_error_parsing_xml", "An error occured while parsing datatype mapping xml. {0}");
	
	/**
	 * The two saving messages take the model or mapping name as {0}. Like COLUMN_NAME_UNICITY,
	 * they have no ERS_I_ prefix.
	 */
	public static final TextLiteral SAVING_MODEL = COLLECTION.new TextLiteral("saving_model", "Saving model '{0}'...");
	public static final TextLiteral SAVING_MAPPING = COLLECTION.new TextLiteral("saving_mapping", "Saving mapping '{0}'...");
	/**
	 * This takes two arguments: {0} for the identifier and {1} for the object it belongs to.
	 */
	public static final TextLiteral ERS_I_IDENTIFIER_ALREADY_EXISTS =  COLLECTION.new TextLiteral("ers_i_identifier_already_exists", "The identifier '{0}' for the object '{1}' already exists in the model. Skipping this identifier...");
	/**
	 * This takes two arguments: {0} for the table as found and {1} for the name it is created
	 * under.
	 */
	public static final TextLiteral ERS_I_MISSING_NAME_ON_TABLE = COLLECTION.new TextLiteral("ers_i_missing_name_on_table", "Missing name on table '{0}', creating it as '{1}'");
	
	/********************************************************************************************************************************************************/
	//	Get Method
	/********************************************************************************************************************************************************/
	
	public static final TextLiteral get(String name)
	{
		// Because get is a static method of this class, calling it first triggers class
		// initialization, so COLLECTION and every constant above already exist when the lookup
		// runs. The result, including what comes back for a name that matches no key, is whatever
		// getLiteral in TextLiteralCollection returns.
		return COLLECTION.getLiteral(name);
	}
}
