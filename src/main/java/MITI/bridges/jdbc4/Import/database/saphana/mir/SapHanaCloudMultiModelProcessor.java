/*
 * Catalog-based SAP HANA processor whose only change is that the superclass constructor's factory
 * call yields a SapHanaCloudHelper.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mir;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;

public class SapHanaCloudMultiModelProcessor extends SapHanaMultiModelProcessor {

	public SapHanaCloudMultiModelProcessor(ImportOptions options) {
		super(options);
	}

	@Override
	protected SapHanaHelper createSapHanaHelper() {
		return new SapHanaCloudHelper(this);
	}
}
