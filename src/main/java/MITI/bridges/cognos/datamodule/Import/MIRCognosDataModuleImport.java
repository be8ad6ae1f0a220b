package MITI.bridges.cognos.datamodule.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.cognos.common.CognosBaseModule;
import MITI.bridges.cognos.common.CognosDataSourceConnection;
import MITI.bridges.cognos.common.CognosDataSourceSchema;
import MITI.bridges.cognos.common.CognosObject;
import MITI.bridges.cognos.common.ConnectionString;
import MITI.bridges.cognos.common.ConnectionStringParser;
import MITI.bridges.cognos.common.ConnectionTechnology;
import MITI.bridges.cognos.common.ConnectionsList;
import MITI.bridges.cognos.datamodule.common.BaseObject;
import MITI.bridges.cognos.datamodule.common.Calculation;
import MITI.bridges.cognos.datamodule.common.DataModule;
import MITI.bridges.cognos.datamodule.common.Filter;
import MITI.bridges.cognos.datamodule.common.ProjectedItem;
import MITI.bridges.cognos.datamodule.common.QueryItem;
import MITI.bridges.cognos.datamodule.common.QueryItemSplit;
import MITI.bridges.cognos.datamodule.common.QuerySubject;
import MITI.bridges.cognos.datamodule.common.Relationship;
import MITI.bridges.cognos.datamodule.common.RelationshipLink;
import MITI.bridges.cognos.datamodule.common.RelationshipRole;
import MITI.bridges.cognos.datamodule.common.SourceSpec;
import MITI.bridges.cognos.datamodule.common.SqlQuery;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRCognosDataModule.MBI_CDM;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

import org.json.simple.JSONObject;

public class MIRCognosDataModuleImport extends JavaBridge implements ModelImport, ModelTest {

	private MIRLogger logger = MIRLogger.getLogger();

	private MIRStoreModel model = null;
	private MIRDataTypeConverter dataTypeConverter = null;
	private DataModule dataModule = null;

	// Source Specs
	private Map<String, SourceSpec> sourceSpecsById = new HashMap<String, SourceSpec>();

	// Store Connections
	private Map<SourceSpec, MIRStoreConnection> storeConnections = new HashMap<SourceSpec, MIRStoreConnection>();
	private Map<String, CognosObject> storeConnection2NativeConnection = new HashMap<String, CognosObject>();

	// External query subjects
	private Map<QuerySubject, MIRClassifier> querySubjectSourceClassifier = new TreeMap<QuerySubject, MIRClassifier>();

	private Set<String> unknownDatatypes = new HashSet<String>();
	private Set<String> duplicateQueryItems = new HashSet<String>();
	
	// Connections File
	private File connectionsFile;

	// Query Subjects
	private Map<String, QuerySubject> querySubjectsById = new LinkedHashMap<String, QuerySubject>();
	private Map<QuerySubject, MIRClassifier> querySubjectsMap = new LinkedHashMap<QuerySubject, MIRClassifier>();
	private Map<QueryItem, MIRFeature> queryItemsMap = new LinkedHashMap<QueryItem, MIRFeature>();
	private Map<String, Calculation> calculationsById = new LinkedHashMap<String, Calculation>();
	private Map<Calculation, MIRFeature> calculationsMap = new LinkedHashMap<Calculation, MIRFeature>();
	private MIRDimension calculations;
	public static final String CALCULATIONS = "Calculations";
	private String version;

	private MIRClassDiagram diagram;

	private ConnectionsList connections = new ConnectionsList();

	private static final String SQL_CONDITION = "SQL CONDITION";

	/**
	 * Test if the file defined by the value of the MBI_CDM.BP_FILE parameter is of a type supported by this bridge
	 * 
	 * @param options : the bridge options
	 * @return true if the file defined by the value of the MBI_CDM.BP_FILE parameter is of a type supported by this
	 *         bridge
	 * @throws MIRException if the file is neither XML nor JSON
	 */
	public boolean test(BridgeOptions options) throws MIRException {
		// The method either returns true or throws, so callers never see false.
		boolean ret = false;

		// inspect the file defined by the value of the BP_FILE parameter, to discover if it is
		// suitable for parsing with this bridge
		//

		String filename = options.getValue(MBI_CDM.BP_FILE, true);

		File file = new File(filename);
		boolean isXml = MIRBridgeLib.checkFileHeader(file, "<module");
		boolean isJson = MIRBridgeLib.checkFileHeader(file, "{");

		if (isXml || isJson) {
			ret = true;
		} else {
			throw new MIRException(MBI_CDM.WRONG_FILE_FORMAT.getMessage(filename));
		}

		return ret;
	}

