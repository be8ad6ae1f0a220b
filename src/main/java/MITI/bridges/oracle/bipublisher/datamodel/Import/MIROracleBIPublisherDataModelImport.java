/*
 * Imports an Oracle BI Publisher data model, given as an XML .xdm file or as a .xdmz archive
 * holding "_datamodel.xdm", into a MIRStoreModel with design packages for data sets, value sets
 * and parameters, plus an OLAP schema with one dimension per group. run decodes the options,
 * checks the input file, parses the data sources definition file, unzips the archive if needed,
 * then parses the XML into a DataModel and walks it in two passes. The first pass creates objects
 * and registers them by name in the parameters, datasets, valuesets and groups maps. The second
 * pass resolves lineage by looking objects up in those maps, so it must run after the first.
 * CalculationParser and SqlParser are given this bridge, and the public lookup methods
 * (findGroupByName, findGroupElementByName, getClassifier, getFeature, getParameter, getBaseType)
 * are available to them on it.
 */
package MITI.bridges.oracle.bipublisher.datamodel.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRReportingLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.oracle.bipublisher.common.PublisherUtil;
import MITI.bridges.oracle.bipublisher.common.ZipArchive;
import MITI.bridges.oracle.bipublisher.datamodel.model.DataModel;
import MITI.bridges.oracle.bipublisher.datamodel.model.DataSet;
import MITI.bridges.oracle.bipublisher.datamodel.model.DataSetSource;
import MITI.bridges.oracle.bipublisher.datamodel.model.DataStructure;
import MITI.bridges.oracle.bipublisher.datamodel.model.Group;
import MITI.bridges.oracle.bipublisher.datamodel.model.GroupElement;
import MITI.bridges.oracle.bipublisher.datamodel.model.Link;
import MITI.bridges.oracle.bipublisher.datamodel.model.Parameter;
import MITI.bridges.oracle.bipublisher.datamodel.model.ParameterSource;
import MITI.bridges.oracle.bipublisher.datamodel.model.ValueSet;
import MITI.bridges.oracle.bipublisher.datasources.DataSource;
import MITI.bridges.oracle.bipublisher.datasources.DataSources;
import MITI.bridges.oracle.bipublisher.datasources.JdbcDriverType;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionClassifier;
import MITI.sdk.MIRConnectionFeature;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * test and run both call decodeOptions and getFile first. test stops after parsing the data
 * sources file and returns true or throws; run goes on to build and return the model.
 */
public class MIROracleBIPublisherDataModelImport extends JavaBridge implements ModelImport, ModelTest
{
	// input
	private String bo_filePath;
	/**
	 * Unlike the data model path, this option is read without the second argument true, and test
	 * and run both pass it unchanged to DataSources.
	 */
	private String bo_datasourcesFilePath;
	/**
	 * The file chosen by the user, set by test or run. Its path appears in error messages and in
	 * the metadata origin even when the XML actually parsed is the entry unzipped from a .xdmz
	 * archive.
	 */
	private File theFile = null;

	private MIRLogger log = MIRLogger.getLogger();

	/**
	 * Comes from the -model.name miscellaneous parameter. When that is null or empty, run derives
	 * the name from the input file name.
	 */
	private String bo_modelName = "";
	/**
	 * Set from the data model's version while the DataModel is imported, and read afterwards by
	 * run for the metadata origin, so the import has to happen first.
	 */
	private String fileVersion;

	/**
	 * Cleared by the -r flag. When false, the report page structure is deleted from the model once
	 * the import is done.
	 */
	private boolean _misc_importPages = true;

	// work
	private MIRDataStoreVersion obiPublisherDataStoreVersion;
	/**
	 * Built in run from the XSD data store version before any import step. importDataType depends
	 * on it to convert type names.
	 */
	private MIRDataTypeConverter dataTypeConverter;
	private MIRStoreModel theModel;
	/**
	 * Cache of base types created by getBaseType, keyed by type name, so a name that is requested
	 * repeatedly is created and added to the model once.
	 */
	private Map<String, MIRBaseType> baseTypes = new HashMap<String, MIRBaseType>();

	/**
	 * Prompt answers keyed by parameter name, filled by importParameter. Read by
	 * importDataStructure to add one attribute per parameter, by importParameterLineage and by
	 * getParameter. Being a HashMap, its iteration order does not follow the file order.
	 */
	private Map<String, MIRPromptAnswer> parameters = new HashMap<String, MIRPromptAnswer>();
	/**
	 * Data set objects keyed by data set name. importGroup looks up a group's source here, and
	 * importDataSetLineage finds the object to attach lineage to.
	 */
	private Map<String, MIRDataSet> datasets = new HashMap<String, MIRDataSet>();
	/**
	 * Value set objects keyed by value set id. Read by importValueSetLineage and by
	 * importParameterLineage for select parameters.
	 */
	private Map<String, MIRDataSet> valuesets = new HashMap<String, MIRDataSet>();
	/**
	 * Dimensions keyed by group name, plus the data structure dimension keyed by its tag name.
	 * Used by importLink and findGroupByName.
	 */
	private Map<String, MIRClassifier> groups = new HashMap<String, MIRClassifier>();

	/**
	 * Parsed definitions of the named data sources. Data set and value set lineage use them to
	 * turn a data source reference into a file path or JDBC details.
	 */
	private DataSources datasources;

	/**
	 * Names getParameter compares against after adding a leading colon, ignoring case.
	 */
	private static final String[] SystemVariables = new String[] {"xdo_user_name","xdo_user_roles","xdo_user_report_oracle_lang","xdo_user_report_locale","xdo_user_ui_oracle_lang","xdo_user_ui_locale"};

	/**
	 * Reads the required data model path, the data sources path and the miscellaneous parameter
	 * string. It must run before getFile or model naming, since both use the fields it sets.
	 */
	private void decodeOptions(BridgeOptions options) throws MIRException {
		bo_filePath = options.getValue(MBI_OBIP.BP_DATAMODEL_FILE, true);
		bo_datasourcesFilePath = options.getValue(MBI_OBIP.BP_DATASOURCES_FILE);

		MiscParams params = MiscParams.parse(options.getValue(MBI_OBIP.BP_MISCELLANEOUS, false));

		if (params.contains("-r")) {
			_misc_importPages = false;
		}

		bo_modelName = params.getValue("-model.name");
	}

