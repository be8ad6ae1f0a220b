/*
 * Mirror of the Snowflake backup reader: the inherited writer asks for a writer per directory and
 * a CSV writer per type, and both come back as Snowflake classes.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.backup;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.backup.BackupStreamWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.snowflake.backup.csv.SnowflakeCsvBackupWriter;

import java.io.File;
import java.io.IOException;

public class SnowflakeBackupStreamWriter extends BackupStreamWriter {

	public SnowflakeBackupStreamWriter(ImportOptions options, File dir, StreamingLoader loader) {
		super(options, dir, loader);
	}
	
	/**
	 * The nested writer keeps the same options and streaming loader as this one.
	 */
	@Override
	protected BackupStreamWriter getBackupStreamWriter(File dir, StreamingLoader loader) throws MIRException {
		return new SnowflakeBackupStreamWriter(options, dir, loader);
	}

	@Override
	protected CsvBackupWriter getCsvBackupWriter(CsvType csvType) throws IOException {
		return new SnowflakeCsvBackupWriter(dir, csvType);
	}

}
