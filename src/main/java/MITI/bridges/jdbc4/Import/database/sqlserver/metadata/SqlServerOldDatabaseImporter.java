package MITI.bridges.jdbc4.Import.database.sqlserver.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.util.Collection;

/**
 * Reads a server older than SQL Server 2005 (or one that reports no SQL Server version): as 2005,
 * but without synonyms (2005).
 */
public class SqlServerOldDatabaseImporter extends SqlServer2005DatabaseImporter {

	public SqlServerOldDatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions, DatabaseEnvironmentImporter dbEnv) throws MIRException {
		super(dbBridge, dbOptions, dbEnv);
	}

	/**
	 * Servers of this kind have no synonyms, so the SQL Server 2005 synonym query is never run.
	 */
	@Override
	protected void loadSynonyms(Connection aConn, Collection<Schema> schemas) throws MIRException {
		// Only a debug message is logged, and the schemas get no synonyms.
		BLIB.DBG_DEBUG.log("This server version has no synonyms.");
	}
}
