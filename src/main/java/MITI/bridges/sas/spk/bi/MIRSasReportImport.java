package MITI.bridges.sas.spk.bi;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.sas.spk.Common.DatabaseSchema;
import MITI.bridges.sas.spk.Common.DeployedDataPackage;
import MITI.bridges.sas.spk.Common.PhysicalTable;
import MITI.bridges.sas.spk.Common.RelationalSchema;
import MITI.bridges.sas.spk.Common.SASLibrary;
import MITI.bridges.sas.spk.xml.SasXmlUtil;
import MITI.expression.util.Util;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSas.MBI_SASPK;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRReport;
import MITI.sdk.MIRReportAxis;
import MITI.sdk.MIRReportChart;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRReportMatrix;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRReportPageBody;
import MITI.sdk.MIRReportPageHeader;
import MITI.sdk.MIRReportTable;
import MITI.sdk.MIRReportText;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.DateUtil;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * Bridge SPK for SAS business intelligence report.
 */
public class MIRSasReportImport
{
    /**
     * The logger.
     */
    private MIRLogger logger;

    /**
     * The model being generated.
     */
    private MIRStoreModel model;

    /**
     * The undefined base type.
     */
    private MIRBaseType unknownBaseType;

    /**
     * The data sources indexed by name.
     */
    private Map<String, MIRDataSet> dataSources = new TreeMap<>();

    /**
     * The features indexed by their ID.
     */
    private Map<String, MIRFeature> featuresById = new TreeMap<>();

    /**
     * The set of unknown identifiers in the report.
     */
    private Set<String> unknownIdentifiers = new HashSet<>();

    /**
     * The elements of the "VisualElements" structure keyed by name.
     */
    private Map<String, MIRDOMElement> visualElements = new TreeMap<>();

    /**
     * A parsed prompt definition.
     */
    private class PromptDefinition
    {
        /**
         * Name of the prompt definition.
         */
        private String name;

        /**
         * Variable holding the value.
         */
        private String valueVariable;

        /**
         * The XML element for the definition.
         */
        private MIRDOMElement element;

        /**
         * Create a prompt definition.
         *
         * @param name           name of the definition
         * @param valueVariable  variable holding value
         * @param element        DOM element for the definition
         */
        public PromptDefinition(String name, String valueVariable, MIRDOMElement element)
        {
            setName(name);
            setValueVariable(valueVariable);
            setElement(element);
        }

        /**
         * Retrieve the name of the definition.
         *
         * @return identifier
         */
        public String getName()
        {
            return name;
        }

        /**
         * Set the name of the prompt definition.
         *
         * @param name  identifier
         */
        public void setName(String name)
        {
            this.name = name;
        }

        /**
         * Retrieve the value variable.
         *
         * @return variable name
         */
        public String getValueVariable()
        {
            return valueVariable;
        }

        /**
         * Set the value variable.
         *
         * @param valueVariable  variable name
         */
        public void setValueVariable(String valueVariable)
        {
            this.valueVariable = valueVariable;
        }

        /**
         * Retrieve the XML element describing the definition.
         *
         * @return DOM element
         */
        public MIRDOMElement getElement()
        {
            return element;
        }

        /**
         * Set the XML element describing the definition.
         *
         * @param element  DOM element
         */
        public void setElement(MIRDOMElement element)
        {
            this.element = element;
        }
    }

    /**
     * The parsed definitions indexed by name.
     */
    private Map<String, PromptDefinition> promptDefinitions = new TreeMap<>();

    /**
     * Parser for expressions in the reports.
     */
    private ReportExpressionParser expressionParser;

    /**
     * Physical tables by identifier (name).
     */
    private Map<String, PhysicalTable> reportSources;

    /**
     * The data type converter.
     */
    private MIRDataTypeConverter datatypeConverter;

    /**
     * The list of prompt answers found.
     */
    private List<MIRPromptAnswer> promptAnswers = new ArrayList<>();

    /**
     * The report detail.
     */
    private MIRReport report;

    /**
     * Public constructor.
     *
     * @param logger             logger
     * @param reportSources      available data sources
     * @param datatypeConverter  data type converter
     */
    public MIRSasReportImport(MIRLogger logger, Map<String, PhysicalTable> reportSources, MIRDataTypeConverter datatypeConverter)
    {
        this.logger = logger;
        this.reportSources = reportSources;
        this.expressionParser = new ReportExpressionParser(logger, this);
        this.datatypeConverter = datatypeConverter;
    }

