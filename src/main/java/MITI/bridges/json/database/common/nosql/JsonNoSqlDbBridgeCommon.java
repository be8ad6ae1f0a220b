/*
 * Imports a NoSQL database by writing each selected collection to a temporary JSON file and
 * turning that file into a stored model inside a directory structure. run builds the options, the
 * logger and the root structure, then exportDatabaseJson walks the validated databases (and
 * scopes) through the documents loader. It writes each collection with saveSchemaToFile and
 * converts the file with formCollection, which builds the folder chain and saves the model through
 * the mix manager. The fields that run sets (manager, options, directoryStructure) are read by
 * these later helpers, so run must come first. In restore mode, models are rebuilt from earlier
 * backup files instead.
 */
package MITI.bridges.json.database.common.nosql;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.json.Import.JsonMIRModelProcessor;
import MITI.bridges.json.Import.JsonMetadataLoader;
import MITI.bridges.json.database.common.FileNameUtil;
import MITI.bridges.json.database.common.IJsonDocumentsLoader;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sql.JdbcSqlFilterPrinter;
import MITI.messages.MIRJsonCommon.MBI_JSONCOM;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Base bridge that exports the collections of a NoSQL database to JSON files and imports
 * each of them as a model of a directory structure.
 */
public abstract class JsonNoSqlDbBridgeCommon extends JavaBridge implements MultiModelImport, Browse, ModelTest {

	/**
	 * Set at the start of run; addModelToContent uses it to save each content, so it must be set
	 * before any collection is formed.
	 */
	private MIRMixManager manager;
	protected static final String	HTTP_PREFIX		= "http://";
	
	/**
	 * Created by exportDatabaseJson or getValidatedSchema; saveSchemaToFile passes it only the
	 * last collection name, relying on the database it was last switched to.
	 */
	protected JsonNoSqlDbDocumentsLoader	metaDataImporter	= null;
	/**
	 * Root of the imported tree, created in run and filled by createFolder and formCollection.
	 */
	protected MIRDirectoryStructureModel	directoryStructure;
	/**
	 * Assigned in run from getOptions; formModel, formCollection, backup and restore read it.
	 */
	protected JsonNoSqlDbOptionsCommon options;

	protected MIRLogger		logger		= null;

