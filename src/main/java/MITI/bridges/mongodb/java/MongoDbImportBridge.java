/*
 * Imports MongoDB metadata through the shared NoSQL JSON bridge flow. createOptions turns bridge
 * parameters into the options object that the other methods read, so it must run first, and it
 * also prepares the validator output folder. createDocumentsLoader builds the MongoDB importer and
 * refreshes the shared collections map. browse uses that map to list collections and views per
 * database, and getNativeType uses it to mark views. Validator schemas are written next to
 * collection schemas in saveSchemaToFile and copied into the samples folder on backup.
 */
package MITI.bridges.mongodb.java;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.json.Import.JsonMetadataLoader;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbBridgeCommon;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbDocumentsLoader;
import MITI.bridges.json.database.common.nosql.JsonNoSqlDbOptionsCommon;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sql.JdbcSqlFilterPrinter;
import MITI.bridges.sql.SqlFilterParser;
import MITI.bridges.sql.SqlFilterPrinter;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRMongoDB.MBI_MONGODB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.util.MiscParams;
import MITI.util.file.FileUtil;

import com.mongodb.ConnectionString;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MongoDbImportBridge extends JsonNoSqlDbBridgeCommon {

    private static final String BROWSE_DATABASE_NATIVE_ID = "Database";
    /**
     * Null until createOptions runs; read by the methods below.
     */
    MongoDbImportOptions options = null;

    /**
     * Collections and views of each validated database, keyed by database name, and replaced as a
     * whole by createDocumentsLoader; a lookup for an unknown database returns null.
     */
    private final Map<String, Set<MongoDbImporter.CollectionDetails>> collections = new ConcurrentHashMap<>();

    @Override
    protected void init(final BridgeOptions options) throws MIRException {
        super.init(options);
        // Silences the MongoDB driver's java.util.logging output under org.mongodb.driver.
        final Logger rootLogger = Logger.getLogger("org.mongodb.driver");
        rootLogger.setLevel(Level.OFF);
    }
    
    @Override
    protected void createOptions(BridgeOptions bridgeOptions) throws MIRException {
    	String overrideUrl = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_OVERRIDE_URL, false);
        String mongoDbUrl = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_URL, false);
        String mongoDbUsername = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_USER, false);
        String mongoDbPassword = bridgeOptions.getValue(MBI_MONGODB.BP_PASSWORD, false);
        String mongoDbAuthenticationDatabaseName = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_AUTHDATABASE, false);
        String replicaName = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_REPLICA, false);
		String databasesFilter = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_DATABASE, false);
        String collection = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_COLLECTIONS, false);
        String miscellaneous = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_MISCELLANEOUS, false);

        options = new MongoDbImportOptions();
        options.setOverrideUrl(overrideUrl);
        options.setHost(mongoDbUrl);
        options.setUser(mongoDbUsername);
        options.setPassword(mongoDbPassword);
        options.setAuthenticationDatabaseName(mongoDbAuthenticationDatabaseName);
        options.setDatabasesFilter(databasesFilter);
        options.setReplicaName(replicaName);
        options.setMiscellaneous(miscellaneous);
        
        // -samples.number must be an integer, or Integer.parseInt throws NumberFormatException.
        MiscParams params = MiscParams.parse(options.getMisc());       
		if (params.contains("-samples.number"))
	        options.setSampleDocumentsNumber(Integer.parseInt(params.getValue("-samples.number")));

		// A collections filter already held in the options takes precedence over the collections
		// parameter.
		String collectionsFilter = options.getCollectionsFilter();
        if (collectionsFilter != null && !collectionsFilter.isEmpty())
        	collection = collectionsFilter;
        
        if (overrideUrl != null && !overrideUrl.isEmpty()) {
	        ConnectionString connectionString = new ConnectionString(overrideUrl);
	        options.setHost(connectionString.getHosts().stream().collect(Collectors.joining(", ")));
        }
        
        options.setCollections(collection);
        // The collections string is parsed as a schema-level filter expression, and the printer
        // later decides which names it matches.
        JdbcSqlFilterPrinter collectionsPrinter = new JdbcSqlFilterPrinter(new SqlFilterParser(collection),
                SqlFilterPrinter.TargetType.Schema);
        options.setCollectionsPrinter(collectionsPrinter);
        createJsonOutputTempDirectory(options);
        // Validator folder setup comes last so that the misc, restore and root folder values it
        // reads are already set; it may also add -validator.path to misc.
        setupValidatorOutputDirectory(options);
    }

	@Override
    protected boolean testConnection() {
        try {
            // Success means at least one validated schema was found: an empty result counts as
            // failure, and errors are logged at debug level instead of being thrown.
            return getValidatedSchema(options).size() > 0;
        } catch (MIRException e) {
            BLIB.DBG_DEBUG.log(e.getMessage());
            return false;
        }
    }

	@Override
    public MIRDirectoryStructureModel browse(String nativeId, BridgeOptions bridgeOptions) throws MIRException {
		init(bridgeOptions);
		
        // Creating the loader also refills collections, which the per-database branch below reads.
        final MongoDbImporter importer = (MongoDbImporter) createDocumentsLoader(options);

        String value = bridgeOptions.getValue(MBI_MONGODB.BP_MONGODB_URL, false);
        String url = options.getOverrideUrl();
        // The first run of five literal asterisks is removed from the override URL before it is
        // used as a fallback model name.
        url = url.replaceFirst("(\\*\\*\\*\\*\\*)", "");
        
        final MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
        model.setImportDate(MIRDate.getCurrentDate());

        MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
        metadataOrigin.setProfileId(ProfileIds.MONGODB__BROWSING);
        model.addMetadataOrigin(metadataOrigin);
        // The URL parameter names the model, and the override URL is used only when that parameter
        // is empty.
        model.setName(value.isEmpty() ? url : value);

	    // "Databases" in any case lists every database as a browsable node; any other id lists
	    // validated databases together with their collections.
	    boolean isDatabasesBrowsing = nativeId.equalsIgnoreCase("Databases");
	    Set<String> databasesNames = isDatabasesBrowsing ? importer.getAllDatabasesNames() : importer.getValidatedDatabases();
        if (databasesNames == null || databasesNames.isEmpty()) {
            MBI_MONGODB.MSG_SCHEMAS_LIST_LOAD_FAILED.log("Databases");
        } else {
            BLIB.DBG_DEBUG.log(String.format("Found %d databases", databasesNames.size()));
            if (isDatabasesBrowsing) {
                databasesNames.forEach(name -> createBrowseContent(name, name, BROWSE_DATABASE_NATIVE_ID, model));
                BLIB.DBG_DEBUG.log("Loaded " + databasesNames.size() + " databases");
            } else {
        		// Validated databases are filtered again by the database filter, and only the
        		// names it prints get folders.
        		JdbcSqlFilterPrinter printer = new JdbcSqlFilterPrinter(new SqlFilterParser(options.getDatabasesFilter()), 
        				SqlFilterPrinter.TargetType.Schema);
                databasesNames.forEach(databaseName -> {
                    if (printer.isPrinted(databaseName)) {
	            		MIRFolder folder = createFolder(databaseName, databaseName, "", model);
	                    collections.get(databaseName).forEach(c -> {
	            	    	// Store ids join the database and collection names with the filter
	            	    	// separator and are quoted when they contain a space, e.g. sales and
	            	    	// my orders become 'sales<separator>my orders'.
	            	    	String storeId = databaseName + getFilterSeparator() + c.getName();
	            	    	if (storeId.contains(" "))
	            	    		storeId = '\'' + storeId + '\'';
	            	    	
	                        // Views and collections differ only in their native type.
	                        createStoreContent(c.getName(), storeId, c.isView() ? "VIEW" : "COLLECTION", folder);
	                    });
                    }
                });
            }
        }

        return model;
    }

    /**
     * Returns the existing folder content of that name when present, so a name is never given two
     * folders.
     */
    private MIRFolder createFolder(final String name, final String schemaNativeId, final String schemaNativeType,
                                       final MIRDirectoryStructureModel model) {
        final MIRFolderContent object = model.getFolderContent(name);

        if (object == null) {
            final MIRFolder folder = new MIRFolder();
            folder.setName(name);
            folder.setNativeId(schemaNativeId);
            folder.setNativeType(schemaNativeType);
            model.addFolderContent(folder);

            return folder;
        } else
            return object.getFolder();
    }

    /**
     * Returns null and adds nothing when the parent already holds content with that name; browse
     * ignores the result.
     */
    private MIRStoreContent createStoreContent(final String name, final String nativeId, final String type,
                                           final MIRFolder parent) {
        final MIRFolderContent content = parent.getFolderContent(name);

        if (content == null) {
            final MIRStoreContent child = new MIRStoreContent();
            child.setName(name);
            child.setNativeId(nativeId);
            child.setNativeType(type);
            parent.addFolderContent(child);

            return child;
        } else
            return null;
    }
    
    @Override
    protected void backup(final File dest) {
		// The validator output is copied into a $validator$ folder inside the samples path, so it
		// is in place before the base backup runs.
		File samplesValidatorFolder = new File(options.getDatabaseJsonSamplesPath(), 
	    		JsonValidatorMetadataLoader.VALIDATORDIRNAME);
	    	
	    	// mkdir creates only the last folder, so the samples path itself must already exist.
	    	if (!samplesValidatorFolder.exists())
	        	samplesValidatorFolder.mkdir();

	    	FileUtil.copy(new File(options.getValidatorRootFolderPath()), samplesValidatorFolder);
	        super.backup(dest);
    }

    @Override
    protected JsonNoSqlDbDocumentsLoader createDocumentsLoader(JsonNoSqlDbOptionsCommon commonOptions) throws MIRException {
        final MongoDbImporter metaDataImporter = new MongoDbImporter(commonOptions);
        // The result of this call is discarded, and it is made before getValidatedCollections.
        // Clearing first ensures that entries from an earlier call cannot remain in collections.
        metaDataImporter.getValidatedDatabases();
        collections.clear();
        collections.putAll(metaDataImporter.getValidatedCollections());
        return metaDataImporter;
    }

    @Override
    protected JsonMetadataLoader createMetadataLoader(String importName) {
        // Each loader gets two new, unshared modellers.
        return new MongoDbMetadataLoader(importName, options, new JsonModeller(), new JsonModeller());
    }
	
	/**
	 * Deletes the validator folder only when its path is set and exists; a failure is logged as a
	 * warning and the folder stays.
	 */
	protected void removeValidatorOutputTempDirectory() {
    	String folderPath = options.getValidatorRootFolderPath();
    	if (!folderPath.isEmpty() && Files.exists(Paths.get(folderPath))) {
	        try {
	            FileUtil.delete(Paths.get(folderPath).toFile());
	        } catch (Exception ignored) {
	        	MBI_MONGODB.WRN_VALIDATORS_TEMPORARY_FOLDER_REMOVING_FAILED.log(ignored, folderPath);
	        	//wouldn't cleanup temporary folder
	        }
    	}
	}
    
    /**
     * Does nothing unless validators are enabled. For validator-only or collection-description
     * imports, the folder is $validator$ under the samples path when restoring, or else under a
     * new temp directory, and its path is also put into misc as -validator.path. In debug mode it
     * goes under the root folder path instead. Any failure is logged as a warning, and settings
     * stay as far as they got.
     */
    protected void setupValidatorOutputDirectory(MongoDbImportOptions options) {
    	try {
	        if (options.isValidator()) {
	        	String validatorPath = "";
		        if (options.isValidatorOnly() || options.isValidatorCollectionDescription()) {
			        if (options.isRestore())
			        	validatorPath = options.getDatabaseJsonSamplesPath();
			        else
			        	validatorPath = MIRBridgeLib.makeTempDir("validator").toString();
			        
					Path path = Paths.get(validatorPath, JsonValidatorMetadataLoader.VALIDATORDIRNAME);
	        		options.setValidatorRootFolderPath(path.toString());
		    		
			        MiscParams miscParams = MiscParams.parse(options.getMisc());
			        miscParams.addValue("-validator.path", path.toString());
			        options.setMiscellaneous(miscParams.toString());	
			        BLIB.DBG_DEBUG.log("Validator temporary directory was created at " + path);
		        }
		        else
		        	if (options.isValidatorDebug()) {
		        		Path path = Paths.get(options.getRootFolderPath(), JsonValidatorMetadataLoader.VALIDATORDIRNAME);
		        		options.setValidatorRootFolderPath(path.toString());
		        	}
		        
		        // An empty path means no validator output is wanted, so no folder is created.
		        if (!options.getValidatorRootFolderPath().isEmpty())
		        	Files.createDirectories(Paths.get(options.getValidatorRootFolderPath()));
	        }
    	}
    	catch (Exception ignored) {
    		MBI_MONGODB.WRN_VALIDATORS_TEMPORARY_FOLDER_CREATION_FAILED.log(ignored);
    	}
	}

    @Override
    protected File saveSchemaToFile(File rootFolder, String... path) throws MIRException {
		// The last path element is passed to the importer, which writes a validator into the
		// validator folder before the base schema is saved; path must not be empty.
		if (!options.getValidatorRootFolderPath().isEmpty())
			((MongoDbImporter) metaDataImporter).loadValidatorToFile(path[path.length - 1], 
        		Paths.get(options.getValidatorRootFolderPath()));
    	
    	return super.saveSchemaToFile(rootFolder, path);
	}
    
	@Override
	public String getSystemType() {
		return "MONGODB";
	}
	
    protected String getDirectoryStructureModelRootName() {
    	String overrideUrl = options.getOverrideUrl();
    	// With more than one host in the override URL, the root is named by all hosts joined with
    	// commas. Otherwise the host option is used, which createOptions already set from the
    	// override URL's host list when one was given.
    	if (overrideUrl != null && !overrideUrl.isEmpty()) {
    	    ConnectionString connectionString = new ConnectionString(overrideUrl);
    	    List<String> hosts = connectionString.getHosts();
    	    if (hosts.size() > 1)
    	        return connectionString.getHosts().stream().collect(Collectors.joining(", "));
    	}
    	 
    	return options.getHost();
	}
    
	@Override
	protected String getNativeType(int level, String... id) {
		String nativeType = super.getNativeType(level, id);
    	// At level 1, id holds the database and then the collection. The type becomes VIEW when
    	// that database's collection list marks the name as a view; otherwise the base type
    	// stands.
    	if (level == 1 && collections != null && collections.get(id[0]) != null) 
    		if (collections.get(id[0]).stream().anyMatch(cd -> cd.isView() && cd.getName().equals(id[1])))
                nativeType = "VIEW";
    	
    	return nativeType;
	}
    
    @Override
	protected String getBridgeName() {
		return "MongoDb";
	}

	@Override
	protected String getFilenameSeparator() {
		// Separator that the base class uses between parts of generated file names.
		return "$";
	}
	
	@Override
    protected JsonNoSqlDbOptionsCommon getOptions() {
    	return options;
	}
}
