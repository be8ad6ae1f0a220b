/*
 * Directory importer used by the bridge for SAP HANA above major version 2; it inherits everything
 * from SapHanaDirectoryImporter but stores a cloud multi-model processor in the inherited field.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.saphana.mir.SapHanaCloudMultiModelProcessor;

public class SapHanaCloudDirectoryImporter extends SapHanaDirectoryImporter
{
	@Override
	protected ModelProcessor getMultiModelProcessor(final ImportOptions options)
	{
		sapHanaMultiModelProcessor = new SapHanaCloudMultiModelProcessor(options);
		return sapHanaMultiModelProcessor;
	}
}
