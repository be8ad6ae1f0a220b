/*
 * Connects to the repository, builds the ODI Studio directory structure and imports every model as
 * a store model before any project folder's transformations. The order matters:
 * connectionClassifier relies on the content info registered by importModel and on the
 * importedDataStores entries it fills, so each datastore a mapping uses must have been imported
 * first. test, run and browse each open their own connection through connect and close it in a
 * finally block. connect also creates a fresh directory processor and sets the default context
 * that every imported transformation is registered under.
 */
package MITI.bridges.oracle.odi12.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.oracle.odi.Import.AbstractMetadataImporter;
import MITI.bridges.oracle.odi.Import.ODIRepositoryVersionDetector;
import MITI.bridges.oracle.odi.common.AbstractDirectoryProcessor;
import MITI.bridges.oracle.odi.common.AbstractIdGenerator;
import MITI.bridges.oracle.odi.common.TypeImporter;
import MITI.bridges.oracle.odi.common.utils.AbstractSystemTypesMapper;
import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.bridges.oracle.odi12.common.Odi12DirectoryProcessor;
import MITI.bridges.oracle.odi12.common.Odi12IdGenerator;
import MITI.bridges.oracle.odi12.common.Odi12SystemTypesMapper;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionClassifier;
import MITI.sdk.MIRConnectionFeature;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.odi.core.OdiInstance;
import oracle.odi.core.persistence.IOdiEntityManager;
import oracle.odi.domain.mapping.IMapComponent;
import oracle.odi.domain.mapping.MapAttribute;
import oracle.odi.domain.mapping.Mapping;
import oracle.odi.domain.mapping.component.DatastoreComponent;
import oracle.odi.domain.mapping.finder.IMappingFinder;
import oracle.odi.domain.model.OdiColumn;
import oracle.odi.domain.model.OdiDataStore;
import oracle.odi.domain.model.OdiModel;
import oracle.odi.domain.model.OdiModelFolder;
import oracle.odi.domain.model.finder.IOdiDataStoreFinder;
import oracle.odi.domain.project.OdiFolder;
import oracle.odi.domain.project.OdiProject;
import oracle.odi.domain.project.finder.IOdiFolderFinder;
import oracle.odi.domain.support.AbstractOdiEntity;
import oracle.odi.domain.support.AbstractRepositoryEntity;

/**
 * Imports an ODI 12 repository through the ODI SDK: each model becomes a store model (its
 * datastores with their columns), each mapping (importTransformations) a data integration model
 * whose lineage goes from the source datastores' columns to the target's, through the target
 * expressions. The directory
 * structure follows ODI Studio: Designer/Models (model folders), Designer/Projects (projects and
 * their folders).
 */
public class MIROracleDataIntegratorImport extends JavaBridge implements MultiModelImport, ModelTest, Browse
{
	/** A column named in an expression as <source component>.<column>. */
	private static final Pattern COLUMN_REFERENCE = Pattern.compile("\\b([A-Za-z_][\\w$#]*)\\.([A-Za-z_][\\w$#]*)\\b");

	/**
	 * This generator is protected so the ODI 11 subclass can use it. Its unique ids serve as
	 * native ids and also as the keys for comparing folders and executables.
	 */
	protected final AbstractIdGenerator idGenerator = new Odi12IdGenerator(AbstractIdGenerator.GeneratorMode.Model);
	private Odi12DirectoryProcessor directory;
	private MIRMixManager mixManager;
	protected IOdiEntityManager entityManager;
	/**
	 * connectionClassifier copies each table's native id from this map onto the matching
	 * connection classifier.
	 */
	private final Map<OdiDataStore, MIRClass> importedDataStores = new HashMap<OdiDataStore, MIRClass>();
	private final MetadataImporter importer = new MetadataImporter();

	/** The executable contents imported, by unique id. */
	private class MetadataImporter extends AbstractMetadataImporter
	{
		/**
		 * Keyed by the unique id from registerExecutableId, which importTransformation calls for
		 * each mapping or interface.
		 */
		private final Map<String, MIRDiDesignContent> executables = new HashMap<String, MIRDiDesignContent>();
		/**
		 * The key joins context id and physical schema id with a slash: context "A" and id 12 give
		 * "A/12".
		 */
		private final Map<String, String> physicalSchemas = new HashMap<String, String>();

		public void registerPhysicalSchema(String contextId, Long physicalSchemaId, String physicalSchemaName) { physicalSchemas.put(contextId + "/" + physicalSchemaId, physicalSchemaName); }

		public String getPhysicalSchema(String contextId, Long physicalSchemaId) { return physicalSchemas.get(contextId + "/" + physicalSchemaId); }

