package MITI.bridges.jdbc4.Import.database.multimodel;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;

/**
 * A bridge that imports a server as a directory of models.
 */
public interface IMultiModelBridge {

	/**
	 * The options of the whole import.
	 */
	ImportOptions getOptions();
}
