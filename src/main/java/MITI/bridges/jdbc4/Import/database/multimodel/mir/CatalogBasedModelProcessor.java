package MITI.bridges.jdbc4.Import.database.multimodel.mir;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;

/**
 * Builds the model of one catalog of a multi-model import.
 */
public class CatalogBasedModelProcessor extends ModelProcessor {

	/**
	 * The options go to ModelProcessor unchanged.
	 */
	public CatalogBasedModelProcessor(ImportOptions options) {
		super(options);
	}
}
