/*
 * Shared import flow for the document database bridge. createOptions turns raw bridge options into
 * a JsonNoSqlDbOptionsCommon, and browse lists collection names as a directory structure model.
 * exportDatabaseJson writes each selected collection to a JSON file and imports it. browse and the
 * overrides below read the options field, which createOptions sets; browse calls init with the raw
 * options before it reads this.options. Loaders come from createDocumentsLoader.
 */
package MITI.bridges.marklogic.bridge;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.json.database.common.IJsonDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbBridgeCommon;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sql.JdbcSqlFilterPrinter;
import MITI.bridges.sql.SqlFilterParser;
import MITI.bridges.sql.SqlFilterPrinter;
import MITI.messages.MIRJsonCommon.MBI_JSONCOM;
import MITI.messages.MIRMarkLogic.MBI_MARKLOGIC;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public abstract class ImportBridge extends JsonNoSqlDbBridgeCommon {

	protected JsonNoSqlDbOptionsCommon options = null;

	/**
	 *  setup bridge's options from user options
	 * @throws MIRException
	 */
	protected void createOptions(BridgeOptions rawOptions) throws MIRException {
		// get connection parameters
		String rawConnectionString = rawOptions.getValue(MBI_JSONCOM.BP_URL, true);
		String rawUser = rawOptions.getValue(MBI_JSONCOM.BP_USER, true);
		String rawPassword = rawOptions.getValue(MBI_JSONCOM.BP_PASSWORD, false);
		String rawRestrict = rawOptions.getValue(MBI_MARKLOGIC.BP_DIRECTORIES, false);
		
		this.options = new JsonNoSqlDbOptionsCommon();
		this.options.setConnectionString(rawConnectionString);
		this.options.setUser(rawUser);
		this.options.setPassword(rawPassword);
		// The raw directory filter string is stored as the collections value. It is also parsed
		// below into a printer that formats it as a schema-level filter.
		this.options.setCollections(rawRestrict);
		
		SqlFilterParser restrictParser = new SqlFilterParser(rawRestrict);
		JdbcSqlFilterPrinter restrictPrinter = new JdbcSqlFilterPrinter(restrictParser, SqlFilterPrinter.TargetType.Schema);
		this.options.setCollectionsPrinter(restrictPrinter);
		// The JSON output temp directory is created last, after every option is set.
		createJsonOutputTempDirectory(this.options);
	}

	public MIRDirectoryStructureModel browse(String filterExpression, BridgeOptions rawOptions) throws MIRException {
		init(rawOptions);
		
		// A set, so a collection name returned twice is listed once.
		HashSet<String> collectionsList = new HashSet<String>();
		IJsonDocumentsLoader importer = createDocumentsLoader(this.options);
		
		Set<String> collections = importer.getAllCollectionsNames();
		// A null or empty set of names gives only a warning and an empty model, not an error.
		if (collections != null && !collections.isEmpty()) {
			collectionsList.addAll(collections);
		} else {
			MBI_MARKLOGIC.WRN_EMPTY_DATASCHEMA.log("");
		}
		
		MIRDirectoryStructureModel importedModel = new MIRDirectoryStructureModel();
		// The host names the model; when the host is empty, the full connection string is used
		// instead.
		importedModel.setName(this.options.getHost().isEmpty() ? 
				this.options.getConnectionString() : this.options.getHost());
		
		importedModel.setImportDate(MIRDate.getCurrentDate());
		
		MIRMetadataOrigin metaModelOrigin = generateMetadataOrigin();
		// link the directory structure with the browsing profile
		metaModelOrigin.setProfileId(ProfileIds.MONGODB__BROWSING);
		importedModel.addMetadataOrigin(metaModelOrigin);
		
		// process collections
		for (String collectionName: collectionsList) {
			// Each collection name is passed both as the name and as the path, with an empty third
			// argument.
			createBrowseContent(collectionName, collectionName, "", importedModel);
		}
		
		return importedModel;
	}	
	
	/**
	 * Dump the documents of the selected collections into one JSON file per collection, and
	 * import each file as the model of its collection.
	 */
	protected void exportDatabaseJson(File metamodelDirectory, JsonNoSqlDbOptionsCommon options) throws MIRException {
		IJsonDocumentsLoader importer = createDocumentsLoader(options);
		// Only collections returned by validateSchemaOption are dumped.
		Set<String> selectedSchema = validateSchemaOption(importer, 1);
		
		File databaseDir = new File(metamodelDirectory, "Database");
		// mkdir creates only the last level, so metamodelDirectory must already exist; an existing
		// Database folder is reused.
		databaseDir.mkdir();
		PrintWriter writer = null;
		for (String collectionName: selectedSchema) {
			BLIB.DBG_DEBUG.log("Processing " + collectionName + " ...");
			
				try {
					// Slashes become underscores, so a name such as "/sales/orders" becomes the
					// file "_sales_orders.json" directly inside Database rather than a nested
					// path.
					String filename = collectionName.replace("/", "_");
					Path xmlFile = Paths.get(databaseDir.getAbsolutePath(), filename + ".json");
					// The file is written as UTF-8 and closed before formCollection reads it, so
					// the import sees the complete content.
					writer = new PrintWriter(xmlFile.toString(), "UTF-8");
					importer.saveJsonDocumentsToFile(collectionName, writer);
					writer.close();
					formCollection(xmlFile.toFile(), collectionName);
					BLIB.DBG_DEBUG.log("loaded");
				} catch (IOException e) {
					// An IOException is rethrown unchecked, which ends the loop; later collections
					// are not written.
					throw new UncheckedIOException(e);
				} finally {
					// The close in finally also covers a failure inside saveJsonDocumentsToFile.
					// Closing an already closed PrintWriter has no effect.
					if (writer != null ){
						writer.close();
					}
				}
		}
	}
	
	@Override
	protected String getDirectoryStructureModelRootName() {
		// The connection string is the root name here, while browse prefers the host.
		return this.options.getConnectionString();
	}

	@Override
	protected String getBridgeName() {
		return "MarkLogic";
	}	
	
	@Override
	protected JsonNoSqlDbOptionsCommon getOptions() {
		return options;
	}
}
