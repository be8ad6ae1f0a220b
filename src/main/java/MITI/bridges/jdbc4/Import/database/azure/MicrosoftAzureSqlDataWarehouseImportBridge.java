package MITI.bridges.jdbc4.Import.database.azure;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.azure.metadata.AzureSynapseAnalyticsDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.messages.MIRModelBridge.BLIB;

/**
 * Class provides Microsoft Azure Data Warehouse Server import functionality.
 * All constructors, utility methods are inherited from MicrosoftAzureSqlDatabaseImportBridge.
 * Some methods are overridden in order to provide data warehouse specific information.
 */
public class MicrosoftAzureSqlDataWarehouseImportBridge extends MicrosoftAzureSqlDatabaseImportBridge {

	
	/**
	 * AzureSynapseAnalyticsDatabaseImporter dbImporter.
	 * If it is not null, only changes database name.
	 * Otherwise creates Azure Synapse Analytics compatible instance of dbImporter. 
	 * 
     * @param database database name
	 * @return returned database importer
	 * @throws MIRException 
	 */
	@Override
	public DatabaseImporter getDatabaseImporter(String database) throws MIRException { 
		// The importer is created once per bridge; later calls reuse it and only switch the
		// catalog, so the Synapse importer type is fixed by whichever call comes first.
		if (dbImporter == null) {
			// The database option must be set before construction so the new importer's connection
			// opens on the requested database.
			options.addDriverOption(DRIVER_OPTION_NAME, database);
			dbImporter = new AzureSynapseAnalyticsDatabaseImporter(this, options);
			BLIB.DBG_DEBUG.log("Created Azure Synapse Analytics compatible instance.");
		} else {
			// The existing connection is replaced, so objects already loaded for the previous
			// database are cleared.
			dbImporter.setCatalog(database, DRIVER_OPTION_NAME);
		}
		return dbImporter;
	}
}