	/**
	 * Rejects a path that does not exist, is a directory or cannot be read, throwing
	 * UNABLE_TO_OPEN_INPUT_FILE with the path.
	 */
	private File getFile(String filePath) throws MIRException {
		File file = new File(filePath);

		if (!file.exists() || file.isDirectory() || !file.canRead()) {
			throw new MIRException(MBI_OBIP.UNABLE_TO_OPEN_INPUT_FILE.getMessage(filePath));
		}

		return file;
	}

	// --------------------------------------------------------------
	// ModelTest.test
	// --------------------------------------------------------------
	public boolean test(BridgeOptions options) throws MIRException {
		// Runs the same option decoding, file check and data sources parsing as run, so bad inputs
		// fail the test the same way they would fail an import.
		decodeOptions(options);

		theFile = getFile(bo_filePath);

		datasources = new DataSources(bo_datasourcesFilePath, log);
		datasources.parse();

		return true;
	}




	// --------------------------------------------------------------
	// ModelImport.run
	// --------------------------------------------------------------
	public MIRStoreModel run(BridgeOptions options) throws MIRException {
		try {
			// decode options
			decodeOptions(options);

			theFile = getFile(bo_filePath);

			// Model name fallback. lastIndexOf strips only the last extension: "sales.xdmz"
			// becomes "sales", "a.b.xdm" becomes "a.b", and "model" with no dot stays "model".
			if (bo_modelName == null || bo_modelName.isEmpty())
			{
				String fileName = theFile.getName();
				int filenameLength = fileName.lastIndexOf(".");
				bo_modelName = filenameLength != -1 ? fileName.substring(0, filenameLength) : fileName;
			}

			datasources = new DataSources(bo_datasourcesFilePath, log);
			datasources.parse();

			// Every type in the data model is read as a W3C XML XSD type. The same version object
			// is later set as the data store of the model itself.
			obiPublisherDataStoreVersion = new MIRDataStoreVersion("W3C XML XSD", 1, 0, 0);
			dataTypeConverter = new MIRDataTypeConverter(obiPublisherDataStoreVersion);

			MBI_OBIP.PARSING_FILE.log(log);

			// A .xdmz archive must contain "_datamodel.xdm".
			if (bo_filePath.toLowerCase().endsWith(".xdmz")) {
				ZipArchive zipArchive = new ZipArchive(theFile);

				try {
					zipArchive.unzip();

					File dataModelFile = zipArchive.getFile("_datamodel.xdm");

					// An archive without the entry is rejected with INVALID_FILE_FORMAT, naming
					// the archive rather than the entry.
					if (dataModelFile == null) {
						throw new MIRException(MBI_OBIP.INVALID_FILE_FORMAT.getMessage(theFile.getPath()));
					}

					importDataModel(dataModelFile);
				}
				finally {
					// In a finally block, so the archive's cleanup runs even when the import
					// throws.
					zipArchive.cleanup();
				}
			}
			else {
				importDataModel(theFile);
			}

			// --------------------------------------------
			// create metadata Origin object
			// --------------------------------------------
			MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
			theModel.addMetadataOrigin(metadataOrigin);

			metadataOrigin.setFormatName("XDM");
			metadataOrigin.setFormatVersion(fileVersion);
			// For a .xdmz input this records the archive path, not the extracted entry.
			metadataOrigin.setSource(theFile.getPath());
			metadataOrigin.setProfileId(ProfileIds.ORACLE_BUSINESS_INTELLIGENCE__PUBLISHER_DATAMODEL);
		}
		finally {
			// Runs on success and failure alike. When an exception propagates, run returns
			// nothing.
			cleanup();
		}

		return theModel;
	}




	/**
	 * Parses one XML file, checks its root element, builds the DataModel and imports it. It then
	 * post-processes the model in order: factorize types, optionally drop the report page
	 * structure, and remove empty design packages.
	 */
	private void importDataModel(File dataModelFile) throws MIRException {
		// parse data model file into a DOM tree
		MIRDOM dom = new MIRDOM(log);

		// assert root tag
		MIRDOMElement rootTag = dom.parseFile(dataModelFile);

		// The root element must be named exactly "dataModel", with matching case. The error
		// reports the user's file path even when the XML came from an archive.
		if (!rootTag.getTagName().equals("dataModel")) {
			throw new MIRException(MBI_OBIP.INVALID_FILE_FORMAT.getMessage(theFile.getPath()));
		}

		// build import data model structures from DOM tree
		DataModel dataModel = new DataModel(rootTag);

		importDataModel(dataModel);

		// factorized types
		MIRTypeLib.factorizeTypes(theModel);

		if (!_misc_importPages) {
			MIRReportingLib.deleteReportPageStructure(theModel);
		}

		// delete empty folders
		MIRBridgeLib.deleteEmptyDesignPackages(theModel);
	}


	private void cleanup() {
		;
	}

