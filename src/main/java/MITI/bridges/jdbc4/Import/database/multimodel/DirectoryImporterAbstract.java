package MITI.bridges.jdbc4.Import.database.multimodel;

import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * Builds the directory of models of a multi-model import: what the directory takes from the
 * server, and the processor of each model.
 */
public abstract class DirectoryImporterAbstract implements IMultiModelDirectoryImporter {

	protected ImportBridge bridge;

	protected ImportOptions options;

	/**
	 * Must be called before getModelItemImporter, which reads both fields; a null options would
	 * fail there.
	 */
	public void init(ImportBridge bridge, ImportOptions options) {
		this.bridge = bridge;
		this.options = options;
	}

	/** Sets what the directory takes from the server before its models are imported. */
	protected abstract void preProcessDirectory(MIRDirectoryStructureModel aDirectory, DatabaseImporter aDatabaseImporter);

	/** The processor that builds one catalog's model. */
	protected abstract ModelProcessor getMultiModelProcessor(ImportOptions anOptions);

	/** The importer of each catalog's model. */
	protected ModelItemImporter createModelItemImporter() {
		// The item importer takes this importer and the options' catalog-based flag.
		return new ModelItemImporter(bridge, this, options.isCatalogBasedFlag());
	}

	@Override
	public ModelItemImporter getModelItemImporter() {
		// Nothing is cached: each call makes a new item importer.
		return createModelItemImporter();
	}

	@Override
	public void preProcess(MIRDirectoryStructureModel aDirectory, DatabaseImporter aDatabaseImporter) {
		preProcessDirectory(aDirectory, aDatabaseImporter);
	}

	@Override
	public ModelProcessor getProcessor(ImportOptions anOptions) {
		return getMultiModelProcessor(anOptions);
	}
}
