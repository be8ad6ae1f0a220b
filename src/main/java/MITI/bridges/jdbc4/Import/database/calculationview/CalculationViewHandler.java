/*
 * Builds a CalculationViewScenario from the SAX events of a calculation view XML document: the
 * scenario header, input parameters, data sources, the intermediate calculation views and the
 * logical model that becomes the scenario's destination. startElementImpl runs at most one branch
 * per start tag, chosen by matching the tag against path-based CalcViewHandlerProperty objects,
 * and either creates a model object or attaches to the object held in one of the current* fields.
 * charactersImpl offers element text to the text-valued properties. endElementImpl stores or
 * finishes the open object and resets the properties it read. Three insertion-ordered maps collect
 * parameters, data sources and calculation views, and the scenario receives them when its root
 * element closes, so the nesting of the document decides which current object each child element
 * attaches to.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The XmlHandlerBase hooks overridden here are startElementImpl, charactersImpl and
 * endElementImpl; getResults hands back the scenario built by them.
 */
public class CalculationViewHandler extends XmlHandlerBase<CalculationViewScenario> {

	// scenario
	private CalcViewHandlerProperty xmlCalculationScenarioId;
	/**
	 * Read together with the scenario id on the same root element; the three values become the
	 * CalculationViewScenario constructor arguments.
	 */
	private CalcViewHandlerProperty xmlDataCategory;
	private CalcViewHandlerProperty xmlCalculationScenarioType;
	// local variables
	private CalcViewHandlerProperty xmlVariableId;
	/**
	 * A variable counts as an input parameter only when this attribute is exactly the string
	 * "true".
	 */
	private CalcViewHandlerProperty xmlVariableParameter;
	private CalcViewHandlerProperty xmlVariableVariablePropertiesDatatype;
	private CalcViewHandlerProperty xmlVariableVariablePropertiesLength;
	private CalcViewHandlerProperty xmlVariableVariablePropertiesScale;
	/**
	 * Non-null only between the start and end of a variable whose parameter flag is "true", so the
	 * variableProperties of any other variable are ignored.
	 */
	private InputParameter currentParameter;
	/**
	 * Keyed by parameter id; a second parameter with the same id replaces the first but keeps the
	 * first one's position in the iteration order.
	 */
	private Map<String, InputParameter> inputParameters = new LinkedHashMap<String, InputParameter>();
	// datasources
	private CalcViewHandlerProperty xmlDataSourceId;
	/**
	 * Read on the same DataSource element as the id and passed into the DataSource constructor.
	 */
	private CalcViewHandlerProperty xmlDataSourceType;
	private CalcViewHandlerProperty xmlDataSourceResourceUri;
	private CalcViewHandlerProperty xmlColumnObjectSchemaName;
	private CalcViewHandlerProperty xmlColumnObjectColumnObjectName;
	private CalcViewHandlerProperty xmlColumnObjectAlias;
	/**
	 * Shared by the DataSource, columnObject, resourceUri and logicalJoin branches; whichever end
	 * handler stores it in dataSources also sets it back to null, except for logicalJoin, which
	 * leaves it set.
	 */
	private DataSource currentDatasource;
	/**
	 * Keyed by data source id; besides the DataSource elements, each shared-dimension logicalJoin
	 * adds an entry, and key and measure mappings look sources up here by id, by alias or by the
	 * part of the key after "::".
	 */
	private Map<String, DataSource> dataSources = new LinkedHashMap<String, DataSource>();
	// calculation views
	private CalcViewHandlerProperty xmlCalculationViewXsitype;
	/**
	 * Read on the same calculationView element as the xsi:type; a view is stored under this id
	 * when its element ends.
	 */
	private CalcViewHandlerProperty xmlCalculationViewId;
	private CalcViewHandlerProperty xmlCalculationViewViewAttributeId;
	private CalcViewHandlerProperty xmlCalculationViewCalculatedViewAttributeId;
	private CalcViewHandlerProperty xmlCalculationViewCalculatedViewAttributeDatatype;
	private CalcViewHandlerProperty xmlCalculationViewCalculatedViewAttributeLength;
	private CalcViewHandlerProperty xmlCalculationViewCalculatedViewAttributeScale;
	private CalcViewHandlerProperty xmlCalculationViewCalculatedViewAttributeExpressionLanguage;
	private CalcViewHandlerProperty xmlCalculationViewCalculatedViewAttributeFormula;
	private CalcViewHandlerProperty xmlCalculationViewInputNode;
	private CalcViewHandlerProperty xmlCalculationViewInputMappingXsitype;
	private CalcViewHandlerProperty xmlCalculationViewDefinition;
	/**
	 * The node resolved from the current input element, either a DataSource or a CalculationView;
	 * attribute mappings inside the input add their source columns to it.
	 */
	private ClassifierNode currentInputClassifierNode;
	private CalcViewHandlerProperty xmlCalculationViewInputMappingTarget;
	private CalcViewHandlerProperty xmlCalculationViewInputMappingSource;
	private CalcViewHandlerProperty xmlCalculationViewJoinAttributeName;
	private CalcViewHandlerProperty xmlCalculationViewFilter;
	/**
	 * The view whose element is open; set to null when that element ends, so view-level branches
	 * that check for null do nothing outside a calculationView.
	 */
	private CalculationView currentCalculationView;
	/**
	 * Also holds placeholder plain CalculationView entries created when an input names a view that
	 * has not been seen yet; the placeholder is replaced once that view's own element starts.
	 */
	private Map<String, CalculationView> calculationViews = new LinkedHashMap<String, CalculationView>();
	// target node
	private CalcViewHandlerProperty xmlLogicalModelId;
	/**
	 * Together with the order and hidden properties of the same attribute element this yields one
	 * Attribute column on the destination.
	 */
	private CalcViewHandlerProperty xmlLogicalModelAttributesAttributeId;
	private CalcViewHandlerProperty xmlLogicalModelAttributesAttributeHidden;
	private CalcViewHandlerProperty xmlLogicalModelAttributesAttributeOrder;
	private CalcViewHandlerProperty xmlLogicalModelAttributesAttributeKeyMappingColumnObjectName;
	private CalcViewHandlerProperty xmlLogicalModelAttributesAttributeKeyMappingAlias;
	private CalcViewHandlerProperty xmlLogicalModelAttributesAttributeKeyMappingColumnName;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeId;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeHidden;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeOrder;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeKeyCalculationDatatype;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeKeyCalculationLength;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeKeyCalculationScale;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeKeyCalculationExpressionLanguage;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedAttributeKeyCalculationFormula;	
	/**
	 * Set by each logical model attribute and read by the following keyMapping, which links it to
	 * its source column; cleared when the attribute element ends.
	 */
	Attribute currentAttribute;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureId;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureHidden;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureOrder;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureAggregationType;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnObjectName;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureMeasureMappingAlias;
	private CalcViewHandlerProperty xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnName;
	/**
	 * Set by each base measure and read by the following measureMapping; cleared when the measure
	 * element ends.
	 */
	Measure currentMeasure;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedMeasuresMeasureId;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedMeasuresMeasureOrder;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedMeasuresMeasureHidden;
	private CalcViewHandlerProperty xmlLogicalModelCalculatedMeasuresMeasureFormula;
	/**
	 * Shared by three kinds of element: calculated view attributes, logical model calculated
	 * attributes and calculated measures; each formula end handler writes into whichever one is
	 * current.
	 */
	CalculatedColumn currentCalculatedColumn;
	/**
	 * The three logicalJoin properties are read together when the logicalJoin element ends, after
	 * the two text values nested inside it have been collected.
	 */
	private CalcViewHandlerProperty xmlLogicalModelSharedDimensionsLogicalJoinUri;
	private CalcViewHandlerProperty xmlLogicalModelSharedDimensionsLogicalJoinAttributesRef;
	private CalcViewHandlerProperty xmlLogicalModelSharedDimensionsLogicalJoinAssociatedName;
	