	/**
	 * Builds the model root, the three design packages and the OLAP schema. It creates parameters,
	 * value sets, data sets and the data structure in that order, then resolves lineage for data
	 * sets, value sets, parameters and links.
	 */
	private void importDataModel(DataModel dataModel) throws MIRException {
		fileVersion = dataModel.getVersion();

		// Used in place of any data set or value set data source reference that is empty.
		String defaultDataSourceRef = dataModel.getDefaultDataSourceRef();

		String description = dataModel.getDescription();

		// The description is stored URL-encoded in the file and is decoded as UTF-8; if the
		// charset is unsupported, or the text is not URL-encoded (a percent sign not followed by
		// two hex digits), the text is kept as it is.
		try {
			// Decodes URL encoding: "Sales%20Report" becomes "Sales Report", and "+" also becomes
			// a space.
			description = URLDecoder.decode(description, "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e) {
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}

		// --------------------------------------------
		// create root node
		// --------------------------------------------
		theModel = new MIRStoreModel();
		theModel.setName(bo_modelName);
		theModel.setDescription(description);
		theModel.setNativeType("Publisher DataModel");
		theModel.setStoreType((byte) 1);
		theModel.setSystemCase((byte) 2);

		// set datastore version
		MIRDataTypeLib.setDataStore(theModel, obiPublisherDataStoreVersion);

		// --------------------------------------------
		// create Design Packages
		// --------------------------------------------
		MIRDesignPackage dataSetsPackage = new MIRDesignPackage();
		dataSetsPackage.setName("DataSets");
		dataSetsPackage.setUserDefined(false);
		theModel.addDesignPackage(dataSetsPackage);

		MIRDesignPackage valueSetsPackage = new MIRDesignPackage();
		valueSetsPackage.setName("ValueSets");
		valueSetsPackage.setUserDefined(false);
		theModel.addDesignPackage(valueSetsPackage);

		MIRDesignPackage parametersPackage = new MIRDesignPackage();
		parametersPackage.setName("Parameters");
		parametersPackage.setUserDefined(false);
		theModel.addDesignPackage(parametersPackage);

		// --------------------------------------------
		// create Data Package
		// --------------------------------------------
		MIROlapSchema dataPackage = new MIROlapSchema();
		dataPackage.setName("DataStructure");
		theModel.addDataPackage(dataPackage);

		// --------------------------------------------
		// import Parameters
		//
		// * parse parameters
		// --------------------------------------------
		List<Parameter> parametersList = dataModel.getParameters();

		for (Parameter parameter : parametersList) {
			importParameter(parameter, parametersPackage);
		}

		// --------------------------------------------
		// import ValueSets
		//
		// * parse value sets
		// --------------------------------------------
		List<ValueSet> valueSetsList = dataModel.getValueSets();

		for (ValueSet valueSet : valueSetsList) {
			importValueSet(valueSet, valueSetsPackage);
		}

		// --------------------------------------------
		// import Datasets
		//
		// * parse datasets
		// --------------------------------------------
		List<DataSet> dataSetsList = dataModel.getDataSets();

		for (DataSet dataSet : dataSetsList) {
			importDataSet(dataSet, dataSetsPackage);
		}

		// --------------------------------------------
		// import Data Structure
		//
		// * parse groups and elements
		// --------------------------------------------
		DataStructure dataStructure = dataModel.getDataStructure();

		if (dataStructure != null) {
			importDataStructure(dataStructure, dataPackage);
		}

		// --------------------------------------------
		// import Datasets Lineage
		// --------------------------------------------
		for (DataSet dataSet : dataSetsList) {
			importDataSetLineage(dataSet, defaultDataSourceRef);
		}

		// --------------------------------------------
		// import Value Sets Lineage
		// --------------------------------------------
		for (ValueSet valueSet : valueSetsList) {
			importValueSetLineage(valueSet, defaultDataSourceRef);
		}

		// --------------------------------------------
		// import Parameters Lineage
		// --------------------------------------------
		for (Parameter parameter : parametersList) {
			importParameterLineage(parameter);
		}

		// --------------------------------------------
		// import Links Lineage
		// --------------------------------------------
		List<Link> linksList = dataModel.getLinks();

		for (Link link : linksList) {
			importLink(link, dataModel, dataSetsPackage);
		}
	}

	/**
	 * Strips a leading "xsd:", so "xsd:string" becomes "string" while unprefixed names pass
	 * through. The name is converted through the data type converter and its logical name, then
	 * resolved with getBaseType.
	 */
	private MIRType importDataType(String dataType) {
		if (dataType.startsWith("xsd:")) {
			dataType = dataType.substring("xsd:".length());
		}

		return getBaseType(MIRBaseTypeList.getLogicalName(dataTypeConverter.getImportTypeName(dataType)));
	}

	/**
	 * Turns one parameter into a prompt and its answer in the Parameters package, carrying the
	 * default value and data type, and registers the answer under the parameter name.
	 */
	private void importParameter(Parameter parameter, MIRDesignPackage parametersPackage) {
		String name = parameter.getName();
		String defaultValue = parameter.getDefaultValue();
		String dataType = parameter.getDataType();

		boolean multipleSelection = false;
		// Stays "" when the parameter has no source. It is passed as the label to PublisherUtil
		// when the prompt and answer are created.
		String valueSet = "";

		ParameterSource source = parameter.getSource();

		if (source != null) {
			valueSet = source.getLabel();

			// Only select sources change anything here, through their multiple flag. Input and
			// date sources are recognised but add nothing.
			if (source instanceof ParameterSource.ParameterSourceSelect) {
				multipleSelection = ((ParameterSource.ParameterSourceSelect) source).isMultiple();
			}
			else if (source instanceof ParameterSource.ParameterSourceInput) {
				;
			}
			else if (source instanceof ParameterSource.ParameterSourceDate) {
				;
			}
		}

		// create Prompt
		MIRPrompt prompt = (MIRPrompt) PublisherUtil.createParameter(parametersPackage, name, valueSet);

		prompt.setMultipleSelection(multipleSelection);

		MIRPromptAnswer promptAnswer = (MIRPromptAnswer) PublisherUtil.getParameterAnswer(prompt, name, valueSet);

		promptAnswer.setInitialValue(defaultValue);

		MIRType dataTypeObject = importDataType(dataType);
		promptAnswer.addType(dataTypeObject);

		// Keyed by name, so a repeated parameter name replaces the earlier answer in every later
		// lookup.
		parameters.put(name, promptAnswer);
	}

	/**
	 * Imports every group as a dimension. It then gathers the structure's root elements and every
	 * parameter under one extra dimension named after the structure's tag.
	 */
	private void importDataStructure(DataStructure dataStructure, MIROlapSchema dataPackage) throws MIRException {
		// --------------------------------------------
		// import groups
		// --------------------------------------------
		for (Group group : dataStructure.getGroups()) {
			importGroup(group, dataPackage);
		}

		// --------------------------------------------
		// create the data structure dimension with all root elements, if any
		//
		// - create "data structure" dimension
		// - import root elements
		// --------------------------------------------
		List<GroupElement> structureElements = dataStructure.getElements();

		// The extra dimension exists only when there is at least one root element or parameter. A
		// structure with groups only and no parameters gets none.
		if (!structureElements.isEmpty() || !parameters.isEmpty()) {
			// create data structure dimension, named after the structure tag
			String dataStructureDimensionName = dataStructure.getTagName();

			MIRDimension dataStructureDimension = new MIRDimension();
			dataStructureDimension.setName(dataStructureDimensionName);
			dataStructureDimension.setPhysicalName(dataStructureDimensionName);

			dataPackage.addNamespaceElement(dataStructureDimension);

			// Registered alongside the groups, so links and findGroupByName can reach it. Groups
			// are imported first, so a group with the same name is replaced in the map.
			groups.put(dataStructureDimensionName, dataStructureDimension);

			// import root elements
			Set<String> usedPhysicalNames = new HashSet<>();
			short fieldOrderBase = 1;

			for (GroupElement groupElement : structureElements) {
				importGroupElement(groupElement, dataStructureDimension, null, usedPhysicalNames, fieldOrderBase);
			}

			// import parameters
			Set<String> keys = this.parameters.keySet();

			// Each parameter becomes an attribute named by its key, typed like its prompt answer
			// and fed by it through a feature map.
			for (String key : keys) {
				MIRPromptAnswer promptAnswer = this.parameters.get(key);

				MIRDimensionAttribute dimensionAttribute = new MIRDimensionAttribute();
				dimensionAttribute.setName(key);
				dimensionAttribute.setPhysicalName(key);
				dimensionAttribute.setPosition(fieldOrderBase);

				dataStructureDimension.addFeatureUniqueName(dimensionAttribute);

				dimensionAttribute.addType(promptAnswer.getType());

				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(dimensionAttribute, true);
				MIRBridgeLib.addSourceFeature(featureMap, promptAnswer);
			}
		}
	}

	/**
	 * Creates a dimension whose name is the group label and whose physical name is the group name.
	 * It ties the dimension to its source data set, imports the elements, resolves "${"
	 * expressions, adds the group filter, then recurses into nested groups.
	 */
	private void importGroup(Group group, MIROlapSchema dataPackage) throws MIRException {
		String name = group.getName();
		String source = group.getSource();
		String label = group.getLabel();
		String groupFilter = group.getGroupFilter();

		// create dimension
		MIRDimension dimension = new MIRDimension();
		dimension.setName(label);
		dimension.setPhysicalName(name);

		dataPackage.addNamespaceElement(dimension);

		// Registered before nested groups are imported. A nested group with the same name replaces
		// this entry.
		groups.put(name, dimension);

		// check for group source attribute
		MIRDataSet dataSet = datasets.get(source);
		MIRClassifierMap lineage = MIRBridgeLib.getDestinationOfClassifierMap(dimension, true);

		if (dataSet != null) {
			MIRBridgeLib.addSourceClassifier(lineage, dataSet);
		}
		else {
			// lineage warning
			MBI_OBIP.UNKNOWN_DATASET.log(name, source);
		}

		// import group elements
		Set<String> usedPhysicalNames = new HashSet<>();
		short fieldOrderBase = 1;

		for (GroupElement groupElement : group.getElements()) {
			// Post-increment gives the elements positions 1, 2, 3 in file order.
			importGroupElement(groupElement, dimension, dataSet, usedPhysicalNames, fieldOrderBase++);
		}

		// process dimension attributes expressions
		for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) dimension.getFeatures()) {
			MIRFeatureMap myFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
			String myExpression = myFeatureMap.getOperation();

			if (myExpression.contains("${")) {
				parseGroupElementExpression(feature, myFeatureMap, myExpression);
			}
		}

