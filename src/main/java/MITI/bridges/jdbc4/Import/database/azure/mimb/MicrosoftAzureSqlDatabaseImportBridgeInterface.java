/*
 * Plugs the Azure SQL Database import into the SQL Server bridge interface. It names the bridge
 * class to create and builds the specification from the Azure database spec constant with the SQL
 * Server message prefix. It also appends an MSAL artifact to the inherited driver downloads.
 */
package MITI.bridges.jdbc4.Import.database.azure.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.jdbc4.Import.database.azure.MicrosoftAzureSqlDatabaseImportBridge;
import MITI.bridges.jdbc4.Import.database.sqlserver.mimb.SqlServerImportBridgeInterface;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJdbcSqlServer.MBI_JDBCMSQL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation class for Azure SQL specific extensions.
 * All other implementation is in superclasses.
 * Overrides following methods:
 * <ul>
 * <li> {@link #getBridgeClass()}
 */
public class MicrosoftAzureSqlDatabaseImportBridgeInterface extends SqlServerImportBridgeInterface {

    /**
     * Bridge class name.
     */
    @Override
    protected String getBridgeClass() {
    	// Returns a type name, not an instance, so the Data Warehouse subclass overrides only this
    	// to swap in its own bridge.
    	return MicrosoftAzureSqlDatabaseImportBridge.class.getTypeName();
    }

    /**
     * Bridge specification
     */
    @Override
    public BridgeSpecification getSpecification(String spec) 
    		throws MIRException
    {
        return MIRModelBridges.buildSpecification(spec, false, 
				MBLST.BRIDGE_SPEC_JDBCMICROSOFTAZURESQLDATABASE_IMPORT, MBI_JDBCMSQL.prefix(), getClass());
    }
    
	@Override
	protected ArtifactId[] getDriverDownloadArtifacts() {
		ArtifactId dependencies[] = super.getDriverDownloadArtifacts();
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before adding.
		// The inherited artifacts keep their order, and the MSAL one goes last.
		List<ArtifactId> list = new ArrayList<>(Arrays.asList(dependencies));
		list.add(new ArtifactId("com.microsoft.azure", "msal4j", "1.13.3"));
		dependencies = list.toArray(new ArtifactId[list.size()]);
		return dependencies;
	}
}
