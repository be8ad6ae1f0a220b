package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.looker.Import.Objects.DBConnection;
import MITI.bridges.looker.Import.Objects.Dialect;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.LookmlModelExplore;
import MITI.bridges.looker.Import.Objects.LookmlModelExploreField;
import MITI.bridges.looker.Import.Objects.LookmlModelExploreFieldset;
import MITI.bridges.looker.Import.Objects.LookmlModelExploreJoin;
import MITI.bridges.looker.Import.Objects.LookmlModelNavExplore;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * This class is responsible for creating a MIRStoreModel instance from a Looker model in the Looker API.
 */
public class ModelImport {

	private MIRLogger logger;
	private MIRStoreModel model;
	
	private SharedObjects sharedObjects;
	
	/**
	 * Mapping from Field to Looker import Field instance.
	 */
	private Map<MIRFeature,LookmlModelExploreField> fieldMap = new LinkedHashMap<MIRFeature,LookmlModelExploreField>();

	/**
	 * Mapping from View.Field name to MIRFeature instance.
	 */
	private Map<String,MIRFeature> viewFieldsByName = new HashMap<String,MIRFeature>();

	/**
	 * Mapping from view name to MIRDimension instance.
	 */
	private Map<String,MIRDimension> viewsByName = new HashMap<String,MIRDimension>();

	/**
	 * Mapping from MIRDimension instance to MIRClassifier instance.
	 * This provides a quick mapping from a view to its sql_table_name in the corresponding explore.
	 */
	private Map<MIRDimension,MIRClassifier> viewSourceTable = new HashMap<>();
	
	/**
	 * Converter used to create the MIR types for Looker types.
	 */
	private MIRDataTypeConverter dataTypeConverter;

	/**
	 * Mapping from Looker type to MIRType instance.
	 */
	private Map<String, MIRType> typeMap = new HashMap<>();
	
	/**
	 * This is the collation mode used by the expression parser in order to fully qualify elements in an expression.
	 */
	private CollationMode collationMode = null;
	
	/**
	 * The package where all views are created as {@link MIRDimension} elements.
	 */
	private MIRDesignPackage viewsPackage = null;
	
	/**
	 * The OLAP schema where all views are added as imported {@link MIRDimension} elements.
	 */
	private MIROlapSchema olapSchema = null;

	/**
	 * Constructor for a Model import instance.
	 * 
	 * @param client The REST client (not used)
	 * @param sharedObjects Contains all shared objects such as a list of all connections. 
	 * @param dataTypeConverter The Looker data type converter that is responsible for returning the import type for a Looker type.
	 * @param logger The logger used on output messages that relates to the Looker model
	 */
	public ModelImport(RestClient client, SharedObjects sharedObjects, MIRDataTypeConverter dataTypeConverter, MIRLogger logger) {
		this.sharedObjects = sharedObjects;
		this.dataTypeConverter = dataTypeConverter;
		this.logger = logger;
	}
	