	@Override
	public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager manager) throws MIRException {
		this.manager = manager;
		// Origin for the whole structure; its profile id and name are filled in after it is
		// attached below.
		MIRMetadataOrigin origin = generateMetadataOrigin();
		
		init(bridgeOptions);
		
		initLogger();
		
		directoryStructure = new MIRDirectoryStructureModel();
		directoryStructure.setName(getDirectoryStructureModelRootName());
		// The later setters overwrite the three current-date values set here with the bridge date
		// from the options.
		directoryStructure.setType((byte) 4);
		directoryStructure.setSystemType(getSystemType());
		directoryStructure.setImportDate(MIRDate.getCurrentDate());
		directoryStructure.setCreationTime(MIRDate.getCurrentDate());
		directoryStructure.setModificationTime(MIRDate.getCurrentDate());
		directoryStructure.addMetadataOrigin(origin);
		
		origin.setProfileId(getProfileId());
		origin.setName(getBridgeName());

		JsonNoSqlDbOptionsCommon options = getOptions();
		this.options = options;
		directoryStructure.setNativeType("DATABASE");
		directoryStructure.setImportDate(options.getDateBridge());
		directoryStructure.setCreationTime(options.getDateBridge());
		directoryStructure.setModificationTime(options.getDateBridge());
		
		
		// The directory comes from the options' root folder path and is removed in the finally
		// block whether or not the export succeeded.
		File out = getJsonTempDir(options);
		
		try {
			exportDatabaseJson(out, options);
			
		} catch (Exception e) {
			// MIRExceptions pass through unchanged; any other failure is wrapped so run only
			// throws MIRException.
			if (e instanceof MIRException)
				throw (MIRException) e;
			else
				throw new MIRException(e);
		} finally {
			FileUtil.delete(out);
		}
		
		// Saved only after every collection has been formed, since formCollection adds folders and
		// contents to this structure.
		manager.saveDirectoryStructure(directoryStructure);
		
		return directoryStructure;
	}

	/** Connects with the options given. */
	@Override
	public boolean test(BridgeOptions bridgeOptions) throws MIRException {
		// Only the options are built here; the logger and directory structure that run prepares
		// are not needed for a connection check.
		init(bridgeOptions);
		return testConnection();
	}

	protected int getProfileId() {
		return ProfileIds.FILE_SYSTEM__JSON_DATABASE;
	}

	/**
	 * Sets the log4j root logger to INFO and attaches a Log4jAppender wrapping the MIRLogger; each
	 * call attaches one more appender.
	 */
	protected void initLogger(){
		this.logger = MIRLogger.getLogger();

		Logger l = Logger.getRootLogger();
		l.setLevel(Level.INFO);
		l.addAppender(new Log4jAppender(this.logger));
	}
	
	protected void init(BridgeOptions bridgeOptions) throws MIRException{
		this.createOptions(bridgeOptions);
	}

	protected void createJsonOutputTempDirectory(JsonNoSqlDbOptionsCommon options)
			throws MIRException {
		// Points the options' root folder at a new temporary directory made with a "json" prefix.
		options.setFolderRootPath(MIRBridgeLib.makeTempDir("json").getAbsolutePath());
	}
	
	protected File getJsonTempDir(JsonNoSqlDbOptionsCommon options) {
		// When no root path is set, null is returned and no directory is created; mkdir creates
		// only the last path level.
		String path = options.getRootFolderPath();
		if (path == null) {
	    	BLIB.DBG_DEBUG.log("Target export directory for JSON documents was not set");
			return null;
		} else {
	    	BLIB.DBG_DEBUG.log("Exports JSON documents to '" + path + "'");
			File file = new File(path);
			file.mkdir();
			return file;
		}
	}
	
	protected abstract void createOptions(BridgeOptions options) throws MIRException;
	
	protected abstract String getSystemType();

	protected abstract String getBridgeName();
	
	protected abstract String getDirectoryStructureModelRootName();
	
	protected abstract JsonNoSqlDbOptionsCommon getOptions();
	
	protected abstract boolean testConnection( );

	protected void createBrowseContent(String contentName, String nativeId, String nativeType, MIRDirectoryStructureModel dirstructure) {
		// A content whose name already exists in the structure is left as is, so duplicate names
		// add nothing.
		if(dirstructure.getFolderContent(contentName)==null){
			MIRStoreContent content = new MIRStoreContent();
			content.setName(contentName);
			content.setNativeId(nativeId);
			content.setNativeType(nativeType);
			dirstructure.addFolderContent(content);
		}
		
	}

	/**
	 * Keeps a collection when the filter printer accepts its bare name (only for a schemaLevel of
	 * 1), "parent.name", or "*.name". For example, with parent "shop" and schemaLevel 2, a filter
	 * of "shop.orders" keeps "orders", but "orders" alone does not. Without a parent name, the
	 * bare name alone decides.
	 */
	protected Set<String> validateSchemaFilter(Set<String> collectionsNames, int schemaLevel, String parentName, JdbcSqlFilterPrinter collectionsPrinter){
		return collectionsNames.stream()
			.filter(e -> {
				boolean validEntity = false;
				if(parentName !=null && !parentName.isEmpty()){
					if((schemaLevel==1 && collectionsPrinter.isPrinted(e))||
							collectionsPrinter.isPrinted(parentName + getFilterSeparator() + e) || 
							collectionsPrinter.isPrinted( "*" + getFilterSeparator()+ e)){
						validEntity = true;
					}
				} else {
					if(collectionsPrinter.isPrinted(e)){
						validEntity = true;
					}
				}
				// Warns when a kept collection has the same name as its parent database, since the
				// bare filter entry then matches both.
				if((validEntity==true) && (collectionsPrinter.isPrinted(e)) && (e.equals(parentName))){
	    	    	MBI_JSONCOM.WRN_COLLECTION_NAME_CONFLICT.log(e,"collection");
				}
				return validEntity;
			}).collect(Collectors.toSet()); 

	}

	protected String getFilterSeparator() {
		return ".";
	}

	protected String getFilenameSeparator() {
		return ".";
	}
	
	protected Set<String> validateSchemaOption(IJsonDocumentsLoader loader, int schemaLevel) throws MIRException {
		return validateSchemaOption(loader, schemaLevel,"");
	}
	
	/**
	 * Callers pass the number of databases (or scopes) as schemaLevel, so 1 means only one was
	 * selected. A missing or empty collection list gives an empty set. An empty filter or "*"
	 * keeps every collection. A parent accepted by the filter as a whole also keeps all its
	 * collections. Any other case goes through validateSchemaFilter.
	 */
	protected Set<String> validateSchemaOption(IJsonDocumentsLoader loader, int schemaLevel, String parentSchemaName) throws MIRException {
		JsonNoSqlDbOptionsCommon options = getOptions();
		String filteringOption = options.getCollections();
		Set<String> collectionsNames = loader.getAllCollectionsNames();
		if (collectionsNames == null || collectionsNames.isEmpty()) {
			if(schemaLevel==1)
				return Collections.emptySet();
			else
				return Collections.emptySet();
		}
		if((filteringOption==null || filteringOption.isEmpty())){
			if(schemaLevel>1){
		    	BLIB.DBG_DEBUG.log("Filter value hiddes all accessible metadata - will be imported all directories by default.");
			}
		} else {
			JdbcSqlFilterPrinter collectionsPrinter = options.getCollectionsPrinter();
			boolean importAllCollections = options.getCollections().trim().equals("*");
			if(importAllCollections){
				return collectionsNames;
			} else if((parentSchemaName != null&&!parentSchemaName.isEmpty())&&(collectionsPrinter.isPrinted(parentSchemaName))&&((schemaLevel>1)||((schemaLevel==1)&&(!collectionsNames.contains(parentSchemaName))))){
				if(schemaLevel==1){
			    	MBI_JSONCOM.WRN_COLLECTION_NAME_CONFLICT.log(parentSchemaName, "database");
				}
			} else {
				return validateSchemaFilter(collectionsNames, schemaLevel, parentSchemaName, collectionsPrinter);
			} 
		}
		return collectionsNames;
	}
	
	/**
	 * Maps each validated database to its filtered collections, or to an empty set when no
	 * collection filter is set, which still counts as one. For example, databases with 0 and 3
	 * kept collections give a count of 3; a count of 0 throws.
	 */
	protected Map<String,Set<String>> getValidatedSchema(JsonNoSqlDbOptionsCommon options) throws MIRException {
		metaDataImporter = createDocumentsLoader(options);
		int schemasCount = 0;
		Set<String> databasesNames = metaDataImporter.getValidatedDatabases();
		Map<String,Set<String>> schemas = new HashMap<String,Set<String>>();
		for(String databaseName:databasesNames){
			metaDataImporter.switchDatabase(databaseName);
			if(options.getCollections()!=null){
				Set<String> collectionsName = validateSchemaOption(metaDataImporter,databasesNames.size(),databaseName);
				schemasCount += collectionsName.size();
				schemas.put(databaseName, collectionsName);
			} else {
				schemasCount++;
				schemas.put(databaseName, new HashSet<String>());
			}
		}
		if(schemasCount == 0)
			throw new MIRException("No available collections to import.");
		return schemas;
	}
	
	protected abstract JsonNoSqlDbDocumentsLoader createDocumentsLoader(JsonNoSqlDbOptionsCommon options) throws MIRException;
	
	/**
	 * The manager saves the content with the model attached, and only then is the model detached
	 * and deleted, so the order of these calls matters.
	 */
	private void addModelToContent(MIRStoreModel model, MIRStoreContent content) throws MIRException {
		model.setStoreType((byte) 2);
		model.setSystemType(getSystemType());
		model.setSystemTypeOld(getSystemType());
		content.addModel(model);
		manager.saveModel(content);
		content.removeModel();
		model.delete();
	}
	
	protected MIRFolder createFolder(String folderName,String nativeID,MIRFolder parent, String nativeType) {
		MIRFolder folder = new MIRFolder();
		folder.setName(folderName);
		folder.setNativeId(nativeID);
		folder.setNativeType(nativeType);
		// An existing folder with the same name under the parent, or at the root, is returned
		// instead, so "shop.a" and "shop.b" share one "shop" folder; the new object is then
		// dropped.
		if(parent!=null && parent.getFolderContent(folderName) == null){
			folder.addFolder(parent);
			return folder;
		} else if(parent==null && directoryStructure.getFolderContent(folderName) == null){
			directoryStructure.addFolderContent(folder);
			return folder;
		} else if(parent!=null)
			return (MIRFolder) parent.getFolderContent(folderName);
		else
			return (MIRFolder) directoryStructure.getFolderContent(folderName);
	}
	
	protected MIRStoreContent createStoreContent(String contentName,String nativeId, String nativeType) throws MIRException{
		MIRStoreContent content = new MIRStoreContent();
		content.setName(contentName);
		content.setNativeId(nativeId);
		content.setNativeType(nativeType);
		return content;
	}

	protected abstract JsonMetadataLoader createMetadataLoader(String fileName);
	
	protected void restore() throws MIRException {
		// Rebuilds models from the backup folder: "shop.orders.json" loses its extension at the
		// last dot and is split on the literal separator (Pattern.quote, since "." is a regex)
		// into folder "shop" and content "orders".
		for (File f : new File(options.getDatabaseJsonSamplesPath(), options.getFullBackupFolder()).listFiles()) {
			try {
				String filename = FileNameUtil.unescapeFileName(f.getName());
				
				int extensionPos = filename.lastIndexOf('.');
				// Names without a dot, or whose only dot is the first character, are logged and
				// skipped.
				if (extensionPos > 0) {
					String[] collectionNames = filename.substring(0, extensionPos).split(Pattern.quote(getFilenameSeparator()));
					formCollection(f, collectionNames);			
				} else {
					BLIB.DBG_DEBUG.log("Error restoring file " + f.getName());
				}
			} catch (Exception e) {
				// The first failing file stops the restore and is rethrown as MIRException.
				if (e instanceof MIRException) {
					throw (MIRException) e;
				} else {
					throw new MIRException(e);
				}
			}
		}
	}

	protected void exportDatabaseJson(File out, JsonNoSqlDbOptionsCommon options) throws MIRException {
		File in = new File(options.getRootFolderPath());
		// The backup folder is created up front so saveSchemaToFile can copy each file into it.
		if (options.isBackupData()) {
			File dir = new File(options.getDatabaseJsonSamplesPath(), options.getFullBackupFolder());
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		metaDataImporter = createDocumentsLoader(options);
		// Restore reads backup files only; otherwise every validated database is switched to and
		// exported by folder level.
		if (options.isRestore()) {
			restore();
		} else {
			int collectionsCount = 0;
			Set<String> databasesNames = metaDataImporter.getValidatedDatabases();
			Map<String, Set<String>> collectionsDatabases = new HashMap<>();
			for (String databaseName : databasesNames) {
				BLIB.DBG_DEBUG.log("Processing Database '" + databaseName + "'");
				
				metaDataImporter.switchDatabase(databaseName);

		        try {
		        	Set<String> validatedDatabases;
		        	// Level 1 writes one file per database named after it, level 2 one file per
		        	// filtered collection ("db.coll.json"), and level 3 one per collection of each
		        	// scope ("db.scope.coll.json"); any other level exports nothing and ends in
		        	// the no-collections error below.
		        	switch(options.getFolderLevel()){
			        	case 1:
			    			collectionsCount++;
			    			File newModel = saveSchemaToFile(new File(options.getRootFolderPath()), databaseName);
			    			// A null file means saveSchemaToFile failed and logged it, so that
			    			// collection is skipped without stopping the import.
			    			if (newModel != null) {
								formCollection(newModel, databaseName);
			    			}
			    			break;
			        	case 2:
			    			validatedDatabases = validateSchemaOption(metaDataImporter, databasesNames.size(), databaseName);
			    			collectionsCount += validatedDatabases.size();
			    			
			    			for (String collectionname : validatedDatabases) {
		    					newModel = saveSchemaToFile(new File(options.getRootFolderPath()), databaseName, collectionname);
		    					if (newModel != null) {
									formCollection(newModel, databaseName, collectionname);			
		    					}
		    				}
			    			
			    			// Only level 2 records the collections per database for
			    			// backupMetadata.
			    			collectionsDatabases.put(databaseName, validatedDatabases);
			    			break;
			        	case 3:
			        		Set<String> sets = metaDataImporter.getValidatedScope(databaseName);
			        		for(String set : sets){
			        			// The scope count is passed as schemaLevel, and the scope name is
			        			// passed as the parent for filter matching.
			        			validatedDatabases = validateSchemaOption(metaDataImporter, sets.size(), set);
			        			if(!validatedDatabases.isEmpty()){
					    			collectionsCount += validatedDatabases.size();
					    			for (String collectionname : validatedDatabases) {
				    					newModel = saveSchemaToFile(new File(options.getRootFolderPath()), databaseName, set, collectionname);
				    					if (newModel != null) {
											formCollection(newModel, databaseName, set, collectionname);
				    					}
				    				}
			        			}
			        		}
			        		break;
		        	}
		        } catch (Exception e) {
		        	throw new MIRException(e);
		        }
			}
			if (options.isBackup()) {
				metaDataImporter.backupMetadata(collectionsDatabases);
			}
			// Level 1 counts each database, so this fails only when no database, or no filtered
			// collection at levels 2 and 3, was found.
			if (collectionsCount == 0) {
				throw new MIRException("No available collections to import...");
			}

		}
		// finish is reached only when no exception was thrown above.
		metaDataImporter.finish();
	}

	protected MIRStoreModel formModel(MIRStoreModel modelCollection, String fileName, String collectionName)
			throws MIRException {
		modelCollection.setName(collectionName);
		modelCollection.setNativeType(JsonMIRModelProcessor.NativeType.Json.v);
		modelCollection.setStoreType((byte) 2);
		modelCollection.setSystemType(getSystemType());
		modelCollection.setSystemTypeOld(getSystemType());
		modelCollection.setCreationTime(new MIRDate());
		// The modification time is fixed at MIRDate(0L) while the creation time is the current
		// date.
		modelCollection.setModificationTime(new MIRDate(0L));
		// With backup or restore, the source becomes "/" plus the bare file name, so
		// "C:\tmp\shop.orders.json" is recorded as "/shop.orders.json" instead of a temporary
		// path.
		if(options.isBackup()||options.isRestore() ||options.isBackupData() ){
			fileName = '/' + Paths.get(fileName).getFileName().toString();
		}
		MIRMetadataOrigin modelOrigin = generateMetadataOrigin();
		if (null != modelOrigin) {
			// Backslashes become forward slashes so the source path has the same form on every
			// platform.
			modelOrigin.setSource(fileName.replaceAll("\\\\", "/"));
			modelOrigin.setProfileId(ProfileIds.FILE_SYSTEM__JSON_FILE);
			modelCollection.addMetadataOrigin(modelOrigin);
		}
		return modelCollection;
	}

	/**
	 * The last name becomes the model and content, and the earlier ones become nested folders. For
	 * example, ["shop","eu","orders"] gives folder "shop" (id "shop"), folder "eu" (id "shop.eu")
	 * and content "orders" (id "shop.eu.orders"); native IDs always use ".", whatever the filename
	 * separator is.
	 */
	protected void formCollection(File newModelCollection, String... collectionNames) throws MIRException, IOException {
		JsonMetadataLoader metadataLoader = createMetadataLoader(newModelCollection.getAbsolutePath());
		FileInputStream is = new FileInputStream(newModelCollection);
		MIRStoreModel modelCollection = metadataLoader.load(is);
		formModel(modelCollection,newModelCollection.getAbsolutePath(),collectionNames[collectionNames.length-1]);
		is.close();
		// Exported temporary files are deleted after loading, but restore keeps its backup files.
		if (!options.isRestore()) {
			newModelCollection.delete();
		}
		MIRFolder parentFolder = null;
		String path = "";
		for(int i = 0; i < collectionNames.length -1; i++){
			String nativeID = "";
			for(int j = 0; j <= i; j++){
				if(nativeID.isEmpty())
					nativeID += collectionNames[j];
				else
					nativeID += "." + collectionNames[j];
			}
			parentFolder = createFolder(collectionNames[i], nativeID,parentFolder,getNativeType(i,collectionNames));
			path+= collectionNames[i]+ ".";
		}
		String collectionName = collectionNames[collectionNames.length-1];
		String nativeID = path + collectionNames[collectionNames.length-1];
		MIRStoreContent content = createStoreContent(collectionName,nativeID,getNativeType(collectionNames.length-1,collectionNames));
		// With a single name there is no folder, so the content sits directly under the root.
		if(parentFolder == null){
			directoryStructure.addFolderContent(content);
		} else {
			parentFolder.addFolderContent(content);
		}
		addModelToContent(modelCollection,content);
	}
	
	/**
	 * The base maps level 0 to "Database", level 1 to "COLLECTION" and every deeper level to "",
	 * and ignores the collection names.
	 */
	protected String getNativeType(int level, String... collections){
		switch(level){
			case 0: return "Database";
			case 1: return "COLLECTION";
		}
		return "";
	}

	protected void backup(File toBackup) {
		// The copy keeps the file's own name inside the backup folder; failing to create it is
		// only logged before the copy is attempted.
		File backupFile = Paths.get(options.getDatabaseJsonSamplesPath(), options.getFullBackupFolder(), toBackup.getName()).toFile();		
		try {
			if (! backupFile.exists()) {
				backupFile.createNewFile();
			}
		} catch (IOException e) {
			BLIB.DBG_DEBUG.log(String.format("Cannot create backup file: %s", backupFile.getAbsolutePath()));
		}
		FileUtil.copy(toBackup, backupFile);
	}

	/**
	 * Writes the documents of the last named collection to a JSON file under the given parent directory.
	 * Returns the written file, or null on failure.
	 */
	protected File saveSchemaToFile(File parent, String... collectionName ) throws MIRException {
		PrintWriter out = null;
		File file = null;
		try {
			// The names are joined with the filename separator and file-name characters (: \ / * "
			// ? | < > ') become "_", so ("shop","a/b") is written to "shop.a_b.json" in UTF-8.
			String fileName = FileNameUtil.escapeFileName(Stream.of(collectionName).collect(Collectors.joining(""+getFilenameSeparator())));
			Path filepath = Paths.get(parent.getAbsolutePath(), fileName + ".json");
			out = new PrintWriter(filepath.toString(), "UTF-8");
			metaDataImporter.saveJsonDocumentsToFile(collectionName[collectionName.length-1], out);
			// Flushing before the backup copy ensures the copy contains everything written so far.
			out.flush();
			file = filepath.toFile();
			if (options.isBackupData()) {
				backup(filepath.toFile());
			}
			BLIB.DBG_DEBUG.log("loaded " + filepath.toString());
		} catch (Exception e) {
			BLIB.DBG_DEBUG.log(e);
			file = null;
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
		}
		return file;
	}

	public String escapeFilename(String filename) {
		// Returns the name unchanged; saveSchemaToFile uses FileNameUtil.escapeFileName, not this
		// method.
		return filename;
	}

}