    /**
     * Convert the SAS BI report into a model.
     *
     * @param sasBIReport  parsed XML for the report
     * @return the model
     * @throws MIRException  report conversion failed
     */
    public MIRStoreModel importReport(MIRDOMElement sasBIReport) throws MIRException
    {
        String label = sasBIReport.getAttribute("label");
        String dateCreated = sasBIReport.getAttribute("dateCreated");
        String dateModified = sasBIReport.getAttribute("dateModified");

        // Create the model.
        model = new MIRStoreModel();
        // The label names both the model and the report.
        model.setName(label);
        model.setStoreType((byte) 4);
        // Dates are parsed as UTC.
        model.setCreationTime(new MIRDate(DateUtil.parseUtcDate(dateCreated)));
        model.setModificationTime(new MIRDate(DateUtil.parseUtcDate(dateModified)));

        // Set the data type store.
        MIRDataTypeLib.setDataStore(model, datatypeConverter.getTargetDataStore());

        // Lookup the unknown base type.
        unknownBaseType = MIRTypeLib.getUndefinedBaseType(model);

        // Create a package for the data store.
        MIRDesignPackage dataSourcesPackage = new MIRDesignPackage();
        dataSourcesPackage.setName("Data Sources");
        dataSourcesPackage.setUserDefined(false);
        model.addDesignPackage(dataSourcesPackage);

        // Process the data sources.
        for (MIRDOMElement dataSourceElement : SasXmlUtil.getNaryLink(sasBIReport, "DataSources"))
        {
            MIRStoreConnection connection = importDataSource(dataSourceElement, dataSourcesPackage);
            if (connection != null)
            {
                model.addStoreConnection(connection);
            }
        }

        // Create a package for the data definitions.
        List dataDefinitions = new ArrayList();
        MIRDesignPackage dataDefinitionsPackage = new MIRDesignPackage();
        dataDefinitionsPackage.setName("Data Definitions");
        dataDefinitionsPackage.setUserDefined(false);
        model.addDesignPackage(dataDefinitionsPackage);
        List dataDefinitionElements = SasXmlUtil.getNaryLink(sasBIReport, "DataDefinitions");
        if (dataDefinitionElements != null)
        {
            for (MIRDOMElement definitionElement : (List<MIRDOMElement>) dataDefinitionElements)
            {
                // The order matters. Definition items resolve "base" through featuresById, which
                // is filled in while data sources are imported.
                dataDefinitions.add(importDataDefinition(definitionElement, dataDefinitionsPackage));
            }
        }

        // Create a package for the report.
        MIRDesignPackage reportPackage = new MIRDesignPackage();
        reportPackage.setName("Report");
        reportPackage.setUserDefined(false);
        model.addDesignPackage(reportPackage);

        // Create the report.
        report = new MIRReport();
        report.setName(label);
        reportPackage.addNamespaceElement(report);

        // Pre-process prompt definitions.
        List promptDefinitionElements = SasXmlUtil.getNaryLink(sasBIReport, "PromptDefinitions");
        if (promptDefinitionElements != null)
        {
            for (MIRDOMElement promptElement : (List<MIRDOMElement>) promptDefinitionElements)
            {
                PromptDefinition promptDefinition = parsePromptDefinition(promptElement);
                promptDefinitions.put(promptDefinition.getName(), promptDefinition);
            }
        }

        // Pre-process visual elements.
        List visualElementList = SasXmlUtil.getNaryLink(sasBIReport, "VisualElements");
        if (visualElementList != null)
        {
            for (MIRDOMElement visualElement : (List<MIRDOMElement>) visualElementList)
            {
                String visualName = visualElement.getAttribute("name");
                visualElements.put(visualName, visualElement);
            }
        }

        // Process the view.
        List viewElements = SasXmlUtil.getNaryLink(sasBIReport, "View");
        if (viewElements != null)
        {
            for (MIRDOMElement viewElement : (List<MIRDOMElement>) viewElements)
            {
                if (viewElement.getTagName().equals("Header"))
                {
                    MIRDOMElement mediaContainer = viewElement.getFirstElement("MediaContainer");
                    if (mediaContainer != null)
                    {
                        MIRReportPageHeader header = new MIRReportPageHeader();
                        // A null parent places the header at the top level of the report, outside
                        // any page.
                        addChildReportItem(null, header);
                        importPageMediaContainer(header, mediaContainer);
                    }
                }

                else if (viewElement.getTagName().equals("Section"))
                {
                    importPageSection(viewElement);
                }
            }
        }

        // Remove pass-through data attributes and filters.
        List passThroughDefinitions = new ArrayList();
        // Collect first and delete afterwards, so nothing is removed from the definitions while
        // they are still being examined.
        for (MIRClassifier definition : (List<MIRClassifier>) dataDefinitions)
        {
            if (isPassThrough(definition))
            {
                passThroughDefinitions.add(definition);
            }
        }
        for (MIRClassifier definition : (List<MIRClassifier>) passThroughDefinitions)
        {
            // Re-point dependents before deleting. If they were still attached, delete would cut
            // their links to the upstream features.
            simplify(definition);
            definition.delete();
        }
        // Prompt answers are checked on their own. When one passes through, the whole prompt
        // classifier that owns it is deleted.
        for (MIRPromptAnswer promptAnswer : promptAnswers)
        {
            if (isPassThrough(promptAnswer))
            {
                simplify(promptAnswer);
                promptAnswer.getClassifier().delete();
            }
        }

        // Remove empty packages.
        MIRBridgeLib.deleteEmptyDesignPackages(model);

        return model;
    }

    /**
     * Decide whether a data definition is a pass-through.
     * A classifier is a pass-through if:
     * - Its map has either:
     *   - A single source classifier, or
     *   - Two source classifiers, one of which is the classifier itself.
     * - All of the features of the classifier are pass-through.
     *
     * @param classifier  the classifier to analyse
     * @return true for a pass-through
     */
    private boolean isPassThrough(MIRClassifier classifier)
    {
        MIRClassifierMap destinationOfClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(classifier, true);
        // A classifier qualifies when it has exactly one source, or two sources of which one is
        // itself. Any other source count rules it out no matter what its features are.
        boolean passThrough = destinationOfClassifierMap.getSourceClassifierCount() == 1 ||

        // Allow a second source when it is the classifier itself.
                              (destinationOfClassifierMap.getSourceClassifierCount() == 2 &&
                               destinationOfClassifierMap.containsSourceClassifier(classifier));

        // Now compute whether all features are pass-through.
        for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures())
        {
            // Every feature must qualify. The loop keeps running after a failure because &= never
            // turns false back to true, and a classifier with no features is decided by its
            // sources alone.
            passThrough &= isPassThrough(feature);
        }