	/**
	 * Imports a model from the formats supported
	 * 
	 * @param options : the bridge options
	 * @return a MIRStoreModel representing the imported model
	 * @throws MIRException
	 */
	public MIRStoreModel run(BridgeOptions options) throws MIRException {
		// Get the file and connections list for the Data Module
		String filename = options.getValue(MBI_CDM.BP_FILE, true);
		String connectionsList = options.getValue(BLIB.BP_CONNECTIONS_LIST, false);
		// When the connections list option is unset or names no file, no connections are loaded,
		// and relational sources then fall back to the system type found for an empty technology.
		connectionsFile = new File(connectionsList);
		if (connectionsFile.exists()) {
			connections.loadFromFile(connectionsFile);
		}
		
		MIRDataStoreVersion dsVersion = new MIRDataStoreVersion("COGNOS DATA MODULE", 11, 0, 0);
		dataTypeConverter = new MIRDataTypeConverter(dsVersion, "COGNOS DATA MODULE");
		// create the MIRStoreModel object
		//

		model = new MIRStoreModel();

		// parse the file defined by the value of the BP_FILE parameter
		//

		File f = new File(filename);
		// When the input file does not exist, an empty model with no name, data store or metadata
		// origin is returned instead of an error.
		if (f.exists()) {
			MBI_CDM.PARSING_XML_FILE.log(logger);
			// Determine if the file can be parsed as XML or JSON
			boolean isXml = MIRBridgeLib.checkFileHeader(f, "<module");
			boolean isJson = MIRBridgeLib.checkFileHeader(f, "{");
			if (isXml) {
				// Parse the file and obtain the Data Module model
				MIRDOM dom = new MIRDOM(logger);
				MIRDOMElement rootElement = dom.parseFile(f);
				// An XML file whose root is not "module" also leaves dataModule unset.
				if (rootElement.getTagName().equals("module")) {
					dataModule = new DataModule(rootElement);
				}
			}else if (isJson) {
				// For JSON input a null parse result leaves dataModule unset, which is reported
				// below as a wrong file format.
				JSONObject rootObject = JsonUtil.parseJson(f, StandardCharsets.UTF_8, logger);
				if (rootObject != null) {
					dataModule = new DataModule(rootObject);
				}
			} else {
				// Throw exception if the file is not XML or JSON
				throw new MIRException(MBI_CDM.WRONG_FILE_FORMAT.getMessage(filename));
			}
			if (dataModule == null) {
				throw new MIRException(MBI_CDM.WRONG_FILE_FORMAT.getMessage(filename));
			}
			// Import the Data Module
			importModule(dataModule);

			// associate the model with its data store
			// compute the model's modification time

			model.setStoreType((byte) 1);
			MIRDataTypeLib.setDataStore(model, dsVersion);
			MIRBridgeLib.setModelModificationTime(model, new File[] { f });

			// Create/update the list of base type for this model
			MBI_CDM.COG_I_POST_PROCESSING.log(logger);
			// Runs after every feature has received its types, so all derived and base types
			// created during the import are factorized together.
			MIRTypeLib.factorizeTypes(model);

			// Record the metadata origin of the imported model
			MIRMetadataOrigin o = generateMetadataOrigin();
			model.addMetadataOrigin(o);
			o.setSource(filename);
			// version is only set inside importModule, so this must stay after that call.
			o.setFormatVersion(this.version);
			o.setProfileId(ProfileIds.COGNOS_BI_REPORTING__DATAMODULE);
		}

		return model;
	}

	private void importModule(DataModule dataModule) throws MIRException {
		String name = dataModule.getLabel();
		String physicalName = dataModule.getIdentifier();
		String description = dataModule.getDescription();
		String comment = dataModule.getComment();
		version = dataModule.getVersion();
		String nativeId = dataModule.getContainer();

		model.setName(name);
		model.setPhysicalName(physicalName);
		model.setDescription(description);
		model.setComment(comment);

		List<SourceSpec> sourceSpecs = dataModule.getSourceSpecs();
		for (SourceSpec sourceSpec : sourceSpecs) {
			// Build the Connection
			MIRStoreConnection storeConnection = importConnection(sourceSpec);
			model.addStoreConnection(storeConnection);
		}

		MIROlapSchema schema = new MIROlapSchema();
		schema.setName(name);
		schema.setPhysicalName(nativeId + "." + physicalName);
		schema.setNativeId("[" + nativeId + "].[" + physicalName + "]");
		model.addDataPackage(schema);

		MIRDesignPackage designPackage = null;
		List<Relationship> relationships = dataModule.getRelationships();
		// The diagram is created before the query subjects are imported because importQuerySubject
		// and importJoin add nodes and links only when diagram is set.
		if (relationships != null && !relationships.isEmpty()) {
			// We need the Relationship Design package now and the diagram
			designPackage = createDesignPackage("Relationships");
			diagram = new MIRClassDiagram();
			diagram.setName("Diagram");
			diagram.setNotation((byte) 1);
			designPackage.addDiagram(diagram);
			designPackage.addDefaultDiagram(diagram);
		}

		// Iterate over and import the Query Subjects
		List<QuerySubject> querySubjects = dataModule.getQuerySubjects();
		for (QuerySubject querySubject : querySubjects) {
			importQuerySubject(schema, querySubject);
		}

		// Iterate over and import the Calculations
		List<Calculation> calculations = dataModule.getCalculations();
		for (Calculation calculation : calculations) {
			importCalculation(schema, calculation);
		}

		// Import the Relationships
		if (relationships != null) {
			for (Relationship relationship : relationships) {
				MIRJoin join = importJoin(schema, relationship);
				if (join != null) {
					// Only reached when relationships is non-empty, which is also the only case
					// where designPackage was created, so it is never null here.
					designPackage.addNamespaceElementUniqueName(join);
				}
			}
		}

		ExpressionParser expressionParser = new ExpressionParser(this, logger);

		// Parse the query subject features
		for (QuerySubject querySubject : querySubjects) {
			MIRClassifier classifier = querySubjectsMap.get(querySubject);
			MIRClassifier sourceClassifier = querySubjectSourceClassifier.get(querySubject);
			expressionParser.setSourceClassifier(sourceClassifier);

			// Runs after all query subjects, calculations and joins exist, so an expression can
			// resolve a reference to any of them regardless of declaration order; each query
			// subject sets its own source classifier, which may be null, so bare item names
			// resolve against that source.
			for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures()) {
				expressionParser.parse(MIRBridgeLib.getDestinationOfFeatureMap(feature, true));
			}
		}

		// Parse the calculations
		for (Calculation calculation : calculations) {
			MIRFeature feature = calculationsMap.get(calculation);
			// Calculations belong to no query subject, so the source classifier left over from the
			// last query subject is cleared to keep its columns out of calculation expressions.
			expressionParser.setSourceClassifier(null);
			expressionParser.parse(MIRBridgeLib.getDestinationOfFeatureMap(feature, true));
		}

