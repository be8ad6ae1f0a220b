/*
 * Holds the user-facing text for a DM1 model export: option names, descriptions and choice labels,
 * plus progress, warning and error messages. A single private instance of the collection is built
 * when the class loads. Every public constant is then created as an inner TextLiteral bound to
 * that instance, pairing a lookup key with its default English text. Callers either use the
 * constants directly or fetch a literal by key through get. Each key is its field's name in lower
 * case, so a renamed field should keep its key in step.
 */
package MITI.literals;

public class EmbarcaderoErStudioDM1ExportLiterals extends MITI.util.text.TextLiteralCollection {

	/**
	 * Private so that the one instance stored in _COLLECTION is the only one; the name handed to
	 * the superclass identifies this collection.
	 */
	private EmbarcaderoErStudioDM1ExportLiterals() {
		super("EmbarcaderoErStudioDM1Export");
	}

	/**
	 * Must stay declared above every constant: static initializers run in textual order, and a
	 * qualified `_COLLECTION.new TextLiteral(...)` on a still-null outer instance throws
	 * NullPointerException while the class loads.
	 */
	private static MITI.util.text.TextLiteralCollection _COLLECTION = new EmbarcaderoErStudioDM1ExportLiterals();

	/**
	 * Looks a literal up by its key on the shared collection rather than by field, for callers
	 * that hold only a key string. What comes back for an unknown key is decided by the
	 * superclass's getLiteral.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral get(String literalName) {
		return _COLLECTION.getLiteral(literalName);
	}

	/**
	 * Long help text for the export as a whole; it is split into sections by embedded newlines and
	 * warns that only one model is written when the source holds several.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BRIDGE_SPEC_EMBARCADEROERSTUDIODM1_EXPORT_DESCRIPTION = _COLLECTION.new TextLiteral("bridge_spec_embarcaderoerstudiodm1_export_description", "This bridge generates an IDERA ER/Studio DM1 file.\n\nREQUIREMENTS\nn/a\n \nFREQUENTLY ASKED QUESTIONS\nn/a\n\nLIMITATIONS\nWhen importing from a multi model source technology (e.g. a database server with multiple databases or schemas), only one model (e.g. schema) is exported. Therefore, limit the import scope to a single model (e.g. subset one schema of a database).\n\nRefer to the current general known limitations at http://vendor.example/Products/MIMB/MIMBKnownLimitations.html or bundled in Documentation/ReadMe/MIMBKnownLimitations.html\n\nSUPPORT\nProvide a troubleshooting package with debug log. Debug log can be set in the UI or in conf/conf.properties with MIR_LOG_LEVEL=6");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_FILE_NAME = _COLLECTION.new TextLiteral("bp_file_name", "File");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_FILE_DESC = _COLLECTION.new TextLiteral("bp_file_desc", "Specify here the Embarcadero ER/Studio DM1 file to export.");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_FILE_DEFAULT = _COLLECTION.new TextLiteral("bp_file_default", "");
	/**
	 * The option label for the tool version; its choices follow as the BP_VERSION_ENUM_* literals.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_NAME = _COLLECTION.new TextLiteral("bp_version_name", "Version");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_DESC = _COLLECTION.new TextLiteral("bp_version_desc", "Select here the version of ER/Studio you want to use.");
	/**
	 * First of the version choices; after "Latest" the labels run from newest to oldest, so a new
	 * version slots in just below this one.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_LATEST = _COLLECTION.new TextLiteral("bp_version_enum_latest", "Latest");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_18_2 = _COLLECTION.new TextLiteral("bp_version_enum_18_2", "18.2");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_17_1 = _COLLECTION.new TextLiteral("bp_version_enum_17_1", "17.1");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_16_5 = _COLLECTION.new TextLiteral("bp_version_enum_16_5", "16.5");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_16_0 = _COLLECTION.new TextLiteral("bp_version_enum_16_0", "16.0");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_9_5 = _COLLECTION.new TextLiteral("bp_version_enum_9_5", "9.5");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_9_0 = _COLLECTION.new TextLiteral("bp_version_enum_9_0", "9.0");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_8_5 = _COLLECTION.new TextLiteral("bp_version_enum_8_5", "8.5");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_8_0 = _COLLECTION.new TextLiteral("bp_version_enum_8_0", "8.0");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_7_5 = _COLLECTION.new TextLiteral("bp_version_enum_7_5", "7.5");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_VERSION_ENUM_7_0 = _COLLECTION.new TextLiteral("bp_version_enum_7_0", "7.0");
	/**
	 * Label and help for a switch that turns on dimensional modeling in the written model and
	 * carries each table's dimensional type.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_DIMENSIONAL_PROPERTIES_NAME = _COLLECTION.new TextLiteral("bp_export_dimensional_properties_name", "Create dimensional model");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_DIMENSIONAL_PROPERTIES_DESC = _COLLECTION.new TextLiteral("bp_export_dimensional_properties_desc", "Enables the dimensional modeling features of ER/Studio for this model and exports the tables dimensional type properties.");
	/**
	 * The encoding option offers exactly three choices below, each label naming its character set
	 * in parentheses so the user sees the actual charset.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_ENCODING_NAME = _COLLECTION.new TextLiteral("bp_encoding_name", "Encoding");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_ENCODING_DESC = _COLLECTION.new TextLiteral("bp_encoding_desc", "Specifies the character set encoding of the DM1 file to generate.");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_JAPANESE = _COLLECTION.new TextLiteral("bp_encoding_enum_japanese", "Japanese (shift_jis)");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_KOREAN = _COLLECTION.new TextLiteral("bp_encoding_enum_korean", "Korean (ks_c_5601-1987)");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_ = _COLLECTION.new TextLiteral("bp_encoding_enum_western_european__windows_1252_", "Western European (Windows-1252)");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_MAPPINGS_NAME = _COLLECTION.new TextLiteral("bp_export_mappings_name", "__Create mappings");
	/**
	 * The help text refers to the choices by the quoted labels 'True' and 'False'; those words
	 * must match what the option shows.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_MAPPINGS_DESC = _COLLECTION.new TextLiteral("bp_export_mappings_desc", "Specifies whether the data mapping specifications are exported to ER/Studio.\n\n'True'\nData mapping specifications are exported to ER/Studio.\n\n'False'\nNo data mapping specifications are exported.");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_SUMMARY_LINEAGE_NAME = _COLLECTION.new TextLiteral("bp_export_summary_lineage_name", "Summary lineage");
	/**
	 * Help for the summary lineage option; it describes six modes by their quoted labels, and
	 * those six labels must stay word for word equal to the BP_SUMMARY_LINEAGE_ENUM_* texts below.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_SUMMARY_LINEAGE_DESC = _COLLECTION.new TextLiteral("bp_export_summary_lineage_desc", "Controls how ETL summary mappings are exported to ER/Studio.\nETL mapping metadata is generally imported and summarized at the level of OMG CWM Activities (Informatica Workflow, DataStage Container).\nSuch ETL Activity summary indicates which source tables and columns are related to which target tables and columns, whenever summarization is possible.\nETL Activity summary is represented in ER/Studio as a DataFlow, and it may contain a large number of source and target table components.\n\n'Activity driven'\nThe Activity is represented with only one ER/Studio Transformation, with many source and target tables.\n\n'Target table driven'\nThe Activity is decomposed into many ER/Studio Transformations, one for each target table.\n\n'Source table driven'\nThe Activity is decomposed into many ER/Studio Transformations, one for each source table.\n\n'Target column driven'\nThe Activity is decomposed into many ER/Studio Transformations, one for each target column.\n\n'Source column driven'\nThe Activity is decomposed into many ER/Studio Transformations, one for each source column.\n\n'None'\nNo DataFlow or Transformation is created, only source and target models and tables are created.");
	/**
	 * One summarized activity becomes a single transformation with all its source and target
	 * tables.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_SUMMARY_LINEAGE_ENUM_ACTIVITY = _COLLECTION.new TextLiteral("bp_summary_lineage_enum_activity", "Activity driven");
	/**
	 * From here through the column-driven choice, one activity is split into one transformation
	 * per target table, per source table, per target column or per source column, in that order.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_SUMMARY_LINEAGE_ENUM_TARGET_TABLE = _COLLECTION.new TextLiteral("bp_summary_lineage_enum_target_table", "Target table driven");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_SUMMARY_LINEAGE_ENUM_SOURCE_TABLE = _COLLECTION.new TextLiteral("bp_summary_lineage_enum_source_table", "Source table driven");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_SUMMARY_LINEAGE_ENUM_TARGET_COLUMN = _COLLECTION.new TextLiteral("bp_summary_lineage_enum_target_column", "Target column driven");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_SUMMARY_LINEAGE_ENUM_SOURCE_COLUMN = _COLLECTION.new TextLiteral("bp_summary_lineage_enum_source_column", "Source column driven");
	/**
	 * Keeps models and tables but creates no data flow or transformation at all.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_SUMMARY_LINEAGE_ENUM_NONE = _COLLECTION.new TextLiteral("bp_summary_lineage_enum_none", "None");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_FK_INDEXES_NAME = _COLLECTION.new TextLiteral("bp_export_fk_indexes_name", "Convert Foreign Key Indexes");
	/**
	 * As with the mappings switch, the quoted 'False' and 'True' in this text name the option's
	 * two values.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral BP_EXPORT_FK_INDEXES_DESC = _COLLECTION.new TextLiteral("bp_export_fk_indexes_desc", "Specifies whether the Foreign Key Indexes are converted to ER/Studio.\n\n'False'\nForeign Key Indexes are not converted to ER/Studio.\n\n'True'\nForeign Key Indexes are converted to ER/Studio.");

	/**
	 * Messages from here on take numbered placeholders; {0} here is the path of the file that
	 * could not be opened.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_UNABLE_TO_OPEN_FILE = _COLLECTION.new TextLiteral("ers_i_unable_to_open_file", "Unable to open file : '{0}'");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_PRINTING_FILE = _COLLECTION.new TextLiteral("ers_i_printing_file", "Saving file...");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_CREATING_MODEL = _COLLECTION.new TextLiteral("ers_i_creating_model", "Creating model '{0}'...");
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_CREATING_DICTIONARY_OBJECTS = _COLLECTION.new TextLiteral("ers_i_creating_dictionary_objects", "Creating dictionary objects...");
	/**
	 * Two placeholders: {0} is the owning object and {1} the attribute whose value is null,
	 * printed as '{0}'.'{1}'.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_NULL_VALUE = _COLLECTION.new TextLiteral("ers_i_null_value", "The '{0}'.'{1}' is NULL. Null value is not valid for the attribute.");
	/**
	 * {0} is the target database name and {1} the tool version; the text announces a fallback to
	 * ODBC, so the export carries on instead of stopping.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_UNKNOWN_DATABASE = _COLLECTION.new TextLiteral("ers_i_unknown_database", "Target database '{0}' could not be recognized for tool version '{1}', using ODBC");
	/**
	 * {0} is the name of the sequence whose DDL could not be produced.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_SEQUENCE_DDL = _COLLECTION.new TextLiteral("ers_i_sequence_ddl", "Cannot generate DDL for sequence '{0}'");
	/**
	 * {0} is the encoding the user chose and {1} the one used in its place, so both must be
	 * supplied in that order.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_W_UNSUPPORTED_ENCODING = _COLLECTION.new TextLiteral("ers_w_unsupported_encoding", "The selected encoding '{0}' is not supported, using '{1}' instead.");
	/**
	 * Takes no arguments; it reports that some characters could not be mapped into the chosen
	 * encoding.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_W_ENCODING_CONVERSION_ERRORS = _COLLECTION.new TextLiteral("ers_w_encoding_conversion_errors", "The model contains international characters which could not be converted to the selected encoding.");
	/**
	 * {0} names the logical model that was skipped because one had already been taken in, which
	 * keeps the output to a single logical model.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_W_LOGICAL_MODEL_ALREADY_IMPORTED = _COLLECTION.new TextLiteral("ers_w_logical_model_already_imported", "The Logical model '{0}' is skipped: one Logical model was imported before.");

	/**
	 * {0} is the name of the data flow being created.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral ERS_I_CREATING_DATA_FLOW = _COLLECTION.new TextLiteral("ers_i_creating_data_flow", "Creating data flow '{0}'...");
	/**
	 * The entire message is its one argument, so any exception text can be sent through this
	 * collection unchanged.
	 */
	public static final MITI.util.text.TextLiteralCollection.TextLiteral EXCEPTION = _COLLECTION.new TextLiteral("exception", "{0}");
}
