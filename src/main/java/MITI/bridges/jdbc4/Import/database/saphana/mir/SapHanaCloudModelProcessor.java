/*
 * Single-model SAP HANA processor that keeps all SapHanaModelProcessor behaviour but makes its
 * factory hook return a SapHanaCloudHelper.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mir;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;

public class SapHanaCloudModelProcessor extends SapHanaModelProcessor {

	public SapHanaCloudModelProcessor(ImportOptions options) {
		super(options);
	}

	@Override
	protected SapHanaHelper createSapHanaHelper() {
		return new SapHanaCloudHelper(this);
	}
}
