/*
 * Turns Atlas lineage process entities into data-integration models, one executable design content
 * per process guid under a "Processes" folder. build() either replays saved batches from a restore
 * directory or pages through the Atlas API 100 DSL entities at a time, saving each batch when a
 * backup directory exists. Each process yields one SQL query per output dataset, and its inputs
 * are mapped either whole-table or through an SQL expression parser. buildProcess sets the
 * per-process fields currentModel, currentDestTable and currentInputsProcessingType, and the
 * output and input builders read them. The batch fields lineageEntities and lineageRelations must
 * be loaded before any process in that batch is built.
 */
package MITI.bridges.atlas.builders;

import MITI.EtlBridgeLib.parsing.SqlQueryClassifierMapParser;
import MITI.MIRException;
import MITI.bridges.atlas.MIRAtlasImport;
import MITI.bridges.atlas.api.AtlasApiV2;
import MITI.bridges.atlas.common.GenericUtils;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRApacheAtlas.MBI_ATLAS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatFileDescriptor;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ProcessesBuilder extends BuilderBase {

	
	/**
	 * Suffix for the physical names of parser-created input tables whose Atlas status is deleted,
	 * so "orders" becomes "orders_DELETED". buildTable builds its own suffix as "_" plus the
	 * status text instead.
	 */
	private static final String DELETED_MARKER = "_DELETED";
	/**
	 * Process entities of the current batch, taken from lineageEntities; countAndPurgeData clears
	 * the list after each batch.
	 */
	JSONArray processesArray= null;
	/**
	 * Every store connection that createSchema creates, across all models, returned as-is by
	 * getProcessStoreConnections.
	 */
	private ArrayList<MIRStoreConnection> processStoreConnections = new ArrayList<MIRStoreConnection>();

	/**
	 * Holds one design content per process guid; getModel reads it to skip guids that were already
	 * built.
	 */
	MIRFolder		processesFolder = new MIRFolder();
	private MIRMixManager xmi;
	private File backupDir = null;
	private File restoreDir = null;
	
	/**
	 * Page size passed to loadLineageEntities.
	 */
	final int pagelimit = 100;
	/**
	 * Running total of processes from purged batches, used as the starting index in the progress
	 * log.
	 */
	int loadedProcessesCount = 0;
	int importedProcessesCount = 0;
	int loadedDatasetsCount = 0;
	int loadedFeaturesCount = 0;
	/**
	 * Lineage edges, each with fromEntityId and toEntityId; an edge into a process marks an input,
	 * and an edge out of it marks an output.
	 */
	private JSONArray lineageRelations;
	/**
	 * Entities keyed by guid; the relation lookups resolve edge ends against this map.
	 */
	private JSONObject lineageEntities;
	private boolean isRegexStar;
	/**
	 * When true, a dataset with status deleted yields no table, and one deleted input stops
	 * parser-based mapping for that query.
	 */
	private boolean ignoreDeleted;

	public ProcessesBuilder(AtlasApiV2 api, MIRFolder folder, MIRMixManager xmi, String backupPath, String restorePath, boolean isRegexStar, boolean ignoreDeleted) {
		super(api, folder);
		this.xmi = xmi;
		
		
		this.isRegexStar = isRegexStar;
		this.ignoreDeleted = ignoreDeleted;
		
		// A null or empty path leaves backup off. backupDsl and backupData also need the directory
		// to exist already, because they only create its subdirectories.
		if (backupPath != null && !backupPath.isEmpty()) {
			backupDir = new File(backupPath);
		}
		
		if (restorePath != null && !restorePath.isEmpty()) {
			restoreDir = new File(restorePath);
		}
	}

	@Override
	public void build() throws MIRException, InterruptedException {

		processesFolder.setName("Processes");
		rootFolder.addFolderContent(processesFolder);
		
		// Restore mode takes precedence and makes no API calls. Each file in entities/ is paired
		// with the relations/ file of the same name.
		if( restoreDir != null && restoreDir.exists()) {
			File entitiesDir = new File(restoreDir, "entities");
			if (!entitiesDir.exists()) {
				MBI_ATLAS.ERR_RESTORING_TEMP_FILE.log(entitiesDir.getPath());
				return;
			}
			// get file listing
			File[] files = entitiesDir.listFiles();
			
			// Batches are replayed in listing order. That order decides which copy of a repeated
			// guid is built and which hdfs path is reported as the location conflict.
			for (File entityFile : files) {
				restoreData( entityFile.getName() );
				if( processesArray!= null && !processesArray.isEmpty()) {
					buildProcesses(processesArray);
				}
				// Adds this batch's size to the running count and clears it before the next file
				// is restored.
				countAndPurgeData();
			}
			
			printTotalStats();
			return;
		}
		
		// The DSL-filtered entity set decides how many lineage pages are fetched.
		api.loadDslEntities();
		
		if( api.getDslEntites() == null || api.getDslEntites().size() == 0) {
			MBI_ATLAS.ERR_EMPTY_RESPONSE.log(" filtered entities ");
			return;
		}
		
		backupDsl();
		
		MBI_ATLAS.ST_LOADED.log( api.getDslEntites().size() + " filtererd entities " );
		
		// Each pass requests a page starting at the count of DSL entities processed so far, and
		// the batch is saved under that offset; a page starting at 100 goes to entities/100.bc and
		// relations/100.bc.
		while(true) {
			api.loadLineageEntities(api.getdProcessedDslEntitiesCount(),pagelimit);
			
			lineageEntities = api.getLineageEntites();
			lineageRelations = api.getLineageRelations();
			processesArray= api.getProcessesFromLineageEntites(lineageEntities);
			
			if(processesArray != null && !processesArray.isEmpty()) {
				backupData( String.valueOf(api.getdProcessedDslEntitiesCount()) );
				buildProcesses(processesArray);
			}
			
			// The last batch returns before countAndPurgeData, so loadedProcessesCount leaves it
			// out; only importedProcessesCount is reported.
			if(api.isAllDslEntitiesProcessed()) {
				printTotalStats();
				return;
			}
			
			countAndPurgeData();
			
		}
	}

	private void printTotalStats() {
		MBI_ATLAS.ST_IMPORTED_TOTALLY.log( importedProcessesCount + " processes." );
	}

	/**
	 * Clears both lists in place. lineageEntities is not cleared; the next load or restore
	 * replaces it.
	 */
	private void countAndPurgeData() {
		loadedProcessesCount+=processesArray.size();
		BLIB.DBG_DEBUG.log("Imported " + loadedProcessesCount + " processes");
		processesArray.clear();
		lineageRelations.clear();
	}

	


	private void restoreData(String fileName) {
		// The entity map is restored first because getProcessesFromLineageEntites derives the
		// process list from it.
		lineageEntities =   (JSONObject)GenericUtils.restoreFromBackup( new File(restoreDir, "entities" + File.separatorChar + fileName));
		processesArray = api.getProcessesFromLineageEntites(lineageEntities);
		
		lineageRelations =   (JSONArray)GenericUtils.restoreFromBackup( new File(restoreDir, "relations" + File.separatorChar + fileName));

	}

	private void backupDsl() {
		if( backupDir == null || !backupDir.exists()) {
			return;
		}
		File dslDir = new File(backupDir, "dsl");
		dslDir.mkdirs();
		
		GenericUtils.backupResults( api.getDslEntites(),  new File(dslDir, "dsl.bc") );
	}

	/**
	 * batchName is the DSL offset of the page, which keeps the entity and relation files of one
	 * batch under the same name.
	 */
	private void backupData(String batchName) {
		if( backupDir == null || !backupDir.exists()) {
			return;
		}
		
		File entitiesDir = new File(backupDir, "entities");
		entitiesDir.mkdirs();
		
		File relationsDir = new File(backupDir, "relations");
		relationsDir.mkdirs();
		
		GenericUtils.backupResults( lineageEntities,  new File(entitiesDir, batchName+".bc") );
		GenericUtils.backupResults( lineageRelations,  new File(relationsDir, batchName+".bc") );
		
	}

	/**
	 * Exceptions are caught per process, so one bad process is logged and the loop goes on. A
	 * model that fails validation has its content deleted and is neither saved nor counted.
	 */
	void buildProcesses(JSONArray processesArray) throws MIRException {
		
		// Progress range, e.g. 200 already loaded and 50 in this batch logs 200 to 250.
		int total = loadedProcessesCount + processesArray.size();
		
		MBI_ATLAS.ST_IMPORTING_FROM.log(String.valueOf(loadedProcessesCount), 
                String.valueOf(total), " processes");

		for (Object o : processesArray) {

			JSONObject process = (JSONObject) o;

			try {

				buildProcess(process);

				if (!GenericUtils.validateModel(currentModel)) {
					try {
						currentModel.getContent().delete();
					} catch (Throwable ex) {

					}
					continue;
				}
				
				GenericUtils.saveModel(currentModel, xmi);
				
				importedProcessesCount++;
			} catch (Exception e) {
				
				MBI_ATLAS.ERR_PROCESS_BUILDING.log( currentModel.getName() + ":: " + e.getMessage() );
				BLIB.DBG_DEBUG.log(e, e.getMessage());
				BLIB.DBG_DEBUG.log(process.toJSONString());
			}
		}

	}

	/**
	 * Returns null for a deleted dataset when ignoreDeleted is set, and when the query already has
	 * an input (or output) table of the same name. The path falls back to qualifiedName, and an
	 * empty generated name does too. A deleted dataset keeps its logical name but gets a physical
	 * name such as "orders_DELETED". The table is attached to the package returned by
	 * createSchema.
	 */
	MIRQueryTable buildTable(MIRDiModel model, JSONObject ds, JSONObject commandlineOpts, MIRSqlQuery sqlQuery, TableNativeTypes tnt) throws MIRException {

		
		JSONObject attributes = (JSONObject)ds.get("attributes");
		
		String qualifiedName = GenericUtils.toStringOrDefault(attributes.get("qualifiedName"), "");
		String path = GenericUtils.toStringOrDefault(attributes.get("path"), "");
		
		String name = GenericUtils.toStringOrDefault(attributes.get("name"), "");
		// guid, typeName and status are required; if one is missing, toString throws, and
		// buildProcesses logs the failure for the whole process.
		String guid = ds.get("guid").toString();
		String type = ds.get("typeName").toString();
		String status = ds.get("status").toString();
		
		String fileName = null;
		
		if (commandlineOpts != null) {
			fileName = GenericUtils.toStringOrDefault(commandlineOpts.get("db.table"), "");
		}

		if(path.equals("")) {
			path = qualifiedName;
		}
		
		String tableName = generateTableName(name, type, fileName);
				
				
		if("".equals(tableName)) {
			tableName = qualifiedName;
		}
		
		String physicalName = tableName;
		if(status.toLowerCase().equals("deleted")) {
			physicalName = physicalName + "_" + status;
			if(ignoreDeleted) {
				return null;
			}
		}
	
		//check input table duplicate
		if(tnt.equals(TableNativeTypes.InputTable) && sqlQuery.getInputTransformationDataSet(tableName) != null) {
			return null;
		}
		//check output table duplicate
		if(tnt.equals(TableNativeTypes.OutputTable) && sqlQuery.getOutputTransformationDataSet(tableName) != null) {
			return null;
		}
		
		MIRQueryTable queryTable = new MIRQueryTable();
		queryTable.setName(tableName);
		queryTable.setPhysicalName(physicalName);
		queryTable.setNativeType(tnt.name());
		queryTable.setNativeId(guid);
		
		if (AtlasTypes.hdfs_path.isEqual(type)) { // file paths get a fixed width file descriptor
			
			// hdfs_path datasets are files, so they get a fixed-width descriptor named after the
			// table.
			MIRFlatFileDescriptor descriptor = new MIRFixedWidthFileDescriptor();
			descriptor.setName(tableName);
			queryTable.addFlatFileDescriptor(descriptor);
			
		}
		
		
		MIRConnectionDataPackage cdp = createSchema(model, qualifiedName, tableName, path, type, commandlineOpts);
		cdp.addClassifier(queryTable);
		
		return queryTable;
	}

	/**
	 * Finds an earlier file store that is a parent or child of path at a "/" boundary.
	 * "/data/sales" conflicts with "/data/sales/2020" but not with "/data/sales2", and two
	 * identical paths do not conflict.
	 */
	private String findConcurrentLocationPath(String path) {
		
		for(String p: processedFileStores) {
			if(p.contains(path+"/") || path.contains(p + "/")) {
				return p;
			}
		}
	
		return null;
	}
	
	
	/**
	 * Mapped hdfs paths from every process and batch this builder has handled, never cleared.
	 */
	ArrayList<String> processedFileStores = new ArrayList<String>();
	
	/**
	 * For hdfs_path, returns a namespace package for the mapped path and throws when that path
	 * nests with one seen earlier, which fails the whole process. For other types, it reuses or
	 * creates the store connection named from the db and schema names, and within it the package
	 * named by the schema.
	 */
	MIRConnectionDataPackage createSchema(MIRDiModel model, String qualifiedName, String tableName, String path, String type, JSONObject commadlineOpts) throws MIRException {
		
		String dbName = generateDbName(type, qualifiedName, commadlineOpts);
		String schemaName = generateSchemaName(type, qualifiedName, commadlineOpts);
		String connectionName = MIRConnectionManager.getInstance().getConnectionName(dbName, schemaName);
		
		if (AtlasTypes.hdfs_path.isEqual(type)) {
			
			String mappedPath = MIRConnectionManager.getInstance().mapPath(path, false);
			String concurrentPath = findConcurrentLocationPath(mappedPath);
			if(concurrentPath != null) {
				
				throw new MIRException("Detected tables locations conflict: " + concurrentPath + " and " + mappedPath );
			}
			processedFileStores.add(mappedPath);
					
			return MIRBridgeLib.getConnectionNamespace(model, mappedPath,  new StringBuilder( generateTableName(tableName, type, null) ));
			
		}
		
		MIRStoreConnection storeConnection = model.getStoreConnection(connectionName);
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(connectionName);
			storeConnection.setStoreType(getStoreTypeByTableType(type));
			storeConnection.setSystemType(getSystemTypeByTableType(type));
			model.addStoreConnection(storeConnection);
			processStoreConnections.add(storeConnection);
		}

		MIRConnectionPackage cpk = storeConnection.getConnectionPackage(schemaName);
		if (cpk == null) {
			cpk = new MIRConnectionPackage();
			cpk.setName(schemaName);
			storeConnection.addConnectionPackage(cpk);
		}
		return cpk;
	}



	/**
	 * Per-process state set by buildProcess and buildOutputs and read by the input builders; it is
	 * only valid while one process is being built.
	 */
	MIRDiModel currentModel = null;
	MIRQueryTable currentDestTable = null;
	MapingsProcessingType currentInputsProcessingType;
	
	/**
	 * MANUALY maps each input table wholesale to the destination. The two parser modes run
	 * SqlQueryClassifierMapParser and differ only in the flags passed to it.
	 */
	enum MapingsProcessingType{
		MANUALY,
		ORACLE_EXPRESSION_PARSER,
		HIVE_EXPRESSION_PARSER
	}

	/**
	 * hive_column_lineage entities build nothing and leave currentModel null, and so does a guid
	 * that already has a model. A db.query option replaces the process name as the operation text
	 * and selects the Oracle parser. A hive_process whose operation hiveSupportedSyntaxChecker
	 * accepts switches to the Hive parser, even when there is no db.query.
	 */
	void buildProcess(JSONObject process) throws MIRException {
		
		String eq = null;
		String typeName = process.get("typeName").toString();
		
		if(AtlasTypes.hive_column_lineage.isEqual(typeName)) {
			currentModel = null;
			return;
		}
		
		JSONObject attributes = (JSONObject)process.get("attributes");
		String operation = attributes.get("name") != null ? attributes.get("name").toString() : null;
		String desc = attributes.get("description") != null ? attributes.get("description").toString() : null;
		String guid = process.get("guid").toString();
		
		
		
		currentModel = getModel(guid);
		if(currentModel == null) {
			return;
		}
		
		JSONObject commpandlineOpts = (JSONObject)attributes.get("commandlineOpts");
		if(commpandlineOpts != null ) {
			eq = GenericUtils.toStringOrDefault( commpandlineOpts.get("db.query"), null);
		}
		
		currentInputsProcessingType = MapingsProcessingType.MANUALY;
		
		if(eq != null) {
			currentInputsProcessingType = MapingsProcessingType.ORACLE_EXPRESSION_PARSER;
			operation = eq; 
		}
		
		if(operation != null) {
			// Converts newline characters in the query text to the platform line separator.
			operation = operation.replaceAll("\\n", System.lineSeparator()).replaceAll("\\/", "/");
		}
		
		if(AtlasTypes.hive_process.isEqual(typeName) && hiveSupportedSyntaxChecker.isSupported(operation) ) {
			currentInputsProcessingType = MapingsProcessingType.HIVE_EXPRESSION_PARSER;
		}
		
		buildOutputs(process, typeName, operation, guid, desc);

	}

	/**
	 * Inputs are the entities on relations that end at this process guid. With no inputs, the
	 * query keeps only its output table.
	 */
	private void buildInputs(JSONObject process, MIRSqlQuery sqlQuery, MIRClassifierMap classifierMap, String typeName, String parentGuid) throws MIRException {
		
		if(currentModel == null) {
			return;
		}
		
		JSONObject attributes = (JSONObject)process.get("attributes");
		JSONObject commandlineOpts = (JSONObject)attributes.get("commandlineOpts");
		
		JSONArray inputs = getInputsFromRelations(parentGuid);
		JSONArray outputs = getOutputsFromRelations(parentGuid);
		
		
		if(inputs.size() == 0) {
			return;
		}
		
		
		if(currentInputsProcessingType.equals(MapingsProcessingType.MANUALY)) {
				buildInputsManualy(sqlQuery, inputs, classifierMap, commandlineOpts );
		}else {
				buildAndMapInputsUsingExpressionParser(sqlQuery, inputs,outputs, classifierMap, commandlineOpts );
			}
	}

	/**
	 * Looks entities up by edge end; an end missing from lineageEntities adds a null, which is why
	 * callers skip null entries.
	 */
	private JSONArray getOutputsFromRelations(String parentGuid) {

		JSONArray outputs = new JSONArray();
		for (Iterator<JSONObject> iterator = lineageRelations.iterator(); iterator.hasNext();) {
			JSONObject relation = iterator.next();
			if(relation.get("fromEntityId").equals(parentGuid)) {
				outputs.add(lineageEntities.get(relation.get("toEntityId")));
			}
		}
		
		return outputs;
	}
	
	private JSONArray getInputsFromRelations(String parentGuid) {
		
		JSONArray inputs = new JSONArray();
		for (Iterator<JSONObject> iterator = lineageRelations.iterator(); iterator.hasNext();) {
			JSONObject relation = iterator.next();
			if(relation.get("toEntityId").equals(parentGuid)) {
				inputs.add(lineageEntities.get(relation.get("fromEntityId")));
			}
		}
		return inputs;
	}

	/**
	 * Adds each buildable input to the query and, when a destination table exists, maps it
	 * whole-table to that destination.
	 */
	private void buildInputsManualy(MIRSqlQuery sqlQuery, JSONArray inputs, MIRClassifierMap classifierMap,
			JSONObject commandlineOpts) throws MIRException {
		for (Iterator<JSONObject> iterator = inputs.iterator(); iterator.hasNext();) {
			
			JSONObject ds = iterator.next();
			if(ds == null) {
				continue;
			}
			MIRQueryTable queryTable = buildTable(currentModel, ds, commandlineOpts, sqlQuery, TableNativeTypes.InputTable );
			if(queryTable == null) {
				continue;
			}
			
			sqlQuery.addInputTransformationDataSet(queryTable);
			
			
			if (currentDestTable != null) {
				GenericUtils.hardMappTables(queryTable,  		
							currentDestTable, 
							classifierMap);						
			}
			
		}
	}

	/**
	 * The first non-null input supplies the schema that the parser is initialised with. After
	 * parsing, the datasets the parser created are matched back to Atlas inputs by name, and by
	 * qualifiedName containing the package name, to copy in the guid and deleted status. Star-only
	 * inputs and inputs without columns are then mapped whole-table. If the parser yields no
	 * inputs, the method falls back to manual mapping.
	 */
	private void buildAndMapInputsUsingExpressionParser(MIRSqlQuery sqlQuery, JSONArray inputs, JSONArray outputs,
			MIRClassifierMap classifierMap, JSONObject commandlineOpts) throws MIRException {
		
		JSONObject input0 = null;
		for (Object in : inputs) {
			if (in != null) {
				input0 = (JSONObject) in;
				break;
			}
		}
		if (input0 == null) {
			return;
		}
		JSONObject attrs = (JSONObject) input0.get("attributes");
		
		//if a deleted input exists and deleted objects are ignored - skip sql expression parsing
		for (Iterator<JSONObject> iterator = inputs.iterator(); iterator.hasNext();) {
			JSONObject ds = iterator.next();
			if(ds == null) {
				continue;
			}
			String status = ds.get("status").toString();
			if(status.toLowerCase().equals("deleted") && ignoreDeleted) {
				return;
			}
		}
	
		
		
		// parser options: Hive processes use a different identifier mode
		int parserFlags = 1;
		if(currentInputsProcessingType.equals(MapingsProcessingType.HIVE_EXPRESSION_PARSER)) {
			parserFlags = 11;
		}
		SqlQueryClassifierMapParser parser = new SqlQueryClassifierMapParser(currentModel, 24, parserFlags); 
		parser.setIsRegexStar(isRegexStar);
		
		String qualifiedName = GenericUtils.toStringOrDefault(attrs.get("qualifiedName"), "");
		String path = GenericUtils.toStringOrDefault(attrs.get("path"), "");
		String name = GenericUtils.toStringOrDefault(attrs.get("name"), "");
		
		MIRConnectionDataPackage mircdp = createSchema(currentModel, qualifiedName, name, path, input0.get("typeName").toString(), commandlineOpts);
		
		parser.init(currentModel, mircdp);
		parser.parse(classifierMap);
		
		
		// Computed before the loop, because the loop removes the destination's "*" column.
		boolean hasOnlySingleStarColumn = hasOnlySingleStarColumn(currentDestTable);
		boolean hasAddedSingleStar = false;
		
		ArrayList<MIRTransformationDataSet> deletedTables = new ArrayList<MIRTransformationDataSet>();
		
		for(Iterator<MIRTransformationDataSet> i = sqlQuery.getInputTransformationDataSetIterator(); i.hasNext();) {
			MIRTransformationDataSet dataSet = i.next();
			
			for (Iterator<JSONObject> iterator = inputs.iterator(); iterator.hasNext();) {
				JSONObject ds = (JSONObject) iterator.next();
				if(ds == null) {
					continue;
				}
				JSONObject attrs2 = (JSONObject) ds.get("attributes");
				String qualifiedName2 = GenericUtils.toStringOrDefault(attrs2.get("qualifiedName"), "");
				String name2 = GenericUtils.toStringOrDefault(attrs2.get("name"), "");
				String nativeId = ds.get("guid").toString();
				String status = ds.get("status").toString();
				
				if(dataSet.getName().equals(name2) && qualifiedName2.contains(dataSet.getConnectionDataPackage().getName())) {
					dataSet.setNativeId(nativeId);
					if(status.toLowerCase().equals("deleted")) {
						deletedTables.add(dataSet);
					}
				}	
				
			}
			
			
			if(hasOnlySingleStarColumn(dataSet)) {
				
				MIRFeature commonStar = dataSet.getFeature("*");
				dataSet.removeFeature(commonStar);
				// The map from the input "*" column (its first outgoing feature map) is deleted
				// along with the column.
				MIRFeatureMap ccm = ((MIRFeatureMap)commonStar.getSourceOfFeatureMaps().first());
				
				if(ccm != null) {
					ccm.delete();
				}
				commonStar.delete();
				
				// The destination "*" is removed only once, even when several star-only inputs
				// exist.
				if(hasOnlySingleStarColumn && !hasAddedSingleStar ) {
					
					hasAddedSingleStar = true;
					MIRFeature commonStarOut = currentDestTable.getFeature("*");
					currentDestTable.removeFeature(commonStarOut);
					commonStarOut.delete();
					
				}
				
				
				GenericUtils.hardMappTables((MIRQueryTable)dataSet, currentDestTable, classifierMap);
			}
			
			if (dataSet.getFeatureCount() == 0 && currentDestTable != null) {
				
				GenericUtils.hardMappTables((MIRQueryTable)dataSet, 		
						currentDestTable, 
						classifierMap);	
			}
			
			dataSet.setNativeType(TableNativeTypes.InputTable.name());
			
		}
		// Renamed after matching, so that the name comparisons above see unchanged names.
		for (MIRTransformationDataSet d : deletedTables) {
			d.setPhysicalName(d.getName()+DELETED_MARKER);
		}
		
		// The fallback sets the operation to the query name and passes the first input's
		// attributes where the command-line options normally go.
		if(sqlQuery.getInputTransformationDataSets().isEmpty()) {
			classifierMap.setOperation(sqlQuery.getName());
			buildInputsManualy(sqlQuery, inputs, classifierMap, attrs);
		}
	
	
		
	}

	/**
	 * True only for a non-null dataset whose single feature is named "*".
	 */
	private boolean hasOnlySingleStarColumn(MIRTransformationDataSet tds) {
		return  tds != null && tds.getFeatureCount() == 1 && tds.getFeature("*") != null;
	}

	/**
	 * Each non-null output with a buildable table becomes its own MIRSqlQuery with that table as
	 * currentDestTable. The nativeId is guid and table name, e.g. "abc:orders". The description is
	 * the type plus the operation, or the description text when there is no operation.
	 */
	private void buildOutputs(JSONObject process, String typeName, String operation, String guid, String desc) throws MIRException {
		
		JSONObject attributes = (JSONObject)process.get("attributes");
		JSONObject commandlineOpts = (JSONObject)attributes.get("commandlineOpts");
		
		JSONArray outputs = getOutputsFromRelations(guid);
		
		for (Object output : outputs.toArray()) {
			JSONObject ds = (JSONObject)output;
			if(ds == null) {
				continue;
			}
			MIRSqlQuery sqlQuery = new MIRSqlQuery();
			
			currentDestTable = buildTable(currentModel,ds, commandlineOpts, sqlQuery,TableNativeTypes.OutputTable);
			
			
			if(currentDestTable == null) { //skip duplicates and ignored deleted tables
				continue;
			}
			
			sqlQuery.setNativeType(typeName);
			sqlQuery.setName(currentDestTable.getName());
			sqlQuery.setNativeId(guid + ":" + currentDestTable.getName());
		
			
			if(operation != null) {
				sqlQuery.setDescription(typeName + ":" + operation);
			}else {
				sqlQuery.setDescription(typeName + ":" + desc);
			}
	
			sqlQuery.addOutputTransformationDataSet(currentDestTable);
			
			MIRClassifierMap classifierMap = new MIRClassifierMap();
			classifierMap.setName("cm");
			sqlQuery.addClassifierMap(classifierMap);
			
			// Only the parser modes put the operation text on the classifier map.
			if(!currentInputsProcessingType.equals(MapingsProcessingType.MANUALY)) {
				classifierMap.setOperation(operation);
			}
			
			
			if ( classifierMap.getDestinationClassifier() == null ) {
				classifierMap.addDestinationClassifier(currentDestTable);
			}
			
			buildInputs(process, sqlQuery, classifierMap, typeName, guid);
			
			// Added to the model only after its inputs have been built.
			currentModel.addTransformationUniqueName(sqlQuery);
		}
		
	}

	/**
	 * Returns null when a content named by this guid already exists, so a process repeated across
	 * batches is built once. Otherwise it creates an executable content stamped with the current
	 * time, holding a model named by the guid. The model gets a metadata origin and a "String"
	 * derived type.
	 */
	private MIRDiModel getModel(String guid) {
		
		
		MIRDiDesignContent myContent = (MIRDiDesignContent)processesFolder.getFolderContent( guid );
		
		if(myContent != null) {
			return null;
		}
		
		myContent = new MIRDiDesignContent();
		myContent.setName(guid);
		processesFolder.addFolderContent(myContent);
		myContent.setExecutable(true);
		myContent.setLastModificationTime( new MIRDate(new Date()) );

		MIRDiModel diModel = new MIRDiModel();

		MIRMetadataOrigin o = JavaBridge.generateMetadataOrigin(MIRAtlasImport.class);
		o.setProfileId(ProfileIds.ATLAS__DI_MODEL);
		diModel.addMetadataOrigin(o);
		myContent.addModel(diModel);
	
		diModel.setName(guid);
		diModel.setNativeType("Processes");
		

		MIRDerivedType dt = new MIRDerivedType();
		// The derived type is based on the base type whose logical name matches dt's default data
		// type.
		dt.addDerivedFromConcreteType(MIRTypeLib.getBaseType(diModel, MIRBaseTypeList.getLogicalName( dt.getDataType() )));

		dt.setNativeType("String");
		dt.setName("String");
		diModel.addType(dt);

		return diModel;
	}

	/**
	 * Returns the live list; callers see connections added later.
	 */
	public ArrayList<MIRStoreConnection> getProcessStoreConnections() {
		return processStoreConnections;
	}
}
