/*
 * Reads JSON documents from a MarkLogic server with the MarkLogic Java client. The constructor
 * opens a DatabaseClient with digest authentication from the options' host, port, user and
 * password, and the other methods reuse that client. getAllCollectionsNames runs an empty string
 * search and turns match paths into directory names, which getAllDatabasesNames also returns.
 * saveJsonDocumentsToFile searches one such directory and writes the matched documents as a JSON
 * array.
 */
package MITI.bridges.marklogic.java;

import MITI.MIRException;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.bridges.marklogic.bridge.AbstractImporter;
import MITI.messages.MIRModelBridge.BLIB;

import com.marklogic.client.DatabaseClient;
import com.marklogic.client.DatabaseClientFactory;
import com.marklogic.client.document.JSONDocumentManager;
import com.marklogic.client.io.SearchHandle;
import com.marklogic.client.io.StringHandle;
import com.marklogic.client.query.MatchDocumentSummary;
import com.marklogic.client.query.MatchLocation;
import com.marklogic.client.query.QueryManager;
import com.marklogic.client.query.StringQueryDefinition;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marklogic Java importer version
 */
public class MarkLogicImporter extends AbstractImporter {
	public MarkLogicImporter(JsonNoSqlDbOptionsCommon options) throws MIRException {
		super(options);
		String host = options.getHost();
		int port = options.getPort();
		String user = options.getUser();
		String password = options.getPassword();

		// Always digest authentication: the constant string resolves to the DIGEST enum value.
		DatabaseClientFactory.Authentication auth = DatabaseClientFactory.Authentication.valueOf("digest".toUpperCase());
		// The logged password has each non-newline character replaced by an asterisk, so only its
		// length shows.
		BLIB.DBG_DEBUG.log("Created client " + host + ":" + port + " user:" + user + " password:"
				+ (password.replaceAll(".", "*")) + " auth:" + auth);
		client = DatabaseClientFactory.newClient(options.getHost(), options.getPort(), options.getUser(),
				options.getPassword(), auth);
	}

	/**
	 * This initializer runs before the constructor body, so the null is overwritten by the client
	 * created above.
	 */
	DatabaseClient client = null;

	/**
	 * Page length for both searches; only the first page is read, so at most 200 matches are
	 * processed.
	 */
	private static final long MaxDocsToLoad = 200L;

	/**
	 * Matches a path such as fn:doc("/sales/eu/a.json")/object-node(), with group 2 capturing the
	 * document URI between the quotes.
	 */
	String documentDirectoryTemplateText = "(fn:doc\\(\\\")(.*)\\\"\\)\\/object-node\\(\\)";
	Pattern documentDirectoryTemplatePattern = Pattern.compile(documentDirectoryTemplateText);

	@Override
	public Set<String> getAllCollectionsNames() throws MIRException {
		Set<String> collections = new HashSet<String>();
		try {
			QueryManager queryMgr = client.newQueryManager();
			StringQueryDefinition query = queryMgr.newStringDefinition();
			SearchHandle results = new SearchHandle();

			queryMgr.setPageLength(MaxDocsToLoad);
			queryMgr.search(query, results);

			MatchDocumentSummary matches[] = results.getMatchResults();

			if (matches != null) {
				BLIB.DBG_DEBUG.log("Processing " + matches.length + " from " + results.getTotalResults() + " documents ...");
				for (MatchDocumentSummary docRecord : matches) {
					for (MatchLocation matchLocations : docRecord.getMatchLocations()) {
						BLIB.DBG_DEBUG.log("processing location " + matchLocations.getPath());
						if (matchLocations.getPath().endsWith("object-node()")) {
							String path = matchLocations.getPath();
							Matcher matchedPath = documentDirectoryTemplatePattern.matcher(path);
							if (matchedPath.matches()) {
								if (2 ==matchedPath.groupCount()) {
									// Drops the leading slash and the last path segment, so
									// "/sales/eu/a.json" becomes "sales/eu"; repeated directories
									// collapse in the set.
									String directory = matchedPath.group(2).substring(1).replaceFirst("\\/[^\\/]*$", "");
									collections.add(directory);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure goes through the logging override; if that returns normally, the names
			// found so far are returned.
			handleSqlException(e, "load schemas");
		}

		return collections;
	}

	@Override
	protected void handleSqlException(Exception e, String directiveName) throws MIRException {
		BLIB.DBG_DEBUG.log(e, directiveName);
		super.handleSqlException(e, directiveName);
	}

	@Override
	public void saveJsonDocumentsToFile(String collectionName, PrintWriter writer) throws MIRException {
		QueryManager queryMgr = client.newQueryManager();
		StringQueryDefinition query = queryMgr.newStringDefinition();

		// Directory names are kept without the leading slash, so it is added back here: "sales/eu"
		// searches "/sales/eu".
		query.setDirectory("/" + collectionName);
		BLIB.DBG_DEBUG.log("use directory " + collectionName);

		SearchHandle results = new SearchHandle();

		queryMgr.setPageLength(MaxDocsToLoad);
		queryMgr.search(query, results);

		MatchDocumentSummary matches[] = results.getMatchResults();

		// With no matches array, nothing is written, not even the brackets.
		if (matches != null) {
			BLIB.DBG_DEBUG.log("Processing " + matches.length + " from " + results.getTotalResults() + " documents ...");
			int i = 0;
			JSONDocumentManager docManager = client.newJSONDocumentManager();
			writer.println(String.format("["));
			for (MatchDocumentSummary docRecord : matches) {
				StringHandle handle = new StringHandle();
				docManager.read(docRecord.getUri(), handle);			
				writer.print(handle);
				// The separator follows every document but the last, so no trailing comma comes
				// before the closing bracket.
				if (i != matches.length - 1) {
					writer.println(", ");
				}
				++i;
			}
			writer.println();
			writer.println(String.format("]"));
		}
	}

	/**
	 * The client is already created in the constructor, so there is nothing to do here.
	 */
	@Override
	protected void buildConnection() {
	}

	@Override
	public Set<String> getAllDatabasesNames() throws MIRException {
		return getAllCollectionsNames();
	}
}