		public void registerExecutableId(AbstractRepositoryEntity object, MIRDiDesignContent content) { executables.put(idGenerator.buildUniqueId(object), content); }

		/**
		 * The object type is not consulted. Each execution is registered in the default context.
		 */
		public void registerScenarioSourceInfo(MIRDiDesignContent executorContent, MIRDiDesignContent executedContent, OdiObjectType objectType) { contextEvaluator.registerNewExecution(executorContent, executedContent, contextEvaluator.getDefaultContext()); }

		public MIRDiDesignContent getExecutableDesignContent(String uuid) { return executables.get(uuid); }

		public MIRDiModel loadModel(MIRDiDesignContent executableContent) throws MIRException { return (MIRDiModel) mixManager.loadModel(executableContent); }

		public void saveModel(MIRDiDesignContent executableContent) throws MIRException { mixManager.saveModel(executableContent); }
	}

	/**
	 * required is passed through to BridgeOptions.getValue unchanged.
	 */
	private static String value(BridgeOptions options, MITI.util.text.BridgeOptionLiteral option, boolean required) throws MIRException
	{
		return options.getValue(option, required);
	}

	/** Opens the repository the options name. */
	private OdiInstance connect(BridgeOptions options) throws MIRException
	{
		BridgeUtils.parseMiscelaneousOption(value(options, MBI_ODI.BP_MISCELLANEOUS, false));
		OdiInstance odiInstance;
		try {
			odiInstance = BridgeUtils.getOdiInstance(value(options, MBI_ODI.BP_URL_JDBC, true), value(options, MBI_ODI.BP_DRIVER_CLASS, true),
					value(options, MBI_ODI.BP_USER_MASTER, true), value(options, MBI_ODI.BP_PASSWORD_MASTER, false),
					value(options, MBI_ODI.BP_WORK_REPOSITORY, true), value(options, MBI_ODI.BP_SUPERVISOR_NAME, true),
					value(options, MBI_ODI.BP_SUPERVISOR_PASSWORD, true));
		} catch (RuntimeException e) {
			// Only runtime exceptions are wrapped. A MIRException from reading an option
			// propagates as is.
			throw new MIRException(MBI_ODI.ERR_CONNECTION.getMessage(e.getMessage()), e);
		}
		entityManager = odiInstance.getTransactionalEntityManager();
		ODIRepositoryVersionDetector.printVersion(entityManager);
		AbstractSystemTypesMapper.createInstance(new Odi12SystemTypesMapper());
		// A new directory processor per connection means each run, browse or test starts from an
		// empty structure.
		directory = new Odi12DirectoryProcessor(idGenerator);
		// The default context is a required option. importTransformation registers every content
		// under it.
		importer.contextEvaluator.setDefaultContext(value(options, MBI_ODI.BP_DEFAULT_CONTEXT, true));
		return odiInstance;
	}

	private void disconnect()
	{
		BridgeUtils.closeAuthentication();
		BridgeUtils.closeOdiInstance();
	}

	@SuppressWarnings("unchecked")
	private <T> Collection<T> findAll(Class<T> entityClass)
	{
		// The cast is unchecked. Callers pass the entity class the finder is for.
		return (Collection<T>) entityManager.getFinder(entityClass).findAll();
	}

	@Override
	public boolean test(BridgeOptions options) throws MIRException
	{
		// This never returns false. A failed connection reaches the caller as the exception
		// connect throws.
		try {
			connect(options);
			return true;
		} finally {
			disconnect();
		}
	}

