package MITI.bridges.jdbc4.Import.backup.csv;

/**
 * The kinds of objects a backup folder holds, one CSV file each.
 */
public enum CsvType {
	SCHEMA, CLASSIFIER, FEATURE, CANDIDATE_KEY_COLUMN, FOREIGN_KEY_COLUMN, INDEX_MEMBER, PROCEDURE, ARGUMENT, SQL_TEXT, SYNONYM, SEQUENCE,
	PACKAGE, SCHEMA_MAPPING, VIRTUAL_COLUMN, REMOTE_SOURCE, VIRTUAL_TABLE, TABLE_FUNCTION_COLUMN, SHARED_DIMENSION, CDS_VIEW;

	/** The file of the kind in a backup folder. */
	public String getFileName() {
		// The name is the constant's name in lower case: CANDIDATE_KEY_COLUMN gives
		// candidate_key_column.csv, so renaming a constant renames its file.
		return name().toLowerCase() + ".csv";
	}
}
