package MITI.bridges.jdbc4.Import.database.multimodel;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.jdbc4.Import.DataIntegration.DiOperationHelper;
import MITI.bridges.jdbc4.Import.cache.ModelCacheManager;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.sql.SchemaChecksumData;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.mix.MIRMixManager;

/**
 * Imports one catalog of a multi-model import: builds its model, lets the vendor process it once
 * built, and saves it as a content of the directory.
 */
public class ModelItemImporter {

	protected final IMultiModelBridge bridge;

	protected final IMultiModelDirectoryImporter directoryImporter;

	protected final boolean improvedMultiModelBridgeEnabled;

	/**
	 * One helper per importer, shared by every catalog it imports and returned by
	 * getOperationHelper.
	 */
	private final DiOperationHelper operationHelper = new DiOperationHelper();

	public ModelItemImporter(IMultiModelBridge bridge, IMultiModelDirectoryImporter directoryImporter, boolean improvedMultiModelBridgeEnabled) {
		this.bridge = bridge;
		this.directoryImporter = directoryImporter;
		this.improvedMultiModelBridgeEnabled = improvedMultiModelBridgeEnabled;
	}

	/**
	 * Builds the catalog's model from the loader and saves it as a content (titled folderTitle) of
	 * the folder, then the data-integration model of each of its stored procedures.
	 */
	public void createDirectoryStructureNode(MIRMixManager mixManager, MIMBCache cache, Catalog catalog, MIRFolder folder, String bridgeName,
			String folderTitle, StreamingLoader loader) throws MIRException {
		// The bridge is cast to ImportBridge, so this method works only with bridges of that
		// class.
		MIRStoreModel model = directoryImporter.getProcessor(bridge.getOptions()).buildMIRModel((ImportBridge) bridge, loader, catalog);
		MIRStoreContent content = new MIRStoreContent();
		content.setName(folderTitle);
		content.setNativeId(catalog.getName());
		content.setNativeType("Database");
		// The content joins the folder and gets its model before the vendor post-process runs, so
		// an override sees both already in place.
		folder.addFolderContent(content);
		content.addModel(model);
		// This path passes no model cache manager and no checksum data, so an override must accept
		// null for both.
		modelPostProcess(bridge, mixManager, cache, null, null, bridgeName, content, model);
		// Saved only after the post-process, so the saved content includes whatever the vendor
		// changed.
		mixManager.saveModel(content);
		// The procedures are read from the catalog model still in memory, which is why it is
		// deleted only after this loop.
		for (MIRDataPackage schema : model.getDataPackages())
			for (MIRNamespaceElement element : schema.getNamespaceElements())
				if (element instanceof MIRStoredProcedure) {
					MIRDiDesignContent operationContent = operationHelper.createOperationModel(model, schema, (MIRStoredProcedure) element);
					// A null result means the procedure gets no operation model, and it is
					// skipped.
					if (operationContent != null) {
						folder.addFolderContent(operationContent);
						mixManager.saveModel(operationContent);
						// Each operation model is deleted once its content is saved, so only one
						// is held at a time.
						operationContent.getModel().delete();
					}
				}
		// The catalog model is deleted last because the loop above reads its packages.
		model.delete();
	}

	/** The helper building the lineage of the procedures. */
	public DiOperationHelper getOperationHelper() {
		return operationHelper;
	}

	/** What a vendor does with a catalog's model once it is built, before it is saved. */
	protected void modelPostProcess(IMultiModelBridge bridge, MIRMixManager mixManager, MIMBCache cache, ModelCacheManager modelCacheManager,
			SchemaChecksumData checksumData, String bridgeName, MIRStoreContent content, MIRStoreModel model) throws MIRException {
	}
}
