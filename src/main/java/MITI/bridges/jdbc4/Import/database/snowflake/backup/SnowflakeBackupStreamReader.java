/*
 * Reads a Snowflake backup from a directory by plugging Snowflake types into the inherited reader:
 * a nested directory gets another reader of this class with the same options, and each CSV type is
 * read by the Snowflake CSV reader.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.backup;

import MITI.bridges.jdbc4.Import.backup.BackupStreamReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.snowflake.backup.csv.SnowflakeCsvBackupReader;

import java.io.File;
import java.io.IOException;

public class SnowflakeBackupStreamReader extends BackupStreamReader {

	public SnowflakeBackupStreamReader(ImportOptions options, File dir) {
		super(options, dir);
	}

	@Override
	protected BackupStreamReader getBackupStreamReader(File dir) {
		return new SnowflakeBackupStreamReader(options, dir);
	}

	@Override
	protected CsvBackupReader getCsvBackupReader(CsvType csvType) throws IOException {
		return new SnowflakeCsvBackupReader(dir, csvType);
	}
	
}
