package MITI.bridges.jdbc4.Import.database.calculationview;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.jdbc4.Import.database.calculationview.DataSource.DataSourceType;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRSynonym;
import MITI.util.log.MIRLogger;

import java.io.IOException;
import java.io.StringReader;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * CalculationViewParser - parse calculation view scenario to build lineage
 */
public class CalculationViewParser
{
	private MIRStoreModel model = null;
	private Map<String, SchemaMapping> schemaMappings = null;
	private static final String SQL_CONDITION = "SQL CONDITION";
	public static final String INPUT_PARAMETER = "INPUT PARAMETER";
	private static final String SYS_BIC = "_SYS_BIC";
	
	/**
	 * Default constructor
	 * @param model
	 * @param schemaMappings
	 */
	public CalculationViewParser(MIRStoreModel model, Map<String, SchemaMapping> schemaMappings) 
	{
		this.model = model;
		this.schemaMappings = schemaMappings;
	}
	
	/**
	 * parse calculation views
	 * 
	 */
	public void parse() 
	{
		SortedSet<MIRDataPackage> dataPackages = model.getDataPackages();
		// Level depth 30 and control depth 9 are passed to the analyzer; one parser instance is
		// reused for every view in the model.
		HanaExpressionParser expressionParser = new HanaExpressionParser(MIRLogger.getLogger(), 30, 9);
		for (MIRDataPackage dp : dataPackages) {
			SortedSet<MIRNamespaceElement> namespaceElements = dp.getNamespaceElements();
			for (MIRNamespaceElement namespaceElement : namespaceElements) {
				// element type 25: SQL view entity
				if (namespaceElement.getElementType() == 25) {
					MIRSQLViewEntity calculationView = (MIRSQLViewEntity)namespaceElement;
					if (!calculationView.getNativeType().equalsIgnoreCase(Classifier.ClassifierType.CALCULATION_VIEW.toString())) {
						continue;
					}
					parseView(dp, calculationView, expressionParser);
				}
			}
		}
	}
	
	/**
	 * get calculation view name
	 * @param calculationView
	 * @return calculation view name
	 */
	private String getCalculationViewName(MIRSQLViewEntity calculationView)
	{
		return (calculationView.getPhysicalName() == null || calculationView.getPhysicalName().isEmpty() ) ? 
				calculationView.getName() : 
					calculationView.getPhysicalName();
	}
	
