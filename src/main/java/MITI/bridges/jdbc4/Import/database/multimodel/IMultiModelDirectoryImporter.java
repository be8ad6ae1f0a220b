/*
 * Contract for building a multi-model directory: preProcess adjusts the directory from the server,
 * getProcessor supplies each catalog's model builder, getModelItemImporter its importer.
 */
package MITI.bridges.jdbc4.Import.database.multimodel;

import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * What builds the directory of a multi-model import.
 */
public interface IMultiModelDirectoryImporter {

	/**
	 * The catalog-based implementation copies the server's system case onto the directory only
	 * when it is positive.
	 */
	void preProcess(MIRDirectoryStructureModel aDirectory, DatabaseImporter aDatabaseImporter);

	ModelProcessor getProcessor(ImportOptions anOptions);

	ModelItemImporter getModelItemImporter();
}
