/*
 * REST importer that only hands the options to the base importer: saving documents writes nothing
 * to the writer, listing databases returns null and buildConnection does nothing.
 */
package MITI.bridges.marklogic.rest;

import MITI.MIRException;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.bridges.marklogic.bridge.AbstractImporter;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Marklogic REST importer version
 */
public class MarkLogicImporter extends AbstractImporter {
	public MarkLogicImporter(JsonNoSqlDbOptionsCommon options) throws MIRException {
		super(options);
	}
	

	@Override
	public void saveJsonDocumentsToFile(String collectionName, PrintWriter writer) throws MIRException {
	}

	@Override
	public Set<String> getAllDatabasesNames() throws MIRException {
		return null;
	}

	@Override
	protected void buildConnection() {
	}
}