	@Override
	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager) throws MIRException
	{
		// The mix manager is kept for the model saves in importModel, importTransformation and
		// MetadataImporter.
		this.mixManager = mixManager;
		try {
			connect(options);
			MIRDirectoryStructureModel structure = directory.getDirectoryStructure();
			structure.addMetadataOrigin(generateMetadataOrigin());

			// Model folders are imported first so that getModelParentFolder can place each model
			// below its folder.
			directory.importModelsFolders(findAll(OdiModelFolder.class));
			for (OdiModel model : findAll(OdiModel.class))
				importModel(model);

			IOdiFolderFinder folderFinder = (IOdiFolderFinder) entityManager.getFinder(OdiFolder.class);
			for (OdiProject project : findAll(OdiProject.class)) {
				directory.getProjectFolder(project);
				for (Object folder : folderFinder.findByProject(project.getCode()))
					importTransformations(project, (OdiFolder) folder);
			}
			directory.removeEmptyFolders();
			return structure;
		} finally {
			disconnect();
		}
	}

	/** The model as a store model in its own content, below its model folder. */
	private void importModel(OdiModel odiModel) throws MIRException
	{
		BridgeUtils.statusMsg("Importing model " + odiModel.getName());
		String technologyCode = AbstractSystemTypesMapper.getTechnologyCode(odiModel.getTechnology());
		// The schema name is the logical schema's name, or the model code when there is none.
		// connectionClassifier uses the same rule so the packages line up.
		String schemaName = odiModel.getLogicalSchema() == null ? odiModel.getCode() : odiModel.getLogicalSchema().getName();

		MIRStoreContent content = new MIRStoreContent();
		content.setName(odiModel.getName());
		content.setNativeId(idGenerator.buildUniqueId(odiModel));
		content.setNativeType(OdiModel.class.getSimpleName());
		content.setCreationTime(AbstractDirectoryProcessor.getMIRDateFromJavaDate(odiModel.getFirstDate()));
		content.setLastModificationTime(AbstractDirectoryProcessor.getMIRDateFromJavaDate(odiModel.getLastDate()));
		directory.getModelParentFolder(odiModel).addFolderContent(content);
		// This registers the content for the model. connectionClassifier later reads it back
		// through getContentInfo to link a mapping's connection to this store model.
		directory.createContentInfo(odiModel, content);

		MIRStoreModel model = new MIRStoreModel();
		model.setName(odiModel.getName());
		model.setPhysicalName(odiModel.getCode());
		model.setDescription(odiModel.getDescription() == null ? "" : odiModel.getDescription());
		model.setNativeType(OdiModel.class.getSimpleName());
		model.setStoreType((byte) 0);
		// The system type is set only when the mapper knows the model's technology.
		String systemType = Odi12SystemTypesMapper.getSystemType(technologyCode);
		if (systemType != null)
			model.setSystemType(systemType);
		MIRMetadataOrigin origin = generateMetadataOrigin();
		origin.setProfileId(ProfileIds.META_INTEGRATION);
		model.addMetadataOrigin(origin);

		MIRDatabaseSchema schema = new MIRDatabaseSchema();
		schema.setName(schemaName);
		model.addDataPackage(schema);

		MIRDataTypeConverter converter = AbstractSystemTypesMapper.getTypeConverter(odiModel.getTechnology(), schemaName);
		IOdiDataStoreFinder finder = (IOdiDataStoreFinder) entityManager.getFinder(OdiDataStore.class);
		for (Object found : finder.findByModel(odiModel.getCode())) {
			OdiDataStore dataStore = (OdiDataStore) found;
			MIRClass table = new MIRClass();
			table.setName(dataStore.getName());
			table.setPhysicalName(dataStore.getName());
			// The "DS"-prefixed id is what connectionClassifier copies, which ties each connection
			// classifier to this table.
			table.setNativeId(idGenerator.buildUniqueId("DS", dataStore));
			table.setDescription(dataStore.getDescription() == null ? "" : dataStore.getDescription());
			schema.addNamespaceElementUniqueName(table);
			for (OdiColumn column : dataStore.getColumns()) {
				MIRAttribute attribute = new MIRAttribute();
				attribute.setName(column.getName());
				attribute.setPhysicalName(column.getName());
				attribute.setPosition((short) column.getPosition());
				attribute.setOptional(!column.isMandatory());
				attribute.setDescription(column.getDescription() == null ? "" : column.getDescription());
				// A column without a data type is imported as "undefined", and a null length or
				// scale becomes 0.
				String type = column.getDataType() == null ? "undefined" : column.getDataType().getCode();
				MIRType mirType = TypeImporter.importType(converter, model, type, type,
						column.getLength() == null ? 0 : column.getLength(), column.getScale() == null ? 0 : column.getScale());
				// When TypeImporter returns no type, the attribute is still added, without a type.
				if (mirType != null)
					attribute.addType(mirType);
				table.addFeatureUniqueName(attribute);
			}
			// This entry is recorded only after all columns have been added, so a later classifier
			// lookup sees the finished table.
			importedDataStores.put(dataStore, table);
		}

		content.addModel(model);
		mixManager.saveModel(content);
		TypeImporter.releaseModel(model);
	}

	/** The mappings of a project folder. */
	protected void importTransformations(OdiProject project, OdiFolder folder) throws MIRException
	{
		IMappingFinder mappingFinder = (IMappingFinder) entityManager.getFinder(Mapping.class);
		for (Object found : mappingFinder.findByProject(project.getCode(), folder.getName())) {
			Mapping mapping = (Mapping) found;
			// The finder is queried by folder name. Comparing unique ids keeps only mappings whose
			// folder is this exact one.
			if (!idGenerator.buildUniqueId(mapping.getFolder()).equals(idGenerator.buildUniqueId(folder)))
				continue;
			Map<String, OdiDataStore> sources = new LinkedHashMap<String, OdiDataStore>();
			for (IMapComponent component : mapping.getSources())
				if (component instanceof DatastoreComponent)
					sources.put(component.getName(), ((DatastoreComponent) component).getBoundDataStore());
			Map<OdiDataStore, Map<String, String>> targets = new LinkedHashMap<OdiDataStore, Map<String, String>>();
			for (IMapComponent component : mapping.getTargets()) {
				if (!(component instanceof DatastoreComponent))
					continue;
				Map<String, String> expressions = new LinkedHashMap<String, String>();
				for (MapAttribute attribute : component.getAttributes())
					if (attribute.getExpression() != null)
						expressions.put(attribute.getName(), attribute.getExpression().getText());
				targets.put(((DatastoreComponent) component).getBoundDataStore(), expressions);
			}
			importTransformation(mapping, mapping.getName(), mapping.getDescription(), folder, sources, targets);
		}
	}

	/**
	 * A mapping (or interface) as a data integration model below
	 * Projects/<project>/<folders>/Mappings: the sources by the name the expressions use, the
	 * targets with their expressions by column.
	 */
	protected void importTransformation(AbstractOdiEntity transformation, String name, String description, OdiFolder odiFolder,
			Map<String, OdiDataStore> sourceDataStores, Map<OdiDataStore, Map<String, String>> targets) throws MIRException
	{
		BridgeUtils.statusMsg("Importing mapping " + name);
		MIRFolder folder = directory.buildFoldersPathFromODIFolder(directory.getProjectsFolder(), odiFolder,
				idGenerator.buildUniqueId(transformation), idGenerator.getProjectTransformationFolderPrefix());

		MIRDiDesignContent content = new MIRDiDesignContent();
		content.setName(name);
		content.setNativeId(idGenerator.buildUniqueId(transformation));
		content.setNativeType(transformation.getClass().getSimpleName());
		content.setCreationTime(AbstractDirectoryProcessor.getMIRDateFromJavaDate(transformation.getFirstDate()));
		content.setLastModificationTime(AbstractDirectoryProcessor.getMIRDateFromJavaDate(transformation.getLastDate()));
		folder.addFolderContent(content);
		// Registering under the unique id lets the executable content be looked up again by that
		// id. It is also registered for execution in the default context.
		importer.registerExecutableId(transformation, content);
		importer.contextEvaluator.registerNewExecution(content, importer.contextEvaluator.getDefaultContext());

		MIRDiModel model = new MIRDiModel();
		model.setName(name);
		model.setNativeType(transformation.getClass().getSimpleName());
		model.setDescription(description == null ? "" : description);
		model.addMetadataOrigin(generateMetadataOrigin());

		// sources by name, each with its columns as features of the source connection
		Map<String, MIRConnectionClassifier> sources = new LinkedHashMap<String, MIRConnectionClassifier>();
		// Sources are built before the targets. A datastore that is both a source and a target
		// therefore shares one classifier, because connectionClassifier reuses it by name.
		for (Map.Entry<String, OdiDataStore> source : sourceDataStores.entrySet())
			sources.put(source.getKey(), connectionClassifier(model, content, source.getValue(), true));

		for (Map.Entry<OdiDataStore, Map<String, String>> entry : targets.entrySet()) {
			MIRConnectionClassifier target = connectionClassifier(model, content, entry.getKey(), false);
			MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(target, true);
			classifierMap.setName(name);
			// Every source is added to every target's classifier map, whether or not the target's
			// expressions refer to it.
			for (MIRConnectionClassifier source : sources.values())
				MIRBridgeLib.addSourceClassifier(classifierMap, source);
			for (Map.Entry<String, String> column : entry.getValue().entrySet()) {
				String expression = column.getValue();
				MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(target.getFeature(column.getKey()), true);
				featureMap.setOperation(expression);
				// For example, "SRC.AMOUNT * 2 + LKP.RATE" yields the pairs (SRC, AMOUNT) and
				// (LKP, RATE). A pair adds a source feature only when SRC is exactly a source key
				// and that source has the column; other pairs, including dotted text inside string
				// literals, are ignored.
				Matcher matcher = COLUMN_REFERENCE.matcher(expression);
				while (matcher.find()) {
					MIRConnectionClassifier source = sources.get(matcher.group(1));
					if (source != null && source.getFeature(matcher.group(2)) != null)
						MIRBridgeLib.addSourceFeature(featureMap, source.getFeature(matcher.group(2)));
				}
			}
		}

		content.addModel(model);
		mixManager.saveModel(content);
	}

	/**
	 * The datastore as a classifier of the mapping's connection to its model (made on first use),
	 * with a feature per column.
	 */
	private MIRConnectionClassifier connectionClassifier(MIRDiModel model, MIRDiDesignContent content, OdiDataStore dataStore, boolean source) throws MIRException
	{
		OdiModel odiModel = dataStore.getModel();
		// One store connection is kept per ODI model name and reused for every datastore of that
		// model in this mapping.
		MIRStoreConnection storeConnection = model.getStoreConnection(odiModel.getName());
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(odiModel.getName());
			storeConnection.setStoreType((byte) 0);
			String systemType = Odi12SystemTypesMapper.getSystemType(AbstractSystemTypesMapper.getTechnologyCode(odiModel.getTechnology()));
			if (systemType != null)
				storeConnection.setSystemType(systemType);
			model.addStoreConnection(storeConnection);

			AbstractDirectoryProcessor.ImportedContentInfo info = directory.getContentInfo(odiModel);
			// A model with no registered content info, meaning a model importModel did not import,
			// stops the import with an error.
			if (info == null)
				throw new MIRException(MBI_ODI.ERR_NO_PROJECT.getMessage(odiModel.getCode()));
			MIRConnection connection = new MIRConnection();
			connection.setName(odiModel.getName());
			connection.addClientContent(content);
			connection.addSupplierStoreContent(info.modelContent);
		}
		// The same store connection may be added as both source and destination.
		if (source)
			model.addSourceStoreConnection(storeConnection);
		else
			model.addDestinationStoreConnection(storeConnection);

		String schemaName = odiModel.getLogicalSchema() == null ? odiModel.getCode() : odiModel.getLogicalSchema().getName();
		MIRConnectionPackage schema = storeConnection.getConnectionPackage(schemaName);
		if (schema == null) {
			schema = new MIRConnectionPackage();
			schema.setName(schemaName);
			storeConnection.addConnectionPackage(schema);
		}
		// The classifier is reused by datastore name. Its features are created only once, on first
		// use.
		MIRConnectionClassifier classifier = (MIRConnectionClassifier) schema.getNamespaceElement(dataStore.getName());
		if (classifier == null) {
			classifier = new MIRConnectionClassifier();
			classifier.setName(dataStore.getName());
			// The native id comes from the table importModel recorded for this datastore.
			classifier.setNativeId(importedDataStores.get(dataStore).getNativeId());
			schema.addNamespaceElement(classifier);
			for (OdiColumn column : dataStore.getColumns()) {
				MIRConnectionFeature feature = new MIRConnectionFeature();
				feature.setName(column.getName());
				feature.setExternalId(column.getName());
				classifier.addFeature(feature);
			}
		}
		return classifier;
	}

	/** Projects (with their folders) or model folders (with their models), as the browse mode says. */
	@Override
	public MIRDirectoryStructureModel browse(String path, BridgeOptions options) throws MIRException
	{
		try {
			connect(options);
			// The browse mode is compared without regard to case. Any value other than "Models"
			// browses projects.
			boolean models = "Models".equalsIgnoreCase(value(options, MBI_ODI.BP_BROWSE_MODE, true));
			if (models) {
				directory.importModelsFolders(findAll(OdiModelFolder.class));
				for (OdiModel model : findAll(OdiModel.class)) {
					// Each model is added as a folder, not as content, so browsing lists models
					// without reading their datastores.
					MIRFolder folder = new MIRFolder();
					folder.setName(model.getName());
					folder.setNativeId(idGenerator.buildUniqueId(model));
					folder.setNativeType(OdiModel.class.getSimpleName());
					directory.getModelParentFolder(model).addFolderContent(folder);
				}
			} else {
				IOdiFolderFinder folderFinder = (IOdiFolderFinder) entityManager.getFinder(OdiFolder.class);
				for (OdiProject project : findAll(OdiProject.class)) {
					directory.getProjectFolder(project);
					for (Object folder : folderFinder.findByProject(project.getCode()))
						directory.buildFoldersPathFromODIFolder(directory.getProjectsFolder(), (OdiFolder) folder, null, idGenerator.getProjectTransformationFolderPrefix())
								.removeFolder();
				}
			}
			MIRDirectoryStructureModel structure = directory.getDirectoryStructure();
			structure.addMetadataOrigin(generateMetadataOrigin());
			return structure;
		} finally {
			disconnect();
		}
	}
}
