/*
 * Imports SAS BI metadata into one directory structure model plus one MIX file for each imported
 * content object. The run method decodes the connection options, resets the static container
 * singletons, builds a fresh directory structure and connects through SASManager. It then reads
 * each kind of object per repository and writes repositories, folder containers and content
 * objects in a fixed order. Each result is recorded in IndexManager so that later objects can find
 * their parent folders and referenced containers. The container writers call back into the MirUtil
 * methods here to set common attributes, resolve data types and build stitching. Stitching means
 * connection packages in a client model that copy classifiers, features, levels and hierarchies
 * from a supplier store model.
 */
package MITI.bridges.sas.bi.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sas.bi.Import.SasContainers.MirContainerWriter;
import MITI.bridges.sas.bi.Import.SasContainers.MirWriter;
import MITI.bridges.sas.bi.Import.SasContainers.SasClassifierMaps;
import MITI.bridges.sas.bi.Import.SasContainers.SasCubes;
import MITI.bridges.sas.bi.Import.SasContainers.SasDashboards;
import MITI.bridges.sas.bi.Import.SasContainers.SasFeatureMaps;
import MITI.bridges.sas.bi.Import.SasContainers.SasIndicatorDatas;
import MITI.bridges.sas.bi.Import.SasContainers.SasIndicators;
import MITI.bridges.sas.bi.Import.SasContainers.SasInformationMaps;
import MITI.bridges.sas.bi.Import.SasContainers.SasLibraries;
import MITI.bridges.sas.bi.Import.SasContainers.SasOlapSchemas;
import MITI.bridges.sas.bi.Import.SasContainers.SasReports;
import MITI.bridges.sas.bi.Import.SasContainers.SasRepositories;
import MITI.bridges.sas.bi.Import.SasContainers.SasStoredProcessReports;
import MITI.bridges.sas.bi.Import.SasContainers.SasStoredProcesses;
import MITI.bridges.sas.bi.Import.SasContainers.SasTables;
import MITI.bridges.sas.bi.Import.SasContainers.SasTrees;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectId;
import MITI.bridges.sas.bi.Import.SasObjects.SasPrimaryObjectBase;
import MITI.bridges.sas.bi.Import.SasObjects.SasRepository;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRHierarchyLevelAssociation;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidation;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.log.MIRLogger;

import com.sas.metadata.remote.CMetadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Bridge control class of the Bridge for SASBI
 */
public class MIRSasBiImport extends JavaBridge implements MultiModelImport, ModelTest, MirUtil {

	/**
	 * Server, user name, password and port are filled by decodeOptions and passed to
	 * SASManager.connectToServer in run.
	 */
	private String bo_server = "";
	private String bo_username = "";
	private String bo_password = "";
	private String bo_port = "";
	/**
	 * The logger, mix manager and index manager are assigned in run, so the MirUtil callbacks that
	 * use them work only once run has started.
	 */
	public MIRLogger log;
	public MIRMixManager mixManager;
	/**
	 * Created lazily by initTypeConverter and kept across runs of the same instance;
	 * importDatatype needs it to be non-null.
	 */
	public MIRDataTypeConverter mirTypeConverter;
	/**
	 * Maps each SAS object, by type and id, to the MIR folder or content written for it; a new one
	 * is made on every run so lookups never see objects from an earlier import.
	 */
	public IndexManager _indexManager;

	/**
	 * Static, so it is shared by all instances; initDirectoryStructure replaces it at the start of
	 * each run and getDirectoryStructure hands the current one to the writers.
	 */
	static MIRDirectoryStructureModel directoryStructure = null;
	private SASManager sasManager = null;

	/**
	 * Each of the four options is requested with the flag set to true; run and test both start
	 * here.
	 */
	public void decodeOptions(BridgeOptions pOptions) throws MIRException {
		// Bridge options for the import
		bo_server = pOptions.getValue(MBI_SASBI.BP_ASHOST, true);
		bo_username = pOptions.getValue(MBI_SASBI.BP_USERNAME, true);
		bo_password = pOptions.getValue(MBI_SASBI.BP_PASSWORD, true);
		bo_port = pOptions.getValue(MBI_SASBI.BP_PORT, true);

	}