		// import group filter, if any
		if (!groupFilter.isEmpty()) {
			MIRCondition condition = new MIRCondition();
			condition.setName("Group Filter");

			dimension.addFeature(condition);

			condition.setPosition((short) dimension.getFeatureCount());

			MIRFeatureMap conditionFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
			conditionFeatureMap.setOperation(groupFilter);
		}

		// import nested groups
		List<Group> groups = group.getGroups();

		for (Group subgroup : groups) {
			importGroup(subgroup, dataPackage);
		}
	}

	/**
	 * Creates one dimension attribute for a group element, stores its raw expression, and, for a
	 * plain column of a known data set, links it to that column instead.
	 */
	private void importGroupElement(GroupElement groupElement, MIRDimension dimension, MIRDataSet dataSet, Set<String> usedPhysicalNames, short fieldOrderBase) {
		String label = groupElement.getLabel();
		String name = groupElement.getName();
		String value = groupElement.getValue();
		String dataType = groupElement.getDataType();
		String fieldOrder = groupElement.getFieldOrder();

		int fieldOrderInt = 0;

		// A null or non-numeric fieldOrder leaves fieldOrderInt at 0 and is only logged at debug
		// level. 0 means the data set column's position is left untouched.
		try {
			fieldOrderInt = Integer.valueOf(fieldOrder);
		}
		catch (NumberFormatException e) {
			BLIB.DBG_DEBUG.log(e, "error parsing fieldOrder: " + fieldOrder);
		}

		// The name is reserved in usedPhysicalNames before the attribute is added. The suffixed
		// form is applied only when addFeatureUniqueName returns true; otherwise the attribute
		// keeps its plain name.
		String physicalName = computeUniquePhysicalName(name, usedPhysicalNames);

		MIRDimensionAttribute leaf = new MIRDimensionAttribute();
		leaf.setName(label);
		leaf.setPhysicalName(name);
		leaf.setPosition(fieldOrderBase);

		if (dimension.addFeatureUniqueName(leaf)) {
			leaf.setPhysicalName(physicalName);
		}

		// adjust data type
		MIRType dataTypeObject = importDataType(dataType);
		leaf.addType(dataTypeObject);

		// import original expression
		MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(leaf, true);
		// The raw value is kept for calculations and for elements without a data set. importGroup
		// later scans it for "${".
		featureMap.setOperation(value);

		// add leaf lineage
		if (dataSet != null && !groupElement.isCalculation() && !value.isEmpty()) {
			MIRFeature dataSource = getFeature(dataSet, value, true);

			if (fieldOrderInt != 0) {
				// A fieldOrder of "3" sets the column's position to 3.
				dataSource.setPosition((short) fieldOrderInt);
			}

			MIRBridgeLib.addSourceFeature(featureMap, dataSource);

			// Cleared once real column lineage replaces it, so importGroup's "${" scan skips this
			// element.
			featureMap.setOperation("");
		}
	}

	/**
	 * Appends "/1", "/2" and so on until the name is unused, then records it. For example, with
	 * "ID" and "ID/1" already used, "ID" becomes "ID/2". The comparison is case-sensitive.
	 */
	private String computeUniquePhysicalName(String name, Set<String> usedPhysicalNames) {
		String physicalName = name;

		if (usedPhysicalNames.contains(physicalName)) {
			int suffix = 1;

			while (true) {
				physicalName = name + "/" + suffix;

				if (!usedPhysicalNames.contains(physicalName)) break;

				suffix++;
			}
		}

		usedPhysicalNames.add(physicalName);

		return physicalName;
	}

	/**
	 * Logs UNKNOWN_GROUP and returns null when the name was never registered by importGroup or
	 * importDataStructure.
	 */
	public MIRClassifier findGroupByName(String name) {
		MIRClassifier group = groups.get(name);

		if (group == null) {
			MBI_OBIP.UNKNOWN_GROUP.log(name);
		}

		return group;
	}

	/**
	 * A linear scan that needs an exact, case-sensitive physical name match and returns null when
	 * nothing matches, unlike getFeature, which ignores case.
	 */
	public MIRFeature findGroupElementByName(MIRClassifier group, String name) {
		SortedSet<MIRFeature> features = (SortedSet<MIRFeature>) (SortedSet) group.getFeatures();

		for (MIRFeature feature : features) {
			String physicalName = MIRBridgeLib.getPhysicalName(feature);

			if (physicalName.equals(name)) {
				return feature;
			}
		}

		return null;
	}

	/**
	 * Handles only the first "${...}" token. For "${a+b} x" the token is "a+b". The operation is
	 * briefly set to the token so CalculationParser parses just the inner text, then restored to
	 * the full expression. Without a closing brace nothing happens.
	 */
	private void parseGroupElementExpression(MIRFeature feature, MIRFeatureMap map, String expression) throws MIRException {
		// process ${xxxxx} tokens
		int beginPosition = expression.indexOf("${");

		if (beginPosition != -1) {
			// The search starts after the "$", so the brace found always follows the opening "${".
			int endPosition = expression.indexOf("}", beginPosition + 1);

			if (endPosition != -1) {
				String token = expression.substring(beginPosition + 2, endPosition);

				map.setOperation(token);

				// parse expression
				int parserMode = 0;
				int myDataStoreType = 9;

				CalculationParser expressionParser = new CalculationParser(this, parserMode, myDataStoreType, log);
				expressionParser.setCalculation(feature);
				expressionParser.parse(map);

				map.setOperation(expression);
			}
			else {
				// unterminated token
				;
			}
		}
	}


	/**
	 * Builds a join in the DataSets package. The parent group, found by name, is the left role;
	 * the child group, found through the data set it reads from, is the right role. The condition
	 * text takes the form "parent.column = child.column", for example "G_DEPT.DEPTNO =
	 * G_EMP.DEPTNO".
	 */
	private void importLink(Link link, DataModel dataModel, MIRDesignPackage dataSetsPackage) {
		String name = link.getName();
		String parentGroup = link.getParentGroup();
		String childQuery = link.getChildQuery();

		// create Join
		MIRJoin join = new MIRJoin();
		join.setName(name);

		// The join is added to the package before its lineage and roles are built, and it stays
		// there even when neither side resolves.
		dataSetsPackage.addNamespaceElement(join);

		// create join lineage
		MIRClassifierMap lineage = MIRBridgeLib.getDestinationOfClassifierMap(join, true);

		// join condition
		MIRCondition condition = new MIRCondition();
		condition.setName("");

		join.addFeature(condition);

		MIRFeatureMap conditionFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);

		// join roles
		String expression = "";

		// add parent to join role
		MIRClassifier parentObject = groups.get(parentGroup);

		if (parentObject != null) {
			MIRJoinRole joinRole = new MIRJoinRole();
			joinRole.addClassifier(parentObject);
			joinRole.setLeft(true);
			join.addJoinRole(joinRole);

			MIRBridgeLib.addSourceClassifier(lineage, parentObject);

			// add to condition expression
			MIRFeature parentFeature = parentObject.getFeature(link.getParentColumn());

			if (parentFeature != null) {
				MIRBridgeLib.addSourceFeature(conditionFeatureMap, parentFeature);

				expression += parentGroup + "." + link.getParentColumn();
			}
		}

		// add join symbol to expression
		expression += " = ";

		// add child to join role
		MIRClassifier childObject = null;

		DataStructure dataStructure = dataModel.getDataStructure();
		Group childGroup = null;

		if (dataStructure != null) {
			// The child is the group whose source is the child query, which is a data set name.
			// Without a data structure there is no child.
			childGroup = dataStructure.getGroupBySource(childQuery);
		}

		if (childGroup != null) {
			childObject = groups.get(childGroup.getName());
		}

		if (childObject != null) {
			MIRJoinRole joinRole = new MIRJoinRole();
			joinRole.addClassifier(childObject);
			joinRole.setLeft(false);
			join.addJoinRole(joinRole);

			MIRBridgeLib.addSourceClassifier(lineage, childObject);

			// add to condition expression
			String childColumnAlias = link.getChildColumnAlias();

			// Falls back to the child column when the alias is null or empty.
			if (childColumnAlias == null || childColumnAlias.isEmpty()) {
				childColumnAlias = link.getChildColumn();
			}

			MIRFeature childFeature = childObject.getFeature(childColumnAlias);

			if (childFeature != null) {
				MIRBridgeLib.addSourceFeature(conditionFeatureMap, childFeature);

				expression += childGroup.getName() + "." + childColumnAlias;
			}
		}

		// add the combined condition expression
		lineage.setOperation(expression);
	}

	/**
	 * Looks first in the cache, then for a model type whose isInstanceOf check with the value 4
	 * passes, and otherwise creates the type and adds it to the model and the cache. A type found
	 * in the model is not cached, so the next call looks it up there again. theModel must already
	 * exist.
	 */
	public MIRBaseType getBaseType(String name)
	{
		MIRBaseType baseType = baseTypes.get(name);

		if (baseType == null) {
			MIRType type = theModel.getType(name);

			if ((type != null) && type.isInstanceOf((short) 4)) {
				baseType = (MIRBaseType) type;
			}
		}

		if (baseType == null) {
			baseType = MIRTypeLib.createBaseType(name);

			baseTypes.put(baseType.getName(), baseType);
			theModel.addType(baseType);
		}

		return baseType;
	}

	/**
	 * Returns the first classifier in the namespace whose name matches exactly, or else adds a new
	 * flat text file with a delimited descriptor. Data sets reading the same sheet or file
	 * therefore share one classifier.
	 */
	private MIRClassifier getFileClassifier(MIRConnectionNamespace packageObject, String fileName) {
		MIRClassifier fileObject = null;

		SortedSet<MIRNamespaceElement> elements = (SortedSet<MIRNamespaceElement>) (SortedSet) packageObject.getNamespaceElements();

		for (MIRNamespaceElement element : elements) {
			if ((element instanceof MIRClassifier) && element.getName().equals(fileName)) {
				fileObject = (MIRClassifier) element;
				break;
			}
		}

		if (fileObject == null) {
			MIRFlatTextFile flatFile = new MIRFlatTextFile();
			flatFile.setName(fileName);

			MIRDelimitedFileDescriptor delimitedFile = new MIRDelimitedFileDescriptor();

			flatFile.addFlatFileDescriptor(delimitedFile);

			fileObject = flatFile;

			packageObject.addNamespaceElementUniqueName(fileObject);
		}

		return fileObject;
	}


	/**
	 * Only creates and registers the object; its lineage is filled in later by
	 * importDataSetLineage. A repeated name leaves both objects in the package, but the map keeps
	 * the later one.
	 */
	private void importDataSet(DataSet dataSet, MIRDesignPackage dataSetsPackage) throws MIRException {
		String name = dataSet.getName();

		// create DataSet object
		MIRDataSet dataSetObject = new MIRDataSet();
		dataSetObject.setName(name);

		dataSetsPackage.addNamespaceElement(dataSetObject);

		datasets.put(name, dataSetObject);
	}

	/**
	 * Picks the lineage by source kind: Excel and File create file connections, SQL and
	 * value-set-like sources are parsed, Answer copies columns, and WebService and Semantic create
	 * connection packages. Any other source leaves the lineage map without a source.
	 */
	private void importDataSetLineage(DataSet dataSet, String defaultDataSourceRef) throws MIRException {
		// --------------------------------------------
		// import DataSet Lineage
		// --------------------------------------------
		MBI_OBIP.PROCESSING_DATASET.log(dataSet.getName());

		MIRDataSet dataSetObject = datasets.get(dataSet.getName());

		MIRClassifierMap dataSetLineage = MIRBridgeLib.getDestinationOfClassifierMap(dataSetObject, true);

		DataSetSource source = dataSet.getSource();

		if (source instanceof DataSetSource.DataSetSourceExcel) {
			dataSetObject.setNativeType("Excel");

			String dataSourceRef = ((DataSetSource.DataSetSourceExcel) source).getDataSourceRef();
			// An empty reference falls back to the data model default: "" with default "demo"
			// becomes "demo".
			dataSourceRef = dataSourceRef.isEmpty() ? defaultDataSourceRef : dataSourceRef;	// use default

			String file = ((DataSetSource.DataSetSourceExcel) source).getFile();
			String sheetName = ((DataSetSource.DataSetSourceExcel) source).getSheetName();

			// get complete path
			String filePath = null;

			// "xdo:local" keeps the file as written. Otherwise the data source's file path is
			// joined with "/", so "/data" and "sales.xls" give "/data/sales.xls". An unresolved
			// reference keeps the file alone.
			if ("xdo:local".equals(dataSourceRef)) {
				filePath = file;
			}
			else {
				DataSource dataSource = datasources.get(dataSourceRef);

				if (dataSource != null) {
					String dataSourcePath = dataSource.getFilePath();

					filePath = dataSourcePath + "/" + file;
				}
				else {
					// unable to resolve file path or connection
					filePath = file;
				}
			}

			// create connection
			StringBuilder classifierName = new StringBuilder();

			MIRBridgeLib.FileConnectionOptions fileConnectionOptions = new MIRBridgeLib.FileConnectionOptions();
			fileConnectionOptions.setDefaultConnectionName(dataSourceRef);

			// The namespace path has the sheet appended, for example "/data/sales.xls/Sheet1",
			// while the connection string stays the file path. The classifier is named after the
			// sheet.
			MIRConnectionNamespace namespace = MIRBridgeLib.getConnectionNamespace(theModel, filePath + "/" + sheetName, fileConnectionOptions, classifierName);

			MIRStoreConnection connection = MIRBridgeLib.getStoreConnection(namespace);
			connection.setConnection(filePath);

			MIRClassifier fileObject = getFileClassifier(namespace, sheetName);
			MIRBridgeLib.addSourceClassifier(dataSetLineage, fileObject);
		}
		else if (source instanceof DataSetSource.DataSetSourceFile) {
			dataSetObject.setNativeType("File");

			String dataSourceRef = ((DataSetSource.DataSetSourceFile) source).getDataSourceRef();
			dataSourceRef = dataSourceRef.isEmpty() ? defaultDataSourceRef : dataSourceRef;	// use default

			String file = ((DataSetSource.DataSetSourceFile) source).getFile();

			// get complete path
			String filePath = null;

			if ("xdo:local".equals(dataSourceRef)) {
				filePath = file;
			}
			else {
				DataSource dataSource = datasources.get(dataSourceRef);

				if (dataSource != null) {
					String dataSourcePath = dataSource.getFilePath();

					filePath = dataSourcePath + "/" + file;
				}
				else {
					// unable to resolve file path or connection
					filePath = file;
				}
			}

			// create connection
			StringBuilder classifierName = new StringBuilder();

			MIRBridgeLib.FileConnectionOptions fileConnectionOptions = new MIRBridgeLib.FileConnectionOptions();
			fileConnectionOptions.setDefaultConnectionName(dataSourceRef);

			MIRConnectionNamespace namespace = MIRBridgeLib.getConnectionNamespace(theModel, filePath, fileConnectionOptions, classifierName);

			MIRStoreConnection connection = MIRBridgeLib.getStoreConnection(namespace);
			connection.setConnection(filePath);

			// Unlike Excel, the classifier name is the one that getConnectionNamespace wrote into
			// the StringBuilder.
			MIRClassifier fileObject = getFileClassifier(namespace, classifierName.toString());
			MIRBridgeLib.addSourceClassifier(dataSetLineage, fileObject);
		}
		else if (source instanceof DataSetSource.DataSetSourceSql) {
			dataSetObject.setNativeType("SQL");

			String dataSourceRef = ((DataSetSource.DataSetSourceSql) source).getDataSourceRef();
			dataSourceRef = dataSourceRef.isEmpty() ? defaultDataSourceRef : dataSourceRef;	// use default

			// get dataStoreType
			JdbcDriverType jdbcDriverType = null;

			DataSource dataSource = datasources.get(dataSourceRef);

			String connection = "";

			if (dataSource != null) {
				String driverType = dataSource.getDriverType();
				String driver = dataSource.getDriver();
				String connectionType = dataSource.getConnectionType();

				// JDBC details are used only when the connection type is exactly "jdbc". Otherwise
				// jdbcDriverType stays null and the connection string stays "".
				if (connectionType != null && connectionType.equals("jdbc")) {
					connection = dataSource.getUrl();
					connection = connection != null ? connection : "";

					jdbcDriverType = JdbcDriverType.get(driverType, driver, connection);
				}
			}

			// parse SQL statement
			String sql = ((DataSetSource.DataSetSourceSql) source).getSql();

			// The SQL is placed on the lineage map before parsing, because SqlParser is handed the
			// map itself.
			dataSetLineage.setOperation(sql);

			// select profile and database/datastore types
			int profileId = 29;
			int databaseType = 0;
			int storeType = 0;

			// storeType changes from 0 to 1 only when the driver's data store type is exactly
			// "ORACLE BI SERVER".
			if (jdbcDriverType != null && jdbcDriverType.getDataStoreType().equals("ORACLE BI SERVER")) {
				// SQL from the OracleBIServer
				storeType = 1;
			}

			MIRStoreConnection connectionObject = PublisherUtil.importDataSource(theModel, dataSourceRef, (byte) storeType);

			// set connection native type and datastore type
			if (jdbcDriverType != null) {
				MIRDataTypeLib.setDataStore(connectionObject, jdbcDriverType);
				connectionObject.setConnection(connection);

				// Replaces the database type of 0 only when a JDBC driver type was resolved.
				databaseType = MIRExpressionAnalyzer.getExpressionDatabaseType(jdbcDriverType.getDataStoreType());
			}

			SqlParser sqlParser = new SqlParser(this, profileId, databaseType, log);
			sqlParser.setConnection(connectionObject);
			sqlParser.parse(dataSetLineage);
		}
		else if (source instanceof DataSetSource.DataSetSourceAnswer) {
			dataSetObject.setNativeType("Answer");

			// The report path serves as both the connection name and the connection string.
			String dataSourceRef = ((DataSetSource.DataSetSourceAnswer) source).getReportPath();

			MIRStoreConnection connectionObject = PublisherUtil.importDataSource(theModel, dataSourceRef, (byte) 4);

			connectionObject.setNativeType("Answers Report");
			connectionObject.setConnection(dataSourceRef);

			// create Criteria dimension
			MIRConnectionClassifier criteriaClassifier = new MIRConnectionClassifier();
			criteriaClassifier.setName("Criteria");

			connectionObject.addConnectionClassifier(criteriaClassifier);

			MIRBridgeLib.addSourceClassifier(dataSetLineage, criteriaClassifier);

			// These are the columns importGroupElement created on this data set, in position
			// order. Each gets a same-named feature under "Criteria" that feeds it.
			List<MIRFeature> features = (List<MIRFeature>) (List) dataSetObject.getFeatureByPosition();

			// import DataSet attributes
			for (MIRFeature feature : features) {
				MIRConnectionFeature criteriaFeature = new MIRConnectionFeature();
				criteriaFeature.setName(feature.getName());
				criteriaFeature.setExternalId(feature.getName());

				criteriaClassifier.addFeature(criteriaFeature);

				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
				MIRBridgeLib.addSourceFeature(featureMap, criteriaFeature);
			}
		}
		else if (source instanceof DataSetSource.DataSetSourceWebService) {
			dataSetObject.setNativeType("WebService");

			// The SOAP request is stored as the lineage text without being parsed. The connection
			// is named after the WSDL, and a package is created for the service.
			String soapRequest = ((DataSetSource.DataSetSourceWebService) source).getSoapRequest();
			String wsdlStoreConnectionName = ((DataSetSource.DataSetSourceWebService) source).getWsdl();
			String service = ((DataSetSource.DataSetSourceWebService) source).getService();
			
			dataSetLineage.setOperation(soapRequest);

			MIRStoreConnection connectionObject = PublisherUtil.importDataSource(theModel, wsdlStoreConnectionName, (byte) 3);

			connectionObject.setConnection(wsdlStoreConnectionName);

			PublisherUtil.getConnectionPackage(connectionObject, service);
		}
		else if (source instanceof DataSetSource.DataSetSourceSemantic) {
			// The reference is looked up in the data sources; a JDBC definition supplies the
			// driver type and connection string. The cube name becomes a connection package.
			String dataSourceRef = ((DataSetSource.DataSetSourceSemantic) source).getDataSourceRef();

			// get dataStoreType
			JdbcDriverType jdbcDriverType = null;

			DataSource dataSource = datasources.get(dataSourceRef);

			String connection = "";

			if (dataSource != null) {
				String driverType = dataSource.getDriverType();
				String driver = dataSource.getDriver();
				String connectionType = dataSource.getConnectionType();

				if (connectionType != null && connectionType.equals("jdbc")) {
					connection = dataSource.getUrl();
					connection = connection != null ? connection : "";

					jdbcDriverType = JdbcDriverType.get(driverType, driver, connection);
				}
			}

			MIRStoreConnection connectionObject = PublisherUtil.importDataSource(theModel, dataSourceRef, (byte) 1);

			// set connection native type and datastore type
			if (jdbcDriverType != null) {
				MIRDataTypeLib.setDataStore(connectionObject, jdbcDriverType);
				connectionObject.setConnection(connection);
			}

			String cubeName = ((DataSetSource.DataSetSourceSemantic) source).getCubeName();

			PublisherUtil.getConnectionPackage(connectionObject, cubeName);
		}
	}


	/**
	 * Registered by id, not by a name. A repeated id keeps both objects in the package, but only
	 * the later one in the map.
	 */
	private void importValueSet(ValueSet valueSet, MIRDesignPackage valueSetsPackage) {
		String name = valueSet.getId();

		// create DataSet object
		MIRDataSet dataSetObject = new MIRDataSet();

		dataSetObject.setName(name);
		dataSetObject.setNativeType("ValueSet");

		valueSetsPackage.addNamespaceElement(dataSetObject);

		this.valuesets.put(name, dataSetObject);
	}
	/**
	 * Only SQL sources are handled, in the same way as SQL data sets. For any other source the
	 * lineage map is created and left without a source.
	 */
	private void importValueSetLineage(ValueSet valueSet, String defaultDataSourceRef) throws MIRException {
		MBI_OBIP.PROCESSING_VALUESET.log(valueSet.getId());

		MIRDataSet valueSetObject = valuesets.get(valueSet.getId());

		MIRClassifierMap dataSetLineage = MIRBridgeLib.getDestinationOfClassifierMap(valueSetObject, true);

		DataSetSource source = valueSet.getSource();

		if (source instanceof DataSetSource.DataSetSourceSql) {
			String dataSourceRef = ((DataSetSource.DataSetSourceSql) source).getDataSourceRef();
			dataSourceRef = dataSourceRef.isEmpty() ? defaultDataSourceRef : dataSourceRef; // use default

			// get dataStoreType
			JdbcDriverType jdbcDriverType = null;

			DataSource dataSource = datasources.get(dataSourceRef);

			String connection = "";

			if (dataSource != null) {
				String driverType = dataSource.getDriverType();
				String driver = dataSource.getDriver();
				String connectionType = dataSource.getConnectionType();

				if (connectionType != null && connectionType.equals("jdbc")) {
					connection = dataSource.getUrl();
					connection = connection != null ? connection : "";

					jdbcDriverType = JdbcDriverType.get(driverType, driver, connection);
				}
			}

			// parse SQL statement
			String sql = ((DataSetSource.DataSetSourceSql) source).getSql();

			dataSetLineage.setOperation(sql);

			// select profile and database/datastore types
			int profileId = 29;
			int databaseType = 0;
			int storeType = 0;

			if (jdbcDriverType != null && jdbcDriverType.getDataStoreType().equals("ORACLE BI SERVER")) {
				// SQL from the OracleBIServer
				storeType = 1;
			}

			MIRStoreConnection connectionObject = PublisherUtil.importDataSource(theModel, dataSourceRef, (byte) storeType);

			// set connection native type and datastore type
			if (jdbcDriverType != null) {
				MIRDataTypeLib.setDataStore(connectionObject, jdbcDriverType);
				connectionObject.setConnection(connection);

				databaseType = MIRExpressionAnalyzer.getExpressionDatabaseType(jdbcDriverType.getDataStoreType());
			}

			SqlParser sqlParser = new SqlParser(this, profileId, databaseType, log);
			sqlParser.setConnection(connectionObject);
			sqlParser.parse(dataSetLineage);
		}
	}


	/**
	 * Expects importParameter to have registered the name already. Only select sources get
	 * lineage: the prompt is fed by the value set, and the answer by each of its non-condition
	 * features. An unknown value set id adds nothing.
	 */
	private void importParameterLineage(Parameter parameter) {
		String name = parameter.getName();

		ParameterSource source = parameter.getSource();

		MIRPromptAnswer promptAnswer = this.parameters.get(name);
		MIRPrompt prompt = (MIRPrompt) promptAnswer.getClassifier();

		MIRClassifierMap lineagePrompt = MIRBridgeLib.getDestinationOfClassifierMap(prompt, true);
		MIRFeatureMap lineagePromptAnswer = MIRBridgeLib.getDestinationOfFeatureMap(promptAnswer, true);

		if (source instanceof ParameterSource.ParameterSourceSelect) {
			String valueSetId = ((ParameterSource.ParameterSourceSelect) source).getValueSet();
			MIRDataSet valueSet = this.valuesets.get(valueSetId);

			if (valueSet != null) {
				MIRBridgeLib.addSourceClassifier(lineagePrompt, valueSet);

				SortedSet<MIRFeature> features = (SortedSet<MIRFeature>) (SortedSet) valueSet.getFeatures();

				for (MIRFeature feature : features) {
					// Conditions are skipped so that only column features feed the answer.
					if (feature instanceof MIRCondition) continue;

					MIRBridgeLib.addSourceFeature(lineagePromptAnswer, feature);
				}
			}
		}
	}


	/**
	 * Matches on the exact physical name. Otherwise it adds a new MIRClass using the name as its
	 * plain name.
	 */
	public MIRClassifier getClassifier(MIRConnectionPackage connectionPackage, String name) {
	    MIRClassifier classifier = null;

	    SortedSet<MIRNamespaceElement> namespaceElements = (SortedSet<MIRNamespaceElement>) (SortedSet) connectionPackage.getNamespaceElements();

	    for (MIRNamespaceElement element : namespaceElements) {
	        String elementName = MIRBridgeLib.getPhysicalName(element);

	        if (elementName.equals(name) && element instanceof MIRClassifier) {
	            classifier = (MIRClassifier) element;
	            break;
	        }
	    }

	    if (classifier == null) {
	        classifier = new MIRClass();
	        classifier.setName(name);

	        connectionPackage.addNamespaceElement(classifier);
	    }

	    return classifier;
	}

	/**
	 * Matches on physical name, ignoring case. With create set, a missing feature is added: a data
	 * attribute on a MIRDataSet or an attribute on a MIRClass, with position equal to the new
	 * feature count (3 when 2 already exist) and the "undefined" base type. With create false, a
	 * missing feature gives null.
	 */
	public MIRFeature getFeature(MIRClassifier dataStore, String name, boolean create) {
	    MIRFeature feature = null;

	    SortedSet<MIRFeature> features = (SortedSet<MIRFeature>) (SortedSet) dataStore.getFeatures();

	    for (MIRFeature f : features) {
	        String physicalName = MIRBridgeLib.getPhysicalName(f);

	        if (physicalName.equalsIgnoreCase(name)) {
	            feature = f;
	            break;
	        }
	    }

	    if (feature == null && create) {
	        // add feature
	        if (dataStore instanceof MIRDataSet) {
	            feature = new MIRDataAttribute();
	        }
	        else if (dataStore instanceof MIRClass) {
	            feature = new MIRAttribute();
	        }

	        // set name and add to dataStore
	        feature.setName(name);

	        dataStore.addFeature(feature);

	        // set position
	        feature.setPosition((short) dataStore.getFeatureCount());

	        // add type
	        MIRType myType = getBaseType("undefined");
	        feature.addType(myType);
	    }

	    return feature;
	}

	/**
	 * Expects a name with a leading colon: ":P_DEPT" matches the key "p_dept" because the
	 * comparison ignores case.
	 */
	public MIRPromptAnswer getParameter(String name) {
	    for (String parametersKey : parameters.keySet()) {
	        String decoratedParameterName = ":" + parametersKey;

	        MIRPromptAnswer promptAnswer = parameters.get(parametersKey);

	        if (name.equalsIgnoreCase(decoratedParameterName)) {
	            return promptAnswer;
	        }
	    }

	    for (String systemVariable : SystemVariables) {
	        String decoratedSystemVariableName = ":" + systemVariable;

	        if (name.equalsIgnoreCase(decoratedSystemVariableName)) {
	        }
	    }

	    // Reached for any name that matches no parameter.
	    return null;
	}

}
