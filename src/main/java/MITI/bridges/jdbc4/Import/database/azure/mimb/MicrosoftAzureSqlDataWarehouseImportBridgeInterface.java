package MITI.bridges.jdbc4.Import.database.azure.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.jdbc4.Import.database.azure.MicrosoftAzureSqlDataWarehouseImportBridge;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJdbcSqlServer.MBI_JDBCMSQL;

/**
 * Implementation class for Azure Data Warehouse specific extensions.
 * All other implementation is in superclasses.
 * Overrides following methods:
 * <ul>
 * <li> {@link #getBridgeClass()}
 */
public class MicrosoftAzureSqlDataWarehouseImportBridgeInterface extends MicrosoftAzureSqlDatabaseImportBridgeInterface {

    /**
     * Bridge class name.
     */
    @Override
    protected String getBridgeClass() {
    	// This name tells the framework which bridge class to instantiate, so it must stay in step
    	// with the warehouse bridge.
    	return MicrosoftAzureSqlDataWarehouseImportBridge.class.getTypeName();
    }

    /**
     * Bridge specification
     */
    @Override
    public BridgeSpecification getSpecification(String spec) 
    		throws MIRException
    {
        // Same specification build as the Azure database interface, differing only in the
        // specification constant.
        return MIRModelBridges.buildSpecification(spec, false, 
				MBLST.BRIDGE_SPEC_JDBCMICROSOFTAZURESQLDATAWAREHOUSE_IMPORT, MBI_JDBCMSQL.prefix(), getClass());
    }
}