	/**
	 * The steps must stay in this order: options and converter first, then container cleanup and a
	 * new index, then reading, then writing, because each writer looks up folders that earlier
	 * steps indexed.
	 */
	public MIRDirectoryStructureModel run(BridgeOptions pOptions, MIRMixManager pMixManager) throws MIRException {
		// Initialize default values
		decodeOptions(pOptions);
		String languageKey = "en-US";
		mixManager = pMixManager;
		log = MIRLogger.getLogger();
		initTypeConverter();
		initDirectoryStructure();
		cleanup();
		_indexManager = new IndexManager();

		// Step 1 : getting data from Repository - Server Connect
		MBI_SASBI.STS_CONNECT_SERVER.log();
		sasManager = new SASManager(System.out);
		sasManager.initializeFactory();
		sasManager.connectToServer(bo_server, bo_port, bo_username, bo_password);

		{
			// Set on the static field before any information map is read, so every information map
			// in this run uses this language key.
			SasInformationMaps.LanguageKey = languageKey; // Change language of
															// exported
															// information
															// maps.
		}

		// Step 2 : getting data from Repository - Repositories
		MBI_SASBI.STS_READ_REPOSITORIES.log();
		// Every repository is read in full, all fourteen kinds of object, before the next
		// repository starts; each readData call gets the repository id so only that repository's
		// objects are read.
		for (CMetadata repositoryAsMetadata : sasManager.getAllRepositories()) {
			String repositoryId = "";
			String repositoryName = "";
			// If getFQID or getName throws a RemoteException, a warning is logged and the reads
			// below still run for this repository with whatever id and name were set before the
			// failure.
			try {
				SasRepositories.getInstance().addItem(repositoryAsMetadata);
				repositoryId = repositoryAsMetadata.getFQID();
				repositoryName = ((CMetadata) repositoryAsMetadata).getName();
			} catch (RemoteException e) {
				MBI_SASBI.WRN_GENERAL.log(e, e.getMessage());
			}

			MBI_SASBI.STS_READ_FOLDERS.log(repositoryName);
			sasManager.readData(SasTrees.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_LIBRARIES.log(repositoryName);
			sasManager.readData(SasLibraries.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_CLASSIFIERMAPS.log(repositoryName);
			sasManager.readData(SasClassifierMaps.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_FEATUREMAPS.log(repositoryName);
			sasManager.readData(SasFeatureMaps.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_OLAPSCHEMAS.log(repositoryName);
			sasManager.readData(SasOlapSchemas.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_TABLES.log(repositoryName);
			sasManager.readData(SasTables.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_CUBES.log(repositoryName);
			sasManager.readData(SasCubes.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_STOREDPROCESSES.log(repositoryName);
			sasManager.readData(SasStoredProcesses.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_STOREDPROCESSREPORTS.log(repositoryName);
			sasManager.readData(SasStoredProcessReports.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_INFORMATIONMAPS.log(repositoryName);
			sasManager.readData(SasInformationMaps.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_REPORTS.log(repositoryName);
			sasManager.readData(SasReports.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_INDICATORDATA.log(repositoryName);
			sasManager.readData(SasIndicatorDatas.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_INDICATORS.log(repositoryName);
			sasManager.readData(SasIndicators.getInstance(), repositoryId);

			MBI_SASBI.STS_READ_DASHBOARDS.log(repositoryName);
			sasManager.readData(SasDashboards.getInstance(), repositoryId);

		}

		// Step 3 : print data

		MBI_SASBI.STS_PRINT_REPOSITORIES.log();
		// Repositories become the top-level folders and are indexed first, because every later
		// object falls back to its repository folder when it has no tree.
		printRepositories();

		MBI_SASBI.STS_PRINT_FOLDERS.log();
		// Folders and the other container kinds (OLAP schemas, libraries) are indexed before any
		// content object is written. This lets print attach each content object to its tree folder
		// and to every container it references.
		printContainer(SasTrees.getInstance(), SasTrees.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_OLAPSCHEMAS.log();
		printContainer(SasOlapSchemas.getInstance(), SasOlapSchemas.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_LIBRARIES.log();
		printContainer(SasLibraries.getInstance(), SasLibraries.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_TABLES.log();
		print(SasTables.getInstance(), SasTables.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_CUBES.log();
		print(SasCubes.getInstance(), SasCubes.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_INFORMATIONMAPS.log();
		print(SasInformationMaps.getInstance(), SasInformationMaps.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_REPORTS.log();
		print(SasReports.getInstance(), SasReports.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_STOREDPROCESSES.log();
		print(SasStoredProcesses.getInstance(), SasStoredProcesses.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_STOREDPROCESSREPORTS.log();
		print(SasStoredProcessReports.getInstance(), SasStoredProcessReports.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_INDICATORDATA.log();
		print(SasIndicatorDatas.getInstance(), SasIndicatorDatas.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_INDICATORS.log();
		print(SasIndicators.getInstance(), SasIndicators.getInstance().getItemsIterator());

		MBI_SASBI.STS_PRINT_DASHBOARDS.log();
		print(SasDashboards.getInstance(), SasDashboards.getInstance().getItemsIterator());

		MBI_SASBI.STS_FINISHED.log();
		// Runs after all writing, so folders that ended up with no content are removed from the
		// structure that is returned.
		MIRBridgeLib.stripUnusedFolders(directoryStructure);

		return directoryStructure;
	}

	/**
	 * The containers are static singletons: they are emptied so that an import in this process
	 * does not see the objects of the one before.
	 */
	private void cleanup() {
		// The containers are static singletons: they are emptied so that an import in this process
		// does not see the objects of the one before.
		SasRepositories.getInstance().clear();
		SasTrees.getInstance().clear();
		SasLibraries.getInstance().clear();
		SasClassifierMaps.getInstance().clear();
		SasFeatureMaps.getInstance().clear();
		SasOlapSchemas.getInstance().clear();
		SasTables.getInstance().clear();
		SasCubes.getInstance().clear();
		SasStoredProcesses.getInstance().clear();
		SasStoredProcessReports.getInstance().clear();
		SasInformationMaps.getInstance().clear();
		SasReports.getInstance().clear();
		SasIndicatorDatas.getInstance().clear();
		SasIndicators.getInstance().clear();
		SasDashboards.getInstance().clear();
	}

	/**
	 * Each repository folder is written with a null parent, indexed under the repository so later
	 * lookups by repository id find it, and added directly to the directory structure.
	 */
	private void printRepositories() {
		for (Iterator<SasRepository> objEnum = SasRepositories.getInstance().getItemsIterator(); objEnum.hasNext();) {
			SasRepository sasRepository = objEnum.next();
			MIRFolder mirFolder = SasRepositories.getInstance().printMirFolder(sasRepository, null, this);
			_indexManager.addMirContentObject(sasRepository, mirFolder);
			directoryStructure.addFolderContent(mirFolder);
		}
	}

	/**
	 * Replaces the static structure on each run; initModel adds the origin that initMetadataOrigin
	 * then tags with the SAS BI profile.
	 */
	private void initDirectoryStructure() {
		directoryStructure = initModel(new MIRDirectoryStructureModel());
		directoryStructure.setName("SAS BI");
		directoryStructure.setNativeType("Repository");
		directoryStructure.setType((byte) 1);
		initMetadataOrigin(directoryStructure);
	}

	/**
	 * The origin initModel added, or a new one when the model has none, gets the SAS BI server
	 * profile.
	 */
	private void initMetadataOrigin(MIRModel model) {
		MIRMetadataOrigin mo = model.getMetadataOrigin();
		if (mo == null) {
			mo = generateMetadataOrigin();
			model.addMetadataOrigin(mo);
		}
		mo.setProfileId(ProfileIds.SAS_ENTERPRISE_BI_SERVER);
	}

	/**
	 * Only decodes the options; it does not connect to the server and returns true unless decoding
	 * throws.
	 */
	public boolean test(BridgeOptions pOptions) throws MIRException {
		decodeOptions(pOptions);
		return true;
	}

	/**
	 * Builds the converter once for a SAS store version 1.0.0; later calls return the same
	 * instance.
	 */
	private MIRDataTypeConverter initTypeConverter() throws MIRException {
		// Initialize the data type converter
		if (mirTypeConverter == null) {
			MIRDataStoreVersion mirdsv = new MIRDataStoreVersion("SAS", 1, 0, 0);
			mirTypeConverter = new MIRDataTypeConverter(mirdsv, "SASBI");
		}
		return mirTypeConverter;
	}

	public static void main(String[] args) {
		System.out.println("test");
	}

	/**
	 * Any model that fails advanced validation aborts the whole import with an exception, before
	 * its MIX file is written.
	 */
	private void validate(MIRModel model) throws MIRException {
		if (!MIRValidation.validate(model, MIRValidationLevel.ADVANCED)) {
			throw new MIRException(MBCM.ERR_VALIDATION_ERROR.getMessage());
		}
	}

	/**
	 * For each object, the parent folder is its first tree's folder, or its repository's folder
	 * when the object has no tree or that tree was never indexed. The writer then builds the
	 * content. If the writer returns null, the object is skipped with nothing indexed and no model
	 * written. Otherwise the content is indexed, attached to each referenced container that is
	 * already indexed, wrapped in its own model, validated and exported to the file the mix
	 * manager assigns to that content.
	 */
	public <T extends SasPrimaryObjectBase> void print(MirWriter<T> writer, Iterator<T> objEnum) throws MIRException {
		while (objEnum.hasNext()) {
			T obj = objEnum.next();
			// getFirstOrNull yields null when obj has no trees; the index is then searched with a
			// null id and the repository fallback below applies.
			MIRFolder mirFolderTree = (MIRFolder) _indexManager.getMirContentObject(SasObjectTypes.TREE, getFirstOrNull(obj.getTrees()));
			if (mirFolderTree == null) {
				mirFolderTree = (MIRFolder) _indexManager.getMirContentObject(SasObjectTypes.REPOSITORY, obj.getRepositoryId());
			}

			MIRStoreContent mirContent = writer.printMirContent(obj, mirFolderTree, this);
			if (mirContent == null) {
				// Don't ask me, why sometimes we don't have corresponding MIR
				// object
				continue;
			}
			_indexManager.addMirContentObject(obj, mirContent);

			// Referenced folders
			Iterator<SasPrimaryObjectBase.SasReference> refEnum = obj.getReferencedContainers();
			while (refEnum.hasNext()) {
				SasPrimaryObjectBase.SasReference ref = refEnum.next();
				MIRFolder mf = (MIRFolder) _indexManager.getMirContentObject(ref.getObjectType(), ref.getObjectId());
				if (mf != null) {
					mf.addReferencedFolderContent(mirContent);
				}
			}

			// The model returned by the writer is expected to be a MIRModel; the content is added
			// to it before the origin is set and the model is validated.
			MIRModel model = (MIRModel) writer.printMirModel(obj, mirContent, this);
			model.addContent(mirContent);
			initMetadataOrigin(model);
			validate(model);

			MIRMIXExport mixExport = new MIRMIXExport();
			mixExport.run(mixManager.getFile(mirContent), model);
		}
	}

	/**
	 * Same parent-folder resolution as print, but only a folder is written and indexed: no model,
	 * validation or MIX export happens for containers.
	 */
	public <T extends SasPrimaryObjectBase> void printContainer(MirContainerWriter<T> writer, Iterator<T> objEnum)
			throws MIRException {
		while (objEnum.hasNext()) {
			T obj = objEnum.next();
			MIRFolder mirFolderTree = (MIRFolder) _indexManager.getMirContentObject(SasObjectTypes.TREE,
					getFirstOrNull(obj.getTrees()));
			if (mirFolderTree == null) {
				mirFolderTree = (MIRFolder) _indexManager.getMirContentObject(SasObjectTypes.REPOSITORY,
						obj.getRepositoryId());
			}

			MIRFolder mirFolder = writer.printMirFolder(obj, mirFolderTree, this);
			_indexManager.addMirContentObject(obj, mirFolder);
		}
	}

	// //////
	// Utils
	// //////

	@Override
	public <T extends MIRModel> T initModel(T model) {
		model.addMetadataOrigin(generateMetadataOrigin());
		return model;
	}

	@Override
	public void setCommon(MIRFolderContent o, SasObjectBase dto) {
		o.setName(dto.getName());
		o.setDescription(dto.getDescription());
		o.setNativeId(dto.getId());
		o.setNativeType(getTypeName(dto));
		o.setCreationTime(new MIRDate(dto.getCreated()));
		o.setLastModificationTime(new MIRDate(dto.getUpdated()));
	}

	@Override
	public MIROlapSchema getOlapSchema(MIRStoreModel model) {
		MIROlapSchema mo = null;

		Iterator<MIRDataPackage> dpEnum1 = model.getDataPackageIterator();
		while (dpEnum1.hasNext()) {
			MIRDataPackage dp = dpEnum1.next();
			if (dp.getName().equals(model.getName()) && dp instanceof MIROlapSchema) {
				mo = (MIROlapSchema) dp;
				break;
			}
		}
		if (mo == null) {
			mo = new MIROlapSchema();
			mo.setName(model.getName());
			model.addDataPackage(mo);
		}
		return mo;
	}

	@Override
	public void setCommon(MIRModelObject o, SasObjectBase dto) {
		o.setPhysicalName(dto.getId());
		o.setNativeType(getTypeName(dto));
		o.setName(dto.getName());
		o.setDescription(dto.getDescription());
	}

	@Override
	public String getTypeName(SasObjectBase object) {
		if (object.getPublicType().length() > 0) {
			return object.getPublicType();
		} else {
			return SasObjectTypes.getValue(object.getClass()).getTechName();
		}
	}

	@Override
	public MIRBaseType getBaseType(MIRModel model, String name) {
		MIRBaseType mirdt = null;
		Iterator it = model.getTypeIterator();
		while (it.hasNext()) {
			MIRType dt = (MIRType) it.next();
			if ((dt instanceof MIRBaseType) && (dt.getName().equals(name))) {
				mirdt = (MIRBaseType) dt;
			}
		}
		if (mirdt == null) {
			mirdt = new MIRBaseType();
			mirdt.setName(name);
			mirdt.setDataType(MIRBaseTypeList.getDataTypeName(name));
			mirdt.setPhysicalName(MIRBaseTypeList.getDataTypeName(name));
			model.addType(mirdt);
		}
		return mirdt;
	}

	@Override
	public MIRDerivedType importDatatype(MIRModel model, String dataType, int length, int precision) {
		MIRDerivedType mirdt = mirTypeConverter.getImportType(dataType, length, precision, dataType);
		mirdt.setUserDefined(false);
		model.addType(mirdt);
		mirdt.addDerivedFromConcreteType(getBaseType(model, MIRBaseTypeList.getLogicalName(mirdt.getDataType())));
		return mirdt;
	}

	@Override
	public MIRClassifierMap getClassifierMap(MIRClassifier classcifier) {
		MIRClassifierMap cm = null;
		if (classcifier != null) {
			cm = MIRBridgeLib.getDestinationOfClassifierMap(classcifier, true);
		}
		return cm;
	}

	@Override
	public MIRFeatureMap getFeatureMap(MIRFeature feature) {
		MIRFeatureMap fm = null;
		if (feature != null) {
			fm = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
		}
		return fm;
	}

	@Override
	public MIRFolderContent getMirContentObject(SasObjectId objectId) {
		if (objectId == null) {
			return null;
		}
		return getMirContentObject(SasObjectTypes.getSasCorrespondence(objectId.getType()), objectId.getId());
	}

	@Override
	public MIRFolderContent getMirContentObject(SasObjectTypes sasType, String id) {
		MIRFolderContent mo = _indexManager.getMirContentObject(sasType, id);
		if (mo == null) {
			MBI_SASBI.WRN_GENERAL.log(String.format("Cannot find store content object '%s'(%s)", id, sasType.getTechName()));
		}
		return mo;
	}

	@Override
	public SasObjectBase getSasObject(SasObjectTypes sasType, String id) {
		return _indexManager.getSasObject(sasType, id);
	}

	@Override
	public MIRConnection createStitching(MIRStoreContent supplier, MIRContent client) {
		if (supplier == null || client == null) {
			return null;
		}
		String name = getConnectionName(supplier, client);
		MIRConnection conn = new MIRConnection();
		conn.setName(name);
		conn.addSupplierStoreContent(supplier);
		conn.addClientContent(client);
		conn.setUsage((byte) 0);
		return conn;
	}

	@Override
	public MIRConnectionPackage loadStitching(MIRModel model, MIRContent client, MIRStoreContent supplier,
			Collection<String> elements) throws MIRException {
		if (supplier == null) {
			return null;
		}
		MIRDataPackage dataPackage = getDataPackage((MIRStoreModel) supplier.getModel());
		MIRConnectionPackage connectionPackage = null;

		Iterator<MIRConnection> itConnection = supplier.getSupplierOfConnectionIterator();
		while (itConnection.hasNext()) {
			MIRConnection conn = itConnection.next();
			if (conn.getClientContent().getNativeId().equals(client.getNativeId())) {
				// Found connection
				String connectionName = getConnectionName(supplier, client);
				// The package name is the name of the supplier model's data package, so repeated
				// calls for the same pair reuse one package.
				connectionPackage = getConnectionPackage(model, connectionName, dataPackage.getName(), true);
				break;
			}
		}
		if (connectionPackage != null) {
			copyDataPackageInModel(connectionPackage, dataPackage, elements);
		}

		return connectionPackage;
	}

	@Override
	public MIRConnectionPackage stitchHierarchy(MIRModel model, MIRContent client, MIRStoreContent supplier, String hierarchyName) {

		if (supplier == null || hierarchyName == null || hierarchyName.length() == 0) {
			return null;
		}
		MIRDataPackage dataPackage = getDataPackage((MIRStoreModel) supplier.getModel());
		MIRConnectionPackage connectionPackage = null;

		Iterator<MIRConnection> itConnection = supplier.getSupplierOfConnectionIterator();
		while (itConnection.hasNext()) {
			MIRConnection conn = itConnection.next();
			if (conn.getClientContent().getNativeId().equals(client.getNativeId())) {
				// Found connection
				String connectionName = getConnectionName(supplier, client);
				connectionPackage = getConnectionPackage(model, connectionName, dataPackage.getName(), true);
				break;
			}
		}

		if (connectionPackage != null) {
			// Set store connection type
			MIRStoreConnection connection = connectionPackage.getStoreConnection();
			// OLAP schema suppliers give store type 1 and database schema suppliers give store
			// type 0; other package kinds leave the type as it is.
			if (dataPackage instanceof MIROlapSchema) {
				connection.setStoreType((byte) 1);
			} else if (dataPackage instanceof MIRDatabaseSchema) {
				connection.setStoreType((byte) 0);
			}

			// Find hierarchy and dimension by name
			Iterator<MIRNamespaceElement> objectEnum = dataPackage.getNamespaceElementIterator();
			while (objectEnum.hasNext()) {
				MIRNamespaceElement nsObject = objectEnum.next();
				if (nsObject instanceof MIRDimension) {
					MIRDimension classifier = (MIRDimension) nsObject;
					for (MIRHierarchy hierarchy : classifier.getHierarchies()) {
						if (hierarchy.getName().equals(hierarchyName)) {
							// Found dimension
							copyDimensionInModel(connectionPackage, classifier);
							// The break leaves only the hierarchy loop, so every dimension in the
							// package that has a hierarchy with this name is copied, not just the
							// first.
							break;
						}
					}
				}
			}
		}

		return connectionPackage;
	}

	@Override
	public <T> T getFirstOrNull(Iterator<T> iter) {
		T item = null;
		if (iter.hasNext()) {
			item = iter.next();
		}
		return item;
	}

	@Override
	public List<MIRFeature> getAllFeaturesByTechnicalName(MIRStoreModel model, String featureName, String classifierName,
			boolean withFilter) {
		List<MIRFeature> items = getAllSourceFeatures(model, featureName, null, classifierName, withFilter);

		// Collect features in model
		MIRDataPackage dataPackage = getDataPackage(model);
		for (Iterator<MIRNamespaceElement> objEnum = dataPackage.getNamespaceElementIterator(); objEnum.hasNext();) {
			MIRNamespaceElement nsObject = objEnum.next();
			if (nsObject instanceof MIRClassifier) {
				if (classifierName == null || nsObject.getName().equals(classifierName)) {
					for (Iterator<MIRFeature> featureEnum = ((MIRClassifier) nsObject).getFeatureIterator(); featureEnum
							.hasNext();) {
						MIRFeature feature = featureEnum.next();
						// The two tests are separate, so with withFilter false a feature whose
						// native id and name both equal featureName is added once for each test.
						if ((withFilter && feature.getPhysicalName().equals(featureName))
								|| feature.getNativeId().equals(featureName)) {
							items.add(feature);
						}
						if (!withFilter && feature.getName().equals(featureName)) {
							items.add(feature);
						}
					}
				}
			}
		}

		return items;
	}

	@Override
	public List<MIRFeature> getAllSourceFeaturesByTechnicalName(MIRModel model, String featureName, String connectionName) {
		return getAllSourceFeatures(model, featureName, connectionName, null, true);
	}

	@Override
	public List<MIRFeature> getAllSourceFeaturesByName(MIRModel model, String featureName, String connectionName,
			String classifierName) {
		return getAllSourceFeatures(model, featureName, connectionName, classifierName, false);
	}

	@Override
	public MIRFeature copyFeatureInModel(MIRClassifier classifier, MIRFeature sourceFeature, MIRModel model) {
		MIRFeature feature = getFeatureByTechnicalName(classifier, MIRBridgeLib.getPhysicalName(sourceFeature));
		if (feature == null) {
			if (classifier instanceof MIRQueryTable) {
				// We can copy only MIRQueryColumns in MIRQueryTable
				feature = new MIRQueryColumn();
			} else {
				feature = (MIRFeature) sourceFeature.clone();
			}
			// The native id is cleared so the copy is not taken for the source object by native
			// id.
			feature.setNativeId("");
			feature.setFrom(sourceFeature);
			classifier.addFeatureUniqueName(feature);
			feature.addType(copyDatatypeInModel(sourceFeature.getType(), model));
		}
		return feature;
	}

	@Override
	public void addSourceFeature(MIRFeatureMap fm, MIRFeature sourceFeature) {
		MIRBridgeLib.addSourceFeature(fm, sourceFeature);
	}

	@Override
	public void addSourceClassifier(MIRClassifierMap cm, MIRClassifier sourceClassifier) {
		if (cm == null || sourceClassifier == null || cm.containsSourceClassifier(sourceClassifier)) {
			return;
		}
		cm.addSourceClassifier(sourceClassifier);
	}

	@Override
	public void setUdp(MIRObject object, MIRElement element, String key, Boolean booleanValue) {
		// Booleans are stored as the strings Yes and No under an SQL_BOOLEAN property; the value
		// must not be null, since it is unboxed here.
		_setUdp(object, element, key, booleanValue ? "Yes" : "No", "SQL_BOOLEAN");
	}

	@Override
	public void setUdp(MIRObject object, MIRElement element, String key, String stringValue) {
		_setUdp(object, element, key, stringValue, "SQL_VARCHAR");
	}

	@Override
	public MIRDirectoryStructureModel getDirectoryStructure() {
		return directoryStructure;
	}

	// //////
	// Privates
	// //////
	private List<MIRFeature> getAllSourceFeatures(MIRModel model, String featureName, String connectionName,
			String classifierName, boolean withFilter) {
		List<MIRFeature> items = new ArrayList<MIRFeature>();

		for (Iterator<MIRStoreConnection> connEnum = model.getStoreConnectionIterator(); connEnum.hasNext();) {
			MIRStoreConnection mirConn = connEnum.next();
			if (connectionName != null && connectionName.length() > 0 && !mirConn.getName().equals(connectionName)) {
				continue;
			}
			for (Iterator<MIRConnectionPackage> pkgEnum = mirConn.getConnectionPackageIterator(); pkgEnum.hasNext();) {
				MIRConnectionPackage pkg = pkgEnum.next();
				for (Iterator<MIRNamespaceElement> objEnum = pkg.getNamespaceElementIterator(); objEnum.hasNext();) {
					MIRNamespaceElement nsObject = objEnum.next();
					if (nsObject instanceof MIRClassifier) {
						if (classifierName != null && !nsObject.getName().equals(classifierName) && !nsObject.getPhysicalName().equals(classifierName)) {
							continue;
						}
						MIRClassifier classifier = (MIRClassifier) nsObject;

						MIRFeature feature = withFilter ? getFeatureByTechnicalName(classifier, featureName) : getFeatureByName(
								classifier, featureName);
						if (feature != null) {
							items.add(feature);
						}
					}
				}
			}
		}

		return items;
	}

	// Private method
	private void _setUdp(MIRObject object, MIRElement element, String key, String stringValue, String physicalDataType) {
		if (stringValue == null)
			return;

		// Get Property for setting
		MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(object, element.getElementType(), key, (byte) 0,
				"SAS BI", "", physicalDataType, true), stringValue, element);
	}

	/**
	 * Example: client native id R1 and supplier native id T9 give the name R1:T9.
	 */
	private String getConnectionName(MIRStoreContent supplier, MIRContent client) {
		return String.format("%s:%s", client.getNativeId(), supplier.getNativeId());
	}

	/**
	 * Returns the first data package whose name equals the model name, or null when none matches.
	 */
	private MIRDataPackage getDataPackage(MIRStoreModel model) {
		// Get data package
		MIRDataPackage mdp = null;
		for (Iterator<MIRDataPackage> dpEnum = model.getDataPackageIterator(); dpEnum.hasNext();) {
			MIRDataPackage dp = dpEnum.next();
			if (dp.getName().equals(model.getName())) {
				mdp = dp;
				break;
			}
		}
		return mdp;
	}

	/**
	 * Get connection package (a package in a store connection)
	 * 
	 * @param model
	 * @param connName
	 * @param physicalName
	 * @param isSource
	 *            - add as source OR as destination
	 * @return found or new connection package
	 */
	private MIRConnectionPackage getConnectionPackage(MIRModel model, String connName, String physicalName, boolean isSource) {
		// Get connection
		boolean b = true;
		MIRStoreConnection mirStoreConnection = model.getStoreConnection(connName);
		if ((mirStoreConnection != null) && (model instanceof MIRDiModel)) {
			MIRDiModel dimodel = (MIRDiModel) model;
			if (isSource) {
				b = dimodel.containsSourceStoreConnection(mirStoreConnection);
			} else {
				b = dimodel.containsDestinationStoreConnection(mirStoreConnection);
			}
		}

		if ((mirStoreConnection == null) || (!b)) {
			mirStoreConnection = new MIRStoreConnection();
			mirStoreConnection.setName(connName);
			model.addStoreConnectionUniqueName(mirStoreConnection, '_');

			if (model instanceof MIRDiModel) {
				MIRDiModel dimodel = (MIRDiModel) model;
				if (isSource) {
					dimodel.addSourceStoreConnection(mirStoreConnection);
				} else {
					dimodel.addDestinationStoreConnection(mirStoreConnection);
				}
			}
		}

		// Get package
		MIRConnectionPackage mirConnectionPackage = mirStoreConnection.getConnectionPackage(physicalName);
		if (mirConnectionPackage == null) {
			mirConnectionPackage = new MIRConnectionPackage();
			mirConnectionPackage.setName(physicalName);
			mirStoreConnection.addConnectionPackage(mirConnectionPackage);
		}

		return mirConnectionPackage;
	}

	/**
	 * Sets the connection's store type from the kind of data package, then copies every classifier
	 * it contains, filtered by elements. A null data package leaves the connection untouched.
	 */
	private void copyDataPackageInModel(MIRConnectionPackage connectionPackage, MIRDataPackage dataPackage,
			Collection<String> elements) {
		if (dataPackage == null) {
			return;
		}

		// Copy classifiers
		MIRStoreConnection connection = connectionPackage.getStoreConnection();
		if (dataPackage instanceof MIROlapSchema) {
			connection.setStoreType((byte) 1);
		} else if (dataPackage instanceof MIRDatabaseSchema) {
			connection.setStoreType((byte) 0);
		}

		Iterator<MIRNamespaceElement> nseEnum = dataPackage.getNamespaceElementIterator();
		while (nseEnum.hasNext()) {
			MIRNamespaceElement element = nseEnum.next();
			if (element instanceof MIRClassifier) {
				copyClassifierInModel(connectionPackage, (MIRClassifier) element, elements);
			}
		}
	}

	/**
	 * Copy dimension in directed model
	 *
	 * @param connectionPackage
	 * @param sourceClassifier
	 */
	private void copyDimensionInModel(MIRConnectionPackage connectionPackage, MIRDimension sourceClassifier) {
		String classifierName = sourceClassifier.getPhysicalName();

		// Add classifier
		MIRStoreModel model = (MIRStoreModel) connectionPackage.getStoreConnection().getModel();
		MIRDimension mirClassifier = (MIRDimension) getClassifierByTechnicalName(connectionPackage, classifierName);
		if (mirClassifier == null) {
			mirClassifier = (MIRDimension) sourceClassifier.clone();
			mirClassifier.setPhysicalName(classifierName);
			mirClassifier.setFrom(sourceClassifier);
			mirClassifier.setNativeId("");
			connectionPackage.addNamespaceElement(mirClassifier);
		}

		// Add features
		for (Iterator<MIRFeature> featureEnum = sourceClassifier.getFeatureIterator(); featureEnum.hasNext();) {
			MIRFeature sourceFeature = featureEnum.next();
			if (sourceFeature instanceof MIRCondition) {
				continue;
			}
			copyFeatureInModel(mirClassifier, sourceFeature, model);
		}

		// Add levels
		for (Iterator<MIRLevel> lfEnum = sourceClassifier.getLevelIterator(); lfEnum.hasNext();) {
			MIRLevel sourceLevel = lfEnum.next();
			copyLevelInModel(mirClassifier, sourceLevel, model);
		}

		// Add hierarchies
		for (Iterator<MIRHierarchy> lfEnum = sourceClassifier.getHierarchyIterator(); lfEnum.hasNext();) {
			MIRHierarchy sourceHierarchy = lfEnum.next();
			copyHierarchyInModel(mirClassifier, sourceHierarchy, model);
		}
	}

	/**
	 * A hierarchy with the same physical name or native id is returned unchanged. A new clone
	 * becomes the dimension's default hierarchy when the source is a default one. Each level
	 * association is cloned and pointed at the dimension's level with the source level's physical
	 * name, so levels must be copied first.
	 */
	public MIRHierarchy copyHierarchyInModel(MIRDimension dimension, MIRHierarchy sourceHierarchy, MIRModel model) {
		MIRHierarchy mirHierarchy = getHierarchyByTechnicalName(dimension, MIRBridgeLib.getPhysicalName(sourceHierarchy));
		if (mirHierarchy == null) {
			mirHierarchy = (MIRHierarchy) sourceHierarchy.clone();
			mirHierarchy.setNativeId("");
			mirHierarchy.setFrom(sourceHierarchy);
			dimension.addHierarchyUniqueName(mirHierarchy);

			if (sourceHierarchy.getDefaultOfDimension() != null) {
				dimension.addDefaultHierarchy(mirHierarchy);
			}

			for (Iterator<MIRHierarchyLevelAssociation> lfEnum = sourceHierarchy.getHierarchyLevelAssociationIterator(); lfEnum
					.hasNext();) {
				MIRHierarchyLevelAssociation sourceAssoc = lfEnum.next();
				MIRHierarchyLevelAssociation assoc = (MIRHierarchyLevelAssociation) sourceAssoc.clone();
				assoc.addLevel(getLevelByTechnicalName(dimension, MIRBridgeLib.getPhysicalName(sourceAssoc.getLevel())));
				mirHierarchy.addHierarchyLevelAssociation(assoc);
			}
		}
		return mirHierarchy;
	}

	/**
	 * An existing level with the same physical name or native id is returned unchanged. For a new
	 * level, each attribute is cloned and linked to the dimension attribute whose technical name
	 * matches the source attribute's, so dimension features must already be copied.
	 */
	public MIRLevel copyLevelInModel(MIRDimension dimension, MIRLevel sourceLevel, MIRModel model) {
		MIRLevel level = getLevelByTechnicalName(dimension, MIRBridgeLib.getPhysicalName(sourceLevel));
		if (level == null) {
			level = (MIRLevel) sourceLevel.clone();
			level.setNativeId("");
			level.setFrom(sourceLevel);
			dimension.addLevelUniqueName(level);

			for (Iterator<MIRLevelAttribute> lfEnum = sourceLevel.getFeatureIterator(); lfEnum.hasNext();) {
				MIRLevelAttribute sourceAttr = lfEnum.next();

				MIRLevelAttribute attr = (MIRLevelAttribute) sourceAttr.clone();
				level.addFeature(attr);

				attr.addDimensionAttribute((MIRDimensionAttribute) getFeatureByTechnicalName(dimension, MIRBridgeLib
						.getPhysicalName(sourceAttr.getDimensionAttribute())));
			}
		}
		return level;
	}

	/**
	 * Copy and add (if needed) features and classifier
	 *
	 * @param connectionPackage
	 * @param sourceClassifier
	 * @param elements
	 */
	private void copyClassifierInModel(MIRConnectionPackage connectionPackage, MIRClassifier sourceClassifier,
			Collection<String> elements) {

		String classifierName = sourceClassifier.getPhysicalName();

		// Add classifier
		MIRModel model = connectionPackage.getStoreConnection().getModel();
		MIRClassifier mirClassifier = getClassifierByTechnicalName(connectionPackage, classifierName);

		boolean fAddMirClassifier = false;
		if (mirClassifier == null) {
			mirClassifier = null;
			if (model instanceof MIRDiModel) {
				mirClassifier = new MIRQueryTable();
			} else if (model instanceof MIRStoreModel) {
				mirClassifier = (MIRClassifier) sourceClassifier.clone();
				mirClassifier.setPhysicalName(classifierName);
			} else {
				return;
			}

			mirClassifier.setFrom(sourceClassifier);
			mirClassifier.setNativeId("");
			fAddMirClassifier = true;
		}

		// Add features
		boolean fAddFeature = false;
		for (Iterator<MIRFeature> featureEnum = sourceClassifier.getFeatureIterator(); featureEnum.hasNext();) {
			MIRFeature sourceFeature = featureEnum.next();

			if (sourceFeature instanceof MIRCondition) {
				continue;
			}

			// Do not connect all features, only selected in elements.
			if (elements != null && !elements.contains(sourceFeature.getPhysicalName())
					&& !elements.contains(sourceFeature.getName())) {
				continue;
			}

			copyFeatureInModel(mirClassifier, sourceFeature, model);
			fAddFeature = true;
		}

		// A newly created classifier is added to the package only if at least one feature was
		// copied into it; an existing one stays in place either way.
		if (fAddMirClassifier && fAddFeature) {
			// Add if we add at least one feature
			connectionPackage.addNamespaceElement(mirClassifier);
		}

		return;
	}

	/**
	 * First classifier in the namespace whose physical name, as MIRBridgeLib reports it, equals
	 * name; null when none matches.
	 */
	private MIRClassifier getClassifierByTechnicalName(MIRNamespace namespace, String name) {
		MIRClassifier mirClassifier = null;

		for (Iterator<MIRNamespaceElement> elemEnum = namespace.getNamespaceElementIterator(); elemEnum.hasNext();) {
			MIRNamespaceElement elem = elemEnum.next();
			if ((elem instanceof MIRClassifier) && MIRBridgeLib.getPhysicalName(elem).equals(name)) {
				mirClassifier = (MIRClassifier) elem;
				break;
			}
		}
		return mirClassifier;
	}

	/**
	 * A derived type is cloned into the target model, and its base type is resolved recursively by
	 * name there, so base types are shared by name and not duplicated. A base type passed alone is
	 * resolved the same way, and any other kind of type gives null.
	 */
	private MIRType copyDatatypeInModel(MIRType type, MIRModel model) {
		if (type instanceof MIRDerivedType) {
			MIRDerivedType mdt = (MIRDerivedType) type;
			MIRDerivedType newMdt = (MIRDerivedType) mdt.clone();
			newMdt.addDerivedFromConcreteType((MIRBaseType) copyDatatypeInModel(mdt.getDerivedFromConcreteType(), model));
			model.addType(newMdt);
			return newMdt;
		}
		if (type instanceof MIRBaseType) {
			return getBaseType(model, ((MIRBaseType) type).getName());
		}
		return null;
	}

	/**
	 * A null classifier returns null; name must not be null, since it is compared against the
	 * native id. The first feature that matches by physical name or native id wins.
	 */
	private MIRFeature getFeatureByTechnicalName(MIRClassifier classifier, String name) {
		MIRFeature mirFeature = null;
		if (classifier == null) {
			return mirFeature;
		}

		for (Iterator<MIRFeature> featureEnum = classifier.getFeatureIterator(); featureEnum.hasNext();) {
			MIRFeature feature = featureEnum.next();
			if (MIRBridgeLib.getPhysicalName(feature).equals(name) || name.equals(feature.getNativeId())) {
				mirFeature = feature;
				break;
			}
		}

		return mirFeature;
	}

	/**
	 * Same matching rule as for features, applied to the dimension's levels; a null dimension
	 * returns null.
	 */
	private MIRLevel getLevelByTechnicalName(MIRDimension dimension, String name) {
		MIRLevel mirLevel = null;
		if (dimension == null) {
			return mirLevel;
		}

		for (Iterator<MIRLevel> featureEnum = dimension.getLevelIterator(); featureEnum.hasNext();) {
			MIRLevel level = featureEnum.next();
			if (MIRBridgeLib.getPhysicalName(level).equals(name) || name.equals(level.getNativeId())) {
				mirLevel = level;
				break;
			}
		}

		return mirLevel;
	}

	/**
	 * Same matching rule applied to the dimension's hierarchies, used by copyHierarchyInModel to
	 * avoid copying a hierarchy twice.
	 */
	private MIRHierarchy getHierarchyByTechnicalName(MIRDimension dimension, String name) {
		MIRHierarchy mirHierarchy = null;
		if (dimension == null) {
			return mirHierarchy;
		}

		for (Iterator<MIRHierarchy> featureEnum = dimension.getHierarchyIterator(); featureEnum.hasNext();) {
			MIRHierarchy hierarchy = featureEnum.next();
			if (MIRBridgeLib.getPhysicalName(hierarchy).equals(name) || name.equals(hierarchy.getNativeId())) {
				mirHierarchy = hierarchy;
				break;
			}
		}

		return mirHierarchy;
	}

	/**
	 * Plain name match against the first feature only; physical name and native id are not checked
	 * here.
	 */
	private MIRFeature getFeatureByName(MIRClassifier classifier, String name) {
		MIRFeature mirFeature = null;
		if (classifier == null) {
			return mirFeature;
		}

		for (Iterator<MIRFeature> featureEnum = classifier.getFeatureIterator(); featureEnum.hasNext();) {
			MIRFeature feature = featureEnum.next();
			if (feature.getName().equals(name)) {
				mirFeature = feature;
				break;
			}
		}

		return mirFeature;
	}

}
