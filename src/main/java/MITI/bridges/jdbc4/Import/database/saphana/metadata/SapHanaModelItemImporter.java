/*
 * Extends the multi-model item importer with SAP HANA calculation-view handling.
 * createDirectoryStructureNode records the streaming loader before delegating. Afterwards,
 * modelPostProcess uses that loader to decide where the schema mappings come from: the live
 * database importer, or the directory importer's helper when there is no loader or when it is a
 * backup reader or writer. The same method then parses calculation views, either for every model
 * together with building the hierarchy, or only for the model named _SYS_BIC, depending on the
 * catalog-based option read in the constructor.
 */
package MITI.bridges.jdbc4.Import.database.saphana.metadata;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.jdbc4.Import.cache.ModelCacheManager;
import MITI.bridges.jdbc4.Import.database.backup.SapHanaBackupStreamReader;
import MITI.bridges.jdbc4.Import.database.backup.SapHanaBackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.calculationview.CalculationViewHierarchy;
import MITI.bridges.jdbc4.Import.database.calculationview.CalculationViewParser;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.multimodel.IMultiModelBridge;
import MITI.bridges.jdbc4.Import.database.multimodel.IMultiModelDirectoryImporter;
import MITI.bridges.jdbc4.Import.database.multimodel.ModelItemImporter;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.saphana.SapHanaDirectoryImporter;
import MITI.bridges.sql.SchemaChecksumData;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.util.Map;

public class SapHanaModelItemImporter extends ModelItemImporter {
	
	// streaming loader
	StreamingLoader loader;
	/**
	 * Read once from the bridge options in the constructor. When true, modelPostProcess parses and
	 * builds hierarchies for every model; when false, it only parses the model named _SYS_BIC.
	 */
	boolean isCatalogBasedFlag;
	
	public SapHanaModelItemImporter(IMultiModelBridge bridge,
            IMultiModelDirectoryImporter directoryImporter,
            boolean improvedMultiModelBridgeEnabled)
	{
		super( bridge, directoryImporter, improvedMultiModelBridgeEnabled );
		this.isCatalogBasedFlag = bridge.getOptions().isCatalogBasedFlag();
	}

	@Override
	public void createDirectoryStructureNode(MIRMixManager mixManager, 
			                                 MIMBCache cache,
			                                 Catalog catalog,
                                             MIRFolder folder,
                                             String bridgeName,
                                             String folderTitle,
                                             StreamingLoader loader) throws MIRException
	{
        // keep track of the streaming loader
        this.loader = loader;
		
		// The loader is stored before delegating, so modelPostProcess finds it set even if the
		// superclass reaches it. If modelPostProcess runs without this call, loader is null and
		// the mappings come from the directory importer.
		super.createDirectoryStructureNode(mixManager, cache, catalog, folder, bridgeName, folderTitle, loader);
	}

	protected void modelPostProcess( IMultiModelBridge bridge,
			                         MIRMixManager mixManager,
			                         MIMBCache cache,
			                         ModelCacheManager modelCacheManager,
                                     SchemaChecksumData checksumData,
                                     String bridgeName,
			                         MIRStoreContent content,
			                         MIRStoreModel model)
	{
        SAPHanaDatabaseImporter importer = null;
        Map schemaMappings = null;
        // Schema mappings come from the live importer when the loader is a
        // SAPHanaDatabaseImporter. With no loader, or with a backup reader or writer, they come
        // from the directory importer's helper. Any other loader leaves them null for the parser.
        if ( loader instanceof SAPHanaDatabaseImporter ) {
            importer = ((SAPHanaDatabaseImporter)loader);
            // save schema mappings for the model for CV parsing
            schemaMappings = importer.getSchemaMappings();
        } else if ( loader == null                                   ||
                    loader instanceof SapHanaBackupStreamReader  ||
                    loader instanceof SapHanaBackupStreamWriter ) {
            // Assumes directoryImporter is a SapHanaDirectoryImporter; any other type makes this
            // cast throw ClassCastException.
            schemaMappings = ((SapHanaDirectoryImporter)directoryImporter).getSapHanaMultiModelProcessor().getSapHanaHelper().getSchemaMappings();
        }

        // parse CV's 
		if ( isCatalogBasedFlag ) {
		    // Parse CV structure and build CV Hierarchy
		    new CalculationViewParser(model, schemaMappings).parse();
	        // Runs after parsing on the same model, so the hierarchy is built from the calculation
	        // view structure that the parser has just filled in.
	        buildCalculationViewHierarchy(model);
		} else if ( "_SYS_BIC".equals(model.getName()) ) {
		    // Parse CV structure
			new CalculationViewParser(model, schemaMappings).parse();
		}
	}

	/**
	* Sets the hierarchy between a root calculation view and child calculation views and tables
	* @param model
	*/
	protected void buildCalculationViewHierarchy(MIRStoreModel model) {
	    // Creates a new hierarchy object for the model and builds it in place; nothing is
	    // returned, so the result lives in the model or in that object.
	    CalculationViewHierarchy calculationViewHierarchy = new CalculationViewHierarchy(model);
    	calculationViewHierarchy.build();
	}
		
}