        return passThrough;
    }

    /**
     * Determine if a feature is pass-through.
     * A feature is pass-through when its map is a simple expression
     * or when it is a prompt answer.
     *
     * @param feature  the feature to consider
     * @return true for a pass through feature
     */
    private boolean isPassThrough(MIRFeature feature)
    {
        // Prompt answers are always pass-through.
        return Util.isSimpleExpression(MIRBridgeLib.getDestinationOfFeatureMap(feature, true)) ||
               feature.isInstanceOf((short) 84);
    }

    /**
     * Collapse a pass through classifier.
     *
     * @param classifier  the classifier to collapse
     */
    private void simplify(MIRClassifier classifier)
    {
        for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures())
        {
            simplify(feature);
        }
    }

    /**
     * Remove a pass through feature.
     *
     * @param feature  the feature to remove
     */
    private void simplify(MIRFeature feature)
    {
        // Zap this feature.
        for (MIRFeature destination : (SortedSet<MIRFeature>) (SortedSet) MIRBridgeLib.getDestinationOfFeatureMap(feature, true).getSourceFeatures())
        {
            // Replace in the maps.
            for (MIRFeatureMap map : (SortedSet<MIRFeatureMap>) (SortedSet) feature.getSourceOfFeatureMaps())
            {
                MIRBridgeLib.addSourceFeature(map, destination);
            }

            // Replace in the report fields.
            for (MIRReportField field : new HashSet<>(feature.getReportFields()))
            {
                // A field can hold only one feature here. With several sources, each pass replaces
                // the last, so the field ends up on the last source that was visited.
                field.removeFeature();
                field.addFeature(destination);
            }
        }
    }

    /**
     * Import a data definition.
     *
     * @param sasDataDefinition  parsed XML for the definition
     * @param designPackage      the model package
     * @return the imported data source
     * @throws MIRException  import failed
     */
    private MIRDataSet importDataDefinition(MIRDOMElement sasDataDefinition, MIRDesignPackage designPackage) throws MIRException
    {
        String name = sasDataDefinition.getAttribute("name");
        String dataSource = sasDataDefinition.getAttribute("dataSource");

        // Create the data set.
        MIRDataSet dataSet = new MIRDataSet();
        dataSet.setName(name);
        dataSet.setNativeId(name);
        dataSet.setNativeType("DataDefinition");
        designPackage.addNamespaceElement(dataSet);

        // Link the data set to the source.
        MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(dataSet, true);
        MIRDataSet dataSourceSet = dataSources.get(dataSource);
        if (dataSourceSet != null)
        {
            MIRBridgeLib.addSourceClassifier(classifierMap, dataSourceSet);
        }

        // Process the items.
        List derivedItems = new ArrayList();
        List items = SasXmlUtil.getNaryLink(sasDataDefinition, "BusinessItems");
        if (items != null)
        {
            for (MIRDOMElement sasItem : (List<MIRDOMElement>) items)
            {
                importDataDefinitionItem(sasItem, dataSet, derivedItems);
            }
        }

        // Now parse the derived features.
        for (MIRFeature feature : (List<MIRFeature>) derivedItems)
        {
            MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
            expressionParser.parse(featureMap);
        }

        return dataSet;
    }

    /**
     * Import a data definition item.
     *
     * @param sasItem          parsed XML for the feature
     * @param dataSet          the destination data set
     * @param derivedFeatures  the list of features to parse
     * @throws MIRException  failed to import the item
     */
    private void importDataDefinitionItem(MIRDOMElement sasItem, MIRDataSet dataSet, List<MIRFeature> derivedFeatures) throws MIRException
    {
        String itemName = sasItem.getAttribute("name");

        // Handle a data item.
        if (sasItem.getTagName().equals("RelationalDataItem"))
        {
            String baseId = sasItem.getAttribute("base");
            MIRFeature baseFeature = lookupFeatureById(baseId);

            // Create an attribute in the data definition.
            MIRDataAttribute attribute = new MIRDataAttribute();
            // Take the base feature's name when one resolves, so the definition shows the source
            // column name rather than the SAS item id. The item id is still kept as the native id.
            attribute.setName(baseFeature != null ? baseFeature.getName() : itemName);
            attribute.setNativeId(itemName);
            dataSet.addFeatureUniqueName(attribute);
            // Position is 1-based. It is read after the add, so the first feature gets position 1.
            attribute.setPosition((short) dataSet.getFeatureCount());

            // Map the base feature to the new attribute.
            MIRType type = unknownBaseType;
            MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(attribute, true);
            if (baseFeature != null)
            {
                MIRBridgeLib.addSourceFeature(featureMap, baseFeature);
                // Without a resolved base, the attribute keeps the undefined type and has no
                // source.
                type = baseFeature.getType();
            }

            // Define the type of the attribute.
            attribute.addType(type);

            // Index the attribute.
            featuresById.put(itemName, attribute);
        }

        // Handle a filter item.
        else if (sasItem.getTagName().equals("RelationalFilterItem"))
        {
            // Create a condition.
            MIRCondition condition = new MIRCondition();
            condition.setName(itemName);
            dataSet.addFeatureUniqueName(condition);
            condition.setPosition((short) dataSet.getFeatureCount());
            condition.addType(unknownBaseType);

            // Index the feature.
            featuresById.put(itemName, condition);

            // Dbcalculated the filter.
            MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
            MIRDOMElement expression = sasItem.getFirstElement("Expression");
            if (expression != null)
            {
                featureMap.setOperation(expression.getValue());
                // Parsing is deferred until all items of the definition exist, so an expression
                // can refer to items that appear later in the list.
                derivedFeatures.add(condition);
            }
        }
    }

    /**
     * Retrieve the library that a schema is deployed by.
     *
     * @param schema  the schema
     * @return library or null
     */
    private SASLibrary getLibrary(DatabaseSchema schema)
    {
        // Returns null unless the schema is used by exactly one package and that package is a
        // library.
        SASLibrary library = null;

        // Find the library if uniquely defined.
        List usedByPackages = schema.getUsedByPackages();
        if (usedByPackages.size() == 1)
        {
            DeployedDataPackage deployedDataPackage = (DeployedDataPackage)usedByPackages.get(0);
            if (deployedDataPackage instanceof SASLibrary)
            {
                library = (SASLibrary)deployedDataPackage;
            }
        }

        return library;
    }

    /**
     * Import a report data source.
     *
     * @param sasDataSource  parsed XML for the data source
     * @param designPackage  design package for the "Data Source" classifiers
     * @return the connection for the data source.
     */
    private MIRStoreConnection importDataSource(MIRDOMElement sasDataSource, MIRDesignPackage designPackage) throws MIRException
    {
        String dataSourceName = sasDataSource.getAttribute("name");
        String label = sasDataSource.getAttribute("label");
        String type = sasDataSource.getAttribute("type");

        // Create a Store Connection, and from this a connection package, the Model/Cube and then the Feature (the values)
        MIRStoreConnection storeConnection = null;

        // Translate the connection.
        if (type.equals("relational") || type.equals("pluggable"))
        {
            MIRDOMElement inMemoryResource = sasDataSource.getFirstElement("InMemoryResource");
            // The connection string is left empty for relational and pluggable sources. The
            // resource name that is read is not used.
            String connection = "";
            if (inMemoryResource != null)
            {
                String resourceName = inMemoryResource.getAttribute("resourceName");
            }

            // Register the new connection.
            storeConnection = new MIRStoreConnection();
            storeConnection.setName(label);
            storeConnection.setPhysicalName(dataSourceName);
            storeConnection.setConnection(connection);
            storeConnection.setStoreType((byte)0);
        }
        else if (type.equals("mapprovider"))
        {
            MIRDOMElement OpenStreetMapProvider = sasDataSource.getFirstElement("OpenStreetMapProvider");
            String connection = "";
            if (OpenStreetMapProvider != null)
            {
                connection = OpenStreetMapProvider.getAttribute("osmType");
            }

            // Register the new connection.
            storeConnection = new MIRStoreConnection();
            storeConnection.setName(label);
            storeConnection.setPhysicalName(dataSourceName);
            storeConnection.setConnection(connection);
            storeConnection.setStoreType((byte)0);
        }

        // If the connection details are available then
        if (storeConnection != null)
        {
            // Determine the name of the package defining the table (name of library or database)
            PhysicalTable physicalTable = reportSources.get(dataSourceName);
            MIRConnectionPackage mircp = new MIRConnectionPackage();
            if (physicalTable != null)
            {
                RelationalSchema tablePackage = physicalTable.getTablePackage();
                if (tablePackage != null)
                {
                    if (tablePackage instanceof DatabaseSchema)
                    {
                        DatabaseSchema schema = (DatabaseSchema)tablePackage;

                        SASLibrary sasLibrary = getLibrary(schema);
                        // For SASIOLA libraries the libref names the package. Otherwise the schema
                        // name is used.
                        if (sasLibrary != null && sasLibrary.getEngine().equals("SASIOLA"))
                        {
                            mircp.setName(sasLibrary.getLibRef());
                        }
                        else
                        {
                            mircp.setName(schema.getSchemaName());
                        }
                    }
                    else if(tablePackage instanceof SASLibrary)
                    {
                        SASLibrary library = (SASLibrary)tablePackage;
                        mircp.setName(library.getLibRef());
                    }
                }

                // Determine the name of the physical member being reported against (name of database or table)
                MIRClass table = new MIRClass();
                table.setName(physicalTable.getTableName());
                mircp.addNamespaceElement(table);

                // Create the data set based on the Data Source element.
                MIRDataSet dataSet = new MIRDataSet();
                dataSet.setName(label);
                dataSet.setPhysicalName(dataSourceName);
                dataSet.setNativeType("DataSource");
                // The unique-name add guards against clashing labels inside the package.
                designPackage.addNamespaceElementUniqueName(dataSet);
                dataSources.put(dataSourceName, dataSet);

                // Process the items.
                List derivedFeatures = new ArrayList();
                MIRDOMElement businessItemFolder = sasDataSource.getFirstElement("BusinessItemFolder");
                if (businessItemFolder != null)
                {
                    // Import each feature of this data set.
                    for (MIRDOMElement sasDataSourceItem : (List<MIRDOMElement>) businessItemFolder.getAllElements())
                    {
                        importDataSourceItem(sasDataSourceItem, dataSet, table, derivedFeatures);
                    }
                }
                 
                // Now parse the derived features.
                for (MIRFeature feature : (List<MIRFeature>) derivedFeatures)
                {
                    MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
                    expressionParser.parse(featureMap);
                }
            }
            storeConnection.addConnectionPackage(mircp);

        }

        return storeConnection;
    }

    /**
     * Import a field specified in a data source.
     *
     * @param sasItem           source XML for the item
     * @param classifier        the classifier for the source field to import
     * @param sourceClassifier  the classifier from which the input data comes
     * @param derivedFeatures   list of attributes with derived definitions
     * @return the corresponding resulting feature
     * @throws MIRException  the field could not be imported
     */
    private MIRFeature importDataSourceItem(MIRDOMElement sasItem, MIRClassifier classifier, MIRClassifier sourceClassifier, List<MIRFeature> derivedFeatures) throws MIRException
    {
        String sasId = sasItem.getAttribute("name");
        String sasLabel = sasItem.getAttribute("label");
        String sasReference = sasItem.getAttribute("xref");

        // Create an attribute/condition that represents the field.
        MIRFeature feature = null;
        if (sasItem.getTagName().equals("RelationalFilterItem"))
        {
            MIRCondition condition = new MIRCondition();
            // An empty label falls back to "Filter" for a condition, or to the xref for an
            // attribute.
            condition.setName(sasLabel.isEmpty() ? "Filter" : sasLabel);
            feature = condition;
        }
        else
        {
            MIRDataAttribute attribute = new MIRDataAttribute();
            attribute.setName(sasLabel.isEmpty() ? sasReference : sasLabel);
            feature = attribute;
        }
        feature.setNativeId(sasId);
        classifier.addFeatureUniqueName(feature);
        feature.setPosition((short) classifier.getFeatureCount());
        feature.addType(unknownBaseType);

        // Create a map from the source.
        MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);

        // Retain that this item has been seen.
        featuresById.put(sasId, feature);

        // Dbcalculated the map if dbcalculated.
        if (sasItem.getTagName().equals("PredefinedDataItem"))
        {
            // An enum specifying how the field is derived.
            String calculation = sasItem.getAttribute("calculation");
            // For predefined items the operation holds the calculation enum as it stands, and it
            // is never sent to the expression parser.
            featureMap.setOperation(calculation);
        }
        else if (sasItem.getTagName().equals("AggregateCalculatedItem") ||
                 sasItem.getTagName().equals("CalculatedItem") ||
                 sasItem.getTagName().equals("RelationalFilterItem"))
        {
            MIRDOMElement sasExpression = sasItem.getFirstElement("Expression");
            if (sasExpression != null)
            {
                featureMap.setOperation(sasExpression.getValue());
                derivedFeatures.add(feature);
            }
        }

        // Connect the port to the item to which is refers.
        if (!sasReference.isEmpty())
        {
            // The reference is resolved in the physical table. A column name that is not found is
            // created on the fly and gets the undefined type.
            MIRFeature sourceFeature = getFeature(sourceClassifier, sasReference);
            MIRBridgeLib.addSourceFeature(featureMap, sourceFeature);
        }

        // Return the corresponding representation.
        return feature;
    }

    /**
     * Return the feature of the model that corresponds to the
     * provided XML refId.
     *
     * @param refId  the reference identifier from the XML
     * @return the corresponding feature or null
     */
    public MIRFeature lookupFeatureById(String refId)
    {
        return featuresById.get(refId);
    }

    /**
     * Complain once about the inability to find an object.
     *
     * @param identifier  the identifier
     */
    public void complainObjectNotFound(String identifier)
    {
        // The check is case-insensitive, so each identifier is warned about only once whatever its
        // casing.
        if (!unknownIdentifiers.contains(identifier.toLowerCase()))
        {
            unknownIdentifiers.add(identifier.toLowerCase());
            MBI_SASPK.WRN_REFERENCE_NOT_FOUND.log(logger, new Object[]{ identifier });
        }
    }

    /**
     * Retrieve a feature or create one if not resolved.
     *
     * @param classifier    the classifier representing the scope
     * @param featureName   the name of the feature
     * @return the feature
     */
    private MIRFeature getFeature(MIRClassifier classifier, String featureName)
    {
        MIRFeature feature = classifier.getFeature(featureName);
        if (feature == null)
        {
            // Create the feature.
            MIRAttribute attribute = new MIRAttribute();
            attribute.setName(featureName);
            classifier.addFeature(attribute);

            // Set the type.
            MIRType type = unknownBaseType;
            attribute.addType(type);

            feature = attribute;
        }

        return feature;
    }

    /**
     * Import a prompt answer.
     *
     * @param prompt   the containing prompt
     * @param name     name of the prompt answer
     * @param valueId  ID of the feature holding the value or blank
     * @return promptAnswer parsed answer
     */
    private MIRPromptAnswer importPromptAnswer(MIRPrompt prompt, String name, String valueId)
    {
        // Create a new prompt answer.
        MIRPromptAnswer promptAnswer = new MIRPromptAnswer();
        promptAnswer.setName(name);
        prompt.addFeature(promptAnswer);
        promptAnswer.setPosition((short) prompt.getFeatureCount());

        // A blank id leaves the answer without a source map. An id that does not resolve passes
        // null on to addSourceFeature.
        if (!valueId.isEmpty())
        {
            // Look up the feature holding the value.
            MIRFeature valueFeature = featuresById.get(valueId);

            // Connect the feature to the value.
            MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(promptAnswer, true);
            MIRBridgeLib.addSourceFeature(featureMap, valueFeature);
        }

        return promptAnswer;
    }

    /**
     * Parse a prompt definition.  The prompt will be imported when
     * a prompt element references the definition.
     *
     * @param sasPromptDefinition  source XML for the definition
     * @return the parsed prompt definition
     */
    private PromptDefinition parsePromptDefinition(MIRDOMElement sasPromptDefinition)
    {
        String valueVariable = sasPromptDefinition.getAttribute("valueVariable");
        String sasId = sasPromptDefinition.getAttribute("name");

        return new PromptDefinition(sasId, valueVariable, sasPromptDefinition);
    }

    /**
     * Import a prompt definition.
     *
     * @param sasPrompt  source XML for the prompt
     * @return the imported prompt
     */
    private MIRPromptAnswer importPrompt(MIRDOMElement sasPrompt)
    {
        String labelVariable = sasPrompt.getAttribute("labelVariable");
        String valueVariable = sasPrompt.getAttribute("valueVariable");
        String sasId = sasPrompt.getAttribute("name");
        String sasLabel = sasPrompt.getAttribute("label");

        // Create the prompt that references the definition.
        MIRPrompt prompt = new MIRPrompt();
        prompt.setName(sasLabel.isEmpty() ? sasId : sasLabel);
        prompt.setNativeId(sasId);
        report.addClassifier(prompt);

        // Add label answer, if used.
        if (!labelVariable.isEmpty())
        {
            importPromptAnswer(prompt, "Label", labelVariable);
        }

        // Add value answer.
        MIRPromptAnswer promptAnswer = importPromptAnswer(prompt, "Value", valueVariable);

        // Index the prompt answer as the value defines the answer.
        featuresById.put(sasId, promptAnswer);

        // Set the default value when present.
        MIRDOMElement sasDefaultValue = SasXmlUtil.getUnaryLink(sasPrompt, "DefaultValue");
        if (sasDefaultValue != null)
        {
            promptAnswer.setInitialValue(sasDefaultValue.getAttribute("value"));
        }

        return promptAnswer;
    }

    /**
     * Add a child to a report item or the report when no parent provided.
     *
     * @param parentReportItem  the parent report item
     * @param reportItem        the child report item
     */
    private void addChildReportItem(MIRReportItem parentReportItem, MIRReportItem reportItem)
    {
        // Position is the 1-based count after adding within whichever container received the item,
        // so siblings are numbered in insertion order.
        if (parentReportItem == null)
        {
            // Define the base level report items.
            report.addReportItem(reportItem);
            reportItem.setPosition((short)report.getReportItemCount());
        }
        else
        {
            // Add a sub-item.
            parentReportItem.addChildReportItem(reportItem);
            reportItem.setPosition((short)parentReportItem.getChildReportItemCount());
        }
    }

    /**
     * Import a report page section.
     *
     * @param sasPageSection  source XML for the report page
     * @throws MIRException  import failed
     */
    private void importPageSection(MIRDOMElement sasPageSection) throws MIRException
    {
        String sasId = sasPageSection.getAttribute("name");
        String sasLabel = sasPageSection.getAttribute("label");

        MIRReportPage page = new MIRReportPage();
        page.setName(sasLabel);
        page.setNativeId(sasId);
        addChildReportItem(null, page);

        List allSasComponents = sasPageSection.getAllElements();
        if (allSasComponents != null)
        {
            for (MIRDOMElement component : (List<MIRDOMElement>) allSasComponents)
            {
                if (component.getTagName().equals("Header"))
                {
                    MIRDOMElement mediaContainer = component.getFirstElement("MediaContainer");
                    if (mediaContainer != null)
                    {
                        MIRReportPageHeader header = new MIRReportPageHeader();
                        addChildReportItem(page, header);
                        importPageMediaContainer(header, mediaContainer);
                    }
                }

                else if (component.getTagName().equals("Body"))
                {
                    MIRDOMElement mediaContainer = component.getFirstElement("MediaContainer");
                    if (mediaContainer != null)
                    {
                        MIRReportPageBody body = new MIRReportPageBody();
                        addChildReportItem(page, body);
                        importPageMediaContainer(body, mediaContainer);
                    }
                }
            }
        }
    }

    /**
     * Import a media container.
     *
     * @param parentReportItem  the parent report item
     * @param sasMediaContainer  source XML for the container
     * @throws MIRException  import failed
     */
    private void importPageMediaContainer(MIRReportItem parentReportItem, MIRDOMElement sasMediaContainer) throws MIRException
    {
        List componentList = sasMediaContainer.getAllElements();
        if (componentList != null)
        {
            for (MIRDOMElement component : (List<MIRDOMElement>) componentList)
            {
                if (component.getTagName().equals("Container"))
                {
                    importPageContainer(parentReportItem, component);
                }

                else if (component.getTagName().equals("Visual"))
                {
                    importPageVisual(parentReportItem, component);
                }
            }
        }
    }

    /**
     * Import a container.
     *
     * @param parentReportItem  the parent report item
     * @param sasContainer      source XML for the container
     * @throws MIRException  import failed
     */
    private void importPageContainer(MIRReportItem parentReportItem, MIRDOMElement sasContainer) throws MIRException
    {
        List componentList = sasContainer.getAllElements();
        if (componentList != null)
        {
            for (MIRDOMElement component : (List<MIRDOMElement>) componentList)
            {
                if (component.getTagName().equals("Container"))
                {
                    // Nested containers add no report item of their own. Their visuals are
                    // flattened onto the same parent.
                    importPageContainer(parentReportItem, component);
                }

                else if (component.getTagName().equals("Visual"))
                {
                    importPageVisual(parentReportItem, component);
                }
            }
        }
    }

    /**
     * Import a visual.
     *
     * @param parentReportItem  the parent report item
     * @param sasVisual         source XML for the visual
     * @throws MIRException  import failed
     */
    private void importPageVisual(MIRReportItem parentReportItem, MIRDOMElement sasVisual) throws MIRException
    {
        String ref = sasVisual.getAttribute("ref");
        String sasId = sasVisual.getAttribute("name");

        // Lookup the referenced object.
        MIRDOMElement visualElement = visualElements.get(ref);
        if (visualElement != null)
        {
            importPageVisual(parentReportItem, visualElement, sasId);
        }
    }

    /**
     * Import a page visual object.
     *
     * @param parentReportItem  parent report item for the visual
     * @param sasVisual         source XML for the visual
     * @param sasId             identifier for the visual from the reference
     * @throws MIRException  import failed
     */
    private void importPageVisual(MIRReportItem parentReportItem, MIRDOMElement sasVisual, String sasId) throws MIRException
    {
        String type = sasVisual.getTagName();
        String sasLabel = sasVisual.getAttribute("label");

        if (type.equals("Text"))
        {
            MIRReportText reportText = new MIRReportText();
            reportText.setName(sasLabel);
            reportText.setNativeId(sasId);
            reportText.setNativeType("Text");
            addChildReportItem(parentReportItem, reportText);

            // Pull out the raw text.
            MIRDOMElement sasParagraph = sasVisual.getFirstElement("P");
            if (sasParagraph != null)
            {
                MIRDOMElement sasSpan = sasParagraph.getFirstElement("Span");
                if (sasSpan != null)
                {
                    reportText.setValue(sasSpan.getValue());
                }
            }
        }

        else if (type.equals("Prompt"))
        {
            String ref = sasVisual.getAttribute("ref");
            PromptDefinition promptDefinition = promptDefinitions.get(ref);
            if (promptDefinition != null)
            {
                // The prompt is created anew each time a visual references it. Two visuals
                // pointing at one definition therefore produce two prompts.
                MIRPromptAnswer prompt = importPrompt(promptDefinition.getElement());
                promptAnswers.add(prompt);

                // Create a report item to hold the prompt.
                MIRReportField parentField = importPageField(parentReportItem, sasLabel, ref);
                if (parentField != null)
                {
                    parentField.setNativeId(sasId);
                    parentField.setNativeType("Prompt");
                }
            }
        }

        else if (type.equals("Graph"))
        {
            MIRReportChart reportChart = new MIRReportChart();
            reportChart.setName(sasLabel);
            reportChart.setNativeId(sasId);
            reportChart.setNativeType(type);
            addChildReportItem(parentReportItem, reportChart);

            MIRDOMElement sasTitle = sasVisual.getFirstElement("Title");
            if (sasTitle != null)
            {
                MIRDOMElement sasSpan = sasTitle.getFirstElement("Span");
                if (sasSpan != null)
                {
                    String titleText = sasSpan.getValue();
                    MIRReportText reportTitle = new MIRReportText();
                    reportTitle.setName("Title");
                    reportTitle.setValue(titleText);
                    addChildReportItem(reportChart, reportTitle);
                }
            }

            // Read the internal graph details.
            importPageGraphDetails(reportChart, sasVisual.getValue());
        }

        else if (type.equals("KPI"))
        {
            MIRReportChart reportChart = new MIRReportChart();
            reportChart.setName(sasLabel);
            reportChart.setNativeId(sasId);
            reportChart.setNativeType(type);
            addChildReportItem(parentReportItem, reportChart);

            MIRDOMElement sasTitle = sasVisual.getFirstElement("Title");
            if (sasTitle != null)
            {
                MIRDOMElement sasSpan = sasTitle.getFirstElement("Span");
                if (sasSpan != null)
                {
                    String titleText = sasSpan.getValue();
                    MIRReportText reportTitle = new MIRReportText();
                    reportTitle.setName("Title");
                    reportTitle.setValue(titleText);
                    addChildReportItem(reportChart, reportTitle);
                }
            }

            MIRDOMElement sasConditions = sasVisual.getFirstElement("Conditions");
            if (sasConditions != null)
            {
                MIRDOMElement sasConditionsRef = sasConditions.getFirstElement("Conditions");
                if (sasConditionsRef != null)
                {
                    String ref = sasConditionsRef.getAttribute("ref");
                }
            }

            MIRDOMElement sasLabels = sasVisual.getFirstElement("Labels");
            if (sasLabels != null)
            {
                MIRDOMElement sasLabel2 = sasLabels.getFirstElement("Label");
                if (sasLabel2 != null)
                {
                    String variable = sasLabel2.getAttribute("variable");
                    MIRReportField reportField = importPageField(reportChart, "Label", variable);
                }
            }

            MIRDOMElement sasGraph = sasVisual.getFirstElement("Graph");
            if (sasGraph != null)
            {
                // Import the fields for the graph.
                importPageGraphDetails(reportChart, sasGraph.getValue());
            }
        }

        else if (type.equals("Table"))
        {
            MIRReportTable reportTable = new MIRReportTable();
            reportTable.setName(sasLabel);
            reportTable.setNativeId(sasId);
            reportTable.setNativeType(type);
            addChildReportItem(parentReportItem, reportTable);

            MIRDOMElement sasColumns = sasVisual.getFirstElement("Columns");
            if (sasColumns != null)
            {
                List sasColumnList = sasColumns.getElements("Column");
                if (sasColumnList != null)
                {
                    for (MIRDOMElement sasColumn : (List<MIRDOMElement>) sasColumnList)
                    {
                        String variable = sasColumn.getAttribute("variable");
                        MIRReportField reportField = importPageField(reportTable, "", variable);
                    }
                }
            }
        }

        else if (type.equals("Crosstab"))
        {
            MIRReportMatrix reportMatrix = new MIRReportMatrix();
            reportMatrix.setName(sasLabel);
            reportMatrix.setNativeId(sasId);
            reportMatrix.setNativeType(type);
            addChildReportItem(parentReportItem, reportMatrix);

            List sasAxesList = SasXmlUtil.getNaryLink(sasVisual, "Axes");
            if (sasAxesList != null)
            {
                for (MIRDOMElement sasAxisDefinition : (List<MIRDOMElement>) sasAxesList)
                {
                    String sasAxisType = sasAxisDefinition.getAttribute("type");
                    MIRReportAxis reportAxis = new MIRReportAxis();
                    reportAxis.setName(sasAxisType);
                    if (sasAxisType.equals("column"))
                    {
                        // Column axes get role 1 and row axes role 2. Any other axis type keeps
                        // the default role.
                        reportAxis.setRole((byte) 1);
                    }
                    else if (sasAxisType.equals("row"))
                    {
                        reportAxis.setRole((byte) 2);
                    }
                    addChildReportItem(reportMatrix, reportAxis);

                    List sasHierarchyList = sasAxisDefinition.getElements("Hierarchy");
                    if (sasHierarchyList != null)
                    {
                        for (MIRDOMElement sasHierarchy : (List<MIRDOMElement>) sasHierarchyList)
                        {
                            String sasHierarchyId = sasHierarchy.getAttribute("name");
                            String variable = sasHierarchy.getAttribute("variable");
                            MIRReportField reportField = importPageField(reportAxis, "", variable);
                            if (reportField != null)
                            {
                                reportField.setNativeId(sasHierarchyId);
                            }
                        }
                    }

                    List sasMeasureList = SasXmlUtil.getNaryLink(sasAxisDefinition, "Measures");
                    if (sasMeasureList != null)
                    {
                        for (MIRDOMElement sasMeasure : (List<MIRDOMElement>) sasMeasureList)
                        {
                            String sasMeasureId = sasMeasure.getAttribute("name");
                            String variable = sasMeasure.getAttribute("variable");
                            MIRReportField reportField = importPageField(reportAxis, "", variable);
                            if (reportField != null)
                            {
                                reportField.setNativeId(sasMeasureId);
                            }
                        }
                    }
                }
            }
        }

        else if (type.equals("Image"))
        {
        }
    }

    /**
     * Import a report field.
     *
     * @param parentReportItem parent report item or null
     * @param label            name of the field
     * @param ref              identifier of the feature corresponding to field
     * @return the created report field or null if not imported
     */
    private MIRReportField importPageField(MIRReportItem parentReportItem, String label, String ref)
    {
        // Returns null when the ref is not a known feature, so callers have to check before using
        // the field.
        MIRReportField reportField = null;

        // Find the report field value.
        MIRFeature feature = featuresById.get(ref);
        if (feature != null)
        {
            reportField = new MIRReportField();
            // An empty label takes its name from the feature.
            reportField.setName(label.isEmpty() ? feature.getName() : label);
            reportField.addFeature(feature);
            addChildReportItem(parentReportItem, reportField);
        }

       return reportField;
    }

    /**
     * Import the detail of a graph honouring mappings to fields.
     *
     * @param reportChart  chart to import the details into
     * @param graphXml     XML describing the graph
     * @throws MIRException  import failed
     */
    private void importPageGraphDetails(MIRReportChart reportChart, String graphXml) throws MIRException
    {
        // The graph detail is a nested XML string and is parsed into a separate DOM.
        MIRDOM tempDOM = new MIRDOM(logger);

        try
        {
            MIRDOMElement sasStatGraph = tempDOM.parseString(graphXml);
            if (sasStatGraph.getTagName().equals("StatGraph"))
            {
                MIRDOMElement sasMeta = sasStatGraph.getFirstElement("Meta");
                if (sasMeta != null)
                {
                    MIRDOMElement sasDynamicVariables = sasMeta.getFirstElement("DynVars");
                    if (sasDynamicVariables != null)
                    {
                        List sasDynamicVariablesList = sasDynamicVariables.getElements("DynVar");
                        if (sasDynamicVariablesList != null)
                        {
                            for (MIRDOMElement sasDynamicVariable : (List<MIRDOMElement>) sasDynamicVariablesList)
                            {
                                String sasDynamicVariableName = sasDynamicVariable.getAttribute("name");
                                String sasDynamicVariableDescription = sasDynamicVariable.getAttribute("description");

                                MIRDOMElement sasDefaultValues = sasDynamicVariable.getFirstElement("DefaultValues");
                                if (sasDefaultValues != null)
                                {
                                    MIRDOMElement sasValue = sasDefaultValues.getFirstElement("Value");
                                    if (sasValue != null)
                                    {
                                        // Get the reference for the dynamic variable.
                                        String sasDynamicVariableValue = sasValue.getValue();

                                        // Keep only the text after the first dot, since features
                                        // are indexed by bare item name; "ds1.Sales" becomes
                                        // "Sales". A value with no dot is used as it stands, and
                                        // one with several dots keeps everything after the first,
                                        // so "a.b.c" becomes "b.c".
                                        int i = sasDynamicVariableValue.indexOf(".");
                                        if (i != -1)
                                        {
                                            sasDynamicVariableValue = sasDynamicVariableValue.substring(i+1);
                                        }

                                        // Create the report field.
                                        MIRReportField reportField = importPageField(reportChart, sasDynamicVariableName, sasDynamicVariableValue);
                                        if (reportField != null)
                                        {
                                            reportField.setDescription(sasDynamicVariableDescription);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (MIRException e)
        {
            // A parse failure is logged at debug level and swallowed, so the chart stays in the
            // model without its fields.
            BLIB.DBG_DEBUG.log(logger, e, new Object[]{ "Error parsing graph details for: " + reportChart.getName() });
        }
    }
}
