/*
 * Connects the import bridge to MarkLogic through the Java client importer. One importer is built
 * lazily from the bridge options and shared: testConnection builds it, and createDocumentsLoader
 * returns it, building it first if needed. Metadata loading uses a JSON loader over the same
 * options.
 */
package MITI.bridges.marklogic.java;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonMetadataLoader;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.bridges.marklogic.bridge.AbstractImporter;
import MITI.bridges.marklogic.bridge.ImportBridge;
import MITI.messages.MIRModelBridge.BLIB;

/**
 * The MarkLogicImportBridge class implements the import bridge for MarkLogic loading data with the Java client
 */
public class MarkLogicImportBridge extends ImportBridge {
	/**
	 * Set by whichever of testConnection or createDocumentsLoader runs first, then reused.
	 */
	private AbstractImporter dbImporter = null;

	@Override
	public String getSystemType() {
		return "MARKLOGIC";
	}
	
	@Override
	protected boolean testConnection() {
		boolean result = false;

		if (dbImporter == null) {
			try {
				dbImporter = new MarkLogicImporter(options);
				result = true;
			} catch (MIRException e) {
				// A failed construction is only logged at debug level, leaving the importer null
				// so a later call can try again.
				BLIB.DBG_DEBUG.log(e.getMessage());
			}
		}
		return result;
	}

	@Override
	protected JsonNoSqlDbOptionsCommon getOptions() {
		return options;
	}

	@Override
	protected JsonNoSqlDbDocumentsLoader createDocumentsLoader(JsonNoSqlDbOptionsCommon options) throws MIRException {
		if (dbImporter == null) {
			dbImporter = new MarkLogicImporter(this.options);
		}
		return dbImporter;
	}

	@Override
	protected JsonMetadataLoader createMetadataLoader(String systemType) {
		return new JsonMetadataLoader(systemType, options, new JsonModeller());
	}
}
