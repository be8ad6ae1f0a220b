package MITI.bridges.jdbc4.Import.database.azure;

import MITI.MIRException;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.jdbc4.Import.database.azure.metadata.AzureDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.SqlServerImportBridge;
import MITI.messages.MIRModelBridge.BLIB;

/**
 * Class provides Microsoft Azure SQL Database import functionality.
 * All constructors, utility methods are inherited from SqlServerImportBridge.
 * Some methods are overridden in order to provide Azure specific information.
 */
public class MicrosoftAzureSqlDatabaseImportBridge extends SqlServerImportBridge {
    
    
	/**
	 * Creates Azure compatible instance of dbImporter.
	 * 
	 * @return returned database importer
	 * @throws MIRException
	 */
	@Override
	public DatabaseImporter getDatabaseImporter(String database) throws MIRException { 
		// Unlike the SQL Server base, no version probe is done here: Azure always gets the Azure
		// importer regardless of the reported major version.
		if (dbImporter == null) {
			// Set before construction so the first connection targets the requested database.
			options.addDriverOption(DRIVER_OPTION_NAME, database);
			dbImporter = new AzureDatabaseImporter(this, options);
			BLIB.DBG_DEBUG.log("Created Azure compatible instance.");
		} else {
			dbImporter.setCatalog(database, DRIVER_OPTION_NAME);
		}
		return dbImporter;
	}
	
	
	/**
	 * @see MITI.bridges.jdbc4.Import.database.sqlserver.SqlServerImportBridge#getFirstFullDatabaseName(FilterParameterParser)
	 */
	@Override
    protected String getFirstFullDatabaseName(FilterParameterParser anFilterParameters) {
	    // Returning null means createOptions adds no database driver option from the filter; the
	    // database is supplied later through getDatabaseImporter.
	    return null;
	}
}
