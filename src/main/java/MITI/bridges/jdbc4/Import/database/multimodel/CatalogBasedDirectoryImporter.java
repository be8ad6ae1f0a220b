package MITI.bridges.jdbc4.Import.database.multimodel;

import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.mir.CatalogBasedModelProcessor;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * The directory of a server with a model per catalog.
 */
public class CatalogBasedDirectoryImporter extends DirectoryImporterAbstract {

	/** The directory's names are as case-sensitive as the server's. */
	@Override
	protected void preProcessDirectory(MIRDirectoryStructureModel aDirectory, DatabaseImporter aDatabaseImporter) {
		// A system case of 0 or less leaves the directory's own setting as it is.
		if (aDatabaseImporter.getSystemCase() > 0)
			aDirectory.setSystemCase(aDatabaseImporter.getSystemCase());
	}

	@Override
	protected ModelProcessor getMultiModelProcessor(ImportOptions anOptions) {
		// A new processor on each call, so each catalog's model gets its own maps of schemas,
		// classifiers and procedures.
		return new CatalogBasedModelProcessor(anOptions);
	}
}
