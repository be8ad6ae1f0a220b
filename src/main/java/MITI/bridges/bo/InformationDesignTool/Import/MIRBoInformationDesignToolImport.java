/*
 * Reads a universe through the semantic layer SDK and builds a store model from it. The connection
 * becomes a store connection, and the data foundation becomes a design package of tables, each
 * mapped to a database table under that connection, plus their joins. The business layer becomes
 * an OLAP schema with a dimension per folder holding measures, attributes, filters and
 * hierarchies. run drives these phases in a fixed order because later ones read state that earlier
 * ones fill: dataFoundationTables resolves TABLE.COLUMN names, businessFeaturesById resolves level
 * and filter references, and the deferred lists of selects, filters and hierarchies are only
 * processed once every business item exists.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.Export.DatabaseMapping;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRHierarchyLevelAssociation;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;
import MITI.util.log.MIRLogger;

import com.sap.sl.sdk.authoring.cms.CmsSession;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.authoring.universe.BusinessItem;
import com.sap.sl.sdk.authoring.universe.BusinessLayer;
import com.sap.sl.sdk.authoring.universe.Column;
import com.sap.sl.sdk.authoring.universe.Connection;
import com.sap.sl.sdk.authoring.universe.DataFoundation;
import com.sap.sl.sdk.authoring.universe.Join;
import com.sap.sl.sdk.authoring.universe.Table;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***************************************************************************************
    BO IDT Bridge - imports a universe (business layer, data foundation and connection),
    from a local .unx/.blx file or from a BI platform repository, through the semantic
    layer SDK.
****************************************************************************************/
public class MIRBoInformationDesignToolImport extends JavaBridge implements ModelImport, ModelTest, Browse {
	private MIRLogger log = MIRLogger.getLogger();
	private MIRStoreModel model;
	private MIRDataTypeConverter converter;
	private MIRDesignPackage dataFoundationPackage;
	/**
	 * Data foundation classes by upper-cased table name, so joins and SQL names match
	 * case-insensitively; an alias is keyed by its own name.
	 */
	private Map<String, MIRClass> dataFoundationTables = new HashMap<String, MIRClass>();
	/**
	 * Business objects and filter conditions by SDK item id. Hierarchy levels and the XML filter
	 * parser look items up here, so the map must be complete before either runs.
	 */
	private Map<String, MIRFeature> businessFeaturesById = new HashMap<String, MIRFeature>();
	/**
	 * Feature maps whose select text is parsed only after every business item exists.
	 */
	private List<MIRFeatureMap> businessExpressions = new ArrayList<MIRFeatureMap>();
	private List<MIRCondition> businessFilters = new ArrayList<MIRCondition>();
	/**
	 * Names already warned about, so each missing name is logged once.
	 */
	private Set<String> notFound = new HashSet<String>();
	/**
	 * Parallel to hierarchyItems: the item at index i belongs to the dimension at the same index.
	 * Both lists are processed only after all items, so level ids can name objects that are
	 * declared later.
	 */
	private List<MIRDimension> hierarchyDimensions = new ArrayList<MIRDimension>();
	private List<BusinessItem> hierarchyItems = new ArrayList<BusinessItem>();

	//--------------------------------------------------------------------------------------
	// Bridge operations

