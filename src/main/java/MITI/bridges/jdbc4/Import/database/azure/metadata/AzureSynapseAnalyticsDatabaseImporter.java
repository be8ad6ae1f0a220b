package MITI.bridges.jdbc4.Import.database.azure.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.util.Collection;

/**
 * Loads Azure Synapse analytics database meta data into internal collections
 * 
 */
public class AzureSynapseAnalyticsDatabaseImporter extends AzureDatabaseImporter {
    
    /**
     * Metadata tables read from Azure Synapse Analytics
     */
    protected static String[] metadataTables = {"sys.databases",
        "sys.extended_properties",
        "sys.database_principals",
        "sys.objects",
        "sys.types",
        "sys.columns",
        "sys.default_constraints",
        "sys.identity_columns",
        "sys.index_columns",
        "sys.key_constraints",
        "sys.foreign_key_columns",
        "sys.parameters",
        "sys.sql_modules",
            // fine filters
        "sys.all_objects",
    };

    
    /**
     * Create an instance of the object. Initializes data fields, sets options.
     * 
     * @param dbBridge - import bridge
     * @param dbOptions - database import options
     * @throws MIRException - if impossible to create DbEnvironment object.
     */
    public AzureSynapseAnalyticsDatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions) throws MIRException {
        // Everything apart from synonyms and the table list is inherited from the Azure importer.
        super(dbBridge, dbOptions);
    }

    /**
     * Synapse Analytics does not have sys.synonyms.
     */
    @Override
	protected void loadSynonyms(Connection aConn, Collection<Schema> schemas) throws MIRException {
		BLIB.DBG_DEBUG.log("Skip synonyms loading ...");
	}

    /**
     * Overriding the hook makes this class's static array used, since static fields are not
     * polymorphic; without it the parent's array would be read.
     */
    @Override
    protected void setAzureMetadataTables() {
        setMetadataTables(metadataTables);
    }
	
}