	/**
	 * Main method to return a MIRStoreModel instance for a specific Looker model.
	 * 
	 * @param model Looker model instance
	 * @return A new MIRStoreModel instance to be added to a MIRStoreContent instance as the model.
	 * @throws MIRException thrown when the import fails.
	 */
	public MIRStoreModel importModel(LookmlModel model) throws MIRException {
		String label = model.getLabel();
		String name = model.getName();

		// create model
		this.model = new MIRStoreModel();
		this.model.setName(label);
		this.model.setPhysicalName(name);
		// Fixed numeric store type for the model, distinct from the type 0 set on each store
		// connection.
		this.model.setStoreType((byte) 1);
		this.model.setNativeId(Util.getNativeId(model));
		
		// set default data source to target data store for type mapping
		MIRDataTypeLib.setDataStore(this.model, dataTypeConverter.getTargetDataStore());
		
		// create OLAP schema for the model
		olapSchema = new MIROlapSchema();
		olapSchema.setName(name);
		this.model.addDataPackage(olapSchema);

		// create views package for imported views
		viewsPackage = new MIRDesignPackage();
		viewsPackage.setName("Views");
		viewsPackage.setUserDefined(false);
		this.model.addDesignPackage(viewsPackage);

		// import explores and its dependencies
		for (LookmlModelNavExplore explore:model.getExplores()) {
			// Only explores that were downloaded beforehand are imported; a null result means the
			// explore is skipped rather than failing the model.
			LookmlModelExplore modelExplore = sharedObjects.getModelExplore(model, explore.getName());
			if (modelExplore!=null)
				importExplore(modelExplore, olapSchema);
		}

		// parse all field expressions
		MBI_LOOK.PARSING_EXPRESSIONS.log(new Object[] {   });
		// Expressions are parsed only after every explore is imported, because a field may refer
		// to fields or parameters of views that a later explore or join adds.
		for (String viewName:viewsByName.keySet()) {
			MIRDimension dimension = viewsByName.get(viewName);
			MIRClassifier classifier = viewSourceTable.get(dimension); // source table was added to the sql_table_name attribute in the explore
			// Views reached only through joins, or explores without a known connection, have no
			// source table; their fields keep the raw SQL with no parsed lineage.
			if (classifier==null) {
				MBI_LOOK.IMPORTING_VIEW_NO_SOURCE_TABLE.log(new Object[] { viewName });
				continue;
			}
			for (MIRFeature feature:(SortedSet<MIRFeature>)(SortedSet)dimension.getFeatures()) {
				// A feature created outside importExploreFields is absent from fieldMap, so the
				// parser may receive a null field.
				importExploreFieldExpression(fieldMap.get(feature), feature, classifier);
			}
		}
		
		return this.model;
	}
	
	/**
	 * Import a Looker Explore.
	 * 
	 * @param explore Looker explore instance
	 * @param schema The OLAP schema of the model (not used)
	 */
	private void importExplore(LookmlModelExplore explore, MIROlapSchema schema) {

		String connectionName = explore.getConnectionName();
		DBConnection connection = sharedObjects.getConnection(connectionName);
		
		String id = explore.getId();
		String name = explore.getName();
		String viewName = explore.getViewName();
		String label =explore.getLabel();
		String sqlTableName = explore.getSqlTableName();
		String description = explore.getDescription();
		boolean hidden = explore.isHidden();
		
		MBI_LOOK.IMPORTING_EXPLORE.log(new Object[] { label, name });
		MBI_LOOK.IMPORTING_VIEW.log(new Object[] { viewName } );

		// create design package for explore
		MIRDesignPackage mirdp = new MIRDesignPackage();
		mirdp.setName(label);
		mirdp.setPhysicalName(name);
		mirdp.setNativeId(id);
		// Explore packages get a unique name within the model, so two explores with the same label
		// do not collide.
		model.addDesignPackageUniqueName(mirdp);
		
		// create default diagram for join representation
		MIRClassDiagram diagram = new MIRClassDiagram();
		diagram.setName(label);
		diagram.setPhysicalName(name);
		diagram.setNativeId(Util.getNativeId(explore));
		diagram.setNotation((byte) 1);
		mirdp.addDiagram(diagram);
		// The diagram is both owned by the package and marked as its default; getView and the join
		// import project onto the default diagram.
		mirdp.addDefaultDiagram(diagram);
		
		// create view
		MIRDimension view = getView(mirdp, viewName, label);
		view.setDescription(description);
		view.setHide(hidden);
		
		// setup classifier map on view
		MIRClassifierMap destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, true);
		// The full sql_table_name, alias included, is kept as the mapping operation; only the
		// source table lookup strips the alias.
		destinationOfClassifierMap.setOperation(sqlTableName);
		
