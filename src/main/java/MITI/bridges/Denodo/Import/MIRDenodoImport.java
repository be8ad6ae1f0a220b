/*
 * Imports metadata from a virtual database server and turns it into store models. Each run first
 * reads options, and a restore path makes the options and data come from a backup stream.
 * Otherwise a live DenodoDatabaseImporter is used, optionally wrapped by a writer that records a
 * backup. The two run entry points differ in how they treat databases. The directory variant
 * builds, saves and discards one model per database, then links the models through their store
 * connections. The single-model variant puts every database into one shared model and resolves
 * links between databases at the end. Inside a model, importModel fills a fixed sequence from the
 * per-database sub-loader: views and folders, columns, SQL-parsed lineage, loader-reported
 * dependencies, and associations.
 */
package MITI.bridges.Denodo.Import;

import MITI.BiBridgeLib.MIRBiSummarizer;
import MITI.MIRException;
import MITI.bridges.Denodo.Import.DataQuality.DataQualityDenodoImport;
import MITI.bridges.Denodo.Import.Objects.Association;
import MITI.bridges.Denodo.Import.Objects.Database;
import MITI.bridges.Denodo.Import.Objects.Dependency;
import MITI.bridges.Denodo.Import.Objects.Feature;
import MITI.bridges.Denodo.Import.Objects.View;
import MITI.bridges.Denodo.Import.backup.DenodoBackupStreamReader;
import MITI.bridges.Denodo.Import.backup.DenodoBackupStreamWriter;
import MITI.bridges.Denodo.Import.database.metadata.DenodoDatabaseImporter;
import MITI.bridges.Denodo.Import.database.metadata.DenodoStreamingLoader;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.parsers.JDBCUrlParser;
import MITI.bridges.bridgelib.parsers.SQLViewParser;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.DualModelImport;
import MITI.bridges.javabridge.GenericOperation;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.profiles.ProfileIds;
import MITI.dataquality.MIRDataQualityManager;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * Bridge entry point serving full import, browsing, connection testing and data-quality profiling;
 * each entry point starts by calling init, which replaces importOptions.
 */