	@Override
	public MIRStoreModel run(BridgeOptions options) throws MIRException {
		// An empty file option means the universe comes from the repository. The same test later
		// picks the metadata origin's source and decides whether a modification time is set.
		String file = options.getValue(MBI_BOIDT.BP_FILE);
		BusinessLayer layer = open(options);
		boolean importJoins = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_JOINS);
		boolean importHierarchies = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_HIERARCHIES);

		model = new MIRStoreModel();
		model.setName(layer.getName());
		model.setDescription(layer.getDescription());

		DataFoundation foundation = layer.getDataFoundation();
		// The default data store, used when there is no connection or its DBMS is unknown; the
		// type converter is built from whichever store results.
		MIRDataStoreVersion dataStore = new MIRDataStoreVersion("ODBC", 2, 0, 0);
		MIRStoreConnection storeConnection = null;
		if (foundation != null && foundation.getConnection() != null) {
			Connection connection = foundation.getConnection();
			MBI_BOIDT.STS_IMPORTING_CONNECTION.log(log, connection.getName());
			DatabaseMapping mapping = findDatabase(connection.getDbms());
			if (mapping == null) {
				MBI_BOIDT.WRN_CONNECTION_TYPE_UNKNOWN.log(log, connection.getDbms());
			} else {
				// The mapping row itself serves as the data store version, and it supplies the
				// store connection's system type and versions below.
				dataStore = mapping;
			}
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(connection.getName());
			storeConnection.setConnection(connection.getServer());
			storeConnection.setStoreType((byte) 0);
			storeConnection.setSystemType(dataStore.getDataStoreType());
			storeConnection.setSystemMajorVersion(dataStore.getMajorVersion());
			storeConnection.setSystemMinorVersion(dataStore.getMinorVersion());
			model.addStoreConnection(storeConnection);
		}
		// The converter must exist before importDataFoundation, because importType uses it for
		// every column.
		converter = new MIRDataTypeConverter(dataStore, "BO IDT");

		// Without a data foundation no tables are registered, so every TABLE.COLUMN a business
		// object names will be reported as not found.
		if (foundation != null) {
			MBI_BOIDT.STS_IMPORTING_DATAFOUNDATION.log(log);
			importDataFoundation(foundation, storeConnection, importJoins);
		}

		MBI_BOIDT.STS_IMPORTING_BUSINESSLAYER.log(log);
		MIROlapSchema schema = new MIROlapSchema();
		schema.setName(layer.getName());
		schema.setDescription(layer.getDescription());
		model.addDataPackage(schema);
		MIRDimension root = null;
		for (BusinessItem item : layer.getItems()) {
			if (item.getKind() == BusinessItem.Kind.FOLDER) {
				// A top-level folder's name is its path; nested folders append /name to it.
				importFolder(schema, item, item.getName(), importHierarchies);
			} else {
				// Objects outside any folder go to a dimension named after the business layer.
				if (root == null) {
					// Created only on the first loose item, so a layer made only of folders gets
					// no extra dimension.
					root = new MIRDimension();
					root.setName(layer.getName());
					schema.addNamespaceElementUniqueName(root);
				}
				importBusinessItem(schema, root, item, layer.getName(), importHierarchies);
			}
		}

		// Hierarchies are built after every item exists, so their levels can name objects declared
		// anywhere.
		for (int i = 0; i < hierarchyItems.size(); i++) {
			importHierarchy(hierarchyDimensions.get(i), hierarchyItems.get(i));
		}

		MBI_BOIDT.STS_PARSING_EXPRESSIONS.log(log);
		SqlExpressionParser parser = new SqlExpressionParser();
		// Selects are parsed only now, with every data foundation table in place.
		for (MIRFeatureMap map : businessExpressions) {
			parser.parse(map);
		}
		XmlExpressionParser xmlParser = new XmlExpressionParser(log, this);
		for (MIRCondition condition : businessFilters) {
			String where = condition.getDestinationOfFeatureMap().getOperation();
			// A where clause that starts with < after trimming is treated as XML and goes to the
			// XML parser, which is given this bridge for its lookups. Any other clause is parsed
			// as SQL, like the selects.
			if (where.trim().startsWith("<")) {
				xmlParser.parse(condition);
			} else {
				parser.parse(condition.getDestinationOfFeatureMap());
			}
		}

		model.setStoreType((byte) 1);
		MIRDataTypeLib.setDataStore(model, dataStore);
		if (!file.isEmpty()) {
			// The file's modification time becomes the model's; a repository import has no file.
			MIRBridgeLib.setModelModificationTime(model, new File[] { new File(file) });
		}
		// Types are factorized only after every column and business object has its type.
		MIRTypeLib.factorizeTypes(model);
		MIRMetadataOrigin origin = generateMetadataOrigin();
		// The source is the file path, or, for a repository import, the Universe ID as given.
		origin.setSource(file.isEmpty() ? options.getValue(MBI_BOIDT.BP_UNX_ID) : file);
		model.addMetadataOrigin(origin);
		return model;
	}

	@Override
	public boolean test(BridgeOptions options) throws MIRException {
		// Success means the universe opened; any failure comes out as the MIRException thrown by
		// open.
		open(options);
		return true;
	}

	/**
	 * Lists the universes of the repository in their folders; a universe's native id is the id
	 * the Universe ID option takes.
	 */
	@Override
	public MIRDirectoryStructureModel browse(String object, BridgeOptions options) throws MIRException {
		// The session is logged off in the finally block whether the listing succeeds or fails.
		CmsSession session = logon(options);
		try {
			MIRDirectoryStructureModel structure = new MIRDirectoryStructureModel();
			structure.setName(session.getSystem());
			structure.setType((byte) 1);
			Map<String, MIRFolder> folders = new HashMap<String, MIRFolder>();
			for (CmsSession.UniverseEntry entry : session.getUniverses()) {
				MIRFolder folder = null;
				String path = "";
				// Empty parts from leading, trailing or doubled slashes are skipped.
				// "/Sales/Europe" gives folder Sales (native id /Sales) and Europe under it
				// (/Sales/Europe), each made once and then found again through the folders map by
				// later universes.
				for (String name : entry.getFolder().split("/")) {
					if (name.isEmpty()) {
						continue;
					}
					path = path + "/" + name;
					MIRFolder child = folders.get(path);
					if (child == null) {
						child = new MIRFolder();
						child.setName(name);
						child.setNativeId(path);
						if (folder == null) {
							structure.addFolderContent(child);
						} else {
							folder.addFolderContent(child);
						}
						folders.put(path, child);
					}
					folder = child;
				}
				MIRStoreContent content = new MIRStoreContent();
				content.setName(entry.getName());
				// The numeric id as text; open parses it back with Integer.parseInt.
				content.setNativeId(String.valueOf(entry.getId()));
				content.setNativeType("Universe");
				// A universe whose folder path has no names sits directly under the structure.
				if (folder == null) {
					structure.addFolderContent(content);
				} else {
					folder.addFolderContent(content);
				}
			}
			return structure;
		} finally {
			session.logoff();
		}
	}

	//--------------------------------------------------------------------------------------
	// Opening the universe

	/** Opens the universe from the file when one is given, else from the repository. */
	private BusinessLayer open(BridgeOptions options) throws MIRException {
		String file = options.getValue(MBI_BOIDT.BP_FILE);
		// A file takes precedence, and the repository options are only read when it is empty.
		if (!file.isEmpty()) {
			MBI_BOIDT.STS_OPENING_BUSINESSLAYER.log(log);
			try {
				// Unchecked failures from the SDK are reported the same way as I/O errors.
				return new LocalResourceService().load(new File(file));
			} catch (IOException | RuntimeException e) {
				throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(e.getMessage()), e);
			}
		}
		String id = options.getValue(MBI_BOIDT.BP_UNX_ID, true);
		int universeId;
		try {
			// Surrounding spaces are ignored; text that is not a number, or a number outside int
			// range, raises the invalid id error.
			universeId = Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			throw new MIRException(MBI_BOIDT.ERR_INVALID_UNX_ID.getMessage(id));
		}
		CmsSession session = logon(options);
		try {
			CmsSession.UniverseEntry entry = session.findUniverse(universeId);
			if (entry == null) {
				throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(id));
			}
			MBI_BOIDT.FOUND_UNIVERSE.log(log, entry.getName(), entry.getCuid());
			MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(log, entry.getName());
			// The finally block logs off once the universe is retrieved, and also when the lookup
			// fails.
			return session.retrieveUniverse(entry);
		} catch (IOException e) {
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(e.getMessage()), e);
		} finally {
			session.logoff();
		}
	}

	private CmsSession logon(BridgeOptions options) throws MIRException {
		String system = options.getValue(MBI_BOIDT.BP_REPOSITORY_NAME, true);
		String user = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_NAME, true);
		String password = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD);
		String mode = options.getValue(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE);
		// Enterprise authentication is the default; the LDAP and Windows AD modes pick the other
		// SDK names, and any other mode keeps the default.
		String authentication = "secEnterprise";
		if (mode.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP.getId())) {
			authentication = "secLDAP";
		} else if (mode.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD.getId())) {
			authentication = "secWinAD";
		}
		try {
			CmsSession session = CmsSession.logon(system, user, password, authentication);
			MBI_BOIDT.STS_LOGIN_SUCCESS.log(log, user, system, session.getVersion());
			return session;
		} catch (IOException e) {
			// The SDK's own message is appended to the login error.
			throw new MIRException(MBI_BOIDT.ERR_LOGIN_FAILED.getMessage(user, system) + " " + e.getMessage(), e);
		}
	}

	/** @return the row of the DBMS label, or null when the label is unknown. */
	private static DatabaseMapping findDatabase(String dbms) {
		// The match ignores case, and the first matching row wins.
		for (DatabaseMapping mapping : DatabaseMapping.targetDatabaseArray) {
			if (mapping.boType.equalsIgnoreCase(dbms)) {
				return mapping;
			}
		}
		return null;
	}

	//--------------------------------------------------------------------------------------
	// Data foundation

	private void importDataFoundation(DataFoundation foundation, MIRStoreConnection storeConnection, boolean importJoins) {
		dataFoundationPackage = new MIRDesignPackage();
		// A foundation without a name gets the package name "Data Foundation".
		dataFoundationPackage.setName(foundation.getName() == null ? "Data Foundation" : foundation.getName());
		model.addDesignPackage(dataFoundationPackage);
		// The database tables behind the data foundation tables, one per qualifier, owner and name,
		// so that an alias and its table share one database table.
		TableRegistry registry = new TableRegistry();
		for (Table table : foundation.getTables()) {
			Table source = table;
			// An alias takes its columns and its database table from the table it names. An alias
			// whose target can't be found is skipped with a warning, so joins naming it later are
			// reported as not found.
			if (table.getAliasOf() != null) {
				source = foundation.getTable(table.getAliasOf());
				if (source == null) {
					MBI_BOIDT.WRN_INVALID_ALIAS_TABLE.log(log, table.getName());
					continue;
				}
			}
			MIRClass dfTable = new MIRClass();
			dfTable.setName(table.getName());
			dfTable.setDescription(table.getDescription());
			dfTable.setNativeType(table.getAliasOf() == null ? "Table" : "Alias Table");
			dataFoundationPackage.addNamespaceElementUniqueName(dfTable);
			// Registered under the upper-cased name for joins and for the SQL parser.
			dataFoundationTables.put(table.getName().toUpperCase(), dfTable);
			for (Column column : source.getColumns()) {
				MIRAttribute attribute = new MIRAttribute();
				attribute.setName(column.getName());
				attribute.setDescription(column.getDescription());
				// The position is the feature count before adding, giving 0, 1, 2 in column order.
				attribute.setPosition((short) dfTable.getFeatureCount());
				dfTable.addFeatureUniqueName(attribute);
				importType(attribute, column.getDataType());
			}
			if (storeConnection != null) {
				// Looked up by the source's qualifier, owner and name, so an alias and its base
				// table map to one database class. This happens only when there is a store
				// connection.
				MIRClassifier dbTable = registry.get(source.getQualifier(), source.getOwner(), source.getName());
				if (dbTable == null) {
					dbTable = createDatabaseTable(storeConnection, source);
					registry.add(source.getQualifier(), source.getOwner(), source.getName(), dbTable);
				}
				// Each data foundation column maps to the database column of the same name, with
				// that name as its operation.
				MIRClassifierMap map = MIRBridgeLib.getDestinationOfClassifierMap(dfTable, true);
				MIRBridgeLib.addSourceClassifier(map, dbTable);
				for (MIRFeature feature : dfTable.getFeatures()) {
					MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
					MIRBridgeLib.addSourceFeature(featureMap, dbTable.getFeature(feature.getName()));
					featureMap.setOperation(feature.getName());
				}
			}
		}
		// Joins come after all tables so both of their ends can be found by name.
		if (importJoins) {
			SqlExpressionParser parser = new SqlExpressionParser();
			for (Join join : foundation.getJoins()) {
				importJoin(join, parser);
			}
		}
	}

	private MIRClassifier createDatabaseTable(MIRStoreConnection storeConnection, Table table) {
		String owner = table.getOwner();
		// One connection package per owner, made on first use and shared by that owner's later
		// tables.
		MIRConnectionPackage connectionPackage = storeConnection.getConnectionPackage(owner);
		if (connectionPackage == null) {
			connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(owner);
			storeConnection.addConnectionPackage(connectionPackage);
		}
		MIRClass dbTable = new MIRClass();
		dbTable.setName(table.getName());
		connectionPackage.addNamespaceElement(dbTable);
		// Database columns carry only names; types are set on the data foundation columns.
		for (Column column : table.getColumns()) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(column.getName());
			dbTable.addFeatureUniqueName(attribute);
		}
		return dbTable;
	}

	private void importJoin(Join join, SqlExpressionParser parser) {
		// Names are matched upper-cased. If a side is missing the join is skipped and that name is
		// reported; when both are missing, only the left name is reported.
		MIRClass left = dataFoundationTables.get(join.getLeftTable().toUpperCase());
		MIRClass right = dataFoundationTables.get(join.getRightTable().toUpperCase());
		if (left == null || right == null) {
			complainObjectNotFound(left == null ? join.getLeftTable() : join.getRightTable());
			return;
		}
		MIRJoin mirJoin = new MIRJoin();
		mirJoin.setName(join.getLeftTable() + "_" + join.getRightTable());
		mirJoin.setNativeType(join.isOuter() ? "Left Outer" : "Inner");
		String cardinality = join.getCardinality();
		MIRJoinRole leftRole = new MIRJoinRole();
		leftRole.setLeft(true);
		// The first letter of the cardinality sets the left role and the last letter the right; N
		// gives 0..*, anything else 1. N1 gives left 0..* and right 1.
		leftRole.setMultiplicity(cardinality.startsWith("N") ? "0..*" : "1");
		leftRole.addClassifier(left);
		MIRJoinRole rightRole = new MIRJoinRole();
		rightRole.setLeft(false);
		rightRole.setMultiplicity(cardinality.endsWith("N") ? "0..*" : "1");
		rightRole.addClassifier(right);
		mirJoin.addJoinRole(leftRole);
		mirJoin.addJoinRole(rightRole);
		dataFoundationPackage.addNamespaceElementUniqueName(mirJoin);

		MIRCondition condition = new MIRCondition();
		condition.setName("SQL CONDITION");
		// The condition feature's map holds the join SQL and takes both tables as sources, which
		// lets the parser resolve the column names in it.
		mirJoin.addFeature(condition);
		MIRClassifierMap map = MIRBridgeLib.getDestinationOfClassifierMap(mirJoin, true);
		MIRBridgeLib.addSourceClassifier(map, left);
		MIRBridgeLib.addSourceClassifier(map, right);
		MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
		featureMap.setOperation(join.getExpression());
		// Parsed at once, unlike business selects, since every data foundation table is registered
		// by now.
		parser.parse(featureMap);
	}

	//--------------------------------------------------------------------------------------
	// Business layer

	private void importFolder(MIROlapSchema schema, BusinessItem folder, String path, boolean importHierarchies) {
		// Every folder, nested or not, becomes a dimension directly in the schema; nesting
		// survives only in the path kept as native id.
		MIRDimension dimension = new MIRDimension();
		dimension.setName(folder.getName());
		dimension.setDescription(folder.getDescription());
		dimension.setNativeId(path);
		dimension.setNativeType("Folder");
		schema.addNamespaceElementUniqueName(dimension);
		for (BusinessItem item : folder.getItems()) {
			if (item.getKind() == BusinessItem.Kind.FOLDER) {
				importFolder(schema, item, path + "/" + item.getName(), importHierarchies);
			} else {
				importBusinessItem(schema, dimension, item, path, importHierarchies);
			}
		}
	}

	private void importBusinessItem(MIROlapSchema schema, MIRDimension dimension, BusinessItem item, String path, boolean importHierarchies) {
		switch (item.getKind()) {
			case DIMENSION:
			case ATTRIBUTE:
			// Measures, dimensions and attributes all become features of the folder's dimension;
			// only measures get an aggregation.
			case MEASURE: {
				MIRStructuralFeature feature;
				if (item.getKind() == BusinessItem.Kind.MEASURE) {
					MIRMeasure measure = new MIRMeasure();
					measure.setDefaultAggregation(convertAggregation(item.getAggregation()));
					measure.setHide(item.isHidden());
					feature = measure;
				} else {
					MIRDimensionAttribute attribute = new MIRDimensionAttribute();
					attribute.setHide(item.isHidden());
					feature = attribute;
				}
				feature.setName(item.getName());
				feature.setDescription(item.getDescription());
				feature.setNativeId(item.getId());
				feature.setNativeType(item.getKind() == BusinessItem.Kind.MEASURE ? "Measure"
						: item.getKind() == BusinessItem.Kind.ATTRIBUTE ? "Attribute" : "Dimension");
				// Position is the feature count before adding, so features keep the folder's item
				// order.
				feature.setPosition((short) dimension.getFeatureCount());
				dimension.addFeatureUniqueName(feature);
				if (item.getDataType() != null) {
					// Typed as a base type from the SDK data type name, not through the SQL
					// converter used for columns.
					feature.addType(MIRTypeLib.getBaseType(model, item.getDataType()));
				}
				// Registered by id so hierarchy levels and filter expressions can find it.
				businessFeaturesById.put(item.getId(), feature);
				MIRFeatureMap map = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
				// A missing select becomes an empty operation.
				map.setOperation(item.getSelect() == null ? "" : item.getSelect());
				businessExpressions.add(map);
				break;
			}
			// Filters are schema elements rather than features of the folder's dimension; their
			// condition is registered by id like business objects.
			case FILTER: {
				MIRFilter filter = new MIRFilter();
				filter.setName(item.getName());
				filter.setDescription(item.getDescription());
				filter.setNativeId(item.getId());
				filter.setNativeType("Filter");
				schema.addNamespaceElementUniqueName(filter);
				MIRCondition condition = new MIRCondition();
				condition.setName(item.getName());
				filter.addFeature(condition);
				businessFeaturesById.put(item.getId(), condition);
				MIRFeatureMap map = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
				map.setOperation(item.getWhere() == null ? "" : item.getWhere());
				// Deferred so the filter is parsed, as XML or SQL, once every object exists.
				businessFilters.add(condition);
				break;
			}
			case HIERARCHY: {
				// With hierarchies off, hierarchy items are dropped without a warning.
				if (importHierarchies) {
					hierarchyDimensions.add(dimension);
					hierarchyItems.add(item);
				}
				break;
			}
			// Items of any other kind are ignored.
			default:
				break;
		}
	}

	/** A hierarchy of the folder's dimension, with a level per object its levels name. */
	private void importHierarchy(MIRDimension dimension, BusinessItem item) {
		MIRHierarchy hierarchy = new MIRHierarchy();
		hierarchy.setName(item.getName());
		hierarchy.setNativeId(item.getId());
		dimension.addHierarchyUniqueName(hierarchy);
		// Each level id must resolve to a dimension attribute, that is a dimension or attribute
		// item. A measure, a filter or an unknown id is reported and skipped. The rest are handled
		// in the item's level order.
		for (String levelId : item.getLevels()) {
			MIRFeature feature = getBusinessFeatureByNativeId(levelId);
			if (!(feature instanceof MIRDimensionAttribute)) {
				complainObjectNotFound(levelId);
				continue;
			}
			MIRLevel level = new MIRLevel();
			level.setName(feature.getName());
			// The level goes onto the dimension; the association below ties it to the hierarchy.
			dimension.addLevelUniqueName(level);
			MIRLevelAttribute levelAttribute = new MIRLevelAttribute();
			levelAttribute.setName(feature.getName());
			levelAttribute.addDimensionAttribute((MIRDimensionAttribute) feature);
			// Each level has a single level attribute that points at the business object.
			level.addFeature(levelAttribute);
			MIRHierarchyLevelAssociation association = new MIRHierarchyLevelAssociation();
			association.addLevel(level);
			association.addHierarchy(hierarchy);
		}
	}

	private static byte convertAggregation(String aggregation) {
		// Names match case-insensitively, and null shares the default code with any name that
		// isn't listed.
		if (aggregation == null) {
			return 7;
		}
		switch (aggregation.toLowerCase()) {
			case "sum":
				return 0;
			case "average":
				return 1;
			case "count":
				return 2;
			case "min":
				return 3;
			case "max":
				return 4;
			default:
				return 7;
		}
	}

	/** Gives the feature the derived type of the SQL type text, for example "VARCHAR(40)". */
	private void importType(MIRFeature feature, String sqlType) {
		// A null or empty type gets the model's undefined base type.
		if (sqlType == null || sqlType.isEmpty()) {
			feature.addType(MIRTypeLib.getUndefinedBaseType(model));
			return;
		}
		MIRDataTypeLib.MIRParsedType type = MIRDataTypeLib.MIRParsedType.parseSqlType(sqlType);
		int length = 0;
		int scale = 0;
		// Length and scale stay 0 when the parsed type gives no number.
		try {
			length = type.getIntLength();
		} catch (NumberFormatException e) {
			// no length
		}
		try {
			scale = type.getIntScale();
		} catch (NumberFormatException e) {
			// no scale
		}
		// The converter gets the parsed name, length and scale plus the original text. The derived
		// type is added to the model, where run factorizes it later.
		MIRDerivedType derivedType = converter.getImportType(type.getTypeName(), length, scale, sqlType);
		model.addType(derivedType);
		feature.addType(derivedType);
	}

	//--------------------------------------------------------------------------------------
	// Lookups used by the expression parsers

	/** @return the business object (or filter condition) with the id, or null. */
	public MIRFeature getBusinessFeatureByNativeId(String id) {
		// Null for an unknown id, which callers treat as not found.
		return businessFeaturesById.get(id);
	}

	/** Logs an object an expression names and the universe does not hold, once per name. */
	public void complainObjectNotFound(String name) {
		// Set.add returns false for a name already present, so each missing name is logged only
		// once per bridge instance.
		if (notFound.add(name)) {
			MBI_BOIDT.WRN_OBJECT_NOT_FOUND.log(log, name);
		}
	}

	/**
	 * Resolves the TABLE.COLUMN names of the business objects' SQL (selects, where clauses and
	 * join expressions) to the data foundation's columns.
	 */
	private class SqlExpressionParser extends MIRExpressionAnalyzer {
		SqlExpressionParser() {
			super(log, 1, 0);
		}

		@Override
		public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> classifiers, Collection<MIRElement> results) {
			// Only the last two name parts count: in SALES.ORDERS.AMOUNT the table is ORDERS and
			// the column AMOUNT. A one-part name resolves to nothing and is not reported.
			List<?> parts = node.getElementNamePartByPosition();
			if (parts.size() < 2) {
				return;
			}
			String tableName = ((MIRElementNamePart) parts.get(parts.size() - 2)).getName();
			String columnName = ((MIRElementNamePart) parts.get(parts.size() - 1)).getName();
			// The table is looked up upper-cased and the column matched ignoring case; if several
			// columns match, the last one wins.
			MIRClass table = dataFoundationTables.get(tableName.toUpperCase());
			MIRFeature column = null;
			if (table != null) {
				for (MIRFeature feature : table.getFeatures()) {
					if (feature.getName().equalsIgnoreCase(columnName)) {
						column = feature;
					}
				}
			}
			// An unknown table or column is reported as TABLE.COLUMN.
			if (column == null) {
				complainObjectNotFound(tableName + "." + columnName);
			} else {
				results.add(column);
			}
		}

		@Override
		public MIRFeature getDstFeature(MIRClassifier parent, LookupOptions options) {
			// Destination features are looked up by name on the parent.
			return parent.getFeature(options.getName());
		}
	}
}
