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
 * Reads a SQL Server 2008 database: as 2012 and later, but without external tables (2016) and
 * through the connection that probed the version.
 */
public class SqlServer2008DatabaseImporter extends SqlServerDatabaseImporter {

	public SqlServer2008DatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions, DatabaseEnvironmentImporter dbEnv) throws MIRException {
		// The database environment goes to the base class unchanged.
		super(dbBridge, dbOptions, dbEnv);
	}

	@Override
	protected void loadSequences(Connection aConn, Collection<Schema> schemas) throws MIRException {
		// Logs and loads nothing. Every other object type is read as by the base class.
		BLIB.DBG_DEBUG.log("SQL Server 2008 has no sequences.");
	}
}