public class MIRDenodoImport
  extends JavaBridge
  implements DualModelImport, ModelTest, Browse, GenericOperation
{
	/**
	 * Shared logger, also used as the sink for Log4j output and as the object whose local level
	 * runProcessSqlViews lowers while parsing.
	 */
	private MIRLogger logger;
	
	/**
	 * Model being filled; importModel and every create/get helper read it, so it must be set by
	 * createModel before they run.
	 */
	private MIRStoreModel theModel;
	
	/**
	 * Options of the current run, replaced on each init call, including the second call made with
	 * options restored from a backup.
	 */
	private ImportOptions importOptions;
	/**
	 * Sub-loader bound to a single database; createModel, createViews, createFeatures,
	 * buildDependences and buildAssociations each drain one of its streams.
	 */
	private DenodoStreamingLoader loader;
	
	/**
	 * Views of the database being imported, cleared by cleanup2 after each database, so getView
	 * finds views of the current database only.
	 */
	private ArrayList<View> views;
	/**
	 * Views whose lineage the SQL parser produced; buildDependences skips dependencies that target
	 * these views.
	 */
	private ArrayList<View> viewsWereBuiltParser;
	/**
	 * Reverse link from a created view entity to its loader View, used by the SQL parser callbacks
	 * to read data source details.
	 */
	private TreeMap<MIRSQLViewEntity, View> viewMap;
	
	/**
	 * Dependencies whose source view lies in another imported database, paired with their
	 * destination column and kept in insertion order until every schema of a single-model import
	 * exists.
	 */
	private LinkedHashMap<Dependency,MIRSQLViewAttribute> internalDependencies;

	/**
	 * Placeholder store contents made for connections with no matching imported database;
	 * summarizeModelConnections saves and deletes them.
	 */
	private ArrayList<MIRStoreContent> externalStorages;
	
	/**
	 * Every database the top-level loader returned, used by getDatabase to tell whether a
	 * referenced database belongs to this import.
	 */
	private LinkedList<Database> databases;
	/**
	 * Database being imported, set by createModel and not reset between databases.
	 */
	private Database currentDatabase;
	
	/**
	 * Data store version of the source server, built from the loader's major and minor version; it
	 * is the fallback store for connections and the store restored after a temporary switch.
	 */
	private MIRDataStoreVersion dataStoreVersion;
	private MIRDataTypeConverter dataTypeConverter;

	
	/**
	 * Starts with no model, options, loader or converter; these are set by init, createModel and
	 * initializeDatatypeConverter.
	 */
	public MIRDenodoImport()
	{
		super();

		this.logger = MIRLogger.getLogger();
		
		this.theModel = null;
		
		this.importOptions = null;
		this.loader = null;
		
		this.views = new ArrayList<View>(5);
		this.viewsWereBuiltParser = new ArrayList<View>();
		this.viewMap = new TreeMap<MIRSQLViewEntity, View>();
		
		this.internalDependencies = new LinkedHashMap<Dependency,MIRSQLViewAttribute>();
		
		this.externalStorages = new ArrayList<MIRStoreContent>();
		
		this.databases = new LinkedList<Database>();
		this.currentDatabase = null;
		
		this.dataStoreVersion = null;
		this.dataTypeConverter = null;
	}
	
	/**
	 * Reads the miscellaneous parameter; if it has -restore, the backup's saved options decide the
	 * answer instead. Returns true when -multiModel or -model.split is present.
	 */
	public boolean isMultiModel(BridgeOptions options) throws MIRException {
		MiscParams miscparams = MiscParams.parse(options.getValue(MBI_DENODO.BP_MISCELLANEOUS,false));
		String restorePath = MIRBridgeLib.removeQuotes(miscparams.getValue("-restore"));
		if (restorePath != null) {
			miscparams = MiscParams.parse(new DenodoBackupStreamReader(new File(restorePath)).loadOptions().getValue(MBI_DENODO.BP_MISCELLANEOUS, false));
		}
		return miscparams.contains("-multiModel") || miscparams.contains("-model.split");
	}
	
	/**
	 * Multi-model import that stores one model per database into the mix manager and returns the
	 * directory model describing them.
	 */
	@Override
	public MIRDirectoryStructureModel run(BridgeOptions options,MIRMixManager mixManager) throws MIRException {
		init(options,false);
		configureLog4j();
		
		DenodoStreamingLoader l;
		DenodoDatabaseImporter importer = null;
		// With a restore path, options are read again from the backup without validation and the
		// backup stream stands in for a live server.
		if (importOptions.getRestorePath() != null) {
			DenodoBackupStreamReader denodoBacStrea = new DenodoBackupStreamReader(new File(importOptions.getRestorePath()));	
			init(denodoBacStrea.loadOptions(),true);
			denodoBacStrea.loadProperties();
			l = denodoBacStrea;
		} else {
			// The live importer is kept in its own variable so it can be closed afterwards even
			// when a backup writer wraps it as the loader.
			l = importer = new DenodoDatabaseImporter(importOptions);
			if (importOptions.getBackupPath() != null) {
				DenodoBackupStreamWriter denodoBacStreaW = new DenodoBackupStreamWriter(new File(importOptions.getBackupPath()),l);
				// The password parameter id is passed so the saved options leave that value out of
				// the backup.
				denodoBacStreaW.saveOptions(options, Arrays.asList(MBI_DENODO.BP_PASSWORD.getParameterId()));
				denodoBacStreaW.saveProperties();
				l = denodoBacStreaW;	
			}			
		}
		try {
			return load(mixManager,l);
		} finally {
			// Only the live importer is closed here; a backup reader or writer is not closed by
			// this method.
			if (importer != null) importer.close();
		}
	}
	
	/**
	 * Returns null when the loader reports the server as not updated; otherwise every database
	 * becomes a folder holding a store content named like the database.
	 */
	private MIRDirectoryStructureModel load(MIRMixManager mixManager,DenodoStreamingLoader l) throws MIRException {
		MIRDirectoryStructureModel dirmodel = null;
		try {
			initializeDatatypeConverter(l);
			if (l.isDenodoUpdated()) {	
				dirmodel = new MIRDirectoryStructureModel();
				dirmodel.setType((byte) 4);
				dirmodel.setName(getBaseUrl());
				// Modification and import time are both set to the zero instant.
				MIRDate importDate = new MIRDate(0L);
				dirmodel.setModificationTime(importDate);
				dirmodel.setImportDate(importDate);
				setMetadataOrigin(dirmodel);	
			
				Database nextDatabase;
				while( (nextDatabase=l.getNextDatabase()) != null) databases.add(nextDatabase);
				Iterator<Database> iter = databases.iterator();
				while(iter.hasNext()) {
					Database db = iter.next();				
					MIRFolder topFolder = new MIRFolder();
					topFolder.setName(db.getName());
					dirmodel.addFolderContent(topFolder);
					MIRStoreContent storeContent = new MIRStoreContent();
					storeContent.setName(db.getName());
					storeContent.setNativeType("SCHEMA");
					storeContent.setModelKey(MIRDate.getCurrentDate().toString());
					topFolder.addFolderContent(storeContent);		
					// Each database gets its own sub-loader; theModel is null on entry, so
					// createModel starts a fresh model for it.
					loader = l.subLoader(db);	
					importModel();
					postProcessModel();
				
					storeContent.addModel(theModel);
					// Has to run after the model is attached to its store content, because
					// registerModelExternalLinks keys links by theModel.getContent().
					postProcessModelExternalLinks();				
					mixManager.saveModel(storeContent);
					// The model is deleted once saved and theModel cleared, so only one database's
					// model is held in memory at a time.
					theModel.delete();
					theModel = null;
				}
				// Runs only after every database is saved, since links may point to a database
				// that is imported later.
				summarizeModelConnections(mixManager,dirmodel);
				mixManager.saveDirectoryStructure(dirmodel);
			}
		} catch (MIRException e) {
			// Any MIRException is rewrapped with the same message; internalDependencies is cleared
			// in every case.
			throw new MIRException(e.getMessage(),e);
		} finally {
			cleanup();
		}
		return dirmodel;
	}
	
	/**
	 * skipValidation is true only for options read from a backup.
	 */
	private void init(BridgeOptions options,boolean skipValidation) throws MIRException {
		this.importOptions =  new ImportOptions(options,skipValidation);  
	}
	
	/**
	 * For each store connection registered per model, the provider name is the folder whose name
	 * matches the connection case-insensitively, or the connection name when none matches.
	 * Example: connection SALES and folder Sales give provider name Sales and library name SALES.
	 */
	private void summarizeModelConnections(MIRMixManager mixManager,MIRDirectoryStructureModel serverModel) throws MIRException {
    	for(Map.Entry<MIRStoreContent, List<MIRStoreConnection>> link:externalLinks.entrySet()) {
    		MIRStoreContent client = link.getKey();
    		for(MIRStoreConnection c:link.getValue()) {
    			String storagePath = c.getName();
    			MIRFolderContent fc = (MIRFolderContent) MIRExpressionAnalyzerHelper.getItem(storagePath, false, serverModel.getFolderContents(), CollationMode.CaseInsensitive);
    			createExternalDatabaseLink(serverModel,client,c,fc==null?storagePath:fc.getName(),storagePath,mixManager);    
    		}
    	}
    	try	{
			// Placeholder storages are saved as partial models and then deleted recursively to
			// free memory before the summarizer runs.
			for(MIRStoreContent c:externalStorages){
				mixManager.savePartialModel(c);
				c.getModel().recursiveDelete();	
			}		
		} catch (MIRException e) {    		
			throw new MIRException(e.getMessage(),e);
		}

    	new MIRBiSummarizer().run(serverModel,mixManager);
	}
	
	/**
	 * Links the client content to its provider. The provider is the store content inside the
	 * folder named providerName, used when it is not the client itself; otherwise a placeholder
	 * storage is made. In the first case the client model's connection named like the provider in
	 * upper case is marked LOCAL_CONNECTION and the client is saved again.
	 */
	private void createExternalDatabaseLink(MIRDirectoryStructureModel serverModel,MIRStoreContent client,MIRStoreConnection storeConnection, String providerName,String libraryName,MIRMixManager mixManager) throws MIRException {		
		MIRStoreContent provider = null;
		MIRFolderContent fc = serverModel.getFolderContent(providerName);
		if (fc != null && fc instanceof MIRFolder) {
			MIRFolder folder = (MIRFolder) fc;
			MIRStoreContent folderProvider = (MIRStoreContent) folder.getFolderContent(providerName);
			if (folderProvider != client) {
				MIRModel providerModel = client.getModel();	
				// The client model was deleted after saving, so it is normally reloaded from the
				// mix manager here.
				if (providerModel == null) providerModel = mixManager.loadModel(client);
				if (providerModel != null) {
					MIRStoreConnection providerStoreConnection = providerModel.getStoreConnection(getNameCanonicalForm(providerName));
					if (providerStoreConnection != null) {
						providerStoreConnection.setNativeType("LOCAL_CONNECTION");
						mixManager.saveModel(client);
						// The reloaded model is dropped right after the save to keep memory low.
						providerModel.delete();	
						providerModel = null;
					}
				}
				provider = folderProvider;
			} 
		}
		if (provider == null) provider = createExternalStorage(serverModel,storeConnection,providerName);
		
		// Creates at most one connection per library name for the client, so a repeated link does
		// not duplicate it.
		if (((MIRContent) client).getClientOfConnection(libraryName) == null) {
			MIRConnection clientConnection = new MIRConnection();
			clientConnection.setName(libraryName);
			clientConnection.addClientContent(client);
			clientConnection.addSupplierStoreContent(provider);
			clientConnection.setUsage((byte) 2);				
		}
	}
	
	/**
	 * Reuses the server model's connection store content of the same name, so several clients
	 * pointing at one unknown database share one placeholder. A new one gets its own store model
	 * typed from the store connection and is queued in externalStorages.
	 */
	private MIRStoreContent createExternalStorage(MIRDirectoryStructureModel serverModel,MIRStoreConnection storeConnection, String externalStorageName) throws MIRException {
		MIRStoreContent externalStorage = serverModel.getConnectionStoreContent(externalStorageName);
		if (externalStorage == null) {
			externalStorage = new MIRStoreContent();
			externalStorage.setName(externalStorageName);
			externalStorage.setLastModificationTime(MIRDate.NONE);
			serverModel.addConnectionStoreContent(externalStorage); 
			MIRStoreModel externalModel = new MIRStoreModel();
			externalModel.setName(externalStorageName);
			externalModel.addMetadataOrigin(generateMetadataOrigin());
			externalModel.addContent(externalStorage);	
			externalModel.getMetadataOrigin().setProfileId(ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE);		
			externalModel.setSystemType(storeConnection.getSystemType());
			externalModel.setStoreType(storeConnection.getStoreType());
			externalStorages.add(externalStorage);			
		}
		return externalStorage;
	}
	
	/**
	 * Moves packages of the connection named External that carry the name of a database in this
	 * import onto a store connection named like that package. Packages already present there are
	 * merged. An emptied External connection is removed before remaining connections are
	 * registered.
	 */
	private void postProcessModelExternalLinks() throws MIRException {
		MIRStoreConnection externalStoreConnection = theModel.getStoreConnection("External");
		if (externalStoreConnection != null) {
			ArrayList<MIRConnectionPackage> list = new ArrayList<MIRConnectionPackage>();
			Iterator<MIRConnectionPackage> iterCPack = externalStoreConnection.getConnectionPackageIterator();
			while (iterCPack.hasNext()) {
				MIRConnectionPackage cPack = iterCPack.next();
				if (getDatabase(cPack.getName()) != null) {
					list.add(cPack);
				}
			}
			
			// Empty data source details make getStoreConnection give a newly made connection the
			// import's own data store version.
			String baseURL = "";
			for(MIRConnectionPackage cPack:list) {
				MIRStoreConnection sc = getStoreConnection(cPack.getName(), baseURL, baseURL, baseURL, baseURL);
				// The package is detached from External before being attached to or merged into
				// its new connection.
				cPack.removeStoreConnection();
				MIRConnectionPackage connCPack = sc.getConnectionPackage(cPack.getName());
				if (connCPack != null) {
					mergeConnectionPackage(connCPack,cPack);
				} else {
					sc.addConnectionPackage(cPack);
				}				
			}
			if (externalStoreConnection.getConnectionPackageCount() == 0) {
				externalStoreConnection.delete();
			}
			list.clear();
		}
		registerModelExternalLinks();
	}
	
	/**
	 * Moves each namespace element of fromCPack into toCPack. A name clash goes through
	 * addNamespaceElementUniqueName, and fromCPack is deleted afterwards.
	 */
	private void mergeConnectionPackage(MIRConnectionPackage toCPack,MIRConnectionPackage fromCPack) {
		 // Iterates over a copy because elements are removed from fromCPack inside the loop.
		 ArrayList<MIRNamespaceElement> list = new ArrayList<MIRNamespaceElement>(fromCPack.getNamespaceElements());
		 for(MIRNamespaceElement ne:list) {
			 fromCPack.removeNamespaceElement(ne);
			 if (toCPack.getNamespaceElement(ne.getName()) == null) {
				 toCPack.addNamespaceElement(ne);
				 continue;
			 }
			 toCPack.addNamespaceElementUniqueName(ne);
		 }
		 fromCPack.delete();
		 list.clear();
	}
	
	/**
	 * Store connections of each saved model keyed by its store content; instance state filled per
	 * database and read once by summarizeModelConnections.
	 */
	private Map<MIRStoreContent, List<MIRStoreConnection>> externalLinks = new HashMap<MIRStoreContent, List<MIRStoreConnection>>();
	/**
	 * Appends every store connection of theModel except External, compared case-insensitively, to
	 * the list kept for the model's content.
	 */
	private void registerModelExternalLinks() {
		MIRStoreContent client = (MIRStoreContent) theModel.getContent();
		List<MIRStoreConnection> list = theModel.getStoreConnections().stream().filter(c->!c.getName().equalsIgnoreCase("External")).collect(Collectors.toList());
		list.forEach(c->{
			List<MIRStoreConnection> l2 = externalLinks.get(client);
			if (l2 == null) {
				l2 = new ArrayList<MIRStoreConnection>();
			}
			l2.add(c);
			externalLinks.put(client,l2);
		});
	}
	private String getBaseUrl() {
		String url2 = "";
		String url = importOptions.getUrl();
		if (url.startsWith("jdbc:vdb:")) {
			URI uri = URI.create(url.substring("jdbc:vdb:".length()));
			if (uri != null && uri.getAuthority() != null && !uri.getAuthority().isEmpty()) {
				url2= "jdbc:vdb://" + uri.getAuthority();
			}
		}
		if (url2.isEmpty()) url2=url;
		return url2;
	}
	
	/**
	 * Single-model import: every database goes into one store model, which is returned instead of
	 * being saved.
	 */
	@Override
	public MIRStoreModel run(BridgeOptions options) throws MIRException {	
		init(options,false);
		configureLog4j();
		DenodoStreamingLoader l;
		DenodoDatabaseImporter importer = null;
		if (importOptions.getRestorePath() != null) {
			DenodoBackupStreamReader denodoBacStrea = new DenodoBackupStreamReader(new File(importOptions.getRestorePath()));	
			init(denodoBacStrea.loadOptions(),true);
			denodoBacStrea.loadProperties();
			l = denodoBacStrea;
		} else {
			l = importer = new DenodoDatabaseImporter(importOptions);
			if (importOptions.getBackupPath() != null) {
				DenodoBackupStreamWriter denodoBacStreaW = new DenodoBackupStreamWriter(new File(importOptions.getBackupPath()),l);
				denodoBacStreaW.saveOptions(options, Arrays.asList(MBI_DENODO.BP_PASSWORD.getParameterId()));
				denodoBacStreaW.saveProperties();
				l = denodoBacStreaW;	
			}			
		}
		try {
			return load(l);
		} finally {
			if (importer != null) importer.close();
		}
	}
	
	/**
	 * Returns null when the server is not updated. Otherwise importModel runs once per database on
	 * the same theModel, because createModel only builds a model when theModel is null.
	 */
	private MIRStoreModel load(DenodoStreamingLoader l) throws MIRException {
		try {
			initializeDatatypeConverter(l);
			if (l.isDenodoUpdated()) {
				Database nextDatabase;
				while( (nextDatabase=l.getNextDatabase()) != null) databases.add(nextDatabase);
				Iterator<Database> iter = databases.iterator();
				while(iter.hasNext()) {
					Database db = iter.next();	
					loader = l.subLoader(db);	
					importModel();
				}	
				// Has to follow the loop, since a dependency may name a source view in a database
				// imported later.
				buildInternalDependences();
				postProcessModel();
			}
		} catch (MIRException e) {
			throw new MIRException(e.getMessage(),e);
		} finally {
			cleanup();
		}
		return theModel;
	}

	/**
	 * Skipped in multi-model mode, where buildDependences never queues entries. Each queued
	 * dependency is resolved by looking up the source database's data package and the source view
	 * by name. It is connected through every source column that exists; unresolved parts are
	 * skipped silently.
	 */
	private void buildInternalDependences() throws MIRException	{	
		if (importOptions.isMultiModel()) return;
		
		for(Map.Entry<Dependency, MIRSQLViewAttribute> entry:internalDependencies.entrySet()) {
			Dependency dep = entry.getKey();
			MIRSQLViewAttribute attrib = entry.getValue();
			
			if (dep.getSrcColumnNames().size() == 0)
			  continue;
			
			String databaseName = dep.getSrcViewDatabaseName();
			MIRDataPackage dataPackage = theModel.getDataPackage(databaseName);
			if (dataPackage == null)
			  continue;
			
			MIRNamespaceElement ne = dataPackage.getNamespaceElement(dep.getSrcViewName());
			// Element type 25 is the one cast to MIRSQLViewEntity here and in the other lookups.
			if (ne == null || ne.getElementType() != 25)
			  continue;
			
			MIRSQLViewEntity vc = (MIRSQLViewEntity)ne;
			for(String srcColumnName:dep.getSrcColumnNames()) {
				MIRSQLViewAttribute srcFeature = ((MIRSQLViewAttribute)vc.getFeature(srcColumnName));
				if (srcFeature == null)
				  continue;
				connectFeatureToSourceFeature(attrib,srcFeature);
			}
		}
	}
	
	/**
	 * Called once per model after all of its content is built.
	 */
	private void postProcessModel() throws MIRException {
		MIRTypeLib.factorizeTypes(theModel);
		setMetadataOrigin(theModel);		
	}

	/**
	 * Builds or extends theModel for the database the sub-loader serves. The steps depend on each
	 * other in order: columns need the view entities, the parser needs columns, and
	 * buildDependences skips views the parser already handled. cleanup2 runs even on failure, so
	 * no view state leaks into the next database.
	 */
	private MIRStoreModel importModel( ) throws MIRException {	
    	try {
    		MBI_DENODO.MSG_SET_MODELPROP.log();

    		theModel = createModel();
    		
    		MIRDesignPackage dp = creatDatabasePackage(currentDatabase.getName());  		    		
    		MIRDatabaseSchema schema = createSchema(currentDatabase.getName());
    		createViews(schema,dp);
    		createFeatures();
    		runProcessSqlViews();
    		buildDependences();
    		buildAssociations();
    		
    		ModelProcessor.postProcessCandidateSchemas(theModel);
    	    
    		BLIB.DBG_DEBUG.log("Cleanup external connections");
    	    emptyConnectionsCleanup(theModel);
    	    
    	} finally {
    		cleanup2();
    	}    	
    	return theModel;
    }       
	
	/**
	 * Resets per-database view state; internalDependencies survives it because it is resolved only
	 * after all databases.
	 */
	private void cleanup2() throws MIRException {
    	views.clear();  
    	viewsWereBuiltParser.clear();  
    	viewMap.clear(); 
	}
	
	/**
	 * Cleared at the end of each load, whether it succeeded or failed.
	 */
	private void cleanup() throws MIRException {
		internalDependencies.clear();
	}

	/**
	 * Drains the sub-loader's database stream and keeps the last database as currentDatabase. It
	 * throws if none was ever set, and makes a model only when theModel is null.
	 */
	private MIRStoreModel createModel() throws MIRException {
		Database db;
		while( (db=loader.getNextDatabase()) != null) currentDatabase = db;		
		if (currentDatabase == null) throw new MIRException("Can't get database '" + (importOptions.getDatabase()==null?"":importOptions.getDatabase()) + "'");
		
		if (theModel == null) {
			theModel = new MIRStoreModel();
			theModel.setName(getModelName());
			theModel.setSystemCase((byte) 2);
			// Only a multi-model import, where a model covers a single database, takes creation
			// and modification times from that database.
			if (importOptions.isMultiModel()) {
				theModel.setCreationTime(currentDatabase.getCreationDate());
			    theModel.setModificationTime(currentDatabase.getModificationDate());				
			}			
			// Uses dataStoreVersion, so initializeDatatypeConverter must have run first.
			MIRDataTypeLib.setDataStore(theModel,dataStoreVersion);
		}
		return theModel;
    }
	
	/**
	 * The profile depends on the model kind: database for store models, server for directory
	 * models.
	 */
	private void setMetadataOrigin(MIRModel model) {
		MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
		model.addMetadataOrigin(metadataOrigin);
		if (model instanceof MIRStoreModel) {
			metadataOrigin.setProfileId(ProfileIds.RDBMS_RELATIONAL_DATABASE__DATABASE);
		} else if (model instanceof MIRDirectoryStructureModel) {
			metadataOrigin.setProfileId(ProfileIds.RDBMS_RELATIONAL_DATABASE__SERVER);
		}	
	}
		
	/**
	 * Replaces every appender of the root logger of the current Log4j context with one that
	 * forwards to the MIR logger, at INFO level. This changes global logging for the whole
	 * process.
	 */
	private void configureLog4j() {
    	LoggerConfig rootLoggerConfig = LoggerContext.getContext(false).getConfiguration().getRootLogger();
    	for(String name:rootLoggerConfig.getAppenders().keySet()) {
    		rootLoggerConfig.removeAppender(name);
    	}
    	rootLoggerConfig.setLevel(Level.INFO);
    	rootLoggerConfig.addAppender(new Log4jAppender(logger),null,null);
    }
	
	/**
	 * The patch part of the version is always 0.
	 */
	private void initializeDatatypeConverter(DenodoStreamingLoader l) throws MIRException {
		dataStoreVersion = new MIRDataStoreVersion("DENODO", l.getDatabaseMajorVersion(), l.getDatabaseMinorVersion(), 0);
		dataTypeConverter = new MIRDataTypeConverter(dataStoreVersion);
	}
	
	private String getModelName() {
		return importOptions.isMultiModel()?currentDatabase.getName():getBaseUrl();
	}
	
	/**
	 * In single-model mode each database gets its own non user-defined package under the root
	 * package; in multi-model mode views go straight into the root package.
	 */
	private MIRDesignPackage creatDatabasePackage(String databaseName) {	
		MIRDesignPackage designPackage = null;
		if (!importOptions.isMultiModel()) {
			designPackage = new MIRDesignPackage();
			designPackage.setName(databaseName);
			designPackage.setUserDefined(false);
			getRootPackage().addNamespaceElementUniqueName(designPackage);
		} else {			
			designPackage = getRootPackage();
		}
		return designPackage;
	}

	/**
	 * Gets or creates the root design package, named like the model, so it is reused across
	 * databases in single-model mode.
	 */
	private MIRDesignPackage getRootPackage() {
		String rootFolderName = getModelName();
		MIRDesignPackage designPackage = theModel.getDesignPackage(rootFolderName);
		if (designPackage==null) {
			designPackage = new MIRDesignPackage();
			designPackage.setName(rootFolderName);           
			designPackage.setNativeType("DENODO_FOLDER");
			designPackage.setUserDefined(false);
			theModel.addDesignPackage(designPackage);
		}
		return designPackage;
	}
	
	/**
	 * Gets or creates the schema named like the database; an existing data package of that name is
	 * cast to MIRDatabaseSchema.
	 */
	private MIRDatabaseSchema createSchema(String databaseName) {
		MIRDatabaseSchema schema = (MIRDatabaseSchema) theModel.getDataPackage(databaseName);
		if (schema == null) {
			schema = new MIRDatabaseSchema();
			schema.setName(databaseName);
			theModel.addDataPackage(schema);
		}
		return schema;
	}
		
	/**
	 * Drains the view stream and creates one view entity per view, placed in the schema and
	 * imported into the design package matching its folder path. Views are handled by folder
	 * depth, from zero up to the deepest, so shallower paths are created first. Example: folders
	 * [], [a] and [a,b] give a maximum depth of 2 and three passes.
	 */
	private void createViews(MIRDatabaseSchema schema,MIRDesignPackage gDesignPackage) throws MIRException {
		View view = null;
		while( (view=loader.getNextView()) != null) views.add(view);
		int maxViewLev = 0;
		for(View v:views) {
			String[] dpcNames = v.getFolders();
			if (dpcNames != null && maxViewLev < dpcNames.length) maxViewLev = dpcNames.length;
		}
		HashMap<String,MIRDesignPackage> viewsPackage = new HashMap<String,MIRDesignPackage>();
		for(int lev=0;lev<=maxViewLev;lev++) {
			for(View v:views) {
				String[] dpcNames = v.getFolders();
				if (lev != dpcNames.length) continue;
				
				// Packages are cached by view path, so views sharing a path walk the package tree
				// only once.
				MIRDesignPackage designPackage = viewsPackage.get(v.getPath());
				if (designPackage == null) {
					designPackage = getPackage(dpcNames, gDesignPackage);
					viewsPackage.put(v.getPath(), designPackage);
				}
				MIRSQLViewEntity viewClass = new MIRSQLViewEntity();
				viewClass.setName(v.getName());
				viewClass.setDescription(v.getDescription());
				// Loader view type 3 maps to model view type 2; other types keep the entity
				// default.
				if (v.getViewType() == 3) viewClass.setViewType((byte) 2);
				String statement = v.getSqlText();
				if (!statement.isEmpty()) viewClass.setViewStatement(statement);
				schema.addNamespaceElementUniqueName(viewClass);
				designPackage.addImportedNamespaceElementUniqueName(viewClass); 
				
				// Links both ways, so later steps can go from a loader view to its entity and
				// back.
				v.setMIRObject(viewClass);
				viewMap.put(viewClass, v);
			}
		}
		viewsPackage.clear();
	}
	
	/**
	 * Each column from the loader becomes an attribute of its view entity, typed through
	 * createType. Columns whose view or entity cannot be found are skipped, the latter with a
	 * debug message.
	 */
	private void createFeatures() throws MIRException {
		Feature viewColumn = null;
		while( (viewColumn=loader.getNextFeature()) != null) {					
			View view = getView(viewColumn.getViewName());
    		if (view == null) continue;
    		
			MIRSQLViewEntity viewClass = getClassifier(view);
			if (viewClass == null) {
				BLIB.DBG_DEBUG.log("Can't get Classifier '" + view.getName() + "' for " + viewColumn.getName());
				continue;
			}   		
			MIRSQLViewAttribute feature = new MIRSQLViewAttribute();
			feature.setName(viewColumn.getName()); 
			feature.setPosition(viewColumn.getPosition());
			feature.setOptional(viewColumn.isNullable());
			feature.setDescription(viewColumn.getDescription());
			feature.addType(createType(viewColumn));
			
			viewClass.addFeature(feature);	
			viewColumn.setMIRObject(feature);	
		}
	}

	/**
	 * Looks up the entity by view name in the current database's schema; returns null when the
	 * schema or a view entity of that name is absent.
	 */
	private MIRSQLViewEntity getClassifier(View view) {
		MIRDatabaseSchema schema = (MIRDatabaseSchema) theModel.getDataPackage(currentDatabase.getName());
		if (schema != null) {
			MIRNamespaceElement ne = schema.getNamespaceElement(view.getName());
			if (ne instanceof MIRSQLViewEntity) {
				return (MIRSQLViewEntity) ne;
			}
		}
		return null;
	}
	
	/**
	 * Walks or creates the package chain under gDesignPackage, skipping empty segments. Example:
	 * ["", "sales", "eu"] yields root/sales/eu.
	 */
	private MIRDesignPackage getPackage(String[] dpcNames,MIRDesignPackage gDesignPackage) {
		MIRDesignPackage designParentPackage = gDesignPackage;
		for(String pack:dpcNames) {
			if (pack.isEmpty()) continue;
			designParentPackage = getPackage(pack,designParentPackage);
		}
		return designParentPackage;
	}

	/**
	 * Exact, case-sensitive match on element type 9 among the parent's elements; a missing package
	 * is created as user-defined.
	 */
	private MIRDesignPackage getPackage(String name, MIRDesignPackage parentPackage) {
		MIRDesignPackage designPackage = null;
		SortedSet<MIRNamespaceElement> items = parentPackage.getNamespaceElements();
		for(MIRNamespaceElement ne : items) {
			if (ne.getElementType() == 9 && ne.getName().equals(name)) {
				designPackage = (MIRDesignPackage)ne;
				break;
			}
		}
		if (designPackage == null) {
			designPackage = new MIRDesignPackage();
			designPackage.setName(name);
			designPackage.setUserDefined(true);		
			parentPackage.addNamespaceElementUniqueName(designPackage);
		}
		return designPackage;
	}
	
	private View getDView(MIRSQLViewEntity vc)	{	
		return viewMap.get(vc);
	}
	
	/**
	 * Returns the database name the JDBC URL parser extracts, or null for a null or empty URI or
	 * when no name is found.
	 */
	private String getSourceDatabaseName(String jdbcDatabaseURI) {
		String databaseURL = null;
		if (jdbcDatabaseURI != null && !jdbcDatabaseURI.isEmpty()) {
			JDBCUrlParser parser = new JDBCUrlParser(jdbcDatabaseURI);
	        String value = parser.getDatabaseName();
	        if (value != null && !value.isEmpty()) databaseURL = value;
		}  
		return databaseURL;
	}

	/**
	 * Runs the SQL view parser on one view at a time and records which views got lineage from it.
	 * The logger's own level is restored in the finally block whatever happens.
	 */
	private void runProcessSqlViews() throws MIRException {
		int level = logger.getLevel();
		try {
			List<MIRSQLViewEntity> viewClasses = new LinkedList<MIRSQLViewEntity>();
			SQLViewParser.SQLViewParserParams sqlViewParserParams = new SQLViewParser.SQLViewParserParams() {
				@Override
	            public boolean supportDoubleQuoteStrings(MIRSQLViewEntity viewClass) {
					View view = getDView(viewClass);
					if (view != null && view.getDataSourceName() != null && !view.getDataSourceName().isEmpty()) {
		            	String dataSourceName = view.getDataSourceName();
		            	if (importOptions.dataSourceDoubleQuoteConnections().contains(dataSourceName)) return true; 
					}
	                return false;
	            }
	            
	            @Override
	            public boolean createSrc(MIRSQLViewEntity viewClass)	{
	                return true;
	            }

	            @Override
	            public boolean createDst(MIRSQLViewEntity viewClass)	{
	                return false;
	            }
	            
	            @Override
				public boolean rebuildAssociations(MIRSQLViewEntity viewClass) {
					return false;
				}
				
				@Override
				public boolean captureComments(MIRSQLViewEntity viewClass) {
					return false;
	            }  	  
				
	            // The default catalog is the store connection named by the upper-cased database in
	            // the view's JDBC URI; null when none can be derived.
	            @Override
	            public MIRSystemPackage getDefaultCatalog(MIRSQLViewEntity viewClass)
	            {
		            View view = getDView(viewClass);
		            if (view != null) {  
		            	String databaseURL = getSourceDatabaseName(view.getJdbcDatabaseURI());
	                	if (databaseURL != null && !databaseURL.isEmpty()) {
	                		return getStoreConnection(getNameCanonicalForm(databaseURL), view.getDataSourceName(), view.getJdbcDatabaseAdapter(), view.getJdbcDatabaseVersion(), view.getJdbcDatabaseURI());
	                	}
		            }
		            return null;
	            }
	        };
	        
	        int count = 0;        
	        for(View view: views) { 
	        	// Skipped: type 0 not created from a query, type 2, and type 1 named Minus,
	        	// Intersect, Flatten or Select; their lineage comes from loader dependencies only.
	        	if ((view.getViewType() == 0  && !view.isCreateFromQuery()) 
	        			|| view.getViewType() == 2 
	        				|| (view.getViewType() == 1 && ("Minus".equals(view.getViewTypeName()) || "Intersect".equals(view.getViewTypeName()) || "Flatten".equals(view.getViewTypeName()) || "Select".equals(view.getViewTypeName())))) continue;			        	
	        	
	        	MIRObject object = view.getMIRObject();
	        	if (object == null || object.getElementType() != 25) continue;
	        	MIRSQLViewEntity viewClass = (MIRSQLViewEntity) object;
	        	if (viewClass.getViewStatement().isEmpty()) continue;
	        	
	        	// only the first parsed view logs at the current level
	        	if (count++ == 1) {
	        		logger.setLocalLevel(3);
	        	}
	        	
	        	viewClasses.add(viewClass);
	        	boolean updateDs = false;
	        	// For a type 0 view created from a query with a JDBC adapter, the model's data
	        	// store is switched to the matching target database only for this parse, then set
	        	// back to dataStoreVersion.
	        	if (view.getViewType() == 0 && view.isCreateFromQuery() && view.getJdbcDatabaseAdapter() != null && !view.getJdbcDatabaseAdapter().isEmpty()) {
            		DatabaseTypeMapping database = findTargetDatabase(view.getJdbcDatabaseAdapter(),view.getJdbcDatabaseVersion());
            		if (database != null) {
            			MIRDataTypeLib.setDataStore(theModel,database);
            			updateDs = true;
            		}	        		
	        	}   
	        	// The list holds one view each time, so every call parses a single view.
	        	SQLViewParser.processSqlViewAssociations(logger, theModel, viewClasses, 0, 0, sqlViewParserParams);
				if (updateDs) MIRDataTypeLib.setDataStore(theModel,dataStoreVersion);			
	        	viewClasses.clear(); 

				MIRClassifierMap classifierMap = viewClass.getClassifierMap();
	            // Views that gained source classifiers, or were created from a query, are recorded
	            // so buildDependences leaves their columns alone.
	            if ((classifierMap != null && classifierMap.getSourceClassifierCount() > 0) || view.isCreateFromQuery()) {
	            	viewsWereBuiltParser.add(view);
	            }
	        }	
		} finally {
			logger.setLocalLevel(level);
		}
	}

	/**
	 * Adds lineage from each dependency to a column of a current-database view not already handled
	 * by the parser. The source is chosen by the first matching case: another database, a
	 * delimited file data source, a JDBC data source, or a view-type dependency within the same
	 * database. Missing views, columns or names make the dependency be skipped.
	 */
	private void buildDependences() throws MIRException {
		Dependency dep = null;
		while( (dep=loader.getNextDependency()) != null ) {	
			View dstView= getView(dep.getDstViewName());
			String dstColumnName = dep.getDstColumnName();
	        if (dstView == null || dstColumnName.isEmpty() || viewsWereBuiltParser.contains(dstView)) continue;        
	        
	        MIRObject object = dstView.getMIRObject();
	        if (object == null || object.getElementType() != 25) continue;
	        
	        MIRSQLViewEntity viewClass = (MIRSQLViewEntity)(object);	                                        
			MIRFeature feature = viewClass.getFeature(dstColumnName);
	        if (feature == null || feature.getElementType() != 26) continue;
	        
	        MIRSQLViewAttribute dstFeature = (MIRSQLViewAttribute) feature;
	        
	       	if (dep.getSrcColumnNames().size() == 0) continue;
	       	    
	       	String srcDatabaseName = dep.getSrcViewDatabaseName();
	       	// A non-empty source database other than the current one is treated as cross-database.
	       	if (srcDatabaseName != null && !srcDatabaseName.isEmpty() && !srcDatabaseName.equals(currentDatabase.getName())) {
	       		String srcSDatabase = dep.getSrcViewDatabaseName();
	       		// In single-model mode the dependency is queued only when its database is part of
	       		// this import; otherwise it is dropped.
	       		if (!importOptions.isMultiModel()) {
	       			if (getDatabase(srcSDatabase) != null) {
	       				internalDependencies.put(dep, dstFeature);
	       			}
	              	continue;
	        	}
	       		
	       		// In multi-model mode the connection is named after the source database if it is
	       		// imported, else after the base URL, in upper case. The package is named after the
	       		// source database either way.
	       		String databaseName = getDatabase(srcSDatabase) != null?srcSDatabase:getBaseUrl();	
	        	MIRConnectionPackage package2 = getConnectionPackage(getNameCanonicalForm(databaseName), srcSDatabase, "", "", "", "");
	        	String classifierName = dep.getSrcViewName();
	        	MIRClass srcClass = (MIRClass)package2.getNamespaceElement(classifierName);
	        	if(srcClass == null) {
	        		// Class type 13 makes createSourceClassifier build a plain class; missing
	        		// source columns copy the destination column's position, optionality and type.
	        		srcClass = (MIRClass)createSourceClassifier(classifierName, "", (short) 13, package2);
	            }
	        	
	        	for(String attributeName:dep.getSrcColumnNames()) {
	        		MIRAttribute srcAttrib = (MIRAttribute)srcClass.getFeature(attributeName);
	        		if (srcAttrib == null) {
	        			MIRType type = dstFeature.getType();
	        			srcAttrib = (MIRAttribute)createSourceFeature(attributeName, dstFeature.getPosition(), dstFeature.getOptional(), type, srcClass);
	        		}
	        		connectFeatureToSourceFeature(dstFeature,srcAttrib);
	        	} 
	       	} else if (dep.getDependencyType().equals("Df Datasource")) {
	       		File srcFile = new File(dep.getSrcDfFilePath());
	        	StringBuilder sbDataSourceContainerName = new StringBuilder();
	        	// The connection namespace comes from the file path; the file classifier is named
	        	// after the file name alone.
	        	MIRConnectionNamespace cNamespace = MIRBridgeLib.getConnectionNamespace(theModel, srcFile.getPath(), sbDataSourceContainerName);
	        	MIRFlatTextFile file = (MIRFlatTextFile)cNamespace.getNamespaceElement(srcFile.getName());
	        	String dataSourceOriginDescription = "Data source: "+dep.getDataSourceName();
	        	if (file == null) {       		 
	        		file = (MIRFlatTextFile)createSourceClassifier(srcFile.getName(), dataSourceOriginDescription, (short) 209, cNamespace);
	        		setFileDescriptor(dep.getSrcDfColumnDelimiter(),dep.isSrcDfHeader(), file);
	        	} else if (!file.getDescription().contains(dataSourceOriginDescription)){
	        		String description = file.getDescription();
	        		description+="\n"+dataSourceOriginDescription;
	        		file.setDescription(description);
	        	}
	        	// The file column takes the destination column's name, not the dependency's source
	        	// column names.
	        	MIRAttribute flatAtribute = (MIRAttribute)file.getFeature(feature.getName());
	        	if (flatAtribute == null) {
	        	    flatAtribute = (MIRAttribute)createSourceFeature(feature.getName(), dstFeature.getPosition(), dstFeature.getOptional(), dstFeature.getType(), file);	
	        	}
	        	connectFeatureToSourceFeature(dstFeature,flatAtribute);    	
	       	} else if(dep.getDependencyType().equals("Jdbc Datasource")) {
	       		String catalogName = dep.getSrcJdbcCatalogName();
	       		String schemaName = dep.getSrcJdbcSchemaName();
	       		// Without a catalog both catalog and schema take the schema name. Example: empty
	       		// catalog, schema SALES and a URI with no database give connection SALES holding
	       		// package SALES.
	       		if (catalogName == null || catalogName.isEmpty()) {
	       			catalogName = dep.getSrcJdbcSchemaName();
	       			schemaName = catalogName;
	       		}
	        	String databaseName = getSourceDatabaseName(dep.getSrcJdbcDatabaseURI());	        	
	        	if (databaseName == null || databaseName.isEmpty()) databaseName = catalogName;
	        	String classifierName = dep.getSrcJdbcTableName();        		
	        	// Nothing is linked unless both a catalog and a table name are known.
	        	if (catalogName != null && !catalogName.isEmpty() && classifierName != null && !classifierName.isEmpty()) {
	        		MIRConnectionPackage package2 = getConnectionPackage(getNameCanonicalForm(databaseName), schemaName, dep.getDataSourceName(),dep.getSrcJdbcDatabaseAdapter(),dep.getSrcJdbcDatabaseVersion(),dep.getSrcJdbcDatabaseURI());
	        		MIRClass srcClass = (MIRClass)package2.getNamespaceElement(classifierName);
	                if(srcClass == null) {
	                	srcClass = (MIRClass)createSourceClassifier(classifierName, "", (short) 13, package2);
	                }
	                for(String attributeName:dep.getSrcColumnNames()) {
	                	MIRAttribute srcAttrib = (MIRAttribute)srcClass.getFeature(attributeName);
	                	if (srcAttrib == null) {
	                		MIRType type = dstFeature.getType();
	            			srcAttrib = (MIRAttribute)createSourceFeature(attributeName, dstFeature.getPosition(), dstFeature.getOptional(), type, srcClass);           			
	                	}
	                	connectFeatureToSourceFeature(dstFeature,srcAttrib);
	                }		        			
	        	}    
	        } else if (isDependencyTypeView(dep)) {
	        	String viewName = dep.getSrcViewName();
	        	if (viewName.isEmpty()) continue;
	        	
				View srcView = getView(viewName);
		        if (srcView == null) continue;

		        object = srcView.getMIRObject();
		        if (object == null || object.getElementType() != 25) continue;
		        
		        MIRSQLViewEntity firstClassifier = (MIRSQLViewEntity) object;
		        for(String attributeName:dep.getSrcColumnNames()) {
		        	feature = firstClassifier.getFeature(attributeName);
		            if (feature == null) continue;
		            connectFeatureToSourceFeature(dstFeature,feature);
		        }    
	        }
		}
	}
	
	/**
	 * True when the dependency type equals one of the ten listed names, written as a negated
	 * conjunction of inequalities.
	 */
	private boolean isDependencyTypeView(Dependency dep) {
		return !(!dep.getDependencyType().equals("Base View") && !dep.getDependencyType().equals("Full Outer Any Any Join") && !dep.getDependencyType().equals("Inner Any Any Join") 
         && !dep.getDependencyType().equals("Left Outer Any Any Join") && !dep.getDependencyType().equals("RIGHT Outer Any Any Join") && !dep.getDependencyType().equals("Union")
         && !dep.getDependencyType().equals("Minus") && !dep.getDependencyType().equals("Intersect") && !dep.getDependencyType().equals("Select") && !dep.getDependencyType().equals("Interface"));
	}

	/**
	 * Creates a join between two view entities of the current database for each association;
	 * associations touching another database or a missing view are skipped. When the association
	 * has condition mappings, a condition feature is added. It is mapped from both views with the
	 * mapping text as its operation.
	 */
	private void buildAssociations() throws MIRException {
		Association association = null;
		while( (association=loader.getNextAssociation()) != null) {
			String leftViewName = association.getLeftViewName();
			String leftViewDatabase = association.getLeftViewDatabase();
			String leftRoleName = association.getLeftRoleName();
			String leftRoleMultiplicity = association.getLeftMultiplicity();

			String rightViewName = association.getRightViewName();
			String rightViewDatabase = association.getRightViewDatabase();
			String rightRoleName = association.getRightRoleName();
			String rightRoleMultiplicity = association.getRightMultiplicity();
            	
			String sMapDefPath = association.getConditionMappings();
			
            if ((leftViewDatabase != null && !leftViewDatabase.isEmpty() && !leftViewDatabase.equals(currentDatabase.getName())) || (rightViewDatabase != null && !rightViewDatabase.isEmpty() && !rightViewDatabase.equals(currentDatabase.getName()))) continue;
            
            View leftView = getView(leftViewName);
            View rightView = getView(rightViewName);
            
            if (leftView == null || rightView == null) continue;
            
            MIRObject leftObject = leftView.getMIRObject();
            MIRObject rightObject = rightView.getMIRObject();
            if (!(leftObject != null && leftObject.getElementType() == 25)) continue; 
            if (!(rightObject != null && rightObject.getElementType() == 25)) continue; 
	
            MIRJoin join = new MIRJoin();
	        join.setName(association.getName());
	        join.setNativeType("ASSOCIATION");
	        join.setDescription(association.getDescription());
	        // Joins are placed in the root package with unique names, not in the per-database
	        // package.
	        getRootPackage().addNamespaceElementUniqueName(join);
	        
	        MIRJoinRole leftRole = new MIRJoinRole();
	        leftRole.setName(leftRoleName);
	                     
	        leftRole.setMultiplicity(decodeMultiplicity(leftRoleMultiplicity));
	        leftRole.addClassifier((MIRSQLViewEntity)leftObject);
	        join.addJoinRole(leftRole);
	
	        MIRJoinRole rightRole = new MIRJoinRole();
	        rightRole.setName(rightRoleName);
	        // The left role keeps the default side; only the right role is marked as not left.
	        rightRole.setLeft(false);
	                    
	        rightRole.setMultiplicity(decodeMultiplicity(rightRoleMultiplicity));
	        rightRole.addClassifier((MIRSQLViewEntity)rightObject);
	        join.addJoinRole(rightRole);
	            
	        if (sMapDefPath != null && !sMapDefPath.isEmpty()) {
	        	MIRCondition condition = new MIRCondition();      	
	        	condition.setName(join.getName());
	        	join.addFeature(condition);
	     
	        	MIRClassifierMap classifierMap = new MIRClassifierMap();
	        	join.addClassifierMap(classifierMap);
	        	classifierMap.addDestinationClassifier(join);   
	        	classifierMap.addSourceClassifier((MIRSQLViewEntity)leftObject);
	        	classifierMap.addSourceClassifier((MIRSQLViewEntity)rightObject);
		                                       
	        	MIRFeatureMap featureMap = new MIRFeatureMap();
	        	featureMap.addDestinationFeature(condition);       	
	        	featureMap.setOperation(sMapDefPath);     	
	        	classifierMap.addFeatureMap(featureMap);
	        }
		}
	}

	/**
	 * Splits "min,max" around the first comma, treats "+" as "1,*" and uses a single value for
	 * both bounds. Examples: "0,n" gives 0 and CARD_N, "+" gives 1 and CARD_N, "1" gives 1 and 1.
	 */
	private String decodeMultiplicity(String roleMultiplicity) {
		int minCard = -1;
		int maxCard = minCard;
		String roleMultiplicity2 = roleMultiplicity;
		if (roleMultiplicity2.equals("+")) roleMultiplicity2 = "1,*";
		int pos = roleMultiplicity2.indexOf(",");
		if (pos != -1) {
 			String earlyMultiplicity = roleMultiplicity2.substring(0, pos);
 			String lastMultiplicity = roleMultiplicity2.substring(pos + 1);
 			minCard = getCardinality(earlyMultiplicity);
 			maxCard = getCardinality(lastMultiplicity);
            return MIRBridgeLib.buildMultiplicity(minCard, maxCard);
        }
		minCard = getCardinality(roleMultiplicity2);
		maxCard = minCard;
		return MIRBridgeLib.buildMultiplicity(minCard, maxCard);
	}

	/**
	 * "n" and "*" map to MIRBridgeLib.CARD_N; other text is parsed as an integer.
	 */
	private int getCardinality(String multiplicity) {
		if (multiplicity.equals("n") || multiplicity.equals("*")) return MIRBridgeLib.CARD_N;
		
		int value = 0;
		try {
			value = Integer.valueOf(multiplicity);
		} catch (NumberFormatException e) {
			// a non-numeric cardinality counts as 0
		}
		return value;
	}

	/**
	 * Linear search by exact name among current-database views; the first match wins.
	 */
	private View getView(String viewName) {	
		return views.stream().filter(v->v.getName().equals(viewName)).findFirst().orElse(null);
	}
	
	/**
	 * Linear search by exact name among all databases of this import.
	 */
	private Database getDatabase(String databaseName) {	
		return databases.stream().filter(v->v.getName().equals(databaseName)).findFirst().orElse(null);
	}
	
	/**
	 * Class type 209 builds a flat text file, any other type a persistent class. Uses plain
	 * addNamespaceElement, so callers check for an existing element of that name first.
	 */
	private MIRClassifier createSourceClassifier(String classifierName, String description, short classType, MIRDataPackage dataPackage) {
    	MIRClassifier newClass = null;
    	if(classType == 209) {
    		newClass = new MIRFlatTextFile();
    	} else {
    		MIRClass cl = new MIRClass();
    		cl.setCppClassType((byte) 0);
    		cl.setCppPersistent(true);
    		newClass = cl;
    	}
        newClass.setName(classifierName);
        if(!description.isEmpty()) {
        	newClass.setDescription(description);
        }
        newClass.setLineageOptions(4096);
        dataPackage.addNamespaceElement(newClass);
        
        return newClass;
    }
	
	/**
	 * The attribute is given the destination column's MIRType object itself, with no copy made
	 * here.
	 */
	private MIRStructuralFeature createSourceFeature(String attributeName, short pos, boolean optional, MIRType type, MIRClassifier sourceClass) {
        MIRAttribute attribute = new MIRAttribute();
        attribute.setName(attributeName);
        attribute.setPosition(pos);
        attribute.setOptional(optional);
        attribute.setLineageOptions(4096);
        attribute.addType(type);
        sourceClass.addFeature(attribute);	       
        return attribute;
    }
	/**
	 * Adds sourceFeature as a source of the feature map whose destination is destinationFeature;
	 * true is passed to the lookup of that map.
	 */
	private void connectFeatureToSourceFeature(MIRFeature destinationFeature, MIRFeature sourceFeature){
		MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(destinationFeature, true), sourceFeature);
    }

	/**
	 * Gets or creates the package by name inside the store connection chosen by
	 * getStoreConnection.
	 */
	private MIRConnectionPackage getConnectionPackage(String connectionName, String connectionPackageName, String dsName,String dsDatabaseAdapter,String dsDatabaseVersion,String dsJdbcDatabaseURI) {		
		MIRStoreConnection storeConnection = getStoreConnection(connectionName, dsName,dsDatabaseAdapter,dsDatabaseVersion,dsJdbcDatabaseURI);		
		MIRConnectionPackage connectionPack =storeConnection.getConnectionPackage(connectionPackageName);
		if (connectionPack == null){
			connectionPack = new MIRConnectionPackage(); 
			connectionPack.setName(connectionPackageName);
			storeConnection.addConnectionPackage(connectionPack);
		}
		return connectionPack;
	}
	
	/**
	 * Gets or creates a store connection by exact name. A new one with a data source name uses the
	 * target database matching the adapter and version, or the first entry of the mapping table
	 * when none matches, and stores the JDBC URI. Without a data source name it uses
	 * dataStoreVersion. An existing connection is returned as is, so the first caller's settings
	 * stay.
	 */
	private MIRStoreConnection getStoreConnection(String connectionName, String dsName,String dsDatabaseAdapter,String dsDatabaseVersion,String dsJdbcDatabaseURI) {
		MIRStoreConnection storeConnection = theModel.getStoreConnection(connectionName);
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(connectionName);
			
			MIRDataStoreVersion ds;
			if (dsName != null && !dsName.isEmpty()) {
				BLIB.DBG_DEBUG.log("Data Source JDBC name '" + dsName + "'; Database adapter: '" + dsDatabaseAdapter + " " + dsDatabaseVersion + "'");
				ds = findTargetDatabase(dsDatabaseAdapter,dsDatabaseVersion);
				if (ds == null) ds = DatabaseTypeMapping.targetDatabaseArray[0];
				if (dsJdbcDatabaseURI != null && !dsJdbcDatabaseURI.isEmpty()) storeConnection.setConnection(dsJdbcDatabaseURI);
			} else {
				ds = dataStoreVersion;
			}
			MIRDataTypeLib.setDataStore(storeConnection, ds);
			theModel.addStoreConnection(storeConnection);
		}
		return storeConnection;
	}
	
	/**
	 * Upper-cases with the default locale, e.g. sales_db becomes SALES_DB; connection lookups
	 * depend on this form.
	 */
	private String getNameCanonicalForm(String databaseName)	{	
		return databaseName.toUpperCase();
	}

	private void setFileDescriptor(String delimiter, boolean header, MIRClassifier classifier) {	
        MIRDelimitedFileDescriptor descriptor = new MIRDelimitedFileDescriptor();
        // A header row makes the descriptor skip one row; without a header none is skipped.
        descriptor.setFirstRowsToSkip(header?1:0);
        descriptor.setDelimiter(delimiter);
        if (classifier instanceof MIRFlatTextFile) ((MIRFlatTextFile)classifier).addFlatFileDescriptor(descriptor);
    }

	/**
	 * A null or empty type name is converted as "undefined", while the raw name is still passed as
	 * the original type name. The derived type is tied to the model's base type for its data type
	 * and added to the model.
	 */
	private MIRDerivedType createType(Feature viewColumn) {
		MIRDerivedType derivedType;
		String typeName = viewColumn.getTypeName() == null || viewColumn.getTypeName().isEmpty()?"undefined":viewColumn.getTypeName();
		String originalTypeName = viewColumn.getTypeName();        			
		int precision = viewColumn.getLength();
		int scale = viewColumn.getScale();					
		derivedType = dataTypeConverter.getImportType(typeName, precision, scale, originalTypeName);        			
		derivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(theModel, MIRBaseTypeList.getLogicalName(derivedType.getDataType())));
		theModel.addType(derivedType);
		return derivedType;
	}

	/**
	 * Removes connections with no packages, namespaces, elements or classifiers. They are
	 * collected first so the model's list is not changed while being streamed.
	 */
	private void emptyConnectionsCleanup(MIRStoreModel model) {
		List<MIRStoreConnection> connectionsRemoveNonEmpty = model.getStoreConnections().stream()
    		.filter(c->(c.getConnectionPackageCount()==0 && c.getConnectionNamespaceCount()==0 && c.getConnectionElementCount()==0 && c.getConnectionClassifierCount()==0))
    		.collect(Collectors.toList());
    	
    	for(MIRStoreConnection connectionToRemove:connectionsRemoveNonEmpty) {
    		model.removeStoreConnection(connectionToRemove);
    		connectionToRemove.delete();
    	}
	}
	
	/**
	 * Matches the adapter case-insensitively against every table entry and remembers the last
	 * match, stopping early on an exact version match. Example: entries (X,11), (X,12), (X,19)
	 * give (X,12) for version 12 and (X,19) for version 21. Returns null for a null version or an
	 * empty adapter.
	 */
	private DatabaseTypeMapping findTargetDatabase(String adapter, final String version) {
        DatabaseTypeMapping databaseTypeMapping = null;
        if (adapter != null && !adapter.isEmpty() && version != null) {
        	for (int i=0;i<DatabaseTypeMapping.targetDatabaseArray.length;i++) {
        		DatabaseTypeMapping databaseTypeMapping2 = DatabaseTypeMapping.targetDatabaseArray[i];
                if (adapter.equalsIgnoreCase(databaseTypeMapping2.targetName)) {
                    databaseTypeMapping = databaseTypeMapping2;
                    if (version.equals(databaseTypeMapping2.targetVersion)) break;
                }
        	}
        }
        return databaseTypeMapping;
    }
	
	/**
	 * Always uses a live connection, with no restore, and lists every database name as a store
	 * content with native type Database under a model named Databases. Returns null when the
	 * server is not updated.
	 */
	@Override
	public MIRDirectoryStructureModel browse(String contentId,BridgeOptions options) throws MIRException {	
		init(options,false);
		configureLog4j();
		MIRDirectoryStructureModel dirmodel = null;
		DenodoDatabaseImporter l = null;
		try {
			l = new DenodoDatabaseImporter(importOptions);
			if (l.isDenodoUpdated()) {				
				dirmodel = new MIRDirectoryStructureModel();   
				dirmodel.setImportDate(MIRDate.getCurrentDate());
				MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
				metadataOrigin.setProfileId(ProfileIds.RDBMS_RELATIONAL_DATABASE__BROWSING);
				dirmodel.addMetadataOrigin(metadataOrigin);
				
				Set<String> databases = l.loadAllDatabases();	
				if (databases != null && !databases.isEmpty()) {
					dirmodel.setName("Databases");
					for (String database : databases) {
						createContent(database, "Database", dirmodel);
					}
				}
			}
		} catch (MIRException e) {
			throw new MIRException(e.getMessage(),e);
		} finally {
			if (l != null) l.close();
		}		
		return dirmodel;
	}
	/**
	 * The name is also the native id; a name already present is logged and skipped.
	 */
	private void createContent(String name, String nativeType, MIRDirectoryStructureModel target)
	{	
		if (target.getFolderContent(name) == null) {	
			MIRStoreContent storeContent = new MIRStoreContent();
			storeContent.setName(name);
			storeContent.setNativeId(name);
			storeContent.setNativeType(nativeType);
			target.addFolderContent(storeContent);
		} else {
			final String es = "The " + name + " is duplicated and can not be added to root directory";
			BLIB.DBG_DEBUG.log(es);
		}	
	}
	
	/**
	 * Returns false at the first requested database the server does not list, after logging it.
	 * When the server is not updated no database is checked and the result stays true.
	 */
	@Override
	public boolean test(BridgeOptions options) throws MIRException {
		MBI_DENODO.MSG_TEST_EXECUTED.log(); 
		init(options,false);
		configureLog4j();
		boolean valid = true;
		DenodoDatabaseImporter l = null;
		try {
			l = new DenodoDatabaseImporter(importOptions);
			
			if (l.isDenodoUpdated()) {
				Set<String> databases = l.loadAllDatabases();	
				for(String d:importOptions.getDatabases()) {
					if (databases.contains(d)) continue;
					MBI_DENODO.MSG_DATABASE_DOESNT_EXIST.log(d); 
					valid = false;
					break;
				}	
			}
		} catch (MIRException e) {
			throw new MIRException(e.getMessage(), e);
		} finally {
			if (l != null) l.close();
		}
		return valid;
	}

	/**
	 * Acts only when the options are data-quality options, profiling with a worker count computed
	 * from a default of 8. Each call of the supplied factory makes a new DataQualityDenodoImport
	 * over the current importOptions.
	 */
	@Override
	public void runGenericOperation(BridgeOptions options, MimbGenericOperationOptions mimbOptions) throws MIRException {
		init(options,false);
		configureLog4j();
		if ((Object)mimbOptions instanceof DataQualityOptions) {
			int threads=MIRThreadPoolManager.computeWorkerThreadsCount(Integer.toString(8),false);
			MIRDataQualityManager.profile((DataQualityOptions)(Object)mimbOptions,threads,()-> {
				return new DataQualityDenodoImport(importOptions);
			});
		}		
		
	}
}