		// Create the feature map from the splits on the query items
		for (QueryItem queryItem : queryItemsMap.keySet()) {
			QueryItemSplit queryItemSplit = queryItem.getSplitDefinition();
			if (queryItemSplit != null) {
				importQueryItemSplit(queryItemsMap.get(queryItem), queryItemSplit);
			}
		}
	}

	/**
	 * Returns the named design package if it already exists, and creates it if does not.
	 * 
	 * @param name : the name of a new design package.
	 * @return a MIRDesignPackage object from the MIRStoreModel.
	 */
	private MIRDesignPackage createDesignPackage(String name) {
		MIRDesignPackage designPackage = (MIRDesignPackage) model.getDesignPackage(name);
		if (designPackage == null) {
			designPackage = new MIRDesignPackage();
			designPackage.setName(name);
			designPackage.setUserDefined(false);
			model.addDesignPackage(designPackage);
		}
		return designPackage;
	}

	/**
	 * Imports a connection into the model
	 *
	 * @param ss A Source Spec.
	 * @return A MIRStoreConnection imported from the Source Specification.
	 */
	private MIRStoreConnection importConnection(SourceSpec ss) {
		String id = ss.getIdentifier();
		String type = ss.getType();
		String label = ss.getStoreID();
		String location = ss.getSearchPath();

		MIRStoreConnection storeCon = new MIRStoreConnection();
		sourceSpecsById.put(id, ss);
		storeConnections.put(ss, storeCon);
		// The store type byte set below (0 relational, 1 data module, 2 file) is what
		// createExternalDataPackage and createExternalQuerySubject switch on, so a new source type
		// must be handled in all three places.
		if (type.equals("file")) {
			// File
			storeCon.setName(id);
			storeCon.setConnection(location);
			storeCon.setStereotype(label);
			storeCon.setStoreType((byte) 2);
			storeCon.setSystemType("FILE");
		} else if (type.equals("module")) {
			// Cognos Data Module
			storeCon.setName(id);
			storeCon.setConnection(location);
			storeCon.setStereotype(label);
			storeCon.setStoreType((byte) 1);
			storeCon.setSystemType("COGNOS DATA MODULE");
		} else {
			// Relational, the system type is derived from the connection string technology
			storeCon.setName(id);
			storeCon.setConnection(location);
			storeCon.setStereotype(label);
			storeCon.setStoreType((byte) 0);
			String technology = "";
			// location is looked up first as a base module and then as a data source schema; the
			// match is kept by source spec id so createExternalDataPackage can read its schema
			// name later.
			CognosBaseModule cognosBaseModule = connections.getBaseModule(location);
			CognosDataSourceSchema cognosDataSourceSchema = connections.getDataSourceSchema(location);
			CognosDataSourceConnection cognosDataSource = null;
			if( cognosBaseModule != null ) {
				storeConnection2NativeConnection.put(id, cognosBaseModule);
				cognosDataSource = connections.getParentConnection(cognosBaseModule);
			}else if( cognosDataSourceSchema != null ) {
				storeConnection2NativeConnection.put(id, cognosDataSourceSchema);
				cognosDataSource = connections.getParentConnection(cognosDataSourceSchema);
			}
			if( cognosDataSource != null ) {
				String connectionString = cognosDataSource.getConnectionString();
				ConnectionStringParser parser = new ConnectionStringParser();
				List<ConnectionString> values = parser.parse(connectionString);
				// When the connection string yields several entries, only the first one's type
				// decides the technology.
				if( values.size() >= 1 ) {
					technology = values.get(0).getType();
				}
			}
			ConnectionTechnology connectionTechnology = ConnectionTechnology.findConnectionTechnology(technology);
			String systemType = connectionTechnology.getDataStoreType();
			BLIB.DBG_DEBUG.log("CM connection: " + location + ", dbType: " + systemType );
			storeCon.setSystemType(systemType);
		}
		return storeCon;
	}

	/**
	 * Returns the package corresponding to pkg in the store connection storeConnection. If it does not exist, it is
	 * created.
	 * 
	 * @param storeConnection : the store connection that is searched for the package.
	 * @param packageName : the name of the searched package.
	 * @return the package corresponding to pkg in the store connection storeConnection, or a newly created instance if
	 *         not.
	 */
	@SuppressWarnings("unchecked")
	private MIRConnectionPackage getConnectionPackage(MIRStoreConnection storeConnection, String packageName) {
		// Matches by physical name, so an existing package whose physical name equals packageName
		// is reused and repeated references to one schema share one package.
		MIRConnectionPackage connectionPackage = null;

		@SuppressWarnings("rawtypes")
		SortedSet connectionPackages = storeConnection.getConnectionPackages();
		for (Iterator<MIRConnectionPackage> i = connectionPackages.iterator(); i.hasNext();) {
			MIRConnectionPackage myPackage = i.next();

			if (MIRBridgeLib.getPhysicalName(myPackage).equals(packageName)) {
				connectionPackage = myPackage;
				break;
			}
		}

		if (connectionPackage == null) {
			connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(packageName);

			storeConnection.addConnectionPackage(connectionPackage);
		}

		return connectionPackage;
	}

	/**
	 * Returns the namespace corresponding to namespace in the store connection storeConnection. If it does not exist,
	 * it is created.
	 * 
	 * @param storeConnection : the store connection that is searched for the namespace.
	 * @param namespace : the name of the searched namespace.
	 * @return the namespace corresponding to namespace in the store connection storeConnection, or a newly created
	 *         instance if not.
	 * 
	 */
	@SuppressWarnings("unchecked")
	private MIRConnectionNamespace getConnectionNamespace(MIRStoreConnection storeConnection, String namespace) {
		MIRConnectionNamespace connectionNamespace = null;

		SortedSet<MIRConnectionNamespace> connectionNamespaces = storeConnection.getConnectionNamespaces();
		for (Iterator<MIRConnectionNamespace> i = connectionNamespaces.iterator(); i.hasNext();) {
			MIRConnectionNamespace myNamespace = i.next();

			if (MIRBridgeLib.getPhysicalName(myNamespace).equals(namespace)) {
				connectionNamespace = myNamespace;
				break;
			}
		}

		if (connectionNamespace == null) {
			connectionNamespace = new MIRConnectionNamespace();
			connectionNamespace.setName(namespace);

			storeConnection.addConnectionNamespace(connectionNamespace);
		}

		return connectionNamespace;
	}
	
	/**
	 * Numeric values give a coordinate, truncated toward zero, so 120.7 gives 120; null or
	 * string values give 0.
	 */
	private int decodeCoordinate(Object obj) {
		int value = 0;
		if( obj != null ) {
			if( obj instanceof Number) {
				value = ((Number)obj).intValue();
			}
		}
		return value;
	}

	/**
	 * Imports a query subject into the model
	 * 
	 * @param schema : the MIROlapSchema being imported.
	 * @param qs : the QuerySubject object being imported.
	 * @return the imported query subject as a MIRClassifier object
	 * @throws MIRException
	 */
	private MIRClassifier importQuerySubject(MIROlapSchema schema, QuerySubject qs) throws MIRException {

		String label = qs.getLabel();
		String identifier = qs.getIdentifier();
		String comment = qs.getComment();
		String ref = qs.getRef();
		String classifier = qs.getClassifier();
		String instanceType = qs.getInstanceType();
		SqlQuery sqlQuery = qs.getSqlQuery();

		String name;
		// An empty label is treated like a missing one and the identifier becomes the display
		// name.
		if (label != null && label.isEmpty() == false) {
			name = label;
		} else {
			name = identifier;
		}

		MIRDimension dimension = new MIRDimension();
		dimension.setName(name);
		dimension.setPhysicalName(identifier);
		dimension.setComment(comment);
		// Nests inside the schema native id, so container "c" and module "m" with query subject
		// "q" give "[c].[m].[q]".
		dimension.setNativeId(schema.getNativeId() + ".[" + identifier + "]");
		dimension.setNativeType(classifier);
		schema.addNamespaceElementUniqueName(dimension);
		// Registered before its query items are imported, so expressions parsed later can look
		// this query subject up by identifier.
		querySubjectsById.put(identifier, qs);
		querySubjectsMap.put(qs, dimension);
		if( this.diagram != null ) {
			diagram.addModelElement(dimension);
			MIRProjection proj = createProjection(dimension);
			String json = qs.getProperty("diagramNodePosition");
			if( json != null && !json.isEmpty() ) {
				JSONObject root = JsonUtil.parseJson(json, logger);
				if( root != null ) {
					Object posX = root.get("x");
					Object posY = root.get("y");
					int x = decodeCoordinate(posX);
					int y = decodeCoordinate(posY);
					proj.setX(x);
					proj.setY(y);
					proj.setAutoSize(true);
				}
			}
		}
		
		MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(dimension, true);

		MIRClassifier sourceClassifier = null;
		// An embedded SQL query takes precedence over a ref when both are present.
		if (sqlQuery != null) {
			sourceClassifier = importSqlQuery(sqlQuery);
		} else if (ref != null && !ref.isEmpty()) {
			// The ref has the form <source spec identifier>.<name>
			String sourceSpecName = "";
			String refName = "";
			int index = ref.indexOf(".");
			if (index != -1) {
				sourceSpecName = ref.substring(0, index);
				refName = ref.substring(index + 1);
			}
			SourceSpec sourceSpec = sourceSpecsById.get(sourceSpecName);
			MIRStoreConnection storeConnection = storeConnections.get(sourceSpec);
			if (storeConnection != null) {
				MIRConnectionDataPackage dataPackage = this.createExternalDataPackage(storeConnection, sourceSpec);
				sourceClassifier = createExternalQuerySubject(storeConnection, dataPackage, refName);
				if (storeConnection.getStoreType() == 1 && instanceType != null && instanceType.equals("reference")) {
				}
			}
		}
		MIRBridgeLib.addSourceClassifier(classifierMap, sourceClassifier);

		// A null source classifier is stored too, so every query subject has an entry and the
		// expression pass can clear the previous subject's source.
		querySubjectSourceClassifier.put(qs, sourceClassifier);

		// Import query items and filters
		//

		for (QueryItem queryItem : qs.getQueryItems()) {
			importQueryItem(dimension, queryItem);
		}

		for (Filter filter : qs.getFilters()) {
			importQueryFilter(dimension, filter);
		}

		return dimension;
	}

	public MIRConnectionDataPackage createExternalDataPackage(MIRStoreConnection storeConnection, SourceSpec ss) {
		MIRObject dataPackage = null;
		String schemaName = null;
		String sourceSpecName = ss.getIdentifier();
		CognosObject cognosConnection = storeConnection2NativeConnection.get(sourceSpecName);
		if( cognosConnection != null ) {
			if( cognosConnection instanceof CognosBaseModule ) {
				schemaName = ((CognosBaseModule)cognosConnection).getSchema();
			} else if( cognosConnection instanceof CognosDataSourceSchema ) {
				schemaName = ((CognosDataSourceSchema)cognosConnection).getSchema();
			}
		}
		// Without a matching native connection the schema name is "", so all such references from
		// one source spec share a single unnamed package.
		if( schemaName == null ) {
			schemaName = "";
		}

		if (storeConnection != null) {
			if (storeConnection.getStoreType() == 1) { // Data Module connection
				dataPackage = getConnectionPackage(storeConnection, schemaName);
			} else if (storeConnection.getStoreType() == 0) { // Relational connection
				dataPackage = getConnectionPackage(storeConnection, schemaName);
			} else if (storeConnection.getStoreType() == 2) {
				dataPackage = getConnectionNamespace(storeConnection, "");
			}
		}

		return (MIRConnectionDataPackage) dataPackage;
	}

	/**
	 * Imports a query item into the model
	 * 
	 * @param classifier : the MIRClassifier being imported.
	 * @param queryItem : the QueryItem being imported.
	 * @return a MIRFeature representing the imported query item.
	 */
	private MIRFeature importQueryItem(MIRClassifier classifier, QueryItem queryItem) {

		// Obtain the properties of the query item
		String identifier = queryItem.getIdentifier();
		String description = queryItem.getDescription();
		String label = queryItem.getLabel();
		String comment = queryItem.getComment();
		boolean hidden = queryItem.getHidden();
		String expression = queryItem.getExpression();
		String usage = queryItem.getUsage();
		String datatype = queryItem.getDatatype();
		String regularAggregate = queryItem.getRegularAggregate();
		boolean nullable = queryItem.isNullable();
		boolean sort = queryItem.isSort();

		String name;
		if (label != null && label.isEmpty() == false) {
			// Label is optional in QueryItems, used only if it exist
			name = label;
		} else {
			name = identifier;
		}

		// A second query item with the same identifier in one query subject is skipped and logged
		// once per subject and item, and no feature or queryItemsMap entry is created for it.
		if (this.getFeatureByPhysicalName(classifier, identifier, false) != null) {
			complainDuplicateQueryItem(classifier.getPhysicalName(), identifier);
			return null;
		}

		MIRStructuralFeature feature = null;
		// Only usage "fact" gives a measure with a default aggregation; every other usage,
		// including null, gives a dimension attribute.
		if ("fact".equals(usage)) {
			MIRMeasure measure = new MIRMeasure();
			// regularAggregate must not be null for a fact, because convertAggregationFunction
			// calls equals on it.
			byte aggregation = convertAggregationFunction(regularAggregate);
			measure.setDefaultAggregation(aggregation);
			measure.setHide(hidden);
			measure.setSort(sort);
			feature = measure;
		} else {
			MIRDimensionAttribute dimensionAttribute = new MIRDimensionAttribute();
			dimensionAttribute.setHide(hidden);
			dimensionAttribute.setSort(sort);
			feature = dimensionAttribute;
		}

		// Set the properties of the query item
		feature.setName(name);
		feature.setPhysicalName(identifier);
		feature.setDescription(description);
		feature.setComment(comment);
		feature.setOptional(nullable);
		feature.setNativeType(convertFeatureUsage(usage));
		feature.setNativeId(classifier.getNativeId() + ".[" + identifier + "]");
		// The position is the feature count before adding, so the features are numbered 0, 1, 2 in
		// import order.
		feature.setPosition((short) classifier.getFeatureCount());
		classifier.addFeatureUniqueName(feature);

		queryItemsMap.put(queryItem, feature);

		importDatatype(feature, datatype);

		// Import the expression
		MIRFeatureMap fmap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
		fmap.setOperation(expression);

		return feature;
	}

	/**
	 * Imports a query item split into the model.
	 * 
	 * @param feature : the MIRFeature that is being split.
	 * @param queryItemSplit : the QueryItemSplit object that is being imported.
	 */
	private void importQueryItemSplit(MIRFeature feature, QueryItemSplit queryItemSplit) {
		String ref = queryItemSplit.getRef();
		MIRFeatureMap fmap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
		// A ref without a dot is looked up as a query subject, and the feature is then searched
		// under the same name; with a dot, the part before the first dot names the query subject
		// and the rest names the feature.
		int index = ref.indexOf('.');
		MIRFeature targetFeature = null;
		if (index == -1) {
			BaseObject baseObject = this.dataModule.getDataItem(ref);
			if (baseObject instanceof QuerySubject) {
				QuerySubject querySubject = (QuerySubject) baseObject;
				MIRClassifier targetClassifier = querySubjectsMap.get(querySubject);
				targetFeature = getFeatureByPhysicalName(targetClassifier, ref, false);
			}
		} else {
			String targetClassifierLocalRef = ref.substring(0, index);
			String targetFeatureLocalRef = ref.substring(index + 1);
			BaseObject baseObject = this.dataModule.getDataItem(targetClassifierLocalRef);
			if (baseObject instanceof QuerySubject) {
				QuerySubject querySubject = (QuerySubject) baseObject;
				MIRClassifier targetClassifier = querySubjectsMap.get(querySubject);
				targetFeature = getFeatureByPhysicalName(targetClassifier, targetFeatureLocalRef, false);
			}
		}
		// When the target cannot be resolved, targetFeature stays null and is passed on as is.
		MIRBridgeLib.addSourceFeature(fmap, targetFeature);
	}

	/**
	 * Parses a dataType, retrieving the different elements to further create a MIRDerivedType object.
	 * 
	 * @param feature : a MIRFeature.
	 * @param dataType : a data type as a string.
	 */
	private void importDatatype(MIRFeature feature, String dataType) {
		String nativeType = "undefined";

		if (dataType == null || dataType.isEmpty()) {
			feature.addType(getBaseType(MIRBaseTypeList.getLogicalName(nativeType)));
		} else {
			MIRDataTypeLib.MIRParsedType type = MIRDataTypeLib.MIRParsedType.parseSqlType(dataType);

			String baseName = type.getTypeName();
			if (baseName.isEmpty() == false) {
				nativeType = this.dataTypeConverter.getImportTypeName(baseName);
			}

			// For an unknown type the length and scale are cleared so they parse as invalid and
			// stay 0 below, and the type name is logged only the first time it is seen.
			if (MIRDataTypeConverter.isUndefined(nativeType)) {
				if (!unknownDatatypes.contains(baseName)) {
					unknownDatatypes.add(baseName);
					MBI_CDM.UNKNOWN_DATATYPE.log(logger, dataType);
				}
				type.setLength("");
				type.setScale("");
			}
			int length = 0;
			// A length or scale that is not a number is read as 0, so "varchar(max)" gets length
			// 0.
			try {
				length = type.getIntLength();
			} catch (NumberFormatException nfe) {
				// Ignore
			}
			int precision = 0;
			try {
				precision = type.getIntScale();
			} catch (NumberFormatException nfe) {
				// Ignore
			}

			MIRDerivedType derivedType = dataTypeConverter.getImportType(baseName, length, precision, dataType);
			model.addType(derivedType);
			feature.addType(derivedType);
			// connect the imported derived type to the native type
			derivedType.addDerivedFromConcreteType(getBaseType(MIRBaseTypeList.getLogicalName(derivedType.getDataType())));
		}
	}

	/**
	 * Imports a condition into the model
	 * 
	 * @param classifier : the MIRClassifier being imported.
	 * @param filter : the Filter being imported.
	 * @return a MIRCondition representing the imported filter
	 */
	private MIRCondition importQueryFilter(MIRClassifier classifier, Filter filter) {

		String identifier = filter.getIdentifier();
		String label = filter.getLabel();
		String expression = filter.getExpression();

		String name;
		if (label != null && label.isEmpty() == false) {
			// Label is optional in filters, used only if it exist
			name = label;
		} else {
			name = identifier;
		}

		// A filter whose identifier equals an existing feature's physical name is skipped, like a
		// duplicate query item.
		if (this.getFeatureByPhysicalName(classifier, identifier, false) != null) {
			complainDuplicateQueryItem(classifier.getPhysicalName(), identifier);
			return null;
		}

		String suffix = "";
		boolean existNamespaceElementByName = classifier.getFeature(label) != null;
		if (existNamespaceElementByName) {
			suffix = " filter";
		}
		MIRCondition condition = new MIRCondition();
		condition.setName(name);
		condition.setPhysicalName(identifier);
		// Filters are imported after the query items, so their positions follow the items in the
		// same classifier.
		condition.setPosition((short) classifier.getFeatureCount());
		classifier.addFeatureUniqueName(condition);
		condition.addType(getBaseType("boolean"));

		MIRFeatureMap fmap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
		fmap.setOperation(expression);

		return condition;
	}

	/**
	 * Takes the string literal representing a base type identifier, searches for the base type entity in the model for
	 * the literal's name, creates it if not found. Returns a MIRBaseType object.
	 *
	 * @param name : string literal that matches the base type's name.
	 * @return the MIRBaseType with name "name" and found in the model, or a newly created instance if not found in the
	 *         model.
	 */
	private MIRBaseType getBaseType(String name) {
		// Base types are shared model-wide by name and created on first use.
		MIRBaseType baseType = (MIRBaseType) MIRTypeLib.getType(model, name, (short) 4);
		if (baseType == null) {
			baseType = MIRTypeLib.createBaseType(name);
			model.addType(baseType);
		}

		return baseType;
	}

	/**
	 * Takes the string literal representing the aggregation function of an attribute from the Cognos model and converts
	 * it to the corresponding aggregation code
	 * 
	 * @param function : an aggregation function represented as a string.
	 * @return the aggregation code corresponding to function.
	 */
	private byte convertAggregationFunction(String function) {
		byte constant;

		// function must not be null, since equals is called on it. Values that are not listed fall
		// into the same code as "none", "automatic" and "calculated", and several functions share
		// one code, such as every count variant giving 2.
		if (function.equals("none")) {
			constant = 7;
		} else if (function.equals("average")) {
			constant = 1;
		} else if (function.equals("automatic")) {
			constant = 7;
		} else if (function.equals("calculated")) {
			constant = 7;
		} else if (function.equals("count")) {
			constant = 2;
		} else if (function.equals("countDistinct")) {
			constant = 2;
		} else if (function.equals("countNonZero")) {
			constant = 2;
		} else if (function.equals("maximum")) {
			constant = 4;
		} else if (function.equals("median")) {
			constant = 1;
		} else if (function.equals("minimum")) {
			constant = 3;
		} else if (function.equals("standardDeviation")) {
			constant = 5;
		} else if (function.equals("total")) {
			constant = 0;
		} else if (function.equals("variance")) {
			constant = 6;
		} else {
			constant = 7;
		}

		return constant;
	}

	/**
	 * Takes the string literal representing the usage of an attribute from the Cognos model and converts it to the
	 * corresponding native type name
	 * 
	 * @param usage : an usage of an attribute.
	 * @return the native type name that corresponds to the literal representing "usage".
	 */
	private String convertFeatureUsage(String usage) {
		// A missing or unknown usage is reported as "Attribute", matching the dimension-attribute
		// feature chosen for it.
		if ("attribute".equals(usage)) {
			return "Attribute";
		} else if ("identifier".equals(usage)) {
			return "Identifier";
		} else if ("fact".equals(usage)) {
			return "Fact";
		} else {
			return "Attribute";
		}
	}

	/**
	 * Sets the value of the Model variable to the value inputed in the method
	 * 
	 * @param model : the MIRStoreModel that will be associated with the bridge.
	 */
	public void setModel(MIRStoreModel model) {
		this.model = model;
	}

	/**
	 * Searches for a MIRFeature in a classifier by a physical name and returns it
	 * 
	 * @param classifier : a MIRClassifier.
	 * @param physicalName : a physical name that identifies a feature.
	 * @param create : a boolean value. If true, if no feature is found a new one is created. Else, if no feature is
	 *        found, returns null.
	 * @return a MIRFeature that matches physicalName if found in classifier, or "create" newly created instance of
	 *         MIRFeature if no feature was found.
	 */
	public MIRFeature getFeatureByPhysicalName(MIRClassifier classifier, String physicalName, boolean create) {
		MIRFeature feature = null;

		for (Iterator<MIRFeature> i = classifier.getFeatures().iterator(); i.hasNext();) {
			MIRFeature myFeature = i.next();
			if (MIRBridgeLib.getPhysicalName(myFeature).equals(physicalName)) {
				feature = myFeature;
				break;
			}
		}

		// A feature is created only for dimension, class and flat-file classifiers; any other
		// classifier gives null even when create is true.
		if (feature == null) {
			if (create) {
				if (classifier instanceof MIRDimension) {
					feature = new MIRDimensionAttribute();
				} else if (classifier instanceof MIRClass) {
					feature = new MIRAttribute();
				} else if (classifier instanceof MIRFlatTextFile) {
					feature = new MIRAttribute();
				} else {
					return null;
				}

				feature.setName(physicalName);
				// For now, it is an attribute
				feature.setNativeType(convertFeatureUsage(""));

				// Here the position is set after adding, so it equals the new feature count, one
				// more than for query items.
				classifier.addFeatureUniqueName(feature);
				feature.setPosition((short) classifier.getFeatureCount());

				// Placeholder type, the actual type is not known here
				feature.addType(getBaseType("undefined"));

			}
		}

		return feature;
	}

	public DataModule getDataModule() {
		return this.dataModule;
	}

	public QuerySubject getQuerySubject(String identifier) {
		return querySubjectsById.get(identifier);
	}

	public MIRFeature getImportedCalculation(Calculation calc) {
		return calculationsMap.get(calc);
	}

	public MIRClassifier getExternalQuerySubject(QuerySubject qs) {
		return querySubjectSourceClassifier.get(qs);
	}

	/**
	 * Returns a source classifier corresponding to refName in the store connection connection and data package
	 * <code>dataPackage</code>
	 * 
	 * @param connection : the connection from which the classifier is taken
	 * @param dataPackage : the data package from which the classifier is taken
	 * @param refName : the qualified physical name of the classifier
	 * @return the source classifier if it is found in the corresponding connection and data package
	 */
	public MIRClassifier createExternalQuerySubject(MIRStoreConnection connection, MIRConnectionDataPackage dataPackage, String refName) {
		// Looks up the existing element first, so several query subjects referencing the same
		// external table share one source classifier.
		MIRNamespaceElement element = dataPackage.getNamespaceElement(refName);
		if (element != null && element instanceof MIRClassifier) {
			return (MIRClassifier) element;
		}
		MIRClassifier sourceClassifier = null;
		if (connection.getStoreType() == 1) { // Data Module connection
			sourceClassifier = new MIRDimension();
			sourceClassifier.setName(refName);
			dataPackage.addNamespaceElement(sourceClassifier);

		} else if (connection.getStoreType() == 0) { // Relational connection
			sourceClassifier = new MIRClass();
			sourceClassifier.setName(refName);
			dataPackage.addNamespaceElement(sourceClassifier);

		} else if (connection.getStoreType() == 2) {
			sourceClassifier = new MIRFlatTextFile();
			MIRDelimitedFileDescriptor descriptor = new MIRDelimitedFileDescriptor();
			((MIRFlatTextFile) sourceClassifier).addFlatFileDescriptor(descriptor);
			sourceClassifier.setName(refName);
			dataPackage.addNamespaceElement(sourceClassifier);
		}
		return sourceClassifier;
	}

	public MIRFeature getImportedQueryItem(QueryItem queryItem) {
		return queryItemsMap.get(queryItem);
	}

	public MIRStoreConnection getImportedStoreConnection(SourceSpec ss) {
		return storeConnections.get(ss);
	}

	/**
	 * Returns the Calculations dimension of a data package, if found, or creates a new instance if not.
	 * 
	 * @param dataPackage : a data package that will be searched.
	 * @return a MIRDimension object if found in "dataPackage", or a newly created instance if not found.
	 */
	private MIRDimension getCalculations(MIRDataPackage dataPackage) {
		// The Calculations dimension is searched once and cached in a field, so later calls reuse
		// it even if a different package is passed in.
		if (calculations == null) {
			// try to find the Calculations dimension
			Iterator<MIRNamespaceElement> i = dataPackage.getNamespaceElements().iterator();
			while (i.hasNext()) {
				MIRNamespaceElement element = i.next();
				String name = MIRBridgeLib.getPhysicalName(element);
				if ((element instanceof MIRDimension) && name.equals(CALCULATIONS)) {
					calculations = (MIRDimension) element;
					break;
				}
			}
		}
		if (calculations == null) {
			calculations = new MIRDimension();
			calculations.setName("Calculations");
			dataPackage.addNamespaceElementUniqueName(calculations);
		}

		return calculations;
	}

	/**
	 * Imports a calculation into the model
	 * 
	 * @param dataPackage : the MIRDataPackage being imported.
	 * @param calc : the Calculation object being imported.
	 * @return a MIRClassifier representing the imported calculation.
	 */
	private MIRClassifier importCalculation(MIRDataPackage dataPackage, Calculation calc) {
		String identifier = calc.getIdentifier();
		String label = calc.getLabel();
		String expression = calc.getExpression();
		String usage = calc.getUsage();
		String dataType = calc.getDatatype();
		boolean nullable = calc.getNullable();

		String name;
		if (label != null && label.isEmpty() == false) {
			name = label;
		} else {
			name = identifier;
		}

		MIRClassifier classifier = this.getCalculations(dataPackage);

		MIRStructuralFeature feature = null;
		if ("fact".equals(usage)) {
			MIRMeasure measure = new MIRMeasure();
			feature = measure;
			// Any fact calculation switches the whole shared Calculations dimension to type 0.
			calculations.setType((byte) 0);
		} else {
			MIRDimensionAttribute dimAtt = new MIRDimensionAttribute();
			feature = dimAtt;
		}

		// Set the properties of the calculation
		feature.setName(name);
		feature.setPhysicalName(identifier);
		feature.setNativeType(convertFeatureUsage(usage));
		feature.setNativeId(dataPackage.getNativeId() + ".[" + identifier + "]");
		feature.setOptional(nullable);
		// Calculations and projected items are positioned from 1 after the current count, unlike
		// query items, which use the count itself.
		feature.setPosition((short) (classifier.getFeatureCount() + 1));
		classifier.addFeatureUniqueName(feature);

		calculationsById.put(identifier, calc);
		calculationsMap.put(calc, feature);

		importDatatype(feature, dataType);

		// Import the expression
		MIRFeatureMap fmap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
		fmap.setOperation(expression);

		return classifier;
	}

	/**
	 * Imports an SQL query into the model
	 * 
	 * @param sqlQuery : the SqlQuery object being imported.
	 * @return the query as a MIRClassifier object.
	 * @throws MIRException
	 */
	private MIRClassifier importSqlQuery(SqlQuery sqlQuery) throws MIRException {

		// Obtain the properties of the SQL query
		String identifier = sqlQuery.getIdentifier();
		String label = sqlQuery.getLabel();
		String sqlText = sqlQuery.getSqlText();

		String name;
		if (label != null && label.isEmpty() == false) {
			name = label;
		} else {
			name = identifier;
		}

		MIRDimension sqlDimension = new MIRDimension();
		sqlDimension.setName(name);
		sqlDimension.setPhysicalName(identifier);

		// The query dimension is created in the "SQL Queries" design package.
		MIRDesignPackage designPackage = this.createDesignPackage("SQL Queries");
		designPackage.addNamespaceElementUniqueName(sqlDimension);

		// We' ll use the map between classifiers to take care of the input ports
		MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(sqlDimension, true);

		// The SQL text goes into the operation of the classifier map
		classifierMap.setOperation(sqlText);

		// Import the projected items
		for (ProjectedItem projectedItem : sqlQuery.getProjectedItems()) {
			importSqlQueryProjectedItem(sqlDimension, projectedItem);
		}

		// Parse the SQL
		ExpressionParser expressionParser = new ExpressionParser(this, logger);
		expressionParser.parse(classifierMap);

		return sqlDimension;
	}

	/**
	 * Imports an SQL query projected item into the model
	 * 
	 * @param sqlDimension : the MIRDimension being imported.
	 * @param projectedItem : the ProjectedItem being imported.
	 */
	private void importSqlQueryProjectedItem(MIRDimension sqlDimension, ProjectedItem projectedItem) {
		String identifier = projectedItem.getIdentifier();
		String label = projectedItem.getLabel();
		String usage = projectedItem.getUsage();
		String datatype = projectedItem.getDatatype();
		String regularAggregate = projectedItem.getRegularAggregate();
		boolean nullable = projectedItem.getNullable();

		MIRStructuralFeature feature = null;
		if ("fact".equals(usage)) {
			MIRMeasure measure = new MIRMeasure();
			feature = measure;
			byte aggregation = this.convertAggregationFunction(regularAggregate);
			measure.setDefaultAggregation(aggregation);
		} else {
			MIRDimensionAttribute dimAtt = new MIRDimensionAttribute();
			feature = dimAtt;
		}

		// Set the properties of the SQL projected item
		feature.setName(label);
		feature.setPhysicalName(identifier);
		feature.setNativeType(convertFeatureUsage(usage));
		feature.setNativeId("");
		feature.setOptional(nullable);
		feature.setPosition((short) (sqlDimension.getFeatureCount() + 1));
		sqlDimension.addFeatureUniqueName(feature);

		importDatatype(feature, datatype);
	}

	/**
	 * Creates a diagram view as Node for this object
	 * 
	 * @param modelObject : the MIRModelObject for which we must create a diagram view.
	 * @return a MIRProjection object.
	 */
	private MIRProjection createProjection(MIRModelObject modelObject) {
		MIRProjection projection = new MIRProjection();
		projection.addSubjectModelObject(modelObject);
		this.diagram.addPresentationElement(projection);
		projection.setShapeType((byte) 0);
		return projection;
	}

	/**
	 * Creates a diagram view as Link for this object
	 * 
	 * @param modelObject : the MIRModelObject for which we must create a diagram view.
	 * @return a MIRRelationshipProjection object.
	 */
	private MIRRelationshipProjection createRelationshipProjection(MIRModelObject modelObject) {
		MIRRelationshipProjection projection = new MIRRelationshipProjection();
		projection.addSubjectModelObject(modelObject);
		this.diagram.addPresentationElement(projection);
		projection.setDisplayOption(1024);
		projection.setDisplayOption(32);
		projection.setDisplayOption(64);

		projection.setShapeType((byte) 4);
		return projection;
	}

	/**
	 * Parses the constraints in a relationship, transforming them into a Join
	 * 
	 * @param dataPackage : the MIRDataPackage being imported.
	 * @param relationship : the Relationship object that contains the constraint to be imported.
	 * @return a MIRJoin object representing the constraints on a relationship.
	 */
	private MIRJoin importJoin(MIRDataPackage dataPackage, Relationship relationship) {
		String identifier = relationship.getIdentifier();
		String defaultLabel = relationship.getDescription();
		String explicitLabel = relationship.getLabel();

		// Reference relationships are not turned into joins.
		if ("reference".equals(relationship.getInstanceType())) {
			return null;
		}

		// A side whose ref does not name an element of the schema makes the whole relationship get
		// skipped, so no partial join is created.
		MIRJoinRole role1 = importJoinRole(dataPackage, relationship.getLeft());
		if (role1 == null) {
			return null;
		}

		role1.setLeft(true);
		MIRJoinRole role2 = importJoinRole(dataPackage, relationship.getRight());
		if (role2 == null) {
			return null;
		}
		role2.setLeft(false);

		int cardinality = 0;
		MIRJoin join = null;
		join = new MIRJoin();
		join.setName(explicitLabel);
		join.setPhysicalName(identifier);
		join.setDescription(defaultLabel);
		join.setType((byte) cardinality);
		join.addJoinRole(role1);
		join.addJoinRole(role2);

		if (this.diagram != null) {
			diagram.addModelElement(join);
			createRelationshipProjection(join);
			createRelationshipProjection(role1);
			createRelationshipProjection(role2);
		}

		// The single condition holds the SQL for all of the join links.
		MIRCondition condition = new MIRCondition();
		condition.setName(SQL_CONDITION);
		join.addFeature(condition);

		MIRClassifier sourceClassifier1 = role1.getClassifier();
		MIRClassifier sourceClassifier2 = role2.getClassifier();

		MIRClassifierMap map = MIRBridgeLib.getDestinationOfClassifierMap(join, true);

		MIRBridgeLib.addSourceClassifier(map, sourceClassifier1);
		MIRBridgeLib.addSourceClassifier(map, sourceClassifier2);

		String sqlCondition = "";

		MIRFeatureMap fmap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);

		List<RelationshipLink> links = relationship.getLinks();
		for (RelationshipLink link : links) {
			// Add the attributes to the feature map

			String sourceFeatureName = link.getLeftRef();
			String targetFeatureName = link.getRightRef();

			MIRFeature sourceFeature = getFeatureByPhysicalName(sourceClassifier1, sourceFeatureName, false);
			MIRFeature targetFeature = getFeatureByPhysicalName(sourceClassifier2, targetFeatureName, false);

			// Links whose columns cannot be found are dropped from both the feature map and the
			// SQL text; links that resolve are joined with AND, for example "A.x=B.y
			// AND\nA.z=B.w".
			if (sourceFeature != null && targetFeature != null) {
				MIRBridgeLib.addSourceFeature(fmap, sourceFeature);
				MIRBridgeLib.addSourceFeature(fmap, targetFeature);

				if (sqlCondition.isEmpty() == false) {
					sqlCondition += " AND\n";
				}

				sqlCondition += MIRBridgeLib.getPhysicalName(sourceClassifier1) + "." + sourceFeatureName;
				sqlCondition += "=" + MIRBridgeLib.getPhysicalName(sourceClassifier2) + "." + targetFeatureName;
			}
		}

		String op = sqlCondition;
		fmap.setOperation(op);

		return join;
	}

	private MIRJoinRole importJoinRole(MIRDataPackage dataPackage, RelationshipRole role) {

		String classifierLocalRef = role.getRef();
		String minCard = role.getMinCard();
		String maxCard = role.getMaxCard();

		// The ref is a query subject identifier, while dimensions are named by label.
		QuerySubject querySubject = querySubjectsById.get(classifierLocalRef);
		MIRClassifier sourceClassifier = querySubject != null ? querySubjectsMap.get(querySubject) : null;
		if (sourceClassifier == null) {
			BLIB.DBG_DEBUG.log(logger, "Unknown query subject " + classifierLocalRef);
			return null;
		}

		int minCard2 = 0;
		int maxCard2 = 0;

		// minCard and maxCard must not be null; unrecognized values leave the bound at 0.
		if (minCard.equals("one")) {
			minCard2 = 1;
		} else if (minCard.equals("zero")) {
			minCard2 = 0;
		}

		if (maxCard.equals("one")) {
			maxCard2 = 1;
		} else if (maxCard.equals("many")) {
			maxCard2 = MIRBridgeLib.CARD_N;
		}

		String v6Multiplicity = MIRBridgeLib.buildMultiplicity(minCard2, maxCard2);

		MIRJoinRole joinRole = new MIRJoinRole();
		joinRole.setMultiplicity(v6Multiplicity);

		joinRole.addClassifier(sourceClassifier);

		return joinRole;
	}

	/**
	 * Logs each classifier and item pair once, however many duplicates occur.
	 */
	private void complainDuplicateQueryItem(String classifierName, String featureName) {
		String key = classifierName + "." + featureName;
		if (!this.duplicateQueryItems.contains(key)) {
			this.duplicateQueryItems.add(key);
			MBI_CDM.DUPLICATE_QUERY_ITEM.log(logger, classifierName, featureName);
		}
	}
}
