/*
 * Reads a SQL Server 2005 database through the 2008 reader, which already drops sequences, and
 * also drops table types. Both table-type hooks become no-ops, so the inherited loadFeatures reads
 * only ordinary columns and adds no USER_DEFINED_TYPE classifiers.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.util.HashMap;

/**
 * Reads a SQL Server 2005 database: as 2008, but without table types (2008).
 */
public class SqlServer2005DatabaseImporter extends SqlServer2008DatabaseImporter {

	public SqlServer2005DatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions, DatabaseEnvironmentImporter dbEnv) throws MIRException {
		super(dbBridge, dbOptions, dbEnv);
	}

	@Override
	protected void loadUserDefinedTypes(Connection conn, HashMap<Integer, Classifier> builtinTypesMap) throws MIRException {
		// Leaves the map passed in empty.
		BLIB.DBG_DEBUG.log("SQL Server 2005 has no table types.");
	}

	@Override
	protected void loadUserDefinedTypesFeatures(Connection aConn) throws MIRException {
	}
}