		MIRClassifier sourceTable = null;
		if (connection!=null) {
			// derive source table from sql table name
			int index = sqlTableName.indexOf(" AS ");
			if (index!=-1) { // if the table name provided has an alias
				// isolate the base table name
				sqlTableName = sqlTableName.substring(0, index);
			}
			List<NameParser.NamePart> nameParts = NameParser.parse(sqlTableName.trim());
			NameParser.NamePart catalog = null;
			NameParser.NamePart table = null;
			// With three or more parts the leading ones are dropped and the part before the table
			// is treated as the schema; for example "proj.ds.tbl" gives schema "ds" and table "tbl".
			if (nameParts.size()>=3) {
				catalog = nameParts.get(nameParts.size()-2);
				table = nameParts.get(nameParts.size()-1);
			} else if (nameParts.size()==2) {
				catalog = nameParts.get(0);
				table = nameParts.get(1);
			} else if (nameParts.size()==1) {
				table = nameParts.get(0);
			}
			MIRStoreConnection storeConnection = importConnection(connection);
			// Assumes at least one name part; an empty or unparsable table name leaves table null
			// here. A missing catalog maps to the schema named "".
			sourceTable = Util.createTable(storeConnection, Util.createSchema(storeConnection, (catalog!=null) ? catalog.getName() : ""), table.getName(), table.isQuoted(), collationMode);
			MIRBridgeLib.addSourceClassifier(destinationOfClassifierMap, sourceTable);
			// The view keeps the source table of the most recent explore that sets one, since
			// later puts replace earlier ones.
			viewSourceTable.put(view, sourceTable); // save so that the field expressions can be resolved later
		}
		
		// import dimensions, measures, filters, parameters
		LookmlModelExploreFieldset fields = explore.getFields();
		// Fields are imported in this order, so a name shared by a dimension and a measure keeps
		// the dimension's feature.
		if (fields!=null) {
			importExploreFields(fields.getDimensions(), view, mirdp);
			importExploreFields(fields.getMeasures(), view, mirdp);
			importExploreFields(fields.getFilters(), view, mirdp);
			importExploreFields(fields.getParameters(), view, mirdp);
		}
		
