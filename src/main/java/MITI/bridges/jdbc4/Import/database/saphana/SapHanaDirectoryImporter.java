/*
 * Catalog-based directory importer for on-premise SAP HANA. getMultiModelProcessor builds the
 * multi-model processor and keeps it in a protected field that subclasses overwrite, so the getter
 * returns null until that method has run. Item importers receive the bridge, this directory
 * importer and the options' catalog-based flag.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.CatalogBasedDirectoryImporter;
import MITI.bridges.jdbc4.Import.database.multimodel.ModelItemImporter;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SapHanaModelItemImporter;
import MITI.bridges.jdbc4.Import.database.saphana.mir.SapHanaMultiModelProcessor;

public class SapHanaDirectoryImporter extends CatalogBasedDirectoryImporter
{
	protected SapHanaMultiModelProcessor sapHanaMultiModelProcessor;

	public SapHanaMultiModelProcessor getSapHanaMultiModelProcessor()
	{
		return this.sapHanaMultiModelProcessor;
	}

	@Override
	protected ModelProcessor getMultiModelProcessor(final ImportOptions options)
	{
		this.sapHanaMultiModelProcessor = new SapHanaMultiModelProcessor(options);
		return this.sapHanaMultiModelProcessor;
	}

	@Override
	protected ModelItemImporter createModelItemImporter()
	{
		return new SapHanaModelItemImporter(this.bridge, this, this.options.isCatalogBasedFlag());
	}

}