	/**
	 * parse calculation view
	 * @param dp data package
	 * @param calculationView calculation view 
	 * @param expressionParser expression parser
	 */
	private void parseView(MIRDataPackage dp, MIRSQLViewEntity calculationView, HanaExpressionParser expressionParser) 
	{
		String viewStatement =  calculationView.getViewStatement();
		// An empty view statement cannot be parsed, so every feature is typed as ATTRIBUTE and a
		// warning is logged instead of building lineage.
		if (viewStatement == null || viewStatement.isEmpty()) {
			// no view statement, assume all features are Attribute 
			for (MIRFeature feature : calculationView.getFeatures()) {
				feature.setNativeType("ATTRIBUTE");
			}
			MBI_JDBC4HANA.WRN_IO_CALC_VIEW_XML.log(getCalculationViewName(calculationView), dp.getName());
			return;
		}
		
		try {
			CalculationViewScenario scenario = null;
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(viewStatement));
			scenario = buildCalculationViewScenario(is);
			
			// create input parameters
			createInputParameters(calculationView, scenario);
			// link calculated columns to their source columns in each view node
			List<CalculatedColumn> calculateColumns = null;
			for (CalculationView view : scenario.getCalculationViews()) {
				// A fresh list per view node, so calculated columns of one node never leak into
				// the links of another.
				calculateColumns = new LinkedList<CalculatedColumn>();
				for (Column column : view.getAllColumns()) {
					if (column instanceof CalculatedColumn) {
						calculateColumns.add((CalculatedColumn)column);
					}
				}
				if (!calculateColumns.isEmpty()) {
					// create a classifier with the columns of the view
					MIRClassifier calc = new MIRClass();
					calc.setName(view.getId());
					for (Column column : view.getAllColumns()) { 
						MIRFeature eltCol = calc.getFeature(column.getId());
						// Duplicate column ids map to a single feature, since getFeature finds the
						// first one added.
						if (eltCol == null) {
							eltCol = new MIRAttribute();
							eltCol.setName(column.getId());
							calc.addFeature(eltCol);
						}
					}
					for (CalculatedColumn calculateColumn : calculateColumns) {
						if (calculateColumn.getFormula() != null && 
								!calculateColumn.getFormula().isEmpty()) {
							// parse calculated column
							MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(calc.getFeature(calculateColumn.getId()), true);
							featureMap.setOperation(calculateColumn.getFormula());
							// Links are added only when the formula parses; an unparsable formula
							// leaves the calculated column without data or control links.
							if (expressionParser.parse(featureMap)) {
								for (MIRFeature srcFeature : featureMap.getSourceFeatures()) {
									// Source names come from features of the temporary classifier,
									// so they are column ids of this same view node.
									Column sourceColumn = view.getColumn(srcFeature.getName());
									view.addDataLink(calculateColumn, sourceColumn);
								}
								
								for (MIRFeature controlFeature : featureMap.getControlFeatures()) {
									Column sourceColumn = view.getColumn(controlFeature.getName());
									view.addControlLink(calculateColumn, sourceColumn);
								}
							}
						}
					}
				}
				// handle filter
				if (view instanceof Projection) {
					Projection projection = (Projection)view;
					String filter = projection.getFilter();
					if (filter != null && !filter.isEmpty()) {
						// The filter is evaluated against the input node's columns, not the
						// projection's own, so source links point one level down.
						ClassifierNode input = projection.getInputNode();
						// create a classifier with the columns of the input node
						MIRClassifier calc = new MIRClass();
						calc.setName(input.getId());
						for (Column column : input.getAllColumns()) { 
							MIRFeature eltCol = calc.getFeature(column.getId());
							if (eltCol == null) {
								eltCol = new MIRAttribute();
								eltCol.setName(column.getId());
								calc.addFeature(eltCol);
							}
						}
						MIRCondition filterEqn = new MIRCondition();
						filterEqn.setName(SQL_CONDITION);
						// Position 32767 is the largest short, which places the condition after
						// every real column.
						filterEqn.setPosition((short)32767);
						// addFeatureUniqueName appends '_' and a suffix if a feature named SQL
						// CONDITION already exists, so the name may differ from the constant.
						calc.addFeatureUniqueName(filterEqn, '_');
						MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(filterEqn, true);
						featureMap.setOperation(filter);
						if (expressionParser.parse(featureMap)) {
							// The SQL CONDITION column added to the projection is what
							// resolveControlColumns later looks up to find the filter's control
							// columns.
							Column calcColumn = new Column(SQL_CONDITION);
							view.addColumn(calcColumn);
							for (MIRFeature srcFeature : featureMap.getSourceFeatures()) {
								Column sourceColumn = input.getColumn(srcFeature.getName());
								view.addControlLink(calcColumn, sourceColumn);
							}
						}
						
						// get filter input parameter, written as $$NAME$$
						Pattern pattern = Pattern.compile("(\\$\\$\\w(\\d|\\w)*\\$\\$)");
						Matcher matcher = pattern.matcher(filter);
						while (matcher.find()) {
							String matched = matcher.group();
							// Strips the two leading and two trailing dollar signs, e.g.
							// "$$P_YEAR$$" becomes "P_YEAR".
							matched = matched.substring(2, matched.length() - 2);
							InputParameter inputParameter =
								scenario.getInputParameter(matched);
							if (inputParameter != null) {
								scenario.addFilterInputParameter(inputParameter);
							} else { // log
								MBI_JDBC4HANA.WRN_FILTER_INPUT_PARAMETER_NOT_ADDED.log(new Object[] {matched, getCalculationViewName(calculationView)});
							}
						}
					}
				}
			}
			// handle destination
			CalculationView destination = scenario.getDestination();
			// some columns may be hidden and not appear in the
			// Mappings tab, add them to include them in the lineage
			addHiddenColumns(calculationView, destination);
			// get all formulas
			calculateColumns = new LinkedList<CalculatedColumn>();
			for (Column column : destination.getAllColumns()) {
				if (column instanceof CalculatedColumn) {
					calculateColumns.add((CalculatedColumn)column);
				}
			}
			if (!calculateColumns.isEmpty()) {
				// create a classifier with the columns of the destination
				MIRClassifier calc = new MIRClass();
				calc.setName(destination.getId());
				// Unlike the node loop above, every destination column is added without a
				// duplicate check.
				for (Column column : destination.getAllColumns()) { 
					MIRFeature eltCol = new MIRAttribute();
					eltCol.setName(column.getId());
					calc.addFeature(eltCol);
				}
				
				for (CalculatedColumn calculateColumn : calculateColumns) {
					if (calculateColumn.getFormula() != null && 
							!calculateColumn.getFormula().isEmpty()) {
						// parse calculated column
						MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(calc.getFeature(calculateColumn.getId()), true);
						featureMap.setOperation(calculateColumn.getFormula());
						if (expressionParser.parse(featureMap)) {
							for (MIRFeature srcFeature : featureMap.getSourceFeatures()) {
								Column sourceColumn = destination.getColumn(srcFeature.getName());
								// Only sources that belong to the destination itself are followed
								// here; sources owned by another node are left to resolveColumns.
								if (sourceColumn.parent == destination) {
									Set<Column> sourceColumns = destination.getColumns(sourceColumn);
									// With no mapping for the column, the same-named destination
									// column stands in as its own source.
									if (sourceColumns == null) {
										Column column = destination.getColumn(sourceColumn.getId());
										if (column != null) {
											sourceColumns = new LinkedHashSet<Column>();
											sourceColumns.add(column);
										}
									}
									if (sourceColumns == null) {
										MBI_JDBC4HANA.WRN_DATA_SOURCE_FEATURE_NOT_FOUND.log(
												calculationView.getDataPackage().getName(), calculationView.getName(), destination.getId(), sourceColumn.getId());
										continue;
									}
									for (Column column : sourceColumns) {
										destination.addDataLink(calculateColumn, column);
									}
								}
							}
							
							for (MIRFeature controlFeature : featureMap.getControlFeatures()) {
								Column sourceColumn = destination.getColumn(controlFeature.getName());
								destination.addControlLink(calculateColumn, sourceColumn);
							}
						}
					}
				}
			}
			// Script-based scenarios have no node graph to walk, so source lineage is skipped but
			// column and view properties are still set.
			if (scenario.getCalculationScenarioType() != CalculationViewScenario.CalculationScenarioType.SCRIPT_BASED) {
				buildLineage(calculationView, scenario);
			}
			setColumnProperties(calculationView, scenario);
			// set property
			setCalculationViewProperties(calculationView, scenario);
		} catch( IOException ioe ) {
			MBI_JDBC4HANA.WRN_IO_CALC_VIEW_XML.log(getCalculationViewName(calculationView), dp.getName());
			BLIB.DBG_DEBUG.log(ioe, ioe.getMessage());
		} catch( SAXException saxe ) {
			MBI_JDBC4HANA.WRN_SAX_PARSER_ERROR.log(getCalculationViewName(calculationView));
			BLIB.DBG_DEBUG.log(saxe, "Calculation view '" + getCalculationViewName(calculationView) + "' isn't parsed. Xml: '" + viewStatement + "': " + saxe.getMessage());
		} catch( ParserConfigurationException pce ) {
			MBI_JDBC4HANA.WRN_SAX_PARSER_ERROR.log(getCalculationViewName(calculationView));
			BLIB.DBG_DEBUG.log(pce, "Calculation view '" + getCalculationViewName(calculationView) + "' isn't parsed. Xml: '" + viewStatement + "': " + pce.getMessage());
		} 
		catch (Exception e) {
			MBI_JDBC4HANA.WRN_SAX_PARSER_ERROR.log(getCalculationViewName(calculationView));
			BLIB.DBG_DEBUG.log(e, "Calculation view '" + getCalculationViewName(calculationView) + "' isn't parsed. Xml: '" + viewStatement + "': " + e.getMessage());
		}
	}
	
	/**
	 * set calculation view properties
	 * @param calculationView the calculation view
	 * @param scenario calculation view scenario
	 */
	private void setCalculationViewProperties(MIRSQLViewEntity calculationView, CalculationViewScenario scenario)
	{
		boolean joinExist = false;
		boolean unionExist = false;
		
		for (CalculationView view : scenario.getCalculationViews()) {
			if (view instanceof Join) {
				joinExist = true;
			}
			if (view instanceof Union) {
				unionExist = true;
			}
		}
		String joinUnion = "";
		// The property value is empty when the scenario has neither a join nor a union node.
		if (joinExist && unionExist) {
			joinUnion ="JOIN and UNION";
		} else if (joinExist && !unionExist) {
			joinUnion = "JOIN";
		} else if (!joinExist && unionExist) {
			joinUnion = "UNION";
		}
		
		MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, 
				              calculationView.getElementType(), 
				              "Join and Union", 
				              (byte)0,
				              "", 
				              "",
				              "SQL_VARCHAR",
				              true), joinUnion, calculationView);
	}
	/**
	 * some columns may be hidden and not appear in the
	 * Mappings tab; add them to the calculation view
	 * to include them in the lineage
	 * @param calculationView
	 * @param destination
	 */
	private void addHiddenColumns(MIRSQLViewEntity calculationView,
			CalculationView destination) 
	{
		List<Column> hiddenColumns = new LinkedList<Column>();
		for (Column column : destination.getAllColumns()) {
			if (column.getHidden()) {
				hiddenColumns.add(column);
			}
		}
		if (!hiddenColumns.isEmpty()) {
			for (Column column : hiddenColumns) {
				// An existing feature with the same name is kept, so hidden columns never create
				// duplicates.
				if (calculationView.getFeature(column.getId()) == null) {
					MIRSQLViewAttribute attribute = new MIRSQLViewAttribute();
					attribute.setName(column.getId());
					// The column order is cast to short; an order above 32767 wraps around.
					attribute.setPosition((short)column.getOrder());
					calculationView.addFeature(attribute);
				}
			}
		}
	}

	/**
	 * do parsing
	 * @param is
	 * @return calculation view
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	private CalculationViewScenario buildCalculationViewScenario(InputSource is) 
		throws IOException, SAXException, ParserConfigurationException 
	{
		//get a factory
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// do not resolve external entities
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		//get a new instance of parser
		SAXParser sp = spf.newSAXParser();
		//parse the input with the calculation view handler
		CalculationViewHandler handler = new CalculationViewHandler();
		sp.parse(is, handler);
		return handler.getResults();
	}
	
	/**
	 * is double quoted?
	 * @param strValue
	 * @return boolean 
	 */
	private boolean isDoubleQuoted(String strValue) 
	{
		return strValue.startsWith("\"") && strValue.endsWith("\"");
	}
	
	/**
	 * get MIRFeature
	 * column could be attribute, measure, calculated column, input parameter
	 * @param schemaName  schema of data source
	 * @param sourceType  source type of data source
     * @param objectName  object name
	 * @param columnname  column name
	 * @return MIRFeature
	 */
	private MIRFeature getMIRFeature(String schemaName, DataSourceType sourceType, 
			String objectName, String columnname)
	{
		// Strips one pair of enclosing double quotes, e.g. "\"SALES\"" becomes "SALES".
		if (schemaName != null && isDoubleQuoted(schemaName)) {
			schemaName = schemaName.substring(1, schemaName.length() - 1);
		}
		
		// we try to find the MIRFeature in the following sequence
		MIRDataPackage dp = null;
		// Lookup order: the data package named by the (mapped) schema, then an object in a
		// connection package for that schema, which is created when missing.
		if (sourceType == DataSourceType.DATA_BASE_TABLE || 
				sourceType == DataSourceType.DATA_BASE_VIEW || 
				sourceType == DataSourceType.UNSPECIFIED_DATA_SOURCE) {
			// 1. the data package in existing model with the same name as the schema
			// check schema mapping
			SchemaMapping schemaMapping = schemaMappings.get(schemaName);
			// A schema mapping with a physical schema wins; otherwise the schema name is used as
			// is.
			String schemaVal = (schemaMapping != null && 
					schemaMapping.getPhysicalSchema() != null) ? 
							schemaMapping.getPhysicalSchema() : schemaName;
			dp = model.getDataPackage(schemaVal);
		} else if (sourceType == DataSourceType.CALCULATION_VIEW) {
			// 1. find MIRClass calculation view in system bic
			dp = model.getDataPackage(SYS_BIC);
		} else if (sourceType == DataSourceType.TABLE_FUNCTION) {
			// 1. get the store procedure/view by name
			dp = getTableFunctionDataPackage(objectName);
		}
		// 2. the not imported object,
		//    create the MIRClass under the connection package with the same schema name
		MIRConnectionPackage connectionPackage = null;
		if (dp == null) {
			// create one and add to connection package with the same name as schema name
			MIRStoreContent storeContent = (MIRStoreContent) model.getContent();
			if (storeContent != null) {
				// The database name is taken from the grandparent folder of the store content and
				// joined with the schema, e.g. "DB1" and "SALES" give connection "DB1.SALES".
				String dbName = storeContent.getFolder().getFolder().getName();
				MIRStoreConnection storeConnection = (MIRStoreConnection) model.getStoreConnection(dbName + "." + schemaName);
				if (storeConnection == null) {
					storeConnection = new MIRStoreConnection();
					storeConnection.setName(dbName + "." + schemaName);
					storeConnection.setSystemType("SAP HANA");
					model.addStoreConnection(storeConnection);
					MIRConnectionManager.setCatalogName(storeConnection, dbName);
					MIRConnectionManager.setSchemaName(storeConnection, schemaName);
				}
				connectionPackage = storeConnection.getConnectionPackage(schemaName);
				if (connectionPackage == null) {
					connectionPackage = new MIRConnectionPackage();
					connectionPackage.setName(schemaName);
					storeConnection.addConnectionPackage(connectionPackage);
				}
			}
		}
		
		MIRNamespaceElement namespaceElement = null;
		if (dp != null) {
			if (sourceType == DataSourceType.DATA_BASE_TABLE || 
					sourceType == DataSourceType.UNSPECIFIED_DATA_SOURCE) {
				// get the MIRClass under the data package with the same table name
				namespaceElement = dp.getNamespaceElement(objectName);
			} else if (sourceType == DataSourceType.DATA_BASE_VIEW) {
				// get the MIRClass under the data package with the same view name
				namespaceElement = dp.getNamespaceElement(objectName);
			} else if (sourceType == DataSourceType.CALCULATION_VIEW) {
				// get calculation view under the data package with the same view name
				namespaceElement = dp.getNamespaceElement(schemaName + "/" + objectName);
			} else if (sourceType == DataSourceType.TABLE_FUNCTION) {
				// get stored procedure under the data package with the same name
				namespaceElement = dp.getNamespaceElement(objectName);
			}
		}
		// in case data source is unspecified and the namespace elt is not found in the DP, check synonym with the same name
		// we assume the synonym is in the same DP
		if (namespaceElement == null && dp != null && sourceType == DataSourceType.UNSPECIFIED_DATA_SOURCE) {
			MIRNamespaceElement importedElement = dp.getImportedNamespaceElement(objectName);
			if (importedElement instanceof MIRSynonym) {
				MIRModelObject modelObj = ((MIRSynonym)importedElement).getModelObject();
				if (modelObj instanceof MIRNamespaceElement) {
					namespaceElement = (MIRNamespaceElement)modelObj;
				}
			}
		}
		
		MIRClassifier classifier = null;
		MIRFeature mirFeature = null;
		MIRStoredProcedure srcProcedure = null;
		// Objects are created only in a connection package, that is, only when no data package was
		// found for the schema.
		if (namespaceElement == null && connectionPackage != null) {
			namespaceElement = connectionPackage.getNamespaceElement(objectName);
			if (namespaceElement == null) {
				if (sourceType == DataSourceType.DATA_BASE_TABLE || 
						sourceType == DataSourceType.UNSPECIFIED_DATA_SOURCE ||
						sourceType == DataSourceType.DATA_BASE_VIEW ||
						sourceType == DataSourceType.CALCULATION_VIEW) {
					// the namespace element does not exist in the connection package,
					// create one
					MIRClass tableEntity = new MIRClass();
					tableEntity.setName(objectName);
					connectionPackage.addNamespaceElement(tableEntity);
					namespaceElement = tableEntity;
					classifier = (MIRClassifier)namespaceElement;
				} else if (sourceType == DataSourceType.TABLE_FUNCTION) {
					// Table function, create one and set result data set
					namespaceElement = createStoredProcedure(objectName, connectionPackage);
					srcProcedure = (MIRStoredProcedure)namespaceElement;
				}
			}
		}
		
		if (namespaceElement != null) {
			if (sourceType == DataSourceType.DATA_BASE_TABLE || 
					sourceType == DataSourceType.DATA_BASE_VIEW ||
					sourceType == DataSourceType.CALCULATION_VIEW ||
					sourceType == DataSourceType.UNSPECIFIED_DATA_SOURCE) {
				classifier = (MIRClassifier)namespaceElement;
				mirFeature = classifier.getFeature(columnname);				
			} else if (sourceType == DataSourceType.TABLE_FUNCTION) {
				// check if we need to change table element to store procedure 
				// for the same name in connection package
				if (namespaceElement instanceof MIRStoredProcedure) {
					// get the column in the stored procedure result data set
					srcProcedure = (MIRStoredProcedure)namespaceElement;
					mirFeature = srcProcedure.getResultDataSet().getFeature(columnname);	
				} else if (namespaceElement instanceof MIRClass && 
						connectionPackage != null) {
					// create a stored procedure, link the store procedure to synonyms 
					// of the existing mirclass, delete the mirclass
					SortedSet<MIRSynonym> synonyms = namespaceElement.getSynonyms();
					connectionPackage.removeNamespaceElement(namespaceElement);
					Set<MIRSynonym> syns = new HashSet<MIRSynonym>();
					for (MIRSynonym synonym : synonyms) {
						syns.add(synonym);
					}
					for (MIRSynonym synonym : syns) {
						namespaceElement.removeSynonym(synonym);
					}
					// The old class is deleted only after its synonyms are detached, and they are
					// then attached to the new procedure.
					namespaceElement.delete();
					// create store procedure and link to source element
					namespaceElement = createStoredProcedure(objectName, connectionPackage);
					srcProcedure = (MIRStoredProcedure)namespaceElement;
					// refer existing synonyms
					for (MIRSynonym synonym : syns) {
						namespaceElement.addSynonym(synonym);
					}
				}
			}
		}
		// Missing columns are created with the undefined base type so lineage can still point at
		// them.
		if (mirFeature == null) { // add a new one
			if (sourceType == DataSourceType.DATA_BASE_TABLE || 
					sourceType == DataSourceType.DATA_BASE_VIEW || 
					sourceType == DataSourceType.CALCULATION_VIEW ||
					sourceType == DataSourceType.UNSPECIFIED_DATA_SOURCE) {
				if (classifier != null) {
					mirFeature = classifier.getFeature(columnname);
					if (mirFeature == null) {
						mirFeature = new MIRAttribute();
						mirFeature.setName(columnname);
						mirFeature.addType(MIRTypeLib.getUndefinedBaseType(model));
						classifier.addFeature(mirFeature);
					}
				}
			} else if (sourceType == DataSourceType.TABLE_FUNCTION) {
				// create it in the result data set
				if (srcProcedure != null) {
					MIRDataSet result = (MIRDataSet)srcProcedure.getResultDataSet(); 
					mirFeature = result.getFeature(columnname);
					if (mirFeature == null) {
						mirFeature = new MIRDataAttribute();
						mirFeature.setName(columnname);
						mirFeature.addType(MIRTypeLib.getUndefinedBaseType(model));
						// add it to the parent
						result.addFeature(mirFeature);
					}
				}
			}
		}
		return mirFeature;
	}
	
	/**
	 * create a store procedure and add result data set
	 * @param objectName store procedure name
	 * @param connectionPackage connection package
	 * @return store procedure
	 */
	private MIRNamespaceElement createStoredProcedure(String objectName, 
			MIRConnectionPackage connectionPackage)
	{
		MIRNamespaceElement namespaceElement;
		namespaceElement = new MIRStoredProcedure();
		namespaceElement.setName(objectName);
		connectionPackage.addNamespaceElement(namespaceElement);
		MIRStoredProcedure srcProcedure = (MIRStoredProcedure)namespaceElement;
		MIRDataSet result = new MIRDataSet();
		result.setName(objectName);
		srcProcedure.addResultDataSet(result);
		return namespaceElement;
	}
	
	/**
	 * build lineage
	 * @param calculationView calculation view
	 * @param scenario calculation view scenario
	 */
	private void buildLineage(MIRSQLViewEntity calculationView, CalculationViewScenario scenario)
	{
		// The data source schema is set from the namespace unless the view lives in _SYS_BIC.
		if (!calculationView.getNamespace().getName().equals(SYS_BIC)) {
			scenario.setDataSourceSchema(calculationView.getNamespace().getName()); 
		}
		
		// 1. build attribute/measure/calculate column lineage 
		String formula = null;
		List<Column> sourceColumns = null;
		// add feature map or condition
		for (MIRFeature feature : calculationView.getFeatures()) {
			sourceColumns = new LinkedList<Column>();
			// Walks from the destination column down through every node; the returned formula
			// joins all calculated column formulas met along the way.
			formula = resolveColumns(feature.getName(), scenario, sourceColumns);
			// A feature with no formula and no resolved source only gets a warning and no feature
			// map.
			if (formula != null || !sourceColumns.isEmpty()) {
				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
				featureMap.setOperation(formula);
				// add link to source feature
				for (Column column : sourceColumns) {
					// resolveColumns adds only columns whose parent is a DataSource, so this cast
					// holds.
					DataSource ds = (DataSource)column.getParent();
					MIRFeature srcFeture = getMIRFeature(
							ds.getSchemaName(), ds.getType(), 
							ds.getColumnObjectName(), column.getId());
					if (srcFeture != null) {
						MIRBridgeLib.addSourceFeature(featureMap, srcFeture);
					} else { 
						// log.
						MBI_JDBC4HANA.WRN_LINEAGE_NOT_BUILT.log(getCalculationViewName(calculationView), feature.getName());
					}
				}
			} else { 
				// log
				MBI_JDBC4HANA.WRN_COLUMN_NOT_RESOLVED.log(getCalculationViewName(calculationView), feature.getName());
			}
		}
		// 2. build control column lineage
		Map<String, List<Column>> joinControlColumns = new HashMap<String, List<Column>>();
		Map<String, Entry<String, List<Column>>> projectionControlColumns = new HashMap<String, Entry<String, List<Column>>>();
		List<Column> aggregationColumns = new LinkedList<Column>();
		// get columns of all calculation view nodes, including view destination
		resolveControlColumns(scenario, joinControlColumns, 
				projectionControlColumns, aggregationColumns);
		
		// build control lineage
		if (joinControlColumns.isEmpty() && 
				projectionControlColumns.isEmpty() &&
				scenario.getFilterInputParameter().isEmpty()) {
			return;
		}
		if (!joinControlColumns.isEmpty()) {
			for (Entry<String, List<Column>> item : joinControlColumns.entrySet()) {
				String viewId = item.getKey();
				List<Column> controlColumns = item.getValue();
				MIRCondition condition = new MIRCondition();
				// One condition per join node, named JOIN_ plus the node id, made unique with '_'
				// if needed.
				condition.setName("JOIN_" + viewId);
				condition.setPosition((short)32767);
				calculationView.addFeatureUniqueName(condition, '_');
				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
				addControlFeatures(controlColumns, calculationView, featureMap);
			}
		}
		
		if (!projectionControlColumns.isEmpty()) {
			for (Entry<String, Entry<String, List<Column>>> item : projectionControlColumns.entrySet()) {
				String viewId = item.getKey();
				Entry<String, List<Column>> filterEntry = item.getValue();
				String formula1 = filterEntry.getKey();
				List<Column> controlColumns = filterEntry.getValue();
				MIRCondition condition = new MIRCondition();
				condition.setName("FILTER_" + viewId);
				condition.setPosition((short)32767);
				calculationView.addFeatureUniqueName(condition, '_');
				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
				featureMap.setOperation(formula1);
				addControlFeatures(controlColumns, calculationView, featureMap);
			}
		}
		// handle aggregation control features
		if (!aggregationColumns.isEmpty()) {
			MIRCondition condition = new MIRCondition();
			condition.setName("STAR JOIN");
			condition.setPosition((short)32767);
			calculationView.addFeatureUniqueName(condition, '_');
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
			addControlFeatures(aggregationColumns, calculationView, featureMap);			
		}
		// handle filter input parameter
		if (!scenario.getFilterInputParameter().isEmpty()) {
			MIRCondition condition = new MIRCondition();
			condition.setName(INPUT_PARAMETER);
			condition.setPosition((short)32767);
			calculationView.addFeatureUniqueName(condition, '_');
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
			for (InputParameter inputParameter : scenario.getFilterInputParameter()) {
				// Input parameter features were added by createInputParameters, so they are found
				// by id; one that was skipped as a duplicate resolves to the existing feature.
				MIRBridgeLib.addControlFeature(featureMap, calculationView.getFeature(inputParameter.getId()));
			}
		}
	}
	
	/**
	 * add control features
	 * @param controlColumns
	 * @param calculationView
	 * @param featureMap 
	 */
	private void addControlFeatures(List<Column> controlColumns,
			MIRSQLViewEntity calculationView, MIRFeatureMap featureMap) 
	{
		// add control features to the condition
		MIRFeature controlFeature;
		for (Column column : controlColumns) {
			DataSource ds = (DataSource)column.getParent();
			controlFeature = getMIRFeature(
					ds.getSchemaName(), ds.getType(), 
					ds.getColumnObjectName(), column.getId());
			if (controlFeature != null) {
				MIRBridgeLib.addControlFeature(featureMap, controlFeature);
			} else { 
				// log
				MBI_JDBC4HANA.WRN_CONTROL_LINK_NOT_BUILT.log(getCalculationViewName(calculationView), column.getId());
			}
		}
	}
	/**
	 * resolve columns in join/projection/aggregation for control columns
	 * @param scenario calculation view scenario
	 * @param joinControlColumns [ViewId, join control columns]
	 * @param projectionControlColumns [ViewId, [filter formula, filter control columns]]
	 * @param aggregationColumns aggregation control columns
	 */
	private void resolveControlColumns(CalculationViewScenario scenario,
			Map<String, List<Column>> joinControlColumns,
			Map<String, Entry<String, List<Column>>> projectionControlColumns, 
			List<Column> aggregationColumns) 
	{
		List<CalculationView> views = new LinkedList<CalculationView>();
		views.addAll(scenario.getCalculationViews());
		// add destination to the list
		views.add(scenario.getDestination());
		String viewId;
		List<Column> contolColumns;
		for (CalculationView view : views) {
			// The destination is handled with the join nodes; its control columns feed the STAR
			// JOIN condition.
			if (view instanceof Join || view == scenario.getDestination()) {
				viewId = view.getId();
				contolColumns = new LinkedList<Column>();
				Collection<Column> columns = view.getAllColumns();
				
				for (Column column : columns) {
					Set<Column> sourceColumns = view.getControlColumns(column);
					if (sourceColumns == null) {
						continue;
					}
					List<Column> tmp = new LinkedList<Column>(sourceColumns);
					// sourceColumns is non-null here but may be empty; an empty set makes
					// remove(0) throw.
					Column current = tmp.remove(0);
					// Breadth-first walk: non-source columns are replaced by their mapped columns
					// until only DataSource columns remain; a cycle in the mappings never ends the
					// loop.
					while (current != null) {
						ClassifierNode parentNode = current.getParent();
						if (parentNode instanceof DataSource) {
							contolColumns.add(current);
						} else {
							sourceColumns = parentNode.getColumns(current);
							if (sourceColumns != null) {
								tmp.addAll(sourceColumns);
							}
						}
						current = !tmp.isEmpty() ? tmp.remove(0) : null;
					}
				}
				if (view instanceof Join) {
					joinControlColumns.put(viewId, contolColumns);
				} else if (view == scenario.getDestination() && !contolColumns.isEmpty()) {
					aggregationColumns.addAll(contolColumns);
				}
			} else if (view instanceof Projection) {
				Projection projection = (Projection)view;
				viewId = projection.getId();
				Set<Column> sourceColumns = projection.getControlColumns(
						projection.getColumn(SQL_CONDITION));
				// if no filter, skip
				if (sourceColumns == null) {
					continue;
				}
				List<Column> tmp = new LinkedList<Column>(sourceColumns);
				Column current = tmp.remove(0);
				contolColumns = new LinkedList<Column>();
				while (current != null) {
					ClassifierNode parentNode = current.getParent();
					if (parentNode instanceof DataSource) {
						contolColumns.add(current);
					} else {
						sourceColumns = parentNode.getColumns(current);
						if (sourceColumns != null) {
							tmp.addAll(sourceColumns);
						}
					}
					current = !tmp.isEmpty() ? tmp.remove(0) : null;
				}
				// add to collection
				projectionControlColumns.put(viewId, 
						new AbstractMap.SimpleEntry<String, List<Column>>(
								projection.getFilter(), contolColumns));
			}
		}
	}
	/**
	 * resolve columns
	 * @param name calculation view column name
	 * @param scenario calculation view scenario
	 * @param resolveColumns resolved columns/calculation columns
	 * @return formula
	 */
	private String resolveColumns(String name,
								  CalculationViewScenario scenario, 
			  					  List<Column> resolveColumns)
	{
		StringBuilder formula = new StringBuilder();
		CalculationView destination = scenario.getDestination();
		// find the calculation column in destination first, get its formula
		Column current = destination.getColumn(name);
		// The destination column's own formula is captured first, so it leads the joined string.
		captureFormula(formula, current);
		
		Set<Column> sourceColumns = destination.getColumns(current);
		// With no mapping, only the destination formula is returned and no source columns are
		// added.
		if (sourceColumns == null || sourceColumns.isEmpty()) {
			return formula.toString();
		}
		List<Column> tmp = new LinkedList<Column>(sourceColumns);
		current = tmp.remove(0);
		ClassifierNode node;
		while (current != null) {
			captureFormula(formula, current);
			node = current.getParent();
			if (node instanceof DataSource) {
				resolveColumns.add(current);
			} else {
				sourceColumns = node.getColumns(current);
				if (sourceColumns != null) {
					tmp.addAll(sourceColumns);
				}
			}
			current = !tmp.isEmpty() ? tmp.remove(0) : null;
		}
		return formula.toString();
	}
	
	/**
	 * capture formula 
	 * @param formula
	 * @param current
	 */
	private void captureFormula(StringBuilder formula, Column current) 
	{
		if (current instanceof CalculatedMeasure || 
				current instanceof CalculatedAttribute) {
			String currentFormula = ((CalculatedColumn)current).getFormula();
			if (currentFormula != null && !currentFormula.isEmpty()) {
				// Formulas are joined with ';', e.g. "A+B" then "C*2" give "A+B;C*2".
				if (formula.length() > 0) {
					formula.append(";");
				}
				formula.append(currentFormula);
			}
		}
	}
	
	/**
	 * set column properties
	 * @param calculationView calculation view
	 * @param scenario calculation view scenario
	 */
	private void setColumnProperties(
			MIRSQLViewEntity calculationView, CalculationViewScenario scenario)
	{
		for (MIRFeature feature : calculationView.getFeatures()) {
			Column column = scenario.getDestination().getColumn(feature.getName());
			if (column != null) {
				if (column instanceof Attribute) {
					feature.setNativeType("ATTRIBUTE");
				} else if (column instanceof Measure) {
					feature.setNativeType("MEASURE");
					Measure measure = (Measure)column;
					MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, 
							              feature.getElementType(), 
							              "Aggregation Type", 
							              (byte)0,
							              "", 
							              "",
							              "SQL_VARCHAR",
							              true), measure.getAggregationType(), feature);
				} else if (column instanceof CalculatedAttribute) {
					feature.setNativeType("CALCULATED ATTRIBUTE");
				} else if (column instanceof CalculatedMeasure) {
					feature.setNativeType("CALCULATED MEASURE");
				}
			}
			
			// A shared dimension feature takes the native type of its first source feature, if it
			// has a feature map.
			if ("SHARED DIMENSION".equals(feature.getNativeType())) {
				MIRFeatureMap featureMap = feature.getDestinationOfFeatureMap();
				if (featureMap != null) {
					// use the native type of the first source feature
					MIRFeature mapFrom = featureMap.getSourceFeatures().first();
					if (mapFrom != null) {
						feature.setNativeType(mapFrom.getNativeType());
					}
				}
			}
		}
	}
	
	/**
	 * create input parameters
	 * @param calculationView calculation view
	 * @param scenario calculation view scenario
	 */
	private void createInputParameters(MIRSQLViewEntity calculationView, 
			CalculationViewScenario scenario)
	{
		Collection<InputParameter> inputParameters = scenario.getInputParameters();
		if (inputParameters.isEmpty()) {
			return;
		}
		
		for (InputParameter inputParameter : inputParameters) {
			String inputParamterId = inputParameter.getId();
			// An input parameter whose id matches an existing feature is skipped with a warning,
			// so a view column is never overwritten.
			if (calculationView.getFeature(inputParamterId) != null) {
				// log
				MBI_JDBC4HANA.WRN_INPUT_PARAMETER_NOT_ADDED.log(inputParamterId, getCalculationViewName(calculationView));
				continue;
			}
			
			String dataType = inputParameter.getDataType();
			int length = inputParameter.getLength();
			int scale = inputParameter.getScale();
			MIRDerivedType type = null; 
			try {
				String dataStoreName = model.getSystemType();
				MIRDataStoreVersion version = new MIRDataStoreVersion(dataStoreName,
						model.getSystemMajorVersion(), model.getSystemMinorVersion(), 
						model.getSystemReleaseVersion());
				MIRDerivedType newType = new MIRDataTypeConverter(version, "MIRGENERIC").getImportType(dataType, length, scale, dataType);
				// The converted type is reused if the model already has one with the same name and
				// element type; otherwise it is derived from the base type and added.
				type = (MIRDerivedType)MIRTypeLib.getType(model, newType.getName(), newType.getElementType());
				if (type == null) {
					newType.addDerivedFromConcreteType(
						MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(newType.getDataType())));
					model.addType(newType);
					type = newType;
				}
			} catch (MIRException e) {
				BLIB.DBG_DEBUG.log(e, "Fail to get input parameter type");
			}
			// add new attribute to calculation view
			MIRSQLViewAttribute attribute = new MIRSQLViewAttribute();
			attribute.setName(inputParamterId);
			attribute.addType(type);
			attribute.setNativeType(INPUT_PARAMETER);
			// The parameter is placed after all current features, e.g. a view with 5 features
			// gives it position 6.
			attribute.setPosition((short)(calculationView.getFeatureCount() + 1));
			calculationView.addFeature(attribute);
		}
	}
	
	/**
	 * get the table function data package
	 * @param objectName table function name
	 * @return MIRDataPackage
	 */
	private MIRDataPackage getTableFunctionDataPackage(String objectName)
	{
		for (MIRDataPackage dp : model.getDataPackages()) {
			for (MIRNamespaceElement namespaceElement : dp.getNamespaceElements()) {
				// element type 67: stored procedure
				if (namespaceElement.getElementType() == 67) {
					MIRStoredProcedure procedure = (MIRStoredProcedure)namespaceElement;
					if (procedure.getName().equalsIgnoreCase(objectName)) {
						return dp;
					}
				}
			}
		}
        return null;
	}
	
	/**
	 * HANA EXPRESSION PARSER
	 * The HANA Expression parser to override the generic one
	 *
	 */
	private static class HanaExpressionParser extends MIRExpressionAnalyzer
	{
		/**
		 * Default constructor
		 * @param logger
		 * @param levelDepth
		 * @param controlDepth
		 */
		public HanaExpressionParser(MIRLogger logger, int levelDepth, int controlDepth)
		{
			super(logger, levelDepth, controlDepth);
		}

		@Override
		public void getSrcElements(MIRElementNode elementNode,
				Collection<MIRClassifier> hSrcClassifiers,
				Collection<MIRElement> hSrcElements) {
			// Resolves a name in the expression against the destination feature's own classifier,
			// using only the last name part, so a qualified name like "A.B" resolves to column "B"
			// of the temporary classifier built in parseView; a name with no matching column adds
			// nothing.
			MIRFeature srcElement = fm.getDestinationFeature().getClassifier().
				getFeature(((MIRElementNamePart) elementNode.getElementNamePartByPosition().
					get(elementNode.getElementNamePartCount()-1)).getName());
			if( srcElement != null ) {
				hSrcElements.add(srcElement);
			} 
		}

		/**
		 * Returning null means the analyzer gets no destination lookup from this parser;
		 * destinations are always set up by the caller before parse.
		 */
		@Override
		public MIRFeature getDstFeature(MIRClassifier arg0,
				LookupOptions arg1) {
			// No need to overload
			return null;
		}
		
	}
}