		// import joins
		for (LookmlModelExploreJoin join:explore.getJoins()) {
			importExploreJoin(explore, join, mirdp, view);
		}
	}

	/**
	 * Return an existing or create a new MIRDimension instance for a view.
	 *
	 * @param mirdp The design package to use
	 * @param viewName The view name
	 * @param label The label for the view
	 * @return The view instance needed
	 */
	private MIRDimension getView(MIRDesignPackage mirdp, String viewName, String label) {
		MIRDimension dimension = viewsByName.get(viewName);
		if (dimension==null) {
			dimension = new MIRDimension();
			dimension.setName(label);
			dimension.setPhysicalName(viewName);
			dimension.setNativeType("View");
			dimension.setNativeId("views/"+viewName);
			// Views go into the shared views package and are imported into the OLAP schema, not
			// created inside the explore's package.
			viewsPackage.addNamespaceElementUniqueName(dimension);
			viewsByName.put(viewName, dimension);
			olapSchema.addImportedNamespaceElementUniqueName(dimension);  // add view as an imported
		}
		// Called for existing views too, so a view appears on the diagram of every explore that
		// uses it.
		DiagramUtil.getDiagramProjection((MIRClassDiagram)mirdp.getDefaultDiagram(), dimension);
		return dimension;
	}

	/**
	 * Import a list of Looker explore fields.
	 * 
	 * @param list The list of explore fields
	 * @param dimension The view the fields belongs to
	 * @param mirdp The design package
	 */
	private void importExploreFields(List<LookmlModelExploreField> list, MIRDimension dimension, MIRDesignPackage mirdp) {
		for (LookmlModelExploreField field:list) {
			MIRFeature feature = importExploreField(field, dimension, mirdp);
			// A field whose name already exists maps its existing feature to this later field, so
			// the last field seen is the one used for parsing.
			fieldMap.put(feature, field);
		}
	}

	/**
	 * Mapping of aggregation names used in Looker measure fields to the MIR aggregation types.
	 */
	private final static Map<String,Byte> aggregationTypes;
	static {
		aggregationTypes = new HashMap<String,Byte>();

	    // Several Looker aggregations share one MIR code, for example "average" and "median" both
	    // map to 1; unknown types fall back to 7 in importExploreField.
	    aggregationTypes.put("average", Byte.valueOf((byte) 1));
		aggregationTypes.put("average_distinct", Byte.valueOf((byte) 1));
		aggregationTypes.put("count", Byte.valueOf((byte) 2));
		aggregationTypes.put("count_distinct", Byte.valueOf((byte) 2));
		aggregationTypes.put("max", Byte.valueOf((byte) 4));
		aggregationTypes.put("median", Byte.valueOf((byte) 1));
		aggregationTypes.put("median_distinct", Byte.valueOf((byte) 1));
		aggregationTypes.put("min", Byte.valueOf((byte) 3));
		aggregationTypes.put("percent_of_previous", Byte.valueOf((byte) 7));
		aggregationTypes.put("percent_of_total", Byte.valueOf((byte) 7));
		aggregationTypes.put("percentile", Byte.valueOf((byte) 7));
		aggregationTypes.put("percentile_distinct", Byte.valueOf((byte) 7));
		aggregationTypes.put("running_total", Byte.valueOf((byte) 0));
		aggregationTypes.put("sum", Byte.valueOf((byte) 0));
		aggregationTypes.put("sum_distinct", Byte.valueOf((byte) 0));
	}
	
	/**
	 * This may occur from a parsed expression
	 */
	private static final String LATITUDE = "Latitude:";

	/**
	 * This may occur from a parsed expression
	 */
	private static final String LONGITUDE = "Longitude:";
	
	/**
	 * Import a Looker explore field.
	 * 
	 * @param field The explore field.
	 * @param dimension The view the explore field belongs to
	 * @param mirdp The model design package where the explore and view resides
	 * @return The MIRFeature instance for the field.
	 */
	private MIRFeature importExploreField(LookmlModelExploreField field, MIRDimension dimension, MIRDesignPackage mirdp) {
		String label = field.getLabel();
		String name = field.getName();
		String sql = field.getSql();
		// A null SQL becomes an empty operation, which importExploreFieldExpression then skips.
		String operation = (sql==null) ? "" : sql.trim();
		String description = field.getDescription();
		boolean hidden = field.isHidden();
		boolean measure = field.isMeasure();
		boolean parameter = field.isParameter();
		boolean filter = field.isFilter();
		String type = field.getType();
		String view = field.getView();
		String viewLabel = field.getView_label();
		
		// The field is added to the view it names, which may differ from the explore's base view
		// when it comes from a join.
		MIRDimension view2 = getView(mirdp, view, viewLabel);
		
		// MIRMeasure, MIRParameter, MIRFilter, MIRDimensionAttribute
		Byte aggregation = null;
		MIRType fieldType = null;
		
		if (measure) {
			aggregation = aggregationTypes.get(type);
			// if there is no match then the type is used as the type of the measure
			if (aggregation==null) {
				aggregation = (byte) 7;
				fieldType = importExploreFieldType(type);
			} else { // if there is a match then type must be a number
				fieldType = importExploreFieldType("number");
			}
		} else {
			fieldType = importExploreFieldType(type);
		}
		
		MIRFeature feature = viewFieldsByName.get(name);
		if (feature==null) { // feature doesn't already exist, add it
			if (measure) {
				feature = new MIRMeasure();
				((MIRMeasure)feature).setHide(hidden);
				((MIRMeasure)feature).setDefaultAggregation(aggregation);
			} else if (parameter) {
				feature = new MIRDimensionAttribute();
				feature.setNativeType("Parameter");
				((MIRDimensionAttribute)feature).setHide(hidden);
			} else if (filter) {
				feature = new MIRDimensionAttribute();
				feature.setNativeType("Filter");
				((MIRDimensionAttribute)feature).setHide(hidden);
			} else {
				feature = new MIRDimensionAttribute();
				feature.setNativeType("Dimension");
				((MIRDimensionAttribute)feature).setHide(hidden);
			}
			feature.setName(label);
			feature.setPhysicalName(name);
			feature.setDescription(description);
			view2.addFeatureUniqueName(feature); // will add before position is set
			// Position is read after adding, so the first feature of a view gets position 1.
			feature.setPosition((short)view2.getFeatureCount());
			feature.addType(fieldType);
			viewFieldsByName.put(name, feature);
			// Only the raw SQL is stored here; parsing waits until all views and features exist.
			MIRBridgeLib.getDestinationOfFeatureMap(feature, true).setOperation(operation);
		}
		
		return feature;
	}

	/**
	 * Returns an existing or create new MIRType instance from a sql type name
	 * @param typeName The sql type name
	 * @return The MIRType instance
	 */
	private MIRType importExploreFieldType(String typeName) {
		// Types are cached per Looker type name for the whole model, so each type is created and
		// added once.
		MIRType type = typeMap.get(typeName);
		if (type==null) {
			MIRDerivedType importType = dataTypeConverter.getImportType(typeName, 0, 0, typeName);
			String logicalName = MIRBaseTypeList.getLogicalName(importType.getDataType());
			importType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, logicalName));
			model.addType(importType);
			type = importType;
			typeMap.put(typeName, type);
		}
		return type;
	}
	
	/**
	 * Parse the OperationMap source mapping of the field and assign source classifiers and features.
	 * 
	 * @param field Looker explore field representation
	 * @param feature MIR feature for the field
	 * @param classifier MIR classifier for the view associated with the source mapping
	 */
	private void importExploreFieldExpression(LookmlModelExploreField field, MIRFeature feature, MIRClassifier classifier) throws MIRException {
		MIRFeatureMap destinationOfFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
		String operation = destinationOfFeatureMap.getOperation();
		// The operation was set when the feature was created; an empty string means no SQL to
		// parse.
		if (!operation.isEmpty()) {
			LookerExpressionParser parser = new LookerExpressionParser(this, logger);
			parser.setField(field);
			parser.setSourceTable(classifier);
			int index1 = operation.indexOf(LATITUDE);
			int index2 = operation.indexOf(LONGITUDE);
			// Location SQL holding both markers is split and each part parsed alone; Latitude must
			// come before Longitude or substring throws.
			if (index1!=-1&&index2!=-1) {
				String latitude = operation.substring(index1 + LATITUDE.length(), index2);
				String longitude = operation.substring(index2 + LONGITUDE.length());
				if (latitude!=null&&!latitude.isEmpty()) {
					destinationOfFeatureMap.setOperation(latitude);
					parser.parse(destinationOfFeatureMap);
					// Each part's parsed expression is deleted after parsing, then the original
					// text is restored; the lineage found while parsing stays.
					destinationOfFeatureMap.getExpression().delete();
				}
				if (longitude!=null&&!longitude.isEmpty()) {
					destinationOfFeatureMap.setOperation(longitude);
					parser.parse(destinationOfFeatureMap);
					destinationOfFeatureMap.getExpression().delete();
				}
				destinationOfFeatureMap.setOperation(operation);
			} else
				parser.parse(destinationOfFeatureMap);
		}
	}
	
	/**
	 * This is the callback method for the expression parser to resolve a feature.
	 * 
	 * @param qualifier The qualifier part of the expression name, or null
	 * @param namePart The expression name part
	 * @param field The explore field for which the expression is being parsed
	 * @param classifier The source table for the parsed field
	 * 
	 * @return The MIRFeature instance for the expression token.
	 */
	public MIRFeature getSourceFeature(MIRElementNamePart qualifier, MIRElementNamePart namePart, LookmlModelExploreField field, MIRClassifier classifier) {
		// try map name to feature
		String view = field.getView();
		MIRDimension dimension = viewsByName.get(view);
		MIRFeature feature = null;
		if (qualifier!=null) {
			MIRClassifier sourceClassifier = null;
			// Both branches choose the same source table, so any qualifier resolves against the
			// view's table.
			if (qualifier.getName().equals("${TABLE}"))
				sourceClassifier = classifier;
			else
				sourceClassifier = classifier;
			boolean quoted = namePart.getQuoted();
			String name = namePart.getName();
			if (CustomExpressionParser.isParameterToken(name)) { // check if parameter to handle choosing default field
				String parameterName = CustomExpressionParser.getParameterName(name);
				// An unqualified parameter name is prefixed with the current view, matching the
				// view.field keys of viewFieldsByName.
				if (parameterName.indexOf('.')==-1)
					parameterName = view+'.'+parameterName;
				feature = viewFieldsByName.get(parameterName);
			} else
				feature = Util.createColumn(sourceClassifier, name, quoted, collationMode);
		} else {
			String name = namePart.getName();
			if (CustomExpressionParser.isFieldToken(name)) { // check if field token to resolve field or dimension
				String fieldName = CustomExpressionParser.getFieldName(name);
				if (fieldName.indexOf('.')==-1) // if local field, assume view name and append
					fieldName = view+'.'+fieldName;
				// The current view is searched by physical name first, then all views through the
				// global map.
				feature = getFeatureByPhysicalName(dimension, fieldName); // try local dimension first
				if (feature==null) // if not found try globally (fields are prefixed with view.field form)
					feature = viewFieldsByName.get(fieldName);
			} else if (CustomExpressionParser.isParameterToken(name)) { // check if parameter to handle choosing default field
				String parameterName = CustomExpressionParser.getParameterName(name);
				if (parameterName.indexOf('.')==-1)
					parameterName = view+'.'+parameterName;
				feature = viewFieldsByName.get(parameterName);
			} else if (CustomExpressionParser.isConstantToken(name)) {
				// constants are not resolved to a feature
			}
		}
		// no match, unable to resolve the expression token
		if (feature==null) {
			String fullname = "";
			if (qualifier!=null)
				fullname += qualifier.getName() + ".";
			fullname += namePart.getName();
			MBI_LOOK.CANNOT_RESOLVE_EXPRESSION_TOKEN.log(new Object[] { fullname, field.getName() });
		}
		return feature;
	}
	
	/**
	 * Find a feature by physical name from a classifier.
	 *  
	 * @param classifier The MIRClassifier instance
	 * @param physicalName The physical name to find
	 * @return The MIRFeature instance if found, otherwise null
	 */
	private MIRFeature getFeatureByPhysicalName(MIRClassifier classifier, String physicalName) {
		for (MIRFeature feature:(SortedSet<MIRFeature>)(SortedSet)classifier.getFeatures()) {
			if (MIRBridgeLib.getPhysicalName(feature).equals(physicalName))
				return feature;
		}
		return null;
	}
	

	/**
	 * Import a Looker explore join and create a MIRJoin instance for each join.
	 * 
	 * @param explore The Looker explore
	 * @param join The Looker explore join instance
	 * @param mirdp The design package that the join resides in
	 * @param dimension The view that owns the join
	 * @return The MIRJoin instance
	 */
	private MIRJoin importExploreJoin(LookmlModelExplore explore, LookmlModelExploreJoin join, MIRDesignPackage mirdp, MIRDimension dimension) {

		String name = join.getName(); // view name for the join
		String viewLabel = join.getViewLabel();
		String relationship = join.getRelationship(); // cardinality of join
		String type = join.getType(); // join type, inner, outer, cross, left outer, right outer, ...
		String sqlOn = join.getSqlOn(); // join expression
		
		// Creates the joined view, or reuses it, and puts it on this explore's diagram; its own
		// joins are not imported here.
		MIRDimension view = getView(mirdp, name, viewLabel); // create the view, does not need to include joins

		MIRJoin mirJoin = new MIRJoin();
		mirJoin.setName(name);
		mirJoin.setNativeId(Util.getNativeId(explore, join));
		mirdp.addNamespaceElementUniqueName(mirJoin);
		// The join is owned by the explore's base view, not the joined view.
		dimension.addJoin(mirJoin);

		MIRCondition condition = new MIRCondition();
		condition.setName("Condition");
		mirJoin.addFeature(condition);
		
		MIRBridgeLib.getDestinationOfFeatureMap(condition, true).setOperation(sqlOn);
		
		// set join type
		if (type!=null) {
			// Other join type names, such as right outer, are only logged and leave the join type
			// unset.
			if ("full_outer".equals(type))
				mirJoin.setType((byte) 1);
			else if ("left_outer".equals(type))
				mirJoin.setType((byte) 2);
			else if ("inner".equals(type))
				mirJoin.setType((byte) 0);
			else if ("cross".equals(type))
				mirJoin.setType((byte) 4);
			else
				BLIB.DBG_DEBUG.log(new Object[] {"Unsupported join outer type: "+type});
		}
		
		// setup classifier map
		MIRClassifierMap destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirJoin, true);
		MIRBridgeLib.addSourceClassifier(destinationOfClassifierMap, dimension);
		MIRBridgeLib.addSourceClassifier(destinationOfClassifierMap, view);

		// Left role is the view owning the join, right role is the joined view.
		MIRJoinRole dimensionRole = new MIRJoinRole();
		dimensionRole.addJoin(mirJoin);
		dimensionRole.addClassifier(dimension);
		dimensionRole.setLeft(true);

		MIRJoinRole viewRole = new MIRJoinRole();	
		viewRole.addJoin(mirJoin);
		viewRole.addClassifier(view);
		viewRole.setLeft(false);
		
		// setup role multiplicity
		if ("many_to_one".equals(relationship)) {
			dimensionRole.setMultiplicity("0..*");
			viewRole.setMultiplicity("1");
		} else if ("one_to_one".equals(relationship)) {
			dimensionRole.setMultiplicity("1");
			viewRole.setMultiplicity("1");
		} else if ("one_to_many".equals(relationship)) {
			dimensionRole.setMultiplicity("1");
			viewRole.setMultiplicity("0..*");
		} else if ("many_to_many".equals(relationship)) {
			dimensionRole.setMultiplicity("0..*");
			viewRole.setMultiplicity("0..*");
		} else
			BLIB.DBG_DEBUG.log(new Object[] {"Unsupported join type: "+relationship});
		
		// add join to diagram
		DiagramUtil.getDiagramProjection((MIRClassDiagram)mirdp.getDefaultDiagram(), mirJoin);
		
		return mirJoin;
	}

	/**
	 * Converts a Looker connection into a MIRStoreConnection add to the model.
	 * 
	 * @param connection The Looker connection instance.
	 * @return The MIRStoreConnection instance added to the model.
	 */
	private MIRStoreConnection importConnection(DBConnection connection) {
		
		String name = connection.getName();
		Dialect dialect = connection.getDialect();
		String server = Util.getServer(connection);
		String database = connection.getDatabase();
		String connectionString = Util.getConnectionString(connection);

		DialectType dialectType = DialectType.getDialectType(dialect.getName());
		Map jdbcParams = Util.getJdbcParams(connection);
		// For Snowflake a non-empty warehouse parameter is added to the server, for example "host"
		// and "wh" give "host/wh".
		if (dialectType!=null&&"SNOWFLAKE".equals(dialectType.getDataStoreType())&&jdbcParams.containsKey("warehouse")) {
			String warehouse =(String)jdbcParams.get("warehouse");
			if (warehouse!=null&&!warehouse.isEmpty())
				server = server + '/'+warehouse;
		}

		String dataStoreType = (dialectType!=null) ? dialectType.getDataStoreType() : "ODBC";
		int mixDatabaseType = MIRExpressionAnalyzer.getExpressionDatabaseType(dataStoreType);
		// Set on every call, so table and column names are resolved with the collation of the last
		// imported connection.
		collationMode =  new MIRParserOptions(0, mixDatabaseType).getCollationMode();

		// Store connections are reused by name within the model, so the settings below apply only
		// to the first explore that uses the connection.
		MIRStoreConnection storeConnection = model.getStoreConnection(name);
		if (storeConnection==null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(name);
			storeConnection.setStoreType((byte) 0);
			storeConnection.setConnection(connectionString);
			MIRDataTypeLib.setDataStore(storeConnection, dialectType);
			model.addStoreConnection(storeConnection);
			MIRConnectionManager instance = MIRConnectionManager.getInstance();
			MIRConnectionManager.setConnectionName(storeConnection, name);
			instance.setServerName(storeConnection, server);
			// The database is not recorded as a catalog for Google BigQuery connections.
			if (database!=null&&!"GOOGLE BIGQUERY".equals(dataStoreType))
				MIRConnectionManager.setCatalogName(storeConnection, database);
		}
		
		return storeConnection;
	}

}
