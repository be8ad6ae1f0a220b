/*
 * REST variant of the MarkLogic bridge. testConnection sends a GET to the connection string plus
 * "/search" through an AsyncHttpClient and blocks on the result. createDocumentsLoader lazily
 * builds one REST importer and returns that same instance on later calls.
 */
package MITI.bridges.marklogic.rest;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonMetadataLoader;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.bridges.json.rest.http.AsyncHttpClient;
import MITI.bridges.marklogic.bridge.AbstractImporter;
import MITI.bridges.marklogic.bridge.ImportBridge;

import java.net.URISyntaxException;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;

public class MarkLogicImportBridge extends ImportBridge {
	protected static final String WEBHCAT_PREFIX = "http://";
	private AbstractImporter dbImporter = null;
	private AsyncHttpClient http = new AsyncHttpClient();
	

	@Override
	public String getSystemType() {
		return "HIVE";
	}
	
	@Override
	protected boolean testConnection() {
		try {
			// get() waits for the asynchronous call to finish before its result is checked.
			AsyncHttpClient.CallResult result = (AsyncHttpClient.CallResult) http.submit(testRequest()).get();

			// Reports success only when the call did not fail and its result is positive.
			if (result.isFailed() || !result.isPositive()) {
				return false;
			}
			return true;
		} catch (InterruptedException | URISyntaxException | ExecutionException e) {
			return false;
		}
	}

	@Override
	protected JsonNoSqlDbOptionsCommon getOptions() {
		return options;
	}

	private HttpGet testRequest() throws URISyntaxException {
		// The path /search is appended to the connection string as it stands, with no handling of
		// separators.
		URIBuilder b = new URIBuilder(options.getConnectionString() + "/search");
		return new HttpGet(b.build());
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
