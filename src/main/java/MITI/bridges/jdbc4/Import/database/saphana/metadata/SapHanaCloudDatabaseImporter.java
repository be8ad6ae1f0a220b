/*
 * Adapts the SAP HANA database importer by trimming its inherited metadata table list and
 * replacing several loading steps with empty overrides. setMetadataTables drops one repository
 * table from the list. addSysBICSchema and the loaders for packages, schema mappings, calculation
 * views, shared dimensions, CDS views and calculation view features do nothing, so none of that
 * metadata is read.
 */
package MITI.bridges.jdbc4.Import.database.saphana.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Schema;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class SapHanaCloudDatabaseImporter extends SAPHanaDatabaseImporter {

    public SapHanaCloudDatabaseImporter(ImportBridge bridge, ImportOptions options)
            throws MIRException {
        super(bridge, options);
    }

    protected void setMetadataTables() {
        // Copies into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject remove. Only the first matching entry is removed, and if there is none the list
        // stays unchanged.
        ArrayList temp = new ArrayList(Arrays.asList(metadataTables));
        temp.remove("_sys_repo.active_object");
        // Passing a typed array makes toArray return a String[], so the cast succeeds.
        String[] newMetadataTables = (String[]) temp.toArray(new String[temp.size()]);
        this.setMetadataTables(newMetadataTables);
    }
    
    protected void addSysBICSchema() {
        // Not applicable for HCS
    }
    
    protected void loadPackages(Connection connection) throws MIRException {
        // Not applicable for HCS
    }
    
    protected void loadSchemaMapping(Connection connection) throws MIRException {
        // Not applicable for HCS
    }
    
    protected void loadCalculationViews(Connection connection, Collection<Schema> schemas) throws MIRException {
        // Not applicable for HCS
    }
    
    protected void loadCalculationViewSharedDimensions(Connection connection, Collection<Schema> schemas) throws MIRException {
        // Not applicable for HCS
    }
    
    protected void loadCDSViews(Connection connection, Collection<Schema> schemas) throws MIRException {
        // Not applicable for HCS
    }
    
    protected void loadCalculationViewFeatures(Connection connection, Collection<Schema> schemas) throws MIRException {
        // Not applicable for HCS
    }

}