	// destination
	private CalculationView destination;
	// calculation View scenario root node
	CalculationViewScenario calculationViewScenario;

	/**
	 * The properties must exist before the first SAX event, since every handler dereferences them.
	 */
	public CalculationViewHandler() {
		initProperties();
	}

	/**
	 * Returns null when the document had no scenario root element, because the scenario is only
	 * created in that start branch.
	 */
	@Override
	public CalculationViewScenario getResults() {
		return calculationViewScenario;
	}
	
	/**
	 * Each property names a path of element names that ends either in an '@'-prefixed attribute of
	 * the last element or in an element whose text is offered to it in charactersImpl.
	 */
	private void initProperties() {
		// Only the scenario properties start with the prefixed root element name; all the others
		// start with an empty first segment.
		xmlCalculationScenarioId = new CalcViewHandlerProperty("Calculation:scenario", "@id");
		xmlDataCategory = new CalcViewHandlerProperty("Calculation:scenario", "@dataCategory");
		xmlCalculationScenarioType = new CalcViewHandlerProperty("Calculation:scenario", "@calculationScenarioType");
		
		// local Variables 
		xmlVariableId = new CalcViewHandlerProperty("", "localVariables", "variable", "@id");
		// The parameter flag and the three variableProperties values below are read as separate
		// steps, because the datatype, length and scale sit on a child element that starts after
		// the variable itself.
		xmlVariableParameter = new CalcViewHandlerProperty("", "localVariables", "variable", "@parameter");
		xmlVariableVariablePropertiesDatatype = new CalcViewHandlerProperty("", "localVariables", "variable", "variableProperties", "@datatype");
		xmlVariableVariablePropertiesLength = new CalcViewHandlerProperty("", "localVariables", "variable", "variableProperties", "@length");
		xmlVariableVariablePropertiesScale = new CalcViewHandlerProperty("", "localVariables", "variable", "variableProperties", "@scale");
		
		// data Sources
		xmlDataSourceId = new CalcViewHandlerProperty("", "dataSources", "DataSource", "@id");
		xmlDataSourceType = new CalcViewHandlerProperty("", "dataSources", "DataSource", "@type");
		xmlDataSourceResourceUri = new CalcViewHandlerProperty("", "dataSources", "DataSource", "resourceUri");
		xmlColumnObjectSchemaName = new CalcViewHandlerProperty("", "columnObject", "@schemaName");
		xmlColumnObjectColumnObjectName = new CalcViewHandlerProperty("", "columnObject", "@columnObjectName");
		xmlColumnObjectAlias = new CalcViewHandlerProperty("", "columnObject", "@alias");

		// calculation views
		xmlCalculationViewXsitype = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "@xsi:type");
		// The calculated view attribute formula and the view definition are element texts, not
		// attributes, so they are registered in charactersImpl.
		xmlCalculationViewId = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "@id");
		xmlCalculationViewViewAttributeId = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "viewAttributes", "viewAttribute", "@id");
		xmlCalculationViewCalculatedViewAttributeId = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "calculatedViewAttributes", "calculatedViewAttribute", "@id");
		xmlCalculationViewCalculatedViewAttributeDatatype = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "calculatedViewAttributes", "calculatedViewAttribute", "@datatype");
		xmlCalculationViewCalculatedViewAttributeLength = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "calculatedViewAttributes", "calculatedViewAttribute", "@length");
		xmlCalculationViewCalculatedViewAttributeScale = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "calculatedViewAttributes", "calculatedViewAttribute", "@scale");
		xmlCalculationViewCalculatedViewAttributeExpressionLanguage = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "calculatedViewAttributes", "calculatedViewAttribute", "@expressionLanguage");
		xmlCalculationViewCalculatedViewAttributeFormula = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "calculatedViewAttributes", "calculatedViewAttribute", "formula");
		xmlCalculationViewInputNode = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "input", "@node");
		xmlCalculationViewInputMappingXsitype = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "input", "mapping", "@xsi:type");
		xmlCalculationViewInputMappingTarget = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "input", "mapping", "@target");
		xmlCalculationViewInputMappingSource = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "input", "mapping", "@source");
		xmlCalculationViewJoinAttributeName = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "joinAttribute", "@name");
		xmlCalculationViewFilter= new CalcViewHandlerProperty("", "calculationViews", "calculationView", "filter");
		xmlCalculationViewDefinition = new CalcViewHandlerProperty("", "calculationViews", "calculationView", "", "definition");

		// target node
		xmlLogicalModelId = new CalcViewHandlerProperty("", "logicalModel", "@id");
		// The logicalModel properties feed the destination view: plain attributes, calculated
		// attributes, base measures, calculated measures and shared-dimension joins.
		xmlLogicalModelAttributesAttributeId = new CalcViewHandlerProperty("", "logicalModel", "attributes", "attribute", "@id");
		xmlLogicalModelAttributesAttributeHidden = new CalcViewHandlerProperty("", "logicalModel", "attributes", "attribute", "@hidden");		
		xmlLogicalModelAttributesAttributeOrder = new CalcViewHandlerProperty("", "logicalModel", "attributes", "attribute", "@order");
		xmlLogicalModelAttributesAttributeKeyMappingColumnObjectName = new CalcViewHandlerProperty("", "logicalModel", "attributes", "attribute", "keyMapping", "@columnObjectName");
		xmlLogicalModelAttributesAttributeKeyMappingAlias = new CalcViewHandlerProperty("", "logicalModel", "attributes", "attribute", "keyMapping", "@alias");
		xmlLogicalModelAttributesAttributeKeyMappingColumnName = new CalcViewHandlerProperty("", "logicalModel", "attributes", "attribute", "keyMapping", "@columnName");
		xmlLogicalModelCalculatedAttributeId = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "@id");
		xmlLogicalModelCalculatedAttributeHidden = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "@hidden");
		xmlLogicalModelCalculatedAttributeOrder = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "@order");
		xmlLogicalModelCalculatedAttributeKeyCalculationDatatype = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "keyCalculation", "@datatype");
		xmlLogicalModelCalculatedAttributeKeyCalculationLength = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "keyCalculation", "@length");
		xmlLogicalModelCalculatedAttributeKeyCalculationScale = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "keyCalculation", "@scale");
		xmlLogicalModelCalculatedAttributeKeyCalculationExpressionLanguage = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "keyCalculation", "@expressionLanguage");
		xmlLogicalModelCalculatedAttributeKeyCalculationFormula = new CalcViewHandlerProperty("", "logicalModel", "calculatedAttributes", "calculatedAttribute", "keyCalculation", "formula");
		xmlLogicalModelBaseMeasuresMeasureId = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "@id");
		xmlLogicalModelBaseMeasuresMeasureHidden = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "@hidden");
		xmlLogicalModelBaseMeasuresMeasureOrder = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "@order");
		xmlLogicalModelBaseMeasuresMeasureAggregationType = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "@aggregationType");
		xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnObjectName = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "measureMapping", "@columnObjectName");
		xmlLogicalModelBaseMeasuresMeasureMeasureMappingAlias = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "measureMapping", "@alias");
		xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnName = new CalcViewHandlerProperty("", "logicalModel", "baseMeasures", "measure", "measureMapping", "@columnName");
		xmlLogicalModelCalculatedMeasuresMeasureId = new CalcViewHandlerProperty("", "logicalModel", "calculatedMeasures", "measure", "@id");
		xmlLogicalModelCalculatedMeasuresMeasureOrder = new CalcViewHandlerProperty("", "logicalModel", "calculatedMeasures", "measure", "@order");
		xmlLogicalModelCalculatedMeasuresMeasureHidden = new CalcViewHandlerProperty("", "logicalModel", "calculatedMeasures", "measure", "@hidden");
		xmlLogicalModelCalculatedMeasuresMeasureFormula = new CalcViewHandlerProperty("", "logicalModel", "calculatedMeasures", "measure", "formula");
		xmlLogicalModelSharedDimensionsLogicalJoinUri = new CalcViewHandlerProperty("", "logicalModel", "sharedDimensions", "logicalJoin", "@associatedObjectUri");
		xmlLogicalModelSharedDimensionsLogicalJoinAttributesRef = new CalcViewHandlerProperty("", "logicalModel", "sharedDimensions", "logicalJoin", "attributes", "attributeRef");
		xmlLogicalModelSharedDimensionsLogicalJoinAssociatedName = new CalcViewHandlerProperty("", "logicalModel", "sharedDimensions", "logicalJoin", "associatedAttributeNames", "attributeName");
	}


	@Override
	public void startElementImpl(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		// The first property tested in each branch selects it; the other properties of the same
		// element are then passed to handleElement as well so that their getValue calls below
		// return this element's values. This branch creates the scenario object that the
		// logicalModel and scenario end handlers later use.
		if (handleElement(qName, xmlCalculationScenarioId, attributes)) {
			handleElement(qName, xmlDataCategory, attributes);
			handleElement(qName, xmlCalculationScenarioType, attributes);
			String id = xmlCalculationScenarioId.getValue();
			String category = xmlDataCategory.getValue();
			String type = xmlCalculationScenarioType.getValue();
			calculationViewScenario = new CalculationViewScenario(id, category, type);
		
		} else if (handleElement(qName, xmlVariableId, attributes)) {
			// When the flag is absent or anything other than "true", currentParameter keeps its
			// value, which the end of the previous variable element has set to null.
			handleElement(qName, xmlVariableParameter, attributes);
			String id = xmlVariableId.getValue();
			String param = xmlVariableParameter.getValue();
			if (param != null && param.equals("true")) {
				currentParameter = new InputParameter(id);
			}
		} else if (handleElement(qName, xmlVariableVariablePropertiesDatatype, attributes)) {
			// The parameter enters inputParameters only here, so a parameter variable without a
			// variableProperties child is never stored. For example, a variable "P1" flagged
			// "true" whose properties give datatype VARCHAR and length 10 is stored under "P1"
			// with those values.
			handleElement(qName, xmlVariableVariablePropertiesLength, attributes);
			handleElement(qName, xmlVariableVariablePropertiesScale, attributes);
			String datatype = xmlVariableVariablePropertiesDatatype.getValue();
			String length = xmlVariableVariablePropertiesLength.getValue();
			String scale = xmlVariableVariablePropertiesScale.getValue();
			if (currentParameter != null) {
				currentParameter.setDataType(datatype);
				currentParameter.setLength(length);
				currentParameter.setScale(scale);
				inputParameters.put(currentParameter.getId(), currentParameter);
			}

		} else if (handleElement(qName, xmlDataSourceId, attributes)) {
			// The new data source is not stored yet; either the resourceUri end or the DataSource
			// end puts it into dataSources.
			handleElement(qName, xmlDataSourceType, attributes);
			currentDatasource = new DataSource(xmlDataSourceId.getValue(),
					xmlDataSourceType.getValue());
		} else if (handleElement(qName, xmlDataSourceResourceUri, attributes)) {
			// the value is collected in charactersImpl
		} else if (handleElement(qName, xmlColumnObjectSchemaName, attributes)) {
			// Schema, object name and alias are applied only while a DataSource is open; outside
			// one, the values are read and then discarded.
			handleElement(qName, xmlColumnObjectColumnObjectName, attributes);
			handleElement(qName, xmlColumnObjectAlias, attributes);
			if (currentDatasource != null) {
				currentDatasource.setSchemaName(xmlColumnObjectSchemaName.getValue());
				currentDatasource.setColumnObjectName(xmlColumnObjectColumnObjectName.getValue());
				currentDatasource.setAlias(xmlColumnObjectAlias.getValue());
			}
		} else if (handleElement(qName, xmlCalculationViewXsitype, attributes)) {
			// The xsi:type is compared ignoring case and picks the subclass; NonEquiJoinView is
			// treated like JoinView, and any other type falls back to a plain CalculationView.
			handleElement(qName, xmlCalculationViewId, attributes);
			String type = xmlCalculationViewXsitype.getValue();
			String id = xmlCalculationViewId.getValue();
			if (type.equalsIgnoreCase("Calculation:ProjectionView")) {
				currentCalculationView = new Projection(id);
			} else if (type.equalsIgnoreCase("Calculation:JoinView")) {
				currentCalculationView = new Join(id);
			} else if (type.equalsIgnoreCase("Calculation:NonEquiJoinView")) {
				currentCalculationView = new Join(id);
			} else if (type.equalsIgnoreCase("Calculation:UnionView")) {
				currentCalculationView = new Union(id);
			} else if (type.equalsIgnoreCase("Calculation:AggregationView")) {
				currentCalculationView = new Aggregation(id);
			} else if (type.equalsIgnoreCase("Calculation:RankView")) {
				currentCalculationView = new Rank(id);
			} else if (type.equalsIgnoreCase("Calculation:SqlScriptView")) {
				currentCalculationView = new ScriptCalculationView(id);
			} else {
				currentCalculationView = new CalculationView(id);
			}
			// A hit here is a placeholder that an earlier input created for this id, for example
			// view "A" naming input "#B" before B's own element. Columns and links gathered on the
			// placeholder move into the new typed view, and the placeholder entry is dropped so
			// that the end handler can store the typed view under the same id.
			CalculationView cv = calculationViews.get(id);
			if (cv != null) {
				
				// If the xsi:type matched none of the branches above, currentCalculationView is a
				// plain CalculationView for this id.
				currentCalculationView.moveColumnsFromOtherNode(cv);
				calculationViews.remove(id);
			} 
		} else if (handleElement(qName, xmlCalculationViewViewAttributeId, attributes)) {	
			// A column that already exists, for example one moved over from a placeholder, is
			// reused instead of being added a second time.
			if (currentCalculationView != null) {
				Column column = currentCalculationView.getColumn(xmlCalculationViewViewAttributeId.getValue());  
				if (column == null) {
					column = new Column(xmlCalculationViewViewAttributeId.getValue());
					currentCalculationView.addColumn(column);
				} 
			}
		} else if (handleElement(qName, xmlCalculationViewCalculatedViewAttributeId, attributes)) {
			// The column is added at once; its formula arrives later through the formula end
			// handler, which sees it in currentCalculatedColumn because the formula element closes
			// before this calculatedViewAttribute does.
			if (currentCalculationView != null) {
				handleElement(qName, xmlCalculationViewCalculatedViewAttributeId, attributes);	
				handleElement(qName, xmlCalculationViewCalculatedViewAttributeDatatype, attributes);
				handleElement(qName, xmlCalculationViewCalculatedViewAttributeLength, attributes);
				handleElement(qName, xmlCalculationViewCalculatedViewAttributeScale, attributes);
				handleElement(qName, xmlCalculationViewCalculatedViewAttributeExpressionLanguage, attributes);
				currentCalculatedColumn = new CalculatedAttribute(xmlCalculationViewCalculatedViewAttributeId.getValue(), 
																xmlCalculationViewCalculatedViewAttributeDatatype.getValue(), 
																xmlCalculationViewCalculatedViewAttributeLength.getValue(), 
																xmlCalculationViewCalculatedViewAttributeScale.getValue(), 
																xmlCalculationViewCalculatedViewAttributeExpressionLanguage.getValue() );
				currentCalculationView.addColumn(currentCalculatedColumn);
			}
		} else if (handleElement(qName, xmlCalculationViewInputNode, attributes)) {
			// A leading '#' is stripped, so "#Join_1" looks up "Join_1". Data sources win over
			// calculation views when both maps contain the same id.
			String id = xmlCalculationViewInputNode.getValue();
			if (id.startsWith("#")) {
				id = id.substring(1);
			}
			currentInputClassifierNode = dataSources.get(id);
			if (currentInputClassifierNode == null) {
				currentInputClassifierNode = calculationViews.get(id);
			}
			// An unknown id gets a placeholder view registered under that id, so that later
			// mappings have a node to add source columns to; the view's own element later takes
			// its columns over.
			if (currentInputClassifierNode == null) {
				currentInputClassifierNode = new CalculationView(id);
				calculationViews.put(currentInputClassifierNode.getId(), (CalculationView) currentInputClassifierNode);
			}
			// Only projections keep a reference to their input node; for other view types the
			// input is used only by the mappings nested inside it.
			if (currentCalculationView instanceof Projection) {
				((Projection) currentCalculationView).setInputNode(currentInputClassifierNode);
			}			
		} else if (handleElement(qName, xmlCalculationViewInputMappingXsitype, attributes)) {
			// Mappings of any xsi:type other than AttributeMapping are read and then ignored.
			handleElement(qName, xmlCalculationViewInputMappingTarget, attributes);
			handleElement(qName, xmlCalculationViewInputMappingSource, attributes);
			String xsiType = xmlCalculationViewInputMappingXsitype.getValue(); 
			if (xsiType.equalsIgnoreCase("Calculation:AttributeMapping")) {
				String target = xmlCalculationViewInputMappingTarget.getValue();
				String source = xmlCalculationViewInputMappingSource.getValue();
				// create the input column if necessary
				Column input = currentInputClassifierNode.getColumn(source);
				// The source column is created on the input node when missing, so a placeholder or
				// data source accumulates exactly the columns that the mappings refer to.
				if (input == null) {
					input = new Column(source);
					currentInputClassifierNode.addColumn(input);
				}
				// The target column is looked up by id among the columns already declared on the
				// current view, and a data link is added from it to the input column.
				Column output = currentCalculationView.getColumn(target);
				currentCalculationView.addDataLink(output, input);		
			}
		} else if (handleElement(qName, this.xmlCalculationViewJoinAttributeName, attributes)) {
			// Only join views act on this element; for them the named column gets a control link
			// to each column that getColumns returns for it.
			String name = xmlCalculationViewJoinAttributeName.getValue();
			if (currentCalculationView instanceof Join) {
				Column column = currentCalculationView.getColumn(name); 
				for (Column nextColumn : currentCalculationView.getColumns(column)) {
					currentCalculationView.addControlLink(column, nextColumn);
				}				
			} 
		} else if (handleElement(qName, xmlLogicalModelId, attributes)) {
			// The logical model becomes a separate plain CalculationView whose id is the
			// logicalModel id; the scenario receives it when the logicalModel element ends.
			destination = new CalculationView(xmlLogicalModelId.getValue());
		} else if (handleElement(qName, xmlLogicalModelAttributesAttributeId, attributes)) {
			// The attribute joins the destination right away; hidden is set only when the
			// attribute is present, and any value other than exactly "true" sets it to false.
			handleElement(qName, xmlLogicalModelAttributesAttributeHidden, attributes);
			String hidden = xmlLogicalModelAttributesAttributeHidden.getValue();
			handleElement(qName, xmlLogicalModelAttributesAttributeOrder, attributes);
			currentAttribute = new Attribute(xmlLogicalModelAttributesAttributeId.getValue(), xmlLogicalModelAttributesAttributeOrder.getValue());
			if (hidden != null) {
				boolean isHidden = hidden.equals("true");
				currentAttribute.setHidden(isHidden);
			}
			destination.addColumn(currentAttribute);
		} else if (handleElement(qName, xmlLogicalModelAttributesAttributeKeyMappingColumnObjectName, attributes)) {
			 // Resolution of the source node: without an alias, dataSources by column object name,
			 // then by the part of a key after "::"; with an alias, dataSources by the alias
			 // alone. If both fail, calculationViews is searched by the column object name.
			 handleElement(qName, xmlLogicalModelAttributesAttributeKeyMappingAlias, attributes);
			 handleElement(qName, xmlLogicalModelAttributesAttributeKeyMappingColumnName, attributes);
			ClassifierNode node = null;
			String alias = xmlLogicalModelAttributesAttributeKeyMappingAlias.getValue();
			if (alias == null) {
				String columnObject = xmlLogicalModelAttributesAttributeKeyMappingColumnObjectName.getValue();
				node = dataSources.get(columnObject);
				if (node == null) {
					// For example, a column object name "B" matches a data source stored under
					// "a::B".
					node = getDataSourceByShortName(columnObject);
				}
			} else {
				node = dataSources.get(alias);
			}
			// If no node is found at all, the key mapping is skipped without a data link. The base
			// measure branch below does the same.
			if (node == null) {
				node = calculationViews.get(xmlLogicalModelAttributesAttributeKeyMappingColumnObjectName.getValue());
			}
			String columnName = xmlLogicalModelAttributesAttributeKeyMappingColumnName.getValue();
			if (node != null) {
				// A column missing on the resolved node is created on it, so the data link from
				// currentAttribute always has a target column once a node has been found.
				Column column = node.getColumn(columnName);
				if (column == null) {
					column = new Column(columnName);
					node.addColumn(column);
				}
				destination.addDataLink(currentAttribute, column);
			} 
		} else if (handleElement(qName, xmlLogicalModelCalculatedAttributeId, attributes)) {
			// The calculated attribute is only created here; it joins the destination in the
			// keyCalculation branch, where its datatype, length, scale and expression language
			// become known.
			handleElement(qName, xmlLogicalModelCalculatedAttributeId, attributes);
			handleElement(qName, xmlLogicalModelCalculatedAttributeOrder, attributes);
			handleElement(qName, xmlLogicalModelCalculatedAttributeHidden, attributes);
			String hidden = xmlLogicalModelCalculatedAttributeHidden.getValue();
			currentCalculatedColumn = new CalculatedAttribute(xmlLogicalModelCalculatedAttributeId.getValue(), 
														  	  xmlLogicalModelCalculatedAttributeOrder.getValue());
			if (hidden != null) {
				boolean isHidden = hidden.equals("true");
				currentCalculatedColumn.setHidden(isHidden);
			}
		} else if (handleElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationDatatype, attributes)) {
			// The cast relies on the preceding calculatedAttribute start having put a
			// CalculatedAttribute into currentCalculatedColumn.
			handleElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationDatatype, attributes);
			handleElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationLength, attributes);
			handleElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationScale, attributes);
			handleElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationExpressionLanguage, attributes);
			CalculatedAttribute calculation = (CalculatedAttribute) currentCalculatedColumn; 
			calculation.setDataType(xmlLogicalModelCalculatedAttributeKeyCalculationDatatype.getValue());
			calculation.setLength(xmlLogicalModelCalculatedAttributeKeyCalculationLength.getValue());
			calculation.setScale(xmlLogicalModelCalculatedAttributeKeyCalculationScale.getValue());
			calculation.setExpressionLanguage(xmlLogicalModelCalculatedAttributeKeyCalculationExpressionLanguage.getValue());
			// The column is added before its formula is known; the nested formula element closes
			// before keyCalculation ends, so its end handler still finds this column as
			// currentCalculatedColumn.
			destination.addColumn(currentCalculatedColumn);
		} else if (handleElement(qName, xmlLogicalModelBaseMeasuresMeasureId, attributes)) {
			// Builds a Measure from id and order, applies hidden as for attributes, and adds the
			// measure to the destination together with its aggregation type.
			handleElement(qName, xmlLogicalModelBaseMeasuresMeasureOrder, attributes);
			handleElement(qName, xmlLogicalModelBaseMeasuresMeasureAggregationType, attributes);
			handleElement(qName, xmlLogicalModelBaseMeasuresMeasureHidden, attributes);
			String hidden = xmlLogicalModelBaseMeasuresMeasureHidden.getValue();
			handleElement(qName, xmlLogicalModelAttributesAttributeOrder, attributes);
			currentMeasure = new Measure(xmlLogicalModelBaseMeasuresMeasureId.getValue(), 
										 xmlLogicalModelBaseMeasuresMeasureOrder.getValue());
			if (hidden != null) {
				boolean isHidden = hidden.equals("true");
				currentMeasure.setHidden(isHidden);
			}
			String aggType = xmlLogicalModelBaseMeasuresMeasureAggregationType.getValue();
			if (currentMeasure != null) {
				currentMeasure.setAggregationType(aggType);
			}
			// The measure stays in currentMeasure until its element ends, so the nested
			// measureMapping can link it to its source column.
			destination.addColumn(currentMeasure);
		} else if (handleElement(qName, xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnObjectName, attributes)) {
			// The source node is resolved in the same order as for attribute key mappings: alias
			// or column object name in dataSources, then the "::" short name, then
			// calculationViews by column object name.
			handleElement(qName, xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnName, attributes);
			handleElement(qName, xmlLogicalModelBaseMeasuresMeasureMeasureMappingAlias, attributes);
			ClassifierNode node;
			if (xmlLogicalModelBaseMeasuresMeasureMeasureMappingAlias.getValue() == null) {
				String columnObjectName = xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnObjectName.getValue();
				node = dataSources.get(columnObjectName);
				if (node == null) {
					node = getDataSourceByShortName(columnObjectName);
				}
			} else {
			    node = dataSources.get(xmlLogicalModelBaseMeasuresMeasureMeasureMappingAlias.getValue());
			}
			if (node == null) {
				node = calculationViews.get(xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnObjectName.getValue());
			}
			String columnName = xmlLogicalModelBaseMeasuresMeasureMeasureMappingColumnName.getValue();
			// As in the attribute key mapping branch, a missing node skips the data link.
			if (node != null) {
				Column column = node.getColumn(columnName);
				if (column == null) {
					column = new Column(columnName);
					node.addColumn(column);
				}
				// The data link runs from the measure on the destination to the column on the
				// resolved node, which is created there when missing.
				destination.addDataLink(currentMeasure, column);
			}
		} else if (handleElement(qName, xmlLogicalModelCalculatedMeasuresMeasureId, attributes)) {
			// Unlike the other logical model branches, this one adds the calculated measure only
			// when a destination exists; the formula arrives later through its own end handler.
			handleElement(qName, xmlLogicalModelCalculatedMeasuresMeasureOrder, attributes);
			handleElement(qName, xmlLogicalModelCalculatedMeasuresMeasureHidden, attributes);
			String hidden = xmlLogicalModelCalculatedMeasuresMeasureHidden.getValue();
			currentCalculatedColumn = new CalculatedMeasure(xmlLogicalModelCalculatedMeasuresMeasureId.getValue(), 
														  	  xmlLogicalModelCalculatedMeasuresMeasureOrder.getValue());
			if (hidden != null) {
				boolean isHidden = hidden.equals("true");
				currentCalculatedColumn.setHidden(isHidden);
			}
			if (destination != null) {
				destination.addColumn(currentCalculatedColumn);
			}
		} else if(handleElement(qName, xmlLogicalModelSharedDimensionsLogicalJoinUri, attributes)) {
			String joinUri =  xmlLogicalModelSharedDimensionsLogicalJoinUri.getValue();
			// The id is the last '/'-separated segment of the URI, so ".../views/Dim" gives "Dim";
			// a URI without '/' is used whole because lastIndexOf returns -1.
			String id = joinUri.substring(joinUri.lastIndexOf("/") + 1);
			// The shared dimension becomes a data source of type CALCULATION_VIEW, is registered
			// at once, and stays in currentDatasource for the logicalJoin end handler.
			currentDatasource = new DataSource(id, "CALCULATION_VIEW");
			currentDatasource.setResourceUri(joinUri, DataSource.DataSourceType.CALCULATION_VIEW);
			dataSources.put(currentDatasource.getId(), currentDatasource);
		} 
	}
	
	/**
	 * Every text chunk is offered to each text-valued property; handleElementValue decides whether
	 * a property takes it, based on which of their elements are open.
	 */
	@Override
	public void charactersImpl(char[] ch, int start, int length) {
		handleElementValue(ch, start, length, xmlCalculationViewDefinition);		
		handleElementValue(ch, start, length, xmlCalculationViewCalculatedViewAttributeFormula);		
		handleElementValue(ch, start, length, xmlLogicalModelCalculatedAttributeKeyCalculationFormula);
		handleElementValue(ch, start, length, xmlLogicalModelCalculatedMeasuresMeasureFormula);
		handleElementValue(ch, start, length, xmlDataSourceResourceUri);
		handleElementValue(ch, start, length, xmlCalculationViewFilter);
		handleElementValue(ch, start, length, xmlLogicalModelSharedDimensionsLogicalJoinAttributesRef);
		handleElementValue(ch, start, length, xmlLogicalModelSharedDimensionsLogicalJoinAssociatedName);
		
	}

	@Override
	public void endElementImpl(String uri, String localName, String qName) {
		// Each end branch resets the properties its start branch read, so values cannot carry over
		// into the next sibling element.
		if (handleEndElement(qName, xmlDataSourceId)) {
			if (currentDatasource != null) {
				// The data source is stored here only if the resourceUri end has not already
				// stored it and set currentDatasource to null.
				dataSources.put(currentDatasource.getId(), currentDatasource);
				currentDatasource = null;
			}
			xmlDataSourceId.reset();
			xmlDataSourceType.reset();
		} else if (handleEndElement(qName, xmlVariableId)) { 
			// Clearing currentParameter keeps the properties of a later non-parameter variable
			// from being applied to this parameter.
			xmlVariableId.reset();
			xmlVariableParameter.reset();
			currentParameter = null;
		} else if (handleEndElement(qName, xmlVariableVariablePropertiesDatatype)) { 
			// Only the property values are cleared here; the parameter itself was already stored
			// at the start of variableProperties.
			xmlVariableVariablePropertiesDatatype.reset();
			xmlVariableVariablePropertiesLength.reset();
			xmlVariableVariablePropertiesScale.reset();

		} else if (handleEndElement(qName, xmlColumnObjectSchemaName)) {
			// Clears the three columnObject values so that the next columnObject element starts
			// from empty values.
			xmlColumnObjectSchemaName.reset();
			xmlColumnObjectColumnObjectName.reset();
			xmlColumnObjectAlias.reset();

		} else if (handleEndElement(qName, xmlDataSourceResourceUri)) { 
			// The resource URI is known only once its element text is complete, so it is applied
			// here with the data source's own type.
			String resourceUri = xmlDataSourceResourceUri.getValue();
			currentDatasource.setResourceUri(resourceUri, currentDatasource.getType());			
			// Storing and clearing here means that the enclosing DataSource end finds
			// currentDatasource null and does not store it again.
			dataSources.put(currentDatasource.getId(), currentDatasource);
			currentDatasource = null;
			xmlDataSourceResourceUri.reset();
		} else if (handleEndElement(qName, xmlCalculationViewXsitype)) { 
			// save the finished calculation view
			calculationViews.put(currentCalculationView.getId(), currentCalculationView);
			// The view has just been stored under its id, where any placeholder with that id was
			// already removed at its start.
			currentCalculationView = null;
			xmlCalculationViewXsitype.reset();
			xmlCalculationViewId.reset();
		} else if (handleEndElement(qName, xmlCalculationViewViewAttributeId)) {
			// Clearing the id stops this viewAttribute's value from being read again at the next
			// view attribute.
			xmlCalculationViewViewAttributeId.reset();
		} else if (handleEndElement(qName, xmlCalculationViewCalculatedViewAttributeId)) {
			// The formula child closes before this element, so clearing currentCalculatedColumn
			// here does not lose the formula.
			xmlCalculationViewCalculatedViewAttributeId.reset();
			xmlCalculationViewCalculatedViewAttributeDatatype.reset();
			xmlCalculationViewCalculatedViewAttributeLength.reset();
			xmlCalculationViewCalculatedViewAttributeScale.reset();
			xmlCalculationViewCalculatedViewAttributeExpressionLanguage.reset();
			currentCalculatedColumn = null;
		} else if (handleEndElement(qName, xmlCalculationViewCalculatedViewAttributeFormula)) {
			// The collected formula text goes to whichever calculated column is open, if any.
			if (currentCalculatedColumn != null) {
				currentCalculatedColumn.setFormula(xmlCalculationViewCalculatedViewAttributeFormula.getValue());
			}
			xmlCalculationViewCalculatedViewAttributeFormula.reset();
		} else if (handleEndElement(qName, xmlCalculationViewDefinition)) {
			((ScriptCalculationView) currentCalculationView).setScript(xmlCalculationViewDefinition.getValue());
			// Clearing the definition text keeps it from leaking into the next view's definition.
			xmlCalculationViewDefinition.reset();			
		} else if (handleEndElement(qName, xmlCalculationViewInputNode)) {
			
			// For a projection reading a data source that has no columns yet, each projection
			// column is copied to the source under the same id and linked to it; projection
			// columns A and B yield source columns A and B with links A to A and B to B. Sources
			// that already gained columns from mappings are left as they are.
			if (currentCalculationView instanceof Projection) {
				Projection projection = (Projection) currentCalculationView;
				ClassifierNode input = projection.getInputNode();
				if (input instanceof DataSource) {
					if (input.getAllColumns().isEmpty()) {
						for (Column col : projection.getAllColumns()) {
							Column newColumn = new Column(col.getId());
							input.addColumn(newColumn);
							projection.addDataLink(col, newColumn);
						}
					}
				}
			}
			// Mappings are only valid inside an input, so the resolved node is dropped when the
			// input ends.
			currentInputClassifierNode = null;
			xmlCalculationViewInputNode.reset();			
		} else if (handleEndElement(qName, xmlCalculationViewFilter)) {
			// Filter text is kept only by projections; for other view types it is discarded.
			if (currentCalculationView instanceof Projection) {
				Projection projection = (Projection) currentCalculationView;
				projection.setFilter(xmlCalculationViewFilter.getValue());
			}
			xmlCalculationViewFilter.reset();	
		} else if (handleEndElement(qName, xmlCalculationViewInputMappingXsitype)) {		
			// The three mapping values are cleared together because the next mapping element reads
			// them as one set.
			xmlCalculationViewInputMappingXsitype.reset();
			xmlCalculationViewInputMappingTarget.reset();
			xmlCalculationViewInputMappingSource.reset();
		// target node
		} else if (handleEndElement(qName, xmlLogicalModelId)) {		
			// The scenario must already exist, since it was created by the scenario start branch.
			calculationViewScenario.setDestination(destination);
			xmlLogicalModelId.reset();
		} else if (handleEndElement(qName, xmlLogicalModelAttributesAttributeId)) {
			// Clearing the attribute keeps a later key mapping from linking to it.
			currentAttribute = null;
		} else if (handleEndElement(qName, xmlLogicalModelBaseMeasuresMeasureId)) {
			// Clearing the measure keeps a later measure mapping from linking to it.
			currentMeasure = null;
		} else if (handleEndElement(qName, xmlLogicalModelCalculatedAttributeId)) {
			// Clears the id, order and hidden values of the calculated attribute; the column
			// itself already lives on the destination.
			xmlLogicalModelCalculatedAttributeId.reset();
			xmlLogicalModelCalculatedAttributeOrder.reset();
			xmlLogicalModelCalculatedAttributeHidden.reset();
		} else if (handleEndElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationDatatype)) {
			// Runs after the nested formula end, so the formula has already been applied when
			// currentCalculatedColumn is cleared.
			xmlLogicalModelCalculatedAttributeKeyCalculationDatatype.reset();
			xmlLogicalModelCalculatedAttributeKeyCalculationLength.reset();
			xmlLogicalModelCalculatedAttributeKeyCalculationScale.reset();
			xmlLogicalModelCalculatedAttributeKeyCalculationExpressionLanguage.reset();
			currentCalculatedColumn = null;				
 		} else if (handleEndElement(qName, xmlLogicalModelCalculatedAttributeKeyCalculationFormula)) {
			// Fires inside keyCalculation, while the calculated attribute is still current.
			if (currentCalculatedColumn != null) {
				currentCalculatedColumn.setFormula(xmlLogicalModelCalculatedAttributeKeyCalculationFormula.getValue());
			}
			xmlLogicalModelCalculatedAttributeKeyCalculationFormula.reset();	
		} else if (handleEndElement(qName, xmlLogicalModelCalculatedMeasuresMeasureId)) {	
			// The calculated measure's formula element closes before this, so it has already been
			// applied.
			xmlLogicalModelCalculatedMeasuresMeasureId.reset();
			xmlLogicalModelCalculatedMeasuresMeasureOrder.reset();
			currentCalculatedColumn = null;				
		} else if (handleEndElement(qName, xmlLogicalModelSharedDimensionsLogicalJoinUri)) {	
			// The attribute reference and the associated attribute name are both element texts
			// nested inside the logicalJoin, so they are complete by the time it ends.
			String attributeRef = xmlLogicalModelSharedDimensionsLogicalJoinAttributesRef.getValue();
			// The first character is dropped and the part before "$local" is the view column name;
			// "#Region$local" gives target "Region" and output "Region$local".
			String targetColumnName = attributeRef.substring(1, attributeRef.indexOf("$local"));
			String outputColumnName = attributeRef.substring(1);
			// The output column on the destination is created when missing, so both control links
			// below have a source.
			Column outputColumn = destination.getColumn(outputColumnName);
			if (outputColumn == null) {
				outputColumn = new Column(outputColumnName);
				destination.addColumn(outputColumn);
			} 
			
			String inputColumnName = xmlLogicalModelSharedDimensionsLogicalJoinAssociatedName.getValue();
			// currentDatasource is still the shared-dimension source created at the logicalJoin
			// start; its column for the associated name is created when missing.
			Column inputColumn = currentDatasource.getColumn(inputColumnName);
			if (inputColumn == null) {
				inputColumn = new Column(inputColumnName);
				currentDatasource.addColumn(inputColumn);
			} 
			// The first control link ties the destination's output column to the column of the
			// shared dimension.
			destination.addControlLink(outputColumn, inputColumn);
			
			CalculationView existing = this.calculationViews.get(destination.getId());
			// The calculation view stored under the logical model's id supplies the second link
			// target, whose column is created when missing.
			Column calculationViewColumn = existing.getColumn(targetColumnName);
			if (calculationViewColumn == null) {
				calculationViewColumn = new Column(targetColumnName);
				existing.addColumn(calculationViewColumn);
			} 			
			destination.addControlLink(outputColumn, calculationViewColumn);
			
			xmlLogicalModelSharedDimensionsLogicalJoinAttributesRef.reset();						
			xmlLogicalModelSharedDimensionsLogicalJoinAssociatedName.reset();						
			xmlLogicalModelSharedDimensionsLogicalJoinUri.reset();
		} else if (handleEndElement(qName, xmlLogicalModelCalculatedMeasuresMeasureFormula)) {
			// Fires inside the calculated measure element, while it is still current.
			if (currentCalculatedColumn != null) {
				currentCalculatedColumn.setFormula(xmlLogicalModelCalculatedMeasuresMeasureFormula.getValue());
			}
			xmlLogicalModelCalculatedMeasuresMeasureFormula.reset();	
		} else if (handleEndElement(qName, xmlCalculationScenarioId)) {
			// The final step: the scenario receives the three maps collected during the parse.
			calculationViewScenario.setDataSources(dataSources);
			calculationViewScenario.setCalculationViews(calculationViews);
			calculationViewScenario.setInputParameters(inputParameters);
			xmlCalculationScenarioId.reset();
		} 
	}

	/**
	 * Returns the first data source, in insertion order, whose key has text after the first "::"
	 * equal to the given name; keys without "::" are skipped and null is returned when nothing
	 * matches.
	 */
	private DataSource getDataSourceByShortName(String columnObjectName) {
		Set<String> keys = dataSources.keySet();
		for (String key : keys) {
			// Only the first "::" counts, so for "a::b::C" the short name is "b::C".
			int sepIndex = key.indexOf("::");
			if (sepIndex != -1) {
				String shortName = key.substring(sepIndex + 2);
				// An exact, case-sensitive comparison; "a::B" matches "B" but not "b".
				if (shortName.equals(columnObjectName)) {
					return dataSources.get(key);
				}
			}
		}
		return null;
	}
}
